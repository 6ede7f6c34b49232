/*
 * Numbers greeting texts starting at 1 and draws the row at selectedPosition in blue and all
 * others in dark gray.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.HelloBean;

import java.util.List;

public class WordListAdapter extends BaseItemAdapter {
    /**
     * Defaults to 0, so the first row is highlighted until set; setSelectedPosition does not
     * notify, so the caller has to refresh the list for the color change to appear.
     */
    public int selectedPosition;
    List<HelloBean> beans;
    private Context context;

    public WordListAdapter(Context context, List<HelloBean> beans) {
        super(context, beans);
        this.beans = beans;
        this.context = context;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_word_list;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        HelloBean bean = beans.get(position);
        // position + 1 is added as numbers before the string join, so row 0 shows "1、" followed by
        // the content.
        holder.findTextView(R.id.text_msg).setText(position + 1 + "、" + bean.t_content);
        if (position == selectedPosition) {
            holder.findTextView(R.id.text_msg).setTextColor(Color.parseColor("#0088EB"));
        } else {
            holder.findTextView(R.id.text_msg).setTextColor(Color.parseColor("#333333"));

        }
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

}
