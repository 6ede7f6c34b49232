/*
 * Shows recharge packages as a single-choice list and records which one is picked. Selection is
 * held in each bean's isSelected flag. A tap sets the tapped row's flag, clears every other flag
 * and redraws the whole list. Rebinding the selected row then stores it in selectedBean, which
 * callers read through getSelectedBean. setData swaps in a new list and redraws, while clearData
 * empties the current list in place.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppHelper;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.ChargeListBean;

import java.util.ArrayList;
import java.util.List;

public class ChargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ChargeListBean> chargeList = new ArrayList<>();
    private Activity activity;
    /**
     * Assigned only while binding a row whose isSelected is true, so it reflects a new tap only
     * after that row has been rebound. It is kept until clearSelectedBean or another selected bind
     * replaces it.
     */
    private ChargeListBean selectedBean;

    public ChargeAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Clears the held list in place, so a list passed to setData is emptied as well.
     */
    public final void clearData() {
        if (chargeList != null) {
            this.chargeList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the given list by reference rather than copying it; a null list makes getItemCount
     * return 0.
     */
    public void setData(List<ChargeListBean> dataList) {
        this.chargeList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ChargeListBean listBean = chargeList.get(position);
        ChargeHolder holder = (ChargeHolder) viewHolder;
        if (listBean != null) {
            holder.goldView.setText(String.valueOf(listBean.t_gold));
            // The money line is the rmb_des string with t_money appended directly after it.
            String des = AppHelper.getStringById(R.string.rmb_des) + (listBean.t_money);
            holder.moneyView.setText(des);
            holder.desView.setText(listBean.t_describe);

            // Both branches set the layout state, the gold text state and the description
            // background, because recycled holders keep whatever the previous row left on them.
            if (listBean.isSelected) {
                holder.contentLayout.setSelected(true);
                holder.goldView.setSelected(true);
                holder.desView.setBackgroundResource(R.drawable.group_1785);
                selectedBean = listBean;
            } else {
                holder.desView.setBackgroundResource(R.drawable.chage_item_shape);
                holder.contentLayout.setSelected(false);
                holder.goldView.setSelected(false);
            }

            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time; with three rows and a tap on row 1,
                    // the flags become false, true, false before the full redraw.
                    for (int i = 0; i < chargeList.size(); i++) {
                        if (i == position) {
                            chargeList.get(i).isSelected = true;
                        } else {
                            chargeList.get(i).isSelected = false;
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.item_charge_recycler_layout, viewGroup, false);
        return new ChargeHolder(inflate);
    }

    /**
     * Only drops the stored bean; the isSelected flags stay, so the next bind of a selected row
     * stores it again.
     */
    public void clearSelectedBean() {
        this.selectedBean = null;
    }

    public ChargeListBean getSelectedBean() {
        return selectedBean;
    }

    @Override
    public int getItemCount() {
        return chargeList != null ? chargeList.size() : 0;
    }

    class ChargeHolder extends RecyclerView.ViewHolder {
        LinearLayout contentLayout;
        TextView goldView;
        TextView moneyView;
        TextView desView;

        ChargeHolder(View itemView) {
            super(itemView);

            contentLayout = itemView.findViewById(R.id.content_ll);
            goldView = itemView.findViewById(R.id.gold_tv);
            moneyView = itemView.findViewById(R.id.money_tv);
            desView = itemView.findViewById(R.id.des_tv);

        }
    }

}
