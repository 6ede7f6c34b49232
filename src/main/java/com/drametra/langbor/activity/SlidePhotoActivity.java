package com.drametra.langbor.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.databinding.ActivitySlidePhotoBinding;

import java.util.ArrayList;

/**
 * Full-screen photos, swiped one by one, starting at the tapped one; the counter shows "3/5".
 * Tapping a photo closes the screen.
 */
public class SlidePhotoActivity extends BaseNewActivity<ActivitySlidePhotoBinding> {

    private ArrayList<String> urls;

    public static void start(Activity activity, ArrayList<String> urls, int position) {
        Intent intent = new Intent(activity, SlidePhotoActivity.class);
        intent.putStringArrayListExtra("urls", urls);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        urls = getIntent().getStringArrayListExtra("urls");
        if (urls == null || urls.isEmpty()) {
            finish();
            return;
        }
        binding.photoVp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView photo = new ImageView(container.getContext());
                photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                photo.setOnClickListener(SlidePhotoActivity.this);
                Glide.with(SlidePhotoActivity.this).load(urls.get(position)).into(photo);
                container.addView(photo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photo;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        binding.photoVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // An index outside the list starts at the nearest end.
        int position = Math.max(0, Math.min(getIntent().getIntExtra("position", 0), urls.size() - 1));
        binding.photoVp.setCurrentItem(position, false);
        showIndex(position);
    }

    private void showIndex(int position) {
        binding.indexTv.setText(String.format("%1$s/%2$s", position + 1, urls.size()));
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
