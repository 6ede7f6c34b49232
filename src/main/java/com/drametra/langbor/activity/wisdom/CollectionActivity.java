package com.drametra.langbor.activity.wisdom;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.love.CollectBean;
import com.drametra.langbor.databinding.ActivityCouserListBinding;

import java.util.ArrayList;
import java.util.List;

import api.ApiUrls;
import app.adapter.CollectionAdapter;

/**
 * The courses the user collected (paged), the last collected first; a course opens its page.
 */
public class CollectionActivity extends BaseNewActivity<ActivityCouserListBinding> {

    public List<CollectBean> items = new ArrayList<>();
    private CourseListPages<CollectBean> pages;

    @Override
    public void initView() {
        binding.include.titleTextTv.setText("我的收藏");
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.videoRv.setLayoutManager(new LinearLayoutManager(this));
        CollectionAdapter adapter = new CollectionAdapter(this, items);
        binding.videoRv.setAdapter(adapter);
        adapter.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, TeachingActivity.class);
            intent.putExtra("id", String.valueOf(items.get(position).id));
            startActivity(intent);
        });
        pages = new CourseListPages<CollectBean>(ApiUrls.userCollectCourseUrl, binding, items, adapter) {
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
