/*
 * Binds course cover rows from CourseListBean items. Glide loads the cover. A paid course shows a
 * struck-through original price and the current price in gold, and an unpaid one shows a grey
 * subject and lesson count. Tapping the row opens TeachingActivity carrying the bean. setCourses
 * replaces the list that bindItem reads and calls notifyDataSetChanged.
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

public class CourseCoverAdapter extends BaseItemAdapter {

    List<CourseListBean> courses;
    private android.content.Context context7;

    public CourseCoverAdapter(android.content.Context context, List<CourseListBean> items) {
        super(context, items);
        courses = items;
        this.context7 = context;
    }

    @Override
    public void bindItem(CommonViewHolder binder, int position) {
        CourseListBean course = courses.get(position);
        Glide.with(context7).load(course.courseImg).into(binder.findImageView(R.id.image_round));
        binder.findTextView(R.id.text_discount_price).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Here a course counts as paid when its original price is above 0, so original 50 with
        // current 0 still shows the price views, and the current one reads "0".
        if (course.courseOriginalPrice > 0) {    //课程有价格
            binder.findTextView(R.id.text_discount_price).setText(course.courseOriginalPrice + AppHelper.getStringById(R.string.gold));
            binder.findTextView(R.id.text_current_price).setText(course.courseCurrentPrice + "");
            binder.findTextView(R.id.text_unit).setText(AppHelper.getStringById(R.string.gold));
            binder.findTextView(R.id.text_unit).setTextColor(Color.parseColor("#F62626"));
            binder.findTextView(R.id.text_current_price).setVisibility(View.VISIBLE);
            binder.findTextView(R.id.text_discount_price).setVisibility(View.VISIBLE);
        } else {    //课程没有价格
            // The section count is printed as it stands, so 0 sections gives "/共0节" after the
            // subject name.
            binder.findTextView(R.id.text_unit).setText(course.courseSubjectName + "/共" + course.courseSectionNum + "节");
            binder.findTextView(R.id.text_unit).setTextColor(Color.parseColor("#999999"));
            // Visibility is set in both branches because a recycled row may still hold the other
            // state.
            binder.findTextView(R.id.text_current_price).setVisibility(View.GONE);
            binder.findTextView(R.id.text_discount_price).setVisibility(View.GONE);
        }
        binder.findTextView(R.id.text_desc).setText(course.courseHeat + "人正在学习");
        binder.findTextView(R.id.text_name).setText(course.courseTitle);
        // A new listener replaces the one from the row's previous bind, so a click always launches
        // the course last bound to that row.
        binder.findRelativeLayout(R.id.ll_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i= new Intent(context7, TeachingActivity.class);
                i.putExtra("courseListBean",course);
                context7.startActivity(i);
            }
        });
    }

    public void setCourses(List<CourseListBean> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_course_cover;
    }
}
