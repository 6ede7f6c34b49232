/*
 * Shows a video-matching screen whose radar view runs only while the activity is in the
 * foreground, starting in onResume and stopping in onPause; the back button finishes the activity.
 */
package com.drametra.langbor.activity.wisdom;

import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.databinding.ActivityMatevideoBinding;

import java.util.List;

import app.image.ContentRepository;

public class MateVideoActivity extends BaseNewActivity<ActivityMatevideoBinding> {
    public List<String> items;

    public MateVideoActivity() {
        // The image URL list is fetched at construction time, before onCreate and before binding
        // exists.
        items = ContentRepository.getInstance().getImageUrls();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        binding.include.titleTextTv.setText("视频匹配");
        // The back button's id is the only one onClick handles.
        binding.include.titleLeftBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
         if (v.getId() == R.id.title_left_btn) {
            finish();
        }
    }
   
   @Override
    protected void onPause() {
        super.onPause();
        binding.radar.stop();// 页面暂停时停止雷达
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.radar.start();// 页面恢复显示时重新启动雷达
    }
}
