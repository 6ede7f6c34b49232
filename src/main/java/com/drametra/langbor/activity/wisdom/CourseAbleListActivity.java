package com.drametra.langbor.activity.wisdom;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.CouserBean;
import com.drametra.langbor.bean.love.CourseListBean;
import com.drametra.langbor.databinding.ActivityCouserListBinding;

import java.util.ArrayList;
import java.util.List;

import api.ApiUrls;
import app.adapter.CourseAbleAdapter;

/**
 * The courses of one subject (the "couserBean" extra), paged; a course opens its page.
 */
public class CourseAbleListActivity extends BaseNewActivity<ActivityCouserListBinding> {

    public List<CourseListBean> items = new ArrayList<>();
    public CouserBean subject;
    private CourseListPages<CourseListBean> pages;

    @Override
    public void initView() {
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.videoRv.setLayoutManager(new GridLayoutManager(this, 2));
        CourseAbleAdapter adapter = new CourseAbleAdapter(this, items);
        binding.videoRv.setAdapter(adapter);
        pages = new CourseListPages<CourseListBean>(ApiUrls.subjectCourseUrl, binding, items, adapter) {
        };
    }

    @Override
    public void initData() {
        subject = (CouserBean) getIntent().getSerializableExtra("couserBean");
        binding.include.titleTextTv.setText(subject.courseSubjectName);
        pages.addParam("courseSubjectId", String.valueOf(subject.id));
        pages.refresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            finish();
        }
    }
}
