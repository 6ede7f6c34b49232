package com.drametra.langbor.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.databinding.ActivityCommonWebViewBinding;

/**
 * Shows the cashier page of an order (the pay server's path) under the "pay" title.
 */
public class PayWebViewActivity extends BaseNewActivity<ActivityCommonWebViewBinding> {

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, PayWebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        binding.include.titleLeftBtn.setOnClickListener(this);
        PayInnerWebViewActivity.showPayPage(this, binding, getString(R.string.pay), getIntent().getStringExtra("url"));
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        binding.webView.destroy();
        super.onDestroy();
    }
}
