/*
 * Binds a list of option rows into one shared item layout, writing each option's name into a
 * single text view and styling the first row differently from every other row. bindItem reads rows
 * by position from the list given to the constructor, or from the list given later to setOptions.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.love.EnterBowBean;

import java.util.List;

public class EnterBowOptionAdapter extends BaseItemAdapter {

    private Context context;
    private List<EnterBowBean.EqTestOptionListDTO> options;

    public EnterBowOptionAdapter(Context context, List< EnterBowBean.EqTestOptionListDTO> options) {
        super(context, options);
        this.options = options;
        this.context = context;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        EnterBowBean.EqTestOptionListDTO option = options.get(position);

        holder.findTextView(R.id.text_determine).setText(option.eqTestOptionName);

        // Both branches set the text color and the background together. A recycled row that once
        // sat at position 0 therefore loses its highlight when it is rebound at another position,
        // and the reverse also holds.
        if (position == 0) {
            holder.findTextView(R.id.text_determine).setTextColor(Color.parseColor("#FF9d82"));
            holder.findTextView(R.id.text_determine).setBackgroundResource(R.drawable.about_shape_card);
        } else {
            holder.findTextView(R.id.text_determine).setTextColor(Color.parseColor("#333333"));
            holder.findTextView(R.id.text_determine).setBackgroundResource(R.drawable.corner_gray_f2f3f7);
        }

    }

    public void setOptions(List< EnterBowBean.EqTestOptionListDTO> options) {
        this.options = options;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_rain_enter;
    }
}
