/*
 * Lists VIP packages through BaseItemAdapter, each showing its name, price and struck-through
 * original price. The row whose index equals selectedPosition gets the highlighted colours and
 * background, and every other row the plain ones. setSelectedPosition only stores the index, so
 * the caller must refresh the adapter to see the change.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.VipBean;

import app.util.AppHelper;

import java.util.List;

public class VipAdapter extends BaseItemAdapter {


    private List<VipBean> vips;
    /**
     * Defaults to 0, so the first row is highlighted until another index is set. It is public and
     * can also be written directly.
     */
    public int selectedPosition;
    private Context context26;

    public VipAdapter(Context context, List<VipBean> vips) {
        super(context, vips);
        this.vips = vips;
        this.context26 = context;
    }

    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_vip_list;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        VipBean vipBean = vips.get(position);
        holder.findTextView(R.id.text_name).setText(vipBean.t_setmeal_name);
        // The price is followed by the rmb string resource; for example, t_money 30 gives "30"
        // plus that string.
        holder.findTextView(R.id.text_price).setText(vipBean.t_money + AppHelper.getStringById(R.string.rmb));
        // 设置原出售价账记
        holder.findTextView(R.id.text_cost_price).setText(vipBean.t_cost_price + AppHelper.getStringById(R.string.rmb));
        //设置删除线
        holder.findTextView(R.id.text_cost_price).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // Both branches set the colours and background, so a recycled row never keeps another
        // row's highlight.
        if(selectedPosition == position ){
            holder.findTextView(R.id.text_name).setTextColor(Color.parseColor("#333333"));
            holder.findTextView(R.id.text_price).setTextColor(Color.parseColor("#FF9d82"));
            holder.findLinearLayout(R.id.ll_Bg).setBackgroundResource(R.drawable.wis_item_bg);

        }else{
            holder.findTextView(R.id.text_name).setTextColor(Color.parseColor("#666666"));
            holder.findTextView(R.id.text_price).setTextColor(Color.parseColor("#666666"));
            holder.findLinearLayout(R.id.ll_Bg).setBackgroundResource(R.drawable.vip_shape_pay);
        }
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
}
