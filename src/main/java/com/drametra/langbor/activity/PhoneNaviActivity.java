/*
 * Shows a phone settings guide. Each vendor button opens a web view with that vendor's instruction
 * image. The permission items open the system screens for this app's details, its overlay
 * permission or its notification settings, and the copy item opens LanguageActivity.
 */
package com.drametra.langbor.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import butterknife.OnClick;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseActivity1;

import app.util.AppHelper;

public class PhoneNaviActivity extends BaseActivity1 {


    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_phone_navi_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.phone_navi);
    }

    /**
     * Butter Knife binds this single handler to all the listed ids; several permission ids and
     * exit_tv share the app-details settings screen.
     */
    @OnClick({R.id.phone_xiaomi, R.id.phone_huawei, R.id.phone_oppo, R.id.phone_vivo,
            R.id.text_adion, R.id.text_camicle, R.id.text_gps, R.id.text_suspension, R.id.text_storage,
            R.id.text_start, R.id.text_notice, R.id.copy_tv, R.id.exit_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone_xiaomi:
                CommonWebViewActivity.open(self, "小米手机设置指南", "http://res.example/static/xm.jpg");
                break;
            case R.id.phone_huawei:
                CommonWebViewActivity.open(self, "华为手机设置指南", "http://res.example/static/hw.jpg");
                break;
            case R.id.phone_oppo:
                CommonWebViewActivity.open(self, "OPPO手机设置指南", "http://res.example/static/oppo_new.jpg");
                break;
            case R.id.phone_vivo:
                CommonWebViewActivity.open(self, "vivo手机设置指南", "http://res.example//static/vivo_new.jpg");
                break;
            case R.id.text_adion:
            case R.id.text_camicle:
            case R.id.text_gps:
            case R.id.text_start:
            case R.id.text_storage:
                openAppSettings();
                // Returns rather than breaking, which has the same effect here since nothing
                // follows the switch.
                return;
            case R.id.text_suspension://悬浮窗权限
                openOverlayPermission();
                break;
            case R.id.text_notice://通知栏信息权限
                openNoticeSettings();
                break;
            case R.id.copy_tv:
                startActivity(new Intent(PhoneNaviActivity.this,LanguageActivity.class));
                break;
            case R.id.exit_tv:
                openAppSettings();
                break;
            default:
                break;
        }
    }

    public void openNoticeSettings() {
        AppHelper.openNotificationSettings(this);
    }

    public void openOverlayPermission() {
        // The "package:" URI scopes the overlay permission screen to this app, and the new-task
        // flag starts it as a separate task.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Builds a package URI so that the details screen opens for this app.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }
}
