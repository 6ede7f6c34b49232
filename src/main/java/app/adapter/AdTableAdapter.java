/*
 * Shows ad table names as a selectable text list, supplying the row layout and binding to
 * BaseItemAdapter. The row at selectedPosition gets a highlighted background and text colour, and
 * every other row gets the plain style.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.Nullable;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.AdBean;

import java.util.List;

public class AdTableAdapter extends BaseItemAdapter {
    List<AdBean> ads;
    private Context context32;

    public AdTableAdapter(Context context, @Nullable List<AdBean> lists) {
        super(context, lists);
        ads = lists;
        context32 = context;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_push_ktv;
    }

    @Override
    public void bindItem(CommonViewHolder holder, final int position) {
        AdBean ad = ads.get(position);
        // Both branches set the background and the colour, so a recycled row never keeps the
        // highlight from an earlier position.
        if (selectedPosition == position) {
            holder.findTextView(R.id.text_name).setBackgroundResource(R.drawable.bg_chat_item);
            holder.findTextView(R.id.text_name).setTextColor(Color.parseColor("#FF9d82"));

        } else {
            holder.findTextView(R.id.text_name).setBackgroundResource(R.drawable.ktv_list_bg);
            holder.findTextView(R.id.text_name).setTextColor(Color.parseColor("#333333"));
        }

        holder.findTextView(R.id.text_name).setText(ad.t_ad_table_name);
    }

    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    public int selectedPosition = 0;

    /**
     * Only stores the index and does not notify the adapter; rows take the new style when they are
     * next bound.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
