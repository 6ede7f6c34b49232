/*
 * Draws a row of word bars. Each bar's height comes from the item's height in dp and its width is
 * fixed at 27 dp. The item's key label shows only while currentIndex falls inside that item's
 * start–end range. currentIndex is a public field set by the constructor, and rows read it only
 * when they are bound.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.love.EnterBean;

import app.util.ScreenUtils;

import java.util.List;

public class EnterWordAdapter extends BaseItemAdapter {

    private Context context;
    private List<EnterBean> words;
    public int currentIndex;

    public EnterWordAdapter(Context context, List<EnterBean> dates,int index) {
        super(context, dates);
        this.words = dates;
        this.context = context;
        this.currentIndex = index;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        EnterBean word = words.get(position);

        holder.findTextView(R.id.text_word).setText(word.key);

        // The cast needs the bar view to sit in a RelativeLayout. When the view has no layout
        // params yet, the resize step is skipped.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.findTextView(R.id.text_height).getLayoutParams();

        if (layoutParams != null) {
            layoutParams.height = ScreenUtils.dpToPxSystem(word.height);
            layoutParams.width = ScreenUtils.dpToPxSystem(27.0F);

            holder.findTextView(R.id.text_height).setLayoutParams(layoutParams);
        }

        // Both ends are inclusive. With start 3 and end 5, an index of 3, 4 or 5 shows the label
        // over the highlighted bar, while 2 or 6 hides the label and uses the plain bar.
        if (word.start <= currentIndex&&word.end >= currentIndex) {
            holder.findTextView(R.id.text_word).setVisibility(View.VISIBLE);

            holder.findTextView(R.id.text_height).setBackgroundResource(R.drawable.bg_receive_hight1);
        } else {
            holder.findTextView(R.id.text_word).setVisibility(View.GONE);

            holder.findTextView(R.id.text_height).setBackgroundResource(R.drawable.bg_receive_hight);
        }


    }

    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_result_word;
    }
}
