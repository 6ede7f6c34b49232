package com.drametra.langbor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.databinding.ActivityMyFollowBinding;
import com.drametra.langbor.fragment.FansFragment;
import com.drametra.langbor.fragment.FocusFragment;

import androidx.fragment.app.Fragment;

/**
 * The Mine page's follow lists under one title: type 0 the fans, 1 the follows, 2 the mutual
 * follows.
 */
public class MyFollowActivity extends BaseNewActivity<ActivityMyFollowBinding> {

    public static void start(Activity activity, String title, int type) {
        Intent intent = new Intent(activity, MyFollowActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        binding.include.titleTextTv.setText(getIntent().getStringExtra("title"));
        binding.include.titleLeftBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        int type = getIntent().getIntExtra("type", 1);
        Fragment fragment;
        if (type == 0) {
            fragment = new FansFragment();
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            fragment = new FocusFragment();
            fragment.setArguments(bundle);
        }
        // The list pages load once they are shown (BaseNewFragment's lazy load).
        fragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_fl, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            finish();
        }
    }
}
