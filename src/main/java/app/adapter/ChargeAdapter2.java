/*
 * Shows charge options in a RecyclerView, each row with a gold amount and a price made of a string
 * resource followed by the bean's money value. Selection lives in each bean's isSelected flag: a
 * click sets it on the clicked row, clears it on all others and rebinds every row. Binding a
 * selected row stores it in selectedBean and reports it to the listener, so getSelectedBean
 * returns the last selected row that was bound. updateData replaces the list and forgets the
 * stored selection until a selected row is bound again.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.ChargeListBean;

import app.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class ChargeAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;

    /**
     * Starts empty so getItemCount returns 0 before updateData; updateData may also pass null,
     * which getItemCount counts as zero rows.
     */
    private List<ChargeListBean> beans = new ArrayList<>();
    private OnChargeSelectListener listener;
    /**
     * Set only while binding a row whose isSelected is true; null after updateData until such a
     * row is bound.
     */
    private ChargeListBean selectedBean;

    public ChargeAdapter2(Activity activity) {
        this.activity = activity;
    }

    public void updateData(List<ChargeListBean> beans) {
        selectedBean = null;
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ChargeListBean bean = beans.get(position);
        ChargeHolder holder = (ChargeHolder) viewHolder;
        if (bean != null) {
            holder.goldText.setText(String.valueOf(bean.t_gold));
            String showPrice = AppHelper.getStringById(R.string.rmb_des) + bean.t_money;
            holder.moneyText.setText(showPrice);

            // Both the row container and the gold text get the selected state, so state-dependent
            // backgrounds and text colors change together; the else branch resets a recycled
            // holder that was selected before.
            if (bean.isSelected) {
                holder.contentLayout.setSelected(true);
                holder.goldText.setSelected(true);
                selectedBean = bean;
                if (listener != null) {
                    listener.onChargeSelect(bean);
                }
            } else {
                holder.contentLayout.setSelected(false);
                holder.goldText.setSelected(false);
            }
            // The listener keeps the position from bind time; since each click ends in
            // notifyDataSetChanged, every row is rebound and gets a new listener with a current
            // position.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // select the clicked item and clear all others
                    for (int i = 0; i < beans.size(); i++) {
                        // Example with three rows and a click on position 1: rows 0 and 2 get
                        // isSelected false, row 1 gets true and is reported, then the rebind shows
                        // row 1 as selected and stores it in selectedBean.
                        if (i == position) {
                            ChargeListBean chargeListBean = beans.get(i);
                            chargeListBean.isSelected = true;
                            if (listener != null) {
                                listener.onChargeSelect(chargeListBean);
                            }
                        } else {
                            beans.get(i).isSelected = false;
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_with_draw_recycler_layout, viewGroup, false);
        return new ChargeHolder(view);
    }

    public ChargeListBean getSelectedBean() {
        return selectedBean;
    }

    public void setOnChargeSelectListener(OnChargeSelectListener onChargeSelectListener) {
        this.listener = onChargeSelectListener;
    }

    @Override
    public int getItemCount() {
        return beans != null ? beans.size() : 0;
    }

    class ChargeHolder extends RecyclerView.ViewHolder {
        View contentLayout;
        TextView goldText;
        TextView moneyText;

        ChargeHolder(View view) {
            super(view);
            contentLayout = view.findViewById(R.id.content_ll);
            goldText = (TextView) view.findViewById(R.id.gold_tv);
            moneyText = (TextView) view.findViewById(R.id.money_tv);
        }
    }

    public interface OnChargeSelectListener {
        void onChargeSelect(ChargeListBean bean);
    }
}
