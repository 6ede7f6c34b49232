/*
 * Shows words as single-choice chips, and only the row whose position equals selectedPosition is
 * highlighted.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;

import com.drametra.langbor.R;

import java.util.List;

public class WordSelectAdapter extends BaseItemAdapter {

   private List<String> items5;
    private Context context5;

    public WordSelectAdapter(Context context, List<String> items) {
        super(context, items);
        items5 = items;
        context5 = context;
    }

    /**
     * Defaults to 0, so the first word is highlighted until setSelectedPosition is called; a value
     * outside the list highlights none.
     */
    public int selectedPosition;

    @Override
    public void bindItem(final CommonViewHolder holder, final int position) {

        String word = items5.get(position);
        holder.findTextView(R.id.text_word).setText(word);
        if (position == selectedPosition) {
            holder.findTextView(R.id.text_word).setTextColor(Color.parseColor("#ffffff"));
            holder.findTextView(R.id.text_word).setBackgroundResource(R.drawable.shape_share_button_background);
        } else {
            holder.findTextView(R.id.text_word).setTextColor(Color.parseColor("#999999"));
            holder.findTextView(R.id.text_word).setBackgroundResource(R.drawable.shape_content_bg);
        }
    }

    /**
     * Stores the position and rebinds all rows, which clears the old highlight and draws the new
     * one in one pass.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int type) {
        return R.layout.item_applying;
    }

}
