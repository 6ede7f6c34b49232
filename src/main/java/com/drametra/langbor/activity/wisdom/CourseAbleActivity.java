package com.drametra.langbor.activity.wisdom;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.love.RecommendBean;
import com.drametra.langbor.databinding.ActivityCouserListBinding;

import java.util.ArrayList;
import java.util.List;

import api.ApiUrls;
import app.adapter.MentorAdapter;

/**
 * All love mentors (paged): a row opens the mentor's courses, its chat button a chat with the mentor.
 */
public class CourseAbleActivity extends BaseNewActivity<ActivityCouserListBinding> {

    public List<RecommendBean> items = new ArrayList<>();
    private CourseListPages<RecommendBean> pages;

    @Override
    public void initView() {
        binding.include.titleTextTv.setText("全部导师");
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.videoRv.setLayoutManager(new LinearLayoutManager(this));
        MentorAdapter adapter = new MentorAdapter(this, items);
        binding.videoRv.setAdapter(adapter);
        adapter.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, CourseAbleDetilActivity.class);
            intent.putExtra("recommendBean", items.get(position));
            startActivity(intent);
        });
        pages = new CourseListPages<RecommendBean>(ApiUrls.allMentorUrl, binding, items, adapter) {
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
