package com.drametra.langbor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.databinding.ActivityCommonWebViewBinding;

import app.util.ToastUtil;

/**
 * Shows a payment page of the pay server under a title bar. Extras: "title", "url". Links to a
 * payment app (alipays://, weixin:// ...) are handed to that app.
 */
public class PayInnerWebViewActivity extends BaseNewActivity<ActivityCommonWebViewBinding> {

    @Override
    public void initView() {
        binding.include.titleLeftBtn.setOnClickListener(this);
        showPayPage(this, binding, getIntent().getStringExtra("title"), getIntent().getStringExtra("url"));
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

    /** The page loads inside the screen; a link that is not http(s) opens the app that takes it. */
    static void showPayPage(final Activity activity, ActivityCommonWebViewBinding binding, String title, String url) {
        binding.include.titleTextTv.setText(title);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if (link.startsWith("http://") || link.startsWith("https://")) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                } else {
                    ToastUtil.showToast(R.string.pay_vip_fail);
                }
                return true;
            }
        });
        if (!TextUtils.isEmpty(url)) {
            binding.webView.loadUrl(url);
        }
    }
}
