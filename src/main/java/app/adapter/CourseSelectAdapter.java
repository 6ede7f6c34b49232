/*
 * Shows course subject names as toggle chips, and any number of them can be chosen at once. The
 * chosen state lives in each CouserBean's isChoose, so callers read the beans to collect the
 * selection.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.CouserBean;

import java.util.List;

public class CourseSelectAdapter extends BaseItemAdapter {

   private List<CouserBean> items4;
    private Context context4;

    public CourseSelectAdapter(Context context, List<CouserBean> items) {
        super(context, items);
        items4 = items;
        context4 = context;
    }

    @Override
    public void bindItem(final   CommonViewHolder holder, int position) {

        // Style follows isChoose on every bind: white text on the share button background when
        // chosen, grey #999999 on the content background otherwise.
        final CouserBean bean = items4.get(position);
        holder.findTextView(R.id.text_word).setText(bean.courseSubjectName);

        if (bean.isChoose) {
            holder.findTextView(R.id.text_word).setTextColor(Color.parseColor("#ffffff"));
            holder.findTextView(R.id.text_word).setBackgroundResource(R.drawable.shape_share_button_background);
        } else {
            holder.findTextView(R.id.text_word).setTextColor(Color.parseColor("#999999"));
            holder.findTextView(R.id.text_word).setBackgroundResource(R.drawable.shape_content_bg);
        }
        // A tap flips isChoose and restyles only this chip in place, with no notify call, so other
        // rows are not rebound.
        holder.findTextView(R.id.text_word).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.isChoose) {
                    bean.isChoose = false;
                    holder.findTextView(R.id.text_word).setTextColor(Color.parseColor("#999999"));
                    holder.findTextView(R.id.text_word).setBackgroundResource(R.drawable.shape_content_bg);
                } else {
                    bean.isChoose = true;
                    holder.findTextView(R.id.text_word).setTextColor(Color.parseColor("#ffffff"));
                    holder.findTextView(R.id.text_word).setBackgroundResource(R.drawable.shape_share_button_background);
                }
            }
        });
    }

    /**
     * Uses the same item_applying layout and text_word view as WordSelectAdapter.
     */
    @Override
    public int getLayoutRes(int type) {
        return R.layout.item_applying;
    }



}
