/*
 * Fills course rows from a list of CourseListBean. Each bind loads the cover with Glide and shows
 * either a gold price pair or a subject and lesson count. It also shows the heat count and the
 * title, and makes the row open TeachingActivity with the whole bean as the "courseListBean"
 * extra. setCourses swaps the list that bindItem reads and redraws every row.
 */
package app.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import app.util.AppHelper;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.wisdom.TeachingActivity;
import com.drametra.langbor.bean.love.CourseListBean;

import java.util.List;

public class CourseAbleAdapter extends BaseItemAdapter {

    /**
     * Typed view of the rows; bindItem reads from here rather than from the base class's untyped
     * list.
     */
    private List<CourseListBean> courses;
    private android.content.Context context8;

    public CourseAbleAdapter(android.content.Context context, List<CourseListBean> items) {
        super(context, items);
        courses = items;
        context8 = context;
    }

    @Override
    public void bindItem(CommonViewHolder binder, int position) {
        CourseListBean course = courses.get(position);
        Glide.with(context8).load(course.courseImg).into(binder.findImageView(R.id.image_round));
        // setFlags replaces the paint flags, leaving only strike-through and anti-aliasing, so the
        // original price always draws crossed out.
        binder.findTextView(R.id.text_discount_price).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The branch is chosen by the current price, so a course with a current price of 0 falls
        // to the free branch even when its original price is set.
        if (course.courseCurrentPrice > 0) {    //课程有价格
            binder.findTextView(R.id.text_unit).setText(AppHelper.getStringById(R.string.gold));
            binder.findTextView(R.id.text_unit).setTextColor(Color.parseColor("#F62626"));
            binder.findTextView(R.id.text_discount_price).setText(course.courseOriginalPrice + AppHelper.getStringById(R.string.gold));
            binder.findTextView(R.id.text_current_price).setText(course.courseCurrentPrice + "");
            binder.findTextView(R.id.text_current_price).setVisibility(View.VISIBLE);
            binder.findTextView(R.id.text_discount_price).setVisibility(View.VISIBLE);
        } else {    //课程没有价格
            // A section count of 0 or less is shown as one lesson, so subject "A" with 0 sections
            // reads "A/共1节".
            if(course.courseSectionNum > 0){
                binder.findTextView(R.id.text_unit).setText(course.courseSubjectName + "/共" + course.courseSectionNum + "节");
            }else {
                binder.findTextView(R.id.text_unit).setText(course.courseSubjectName + "/共1节");
            }
            binder.findTextView(R.id.text_unit).setTextColor(Color.parseColor("#999999"));
            // Hiding both price views here undoes the visible state that a recycled holder may
            // carry from a paid course.
            binder.findTextView(R.id.text_current_price).setVisibility(View.GONE);
            binder.findTextView(R.id.text_discount_price).setVisibility(View.GONE);
        }
        binder.findTextView(R.id.text_desc).setText(course.courseHeat + "人正在学习");
        binder.findTextView(R.id.text_name).setText(course.courseTitle);
        binder.findRelativeLayout(R.id.ll_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i= new Intent(context8, TeachingActivity.class);
                i.putExtra("courseListBean",course);
                context8.startActivity(i);
            }
        });
    }

    public void setCourses(List<CourseListBean> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_course_able;
    }
}
