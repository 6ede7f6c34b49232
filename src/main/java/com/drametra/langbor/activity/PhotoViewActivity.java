package com.drametra.langbor.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ActiveFileBean;
import com.drametra.langbor.databinding.ActivityPhotoViewBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * A post's photos full screen, swiped one by one from the tapped one; the counter shows "2/4".
 * A photo still locked for the viewer (private and not bought, see
 * {@link ActiveFileBean#judgePrivate}) shows no picture. Tapping a photo closes the screen.
 */
public class PhotoViewActivity extends BaseNewActivity<ActivityPhotoViewBinding> {

    private List<ActiveFileBean> files;
    private int ownerId;

    public static void start(Activity activity, List<ActiveFileBean> files, int index, int ownerId) {
        Intent intent = new Intent(activity, PhotoViewActivity.class);
        intent.putExtra("files", new ArrayList<>(files));
        intent.putExtra("index", index);
        intent.putExtra("owner_id", ownerId);
        activity.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initView() {
        files = (List<ActiveFileBean>) getIntent().getSerializableExtra("files");
        ownerId = getIntent().getIntExtra("owner_id", 0);
        if (files == null || files.isEmpty()) {
            finish();
            return;
        }
        binding.photoVp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return files.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView photo = new ImageView(container.getContext());
                photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                photo.setOnClickListener(PhotoViewActivity.this);
                ActiveFileBean file = files.get(position);
                if (file.judgePrivate(ownerId)) {
                    photo.setImageResource(R.drawable.default_head);
                } else {
                    photo.setTag(file.t_file_url);
                    Glide.with(PhotoViewActivity.this).load(file.t_file_url).into(photo);
                }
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
        int index = Math.max(0, Math.min(getIntent().getIntExtra("index", 0), files.size() - 1));
        binding.photoVp.setCurrentItem(index, false);
        showIndex(index);
    }

    private void showIndex(int position) {
        binding.indexTv.setText((position + 1) + "/" + files.size());
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
