package com.drametra.langbor.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.databinding.ActivityCommonWebViewBinding;

/**
 * Shows a page (a bundled asset such as file:///android_asset/agree.html, or a web address) under
 * a title bar. Extras: "title", "url".
 */
public class CommonWebViewActivity extends BaseNewActivity<ActivityCommonWebViewBinding> {

    public static void open(Context context, String title, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        binding.include.titleTextTv.setText(getIntent().getStringExtra("title"));
        binding.include.titleLeftBtn.setOnClickListener(this);
        WebSettings settings = binding.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide pages and the phone-setting guide images fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Links open inside this screen, not in a browser.
        binding.webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            binding.webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            onBackPressed();
        }
    }

    /**
     * Back walks the page history first, then closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        binding.webView.destroy();
        super.onDestroy();
    }
}
