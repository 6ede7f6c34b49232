package com.drametra.langbor.activity.wisdom;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.love.CourseListBean;
import com.drametra.langbor.databinding.ActivityCouserListBinding;

import java.util.ArrayList;
import java.util.List;

import api.ApiUrls;
import app.adapter.CourseListAdapter;

/**
 * All courses (paged); a course opens its page.
 */
public class CourseListActivity extends BaseNewActivity<ActivityCouserListBinding> {

    public List<CourseListBean> items = new ArrayList<>();
    private CourseListPages<CourseListBean> pages;

    @Override
    public void initView() {
        binding.include.titleTextTv.setText("全部课程");
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.videoRv.setLayoutManager(new LinearLayoutManager(this));
        CourseListAdapter adapter = new CourseListAdapter(this, items);
        binding.videoRv.setAdapter(adapter);
        pages = new CourseListPages<CourseListBean>(ApiUrls.allCourseUrl, binding, items, adapter) {
        };
    }

    @Override
    public void initData() {
        pages.refresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            finish();
        }
    }
}
