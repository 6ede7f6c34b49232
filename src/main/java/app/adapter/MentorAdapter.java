/*
 * Shows mentor cards on top of `BaseItemAdapter`, which takes the layout from `getLayoutRes` and
 * calls `bindItem` per position. `bindItem` fills up to three subject tags into a flow layout,
 * then sets the avatar, name and introduction, and hooks the chat text to
 * `ChatLauncher.startMentorChat`. The adapter keeps its own `mentors` reference beside the list
 * given to the superclass. `setMentors` replaces only this own reference before redrawing.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.bean.love.RecommendBean;

import app.image.ChatLauncher;

import java.util.List;

public class MentorAdapter extends BaseItemAdapter {

    private List<RecommendBean> mentors;
    private Context context;

    public MentorAdapter(Context context, List<RecommendBean> mentors) {
        super(context, mentors);

        this.mentors = mentors;
        this.context = context;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_course_page;
    }

    /**
     * Inflates with no parent, so the tag's root layout params take effect only once `bindItem`
     * adds it to the flow layout. Every tag gets the same background and text colour.
     */
    private View createTagView(String title) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tag_teaching, null, false);
        TextView textView = view.findViewById(R.id.text_tag);
        textView.setText(title);

        textView.setBackgroundResource(R.drawable.about_shape_wis);
        textView.setTextColor(Color.parseColor("#FF9d82"));

        return view;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        RecommendBean bean = mentors.get(position);

        List<RecommendBean.CourseSubjectListDTO> subjects =
                bean.courseSubjectList;

        // Clears old tags first because holders are reused; otherwise tags from earlier binds
        // would pile up.
        holder.findFlowLayout(R.id.flowLayout).removeAllViews();

        // At most three subject tags are shown
        for (int i = 0; i < subjects.size(); i++) {
            // The loop walks all subjects but adds only indices 0 to 2, so five subjects give
            // three tags and two subjects give two.
            if (i < 3) {
                RecommendBean.CourseSubjectListDTO subject = subjects.get(i);

                View tag = createTagView(subject.courseSubjectName);

                holder.findFlowLayout(R.id.flowLayout).addView(tag);
            }
        }

        String t_handImg = bean.mentorHandImg;

        Glide.with(context)
                .load(t_handImg)
                .into(holder.findCircleImage(R.id.head_iv));

        holder.findTextView(R.id.text_name).setText(bean.mentorName);
        holder.findTextView(R.id.text_desc).setText(bean.mentorIntroduce);

        // The listener is replaced on each bind so a click always uses the bean now bound to this
        // card.
        holder.findTextView(R.id.text_chat).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ChatLauncher.startMentorChat(context, bean.mentorNickName, bean.userId,
                                bean.mentorIdCard, bean.mentorHandImg);
                    }
                });
    }

    public void setMentors(List<RecommendBean> mentors) {
        this.mentors = mentors;

        notifyDataSetChanged();
    }
}
