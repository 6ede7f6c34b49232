/*
 * Binds OrderBean rows in item_order_list inside OrderListActivity: the order number, course
 * title, paid price with the gold unit and course image, plus a delete action and a row tap.
 * Delete opens WarningOrderDialog for the order's orderId. Tapping the row opens TeachingActivity
 * and closes the list screen.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.wisdom.OrderListActivity;
import com.drametra.langbor.activity.wisdom.TeachingActivity;
import com.drametra.langbor.bean.love.OrderBean;
import com.drametra.langbor.dialog.WarningOrderDialog;

import app.util.AppHelper;

import java.util.List;

public class OrderListAdapter extends BaseItemAdapter {

    private List<OrderBean> orders;
    private OrderListActivity activity;

    public OrderListAdapter(OrderListActivity activity,List<OrderBean> list){
        super(activity,list);
        this.orders = list;
        this.activity = activity;
    }

    @Override
    public void bindItem(CommonViewHolder commonViewHolder, int i) {
        final OrderBean order = orders.get(i);
        commonViewHolder.findTextView(R.id.text_title).setText("订单编号: "+order.orderId);
        commonViewHolder.findTextView(R.id.text_name).setText(order.courseTitle);
        // Both the paid price and the current price use courseCurrentPrice followed by the gold
        // string, so 30 becomes "实付款: 30" plus that string.
        commonViewHolder.findTextView(R.id.text_price).setText("实付款: "+order.courseCurrentPrice+AppHelper.getStringById(R.string.gold));
        commonViewHolder.findTextView(R.id.text_current_price).setText(order.courseCurrentPrice+AppHelper.getStringById(R.string.gold));
        Glide.with(activity).load(order.courseImg).into(commonViewHolder.findRoundImageView(R.id.head_iv));

        commonViewHolder.findTextView(R.id.text_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is passed both as the dialog's context and as a second argument,
                // and orderId identifies the order.
                new WarningOrderDialog(activity,activity,order.orderId).show();
            }
        });
        commonViewHolder.findLinearLayout(R.id.ll_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity,TeachingActivity.class);
                // TeachingActivity receives the numeric id, not orderId, as a string under the
                // "id" key. finish() then removes the list screen from the back stack.
                intent.putExtra("id",String.valueOf(order.id));
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }

    public void setOrders(List<OrderBean> list){
        this.orders = list;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int i) {
        return R.layout.item_order_list;
    }
}
