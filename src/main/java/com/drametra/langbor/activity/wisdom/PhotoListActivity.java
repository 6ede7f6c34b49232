/*
 * Shows a swipeable gallery of the image paths passed in the intent as strings, starting at the
 * given position, with a page counter. Each path gets its own inflated page view, and a
 * ViewPagerAdapter receives the whole set of views. A page listener keeps the counter in step with
 * the current page.
 */
package com.drametra.langbor.activity.wisdom;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.databinding.ActivityPhotoListBinding;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ViewPagerAdapter;

import app.util.EmptyUtil;

import xyz.zpayh.hdimage.HDImageView;

public class PhotoListActivity extends BaseNewActivity<ActivityPhotoListBinding> {

    public List<View> pageViews = new ArrayList<View>();



    @Override
    public void initData() {
        List<String> strings = (List) getIntent().getSerializableExtra("strings");
        // Defaults to the first image when no position is given.
        int position = getIntent().getIntExtra("position",0);
        // An empty or missing list leaves the pager empty and the counter unset.
        if (!EmptyUtil.isEmptyList(strings)) {
            for(int i= 0; i <strings.size();i++){
                View view = LayoutInflater.from(this).inflate(R.layout.photo_layout,null,false);
                final HDImageView imgBg = (HDImageView)view.findViewById(R.id.img_bg);
                // Each image is stretched to fill its whole page.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                imgBg.setLayoutParams(params);
                imgBg.setImageURI(strings.get(i));
                pageViews.add(view);
            }
            // Positions are zero-based while the counter is one-based: position 2 of 5 images
            // shows 3/5.
            binding.textNumber.setText((position+1)+"/"+strings.size());
            ViewPagerAdapter adapter = new ViewPagerAdapter(pageViews);
            binding.viewPager.setAdapter(adapter);
            binding.viewPager.setCurrentItem(position);
            binding.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }
                @Override
                public void onPageSelected(int position) {
                    binding.viewPager.setCurrentItem(position);
                    binding.textNumber.setText((position+1)+"/"+strings.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        }
    }
    @Override
    public void initView() {
        binding.titleTextTv.setText("相册");
        binding.titleLeftBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
        }
    }
}
