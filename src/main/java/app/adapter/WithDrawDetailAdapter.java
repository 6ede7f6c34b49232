/*
 * Renders a withdrawal history. Each WithDrawDetailBean row shows its time, an amount after a
 * label string, the payout channel with its icon, and a colored state badge. Callers pass the
 * whole list to setItems, which redraws every row. onCreateViewHolder inflates a row whose
 * WithDrawDetailHolder caches its children for onBindViewHolder.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.WithDrawDetailBean;

import java.util.ArrayList;
import java.util.List;

public class WithDrawDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so the list shows no rows before setItems. A null passed in later also counts
     * as zero rows.
     */
    private List<WithDrawDetailBean> items = new ArrayList<>();
    private Context context;

    public WithDrawDetailAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<WithDrawDetailBean> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WithDrawDetailBean data = items.get(position);
        WithDrawDetailHolder detailHolder = (WithDrawDetailHolder) holder;
        // A null entry leaves the recycled row as it was last bound.
        if (data != null) {
            if (!TextUtils.isEmpty(data.tTime)) {
                detailHolder.timeView.setText(data.tTime);
            } else {
                detailHolder.timeView.setText("");
            }

            // The amount's string form follows the month_every_one label directly, with nothing
            // between them.
            String moneyText = context.getResources().getString(R.string.month_every_one) + data.t_money;
            detailHolder.moneyView.setText(moneyText);

            // 0 picks the alipay_round icon with ali_pay_des text, and 1 the we_chat_round pair.
            // Any other value falls through to the card icon and card_chat_des text.
            if (data.t_type == 0) {
                detailHolder.typeIcon.setBackgroundResource(R.drawable.alipay_round);
                detailHolder.typeView.setText(context.getResources().getString(R.string.ali_pay_des));
            } else if (data.t_type == 1) {
                detailHolder.typeIcon.setBackgroundResource(R.drawable.we_chat_round);
                detailHolder.typeView.setText(context.getResources().getString(R.string.we_chat_des));
            } else {
                detailHolder.typeIcon.setBackgroundResource(R.drawable.card);
                detailHolder.typeView.setText(context.getResources().getString(R.string.card_chat_des));
            }

            // States 0 and 1 both show as in progress, 2 shows success with the amount in red, and
            // 3 shows failure. Any other state sets nothing, so the badge and amount color stay as
            // last bound. Each listed case sets the money color, which resets a red amount left by
            // a recycled successful row.
            switch (data.t_order_state) {
                case 0:
                case 1:
                    detailHolder.stateView.setText(context.getResources().getString(R.string.withdraw_ing));
                    detailHolder.stateView.setBackgroundResource(R.drawable.shape_with_draw_state_ing);
                    detailHolder.moneyView.setTextColor(context.getResources().getColor(R.color.black_3f3b48));
                    break;
                case 2:
                    detailHolder.stateView.setText(context.getResources().getString(R.string.withdraw_successful));
                    detailHolder.stateView.setBackgroundResource(R.drawable.shape_with_draw_state_success);
                    detailHolder.moneyView.setTextColor(context.getResources().getColor(R.color.red_fe2947));
                    break;
                case 3:
                    detailHolder.stateView.setText(context.getResources().getString(R.string.withdraw_fail));
                    detailHolder.stateView.setBackgroundResource(R.drawable.shape_with_draw_state_fail);
                    detailHolder.moneyView.setTextColor(context.getResources().getColor(R.color.black_3f3b48));
                    break;

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_withdraw_detail_recycler_layout, parent, false);
        return new WithDrawDetailHolder(view);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Declared as a non-static inner class, so each holder keeps a reference to the adapter. Its
     * only job is caching the five child views once per inflated row.
     */
    class WithDrawDetailHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        TextView moneyView;
        TextView typeView;
        TextView stateView;
        ImageView typeIcon;

        WithDrawDetailHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.time_tv);
            moneyView = itemView.findViewById(R.id.money_tv);
            stateView = itemView.findViewById(R.id.state_tv);
            typeView = itemView.findViewById(R.id.type_tv);
            typeIcon = itemView.findViewById(R.id.type_iv);
        }
    }
}
