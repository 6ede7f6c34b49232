/*
 * Shows the course and mentor introduction held by the hosting TeachingActivity: a header image,
 * the mentor's name and text, and the course HTML in a WebView. initView sets up the WebView and
 * its page client, and loadData fills the views from the activity's course bean. Once each page
 * finishes loading, the client widens images again with a script. Tapping the tab row opens
 * CourseAbleDetilActivity with the same bean and closes the host activity, while the network and
 * click callbacks are empty.
 */
package com.drametra.langbor.fragment.wisdom;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.drametra.langbor.activity.wisdom.CourseAbleDetilActivity;
import com.drametra.langbor.activity.wisdom.TeachingActivity;
import com.drametra.langbor.base.BaseNewFragment;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.love.CourseAbleBean;
import com.drametra.langbor.databinding.FragmentAboutBinding;

import app.image.ResponseListener;

import org.json.JSONObject;

public class AboutFragment extends BaseNewFragment<FragmentAboutBinding> implements ResponseListener {

    /**
     * Taken by reference from the host activity in loadData, then passed on as an Intent extra
     * when the tab row is tapped.
     */
    public CourseAbleBean courseAble;

    public static Fragment newInstance() {
        return new AboutFragment();
    }

    @Override
    protected void loadData() {
        // The cast assumes the host is a TeachingActivity; once the fragment is detached
        // getActivity() returns null and nothing is shown.
        TeachingActivity parentActivity = (TeachingActivity) getActivity();
        if (parentActivity != null) {
            courseAble = parentActivity.courseAbleBean;
            Glide.with(this).load(courseAble.courseImg)
                    .into(binding.headIv);
            binding.textDesc.setText(courseAble.mentorIntroduce);
            binding.textName.setText(courseAble.mentorNickName);


            // Every "<img" tag gets width="100%" put in front of its other attributes so images
            // fit the view width, e.g. "<img src=" becomes "<img width="100%"  src="; "<img" has
            // no regex metacharacters, so replaceAll matches it literally.
            String text = courseAble.courseIntroduce.replaceAll("<img", "<img width=\"100%\" ");

            // With a null base URL, relative links in the HTML have no base to resolve against;
            // the text is read as UTF-8 HTML.
            binding.webView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);

            binding.llTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), CourseAbleDetilActivity.class);
                    intent.putExtra("courseAbleBean", courseAble);
                    startActivity(intent);
                    // Finishing the host means Back from the detail screen does not return to this
                    // page.
                    getActivity().finish();
                }
            });
        }
    }

    @Override
    protected void initView() {
        WebSettings settings = binding.webView.getSettings();
        // A wide viewport with overview mode zooms the page out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptEnabled(true);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        binding.webView.setWebViewClient(new PageClient());


        // 支持缩放
        settings.setSupportZoom(true);
        // 设置内置的缩放控件
        settings.setBuiltInZoomControls(true);

        // 设置文字缩放百分比
        settings.setTextZoom(260);
        // 隐藏默认的缩放控件
        settings.setDisplayZoomControls(false);

    }

    /**
     * Loads every link inside this same WebView and returns true, so navigation never leaves for
     * an external browser.
     */
    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        // 当页面加载完成时执行
        @Override
        public void onPageFinished(WebView view, String url) {
            // The width attribute added in loadData only covers tags in the first HTML, so images
            // are resized again after every page load, including pages reached by links.
            super.onPageFinished(view, url);

            // 加载成功后，动态调整图片宽度
            scaleImagesInPage();
        }
    }

    // 动态将网页中的图片宽度调整为最大
    private void scaleImagesInPage() {
        // Runs an inline script through a javascript: URL, which works only because initView
        // enables JavaScript; each image gets maxWidth 100% and height auto, so it shrinks to the
        // column and keeps its aspect ratio.
        binding.webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++) {" +
                "var img = objs[i]; " +
                " img.style.maxWidth = '100%'; img.style.height = 'auto'; " +
                "}" +
                "})()");
    }

    @Override
    public void onError2(Exception error) {

    }

    @Override
    public void onSuccess2(JSONObject response, int requestType, ApiResult apiResult) {

    }

    @Override
    public void onFinish2() {

    }

    @Override
    public void onClick(View v) {

    }
}
