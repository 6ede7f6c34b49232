/*
 * Shows keyword tabs and highlights the one at selectedIndex. setSelectedIndex stores the index
 * and redraws every row so the old and new highlights both update. Writing the public field
 * directly does not trigger a redraw.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.love.PoisonousBean;

import java.util.List;

public class KeywordAdapter extends BaseItemAdapter {
    /**
     * The default of 0 highlights the first item; an index outside the list highlights none.
     */
    public int selectedIndex = 0;
    private List<PoisonousBean> keywords;
    private Context context2;

    public KeywordAdapter(Context context, List<PoisonousBean> beans) {
        super(context, beans);
        this.keywords = beans;
        this.context2 = context;
    }


    @Override
    public void bindItem(CommonViewHolder holder, int pos) {
        PoisonousBean bean = keywords.get(pos);
        holder.findTextView(R.id.text_word).setText(bean.channelName);
        // The selected row is 16sp, black and fake-bold with the indicator shown. Every other row
        // is 14sp and gray, with no bold and the indicator hidden. Both branches set all four
        // properties so a recycled row never keeps the other state.
        if (pos == selectedIndex) {
            holder.findTextView(R.id.text_word).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.findTextView(R.id.text_word).setTextColor(Color.parseColor("#000000"));
            holder.findImageView(R.id.img_inder).setVisibility(View.VISIBLE);
            holder.findTextView(R.id.text_word).getPaint().setFakeBoldText(true);
        } else {
            holder.findTextView(R.id.text_word).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.findTextView(R.id.text_word).setTextColor(Color.parseColor("#626364"));
            holder.findImageView(R.id.img_inder).setVisibility(View.GONE);
            holder.findTextView(R.id.text_word).getPaint().setFakeBoldText(false);
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }


    @Override
    public int getLayoutRes(int pos) {
        return R.layout.item_key_word;
    }
}
