package com.drametra.langbor.activity;

import android.view.View;

import com.bumptech.glide.Glide;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.databinding.ActivityPhotoBinding;

/**
 * One album photo (extra "image_url") full screen; a tap closes it.
 */
public class PhotoActivity extends BaseNewActivity<ActivityPhotoBinding> {

    @Override
    public void initView() {
        binding.photoIv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Glide.with(this).load(getIntent().getStringExtra("image_url")).into(binding.photoIv);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
