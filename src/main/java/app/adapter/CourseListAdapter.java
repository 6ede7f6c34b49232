/*
 * Binds CourseListBean entries to item_course_list rows showing cover image, title, learner count,
 * and either a paid price pair or a free label with the section count. Tapping a row opens
 * TeachingActivity with the whole course bean attached as the "courseListBean" extra.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.wisdom.TeachingActivity;
import com.drametra.langbor.bean.love.CourseListBean;

import app.util.AppHelper;

import java.util.List;

public class CourseListAdapter extends BaseItemAdapter{

    List<CourseListBean> courses;
    private Context context;

    public CourseListAdapter(Context context, List<CourseListBean> courses){
        super(context,courses);
        this.courses = courses;
        this.context = context;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        CourseListBean course = courses.get(position);
        Glide.with(context).load(course.courseImg).into(holder.findAvatarImage(R.id.head_iv));
        // setFlags replaces the paint's flags with strike-through plus anti-aliasing, so the
        // original price is drawn crossed out. This is reapplied on each bind.
        holder.findTextView(R.id.text_discount_price).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // A course counts as paid only when its original price is above zero. The current price
        // then sits beside the struck original: for example, an original of 100 and a current of
        // 60 show "60" and "100" followed by the gold string.
        if (course.courseOriginalPrice>0){
            holder.findTextView(R.id.text_unit).setText(AppHelper.getStringById(R.string.gold));
            holder.findTextView(R.id.text_discount_price).setText(course.courseOriginalPrice+AppHelper.getStringById(R.string.gold));
            holder.findTextView(R.id.text_current_price).setText(course.courseCurrentPrice+"");
            // These are made visible again because a recycled row may have been bound to a free
            // course that hid them.
            holder.findTextView(R.id.text_current_price).setVisibility(View.VISIBLE);
            holder.findTextView(R.id.text_discount_price).setVisibility(View.VISIBLE);
        }else{
            // A free course with 12 sections shows "免费/共12节" as its unit, and both price views are
            // hidden.
            holder.findTextView(R.id.text_unit).setText("免费/共"+course.courseSectionNum+"节");
            holder.findTextView(R.id.text_current_price).setVisibility(View.GONE);
            holder.findTextView(R.id.text_discount_price).setVisibility(View.GONE);

        }
        holder.findTextView(R.id.text_desc).setText(course.courseHeat+"人正在学习");
        holder.findTextView(R.id.text_name).setText(course.courseTitle);
        holder.findRelativeLayout(R.id.rl_able).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TeachingActivity.class);
                intent.putExtra("courseListBean",course);
                // The context is used directly to start the activity, so the course is passed only
                // through the extra set above.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutRes(int resId) {
        return R.layout.item_course_list;
    }

    /**
     * Replaces the list bindItem reads and redraws all rows.
     */
    public void setCourses(List<CourseListBean> cources) {
        this.courses = cources;
        this.notifyDataSetChanged();
    }
}
