/*
 * Lists gold recharge packages for single-choice selection and tracks the picked one. Each bean's
 * isSelected flag holds the selection. A tap marks only the tapped row and redraws every row, and
 * binding the marked row stores it as selectedBean for getSelectedBean. Rows show the gold amount
 * and the price, each followed by its unit string.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.ChargeListBean;

import java.util.ArrayList;
import java.util.List;

public class GoldChargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ChargeListBean> chargeList = new ArrayList<>();
    private Context context;
    /**
     * Updated only when a selected row is bound, so it lags a tap until the redraw has rebound
     * that row. Nothing here resets it to null.
     */
    private ChargeListBean selectedBean;

    public GoldChargeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the list by reference without copying; a null list makes getItemCount return 0.
     */
    public void setData(List<ChargeListBean> dataList) {
        this.chargeList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ChargeListBean listBean = chargeList.get(position);
        GoldChargeHolder holder = (GoldChargeHolder) viewHolder;
        if (listBean != null) {
            // Gold text is t_gold followed by the gold unit string, and the money text below
            // follows the same pattern with the rmb string.
            String gold = listBean.t_gold + context.getResources().getString(R.string.gold) ;
            holder.goldView.setText(gold);

            String money = listBean.t_money  + context.getResources().getString(R.string.rmb);
            holder.moneyView.setText(money);

            // Every branch sets all three selected states, because recycled holders would
            // otherwise keep a previous row's look.
            if (listBean.isSelected) {
                holder.contentLayout.setSelected(true);
                holder.moneyView.setSelected(true);
                holder.goldView.setSelected(true);
                selectedBean = listBean;
            } else {
                holder.contentLayout.setSelected(false);
                holder.moneyView.setSelected(false);
                holder.goldView.setSelected(false);
            }

            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With rows 0 to 3 and a tap on row 2, only row 2 ends up true; the position
                    // is the one captured when this row was bound.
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
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_gold_not_enough_layout, viewGroup, false);
        return new GoldChargeHolder(inflate);
    }

    /**
     * Returns the last bean bound while selected, or null if no selected row has been bound yet.
     */
    public ChargeListBean getSelectedBean() {
        return selectedBean;
    }

    @Override
    public int getItemCount() {
        return chargeList != null ? chargeList.size() : 0;
    }

    class GoldChargeHolder extends RecyclerView.ViewHolder {
        View contentLayout;
        TextView goldView;
        TextView moneyView;

        GoldChargeHolder(View itemView) {
            super(itemView);

            contentLayout = itemView.findViewById(R.id.content_ll);
            goldView = itemView.findViewById(R.id.gold_tv);
            moneyView = itemView.findViewById(R.id.money_tv);
        }
    }

}
