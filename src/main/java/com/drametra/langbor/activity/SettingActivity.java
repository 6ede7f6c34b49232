/*
 * Shows the settings screen and wires each row to a handler that opens another screen, logs out,
 * clears cache or checks for an app update. The update path runs checkUpdate, showUpdateDialog,
 * requestPermissionAndDownload, downloadApk and then installApk. The dialog's views are kept in
 * fields so the download listener can swap the buttons for the progress bar and back. installApk
 * may first send the user to the unknown-sources settings page and is entered again from
 * onActivityResult. Cache clearing runs on a worker thread and updates the label through a Handler
 * on the main thread. It then refreshes user-center data through the ResponseListener callbacks.
 */
package com.drametra.langbor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.UpdateBean;
import com.drametra.langbor.bean.UserCenterBean;
import com.drametra.langbor.databinding.ActivitySettingLayoutBinding;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import api.ApiUrls;

import app.chat.LocalCache;

import app.chat2.JsonCallback;

import app.image.ApiClient;
import app.image.LoadingDialogManager;
import app.image.ResponseListener;

import app.util.AppHelper;
import app.util.CacheUtils;
import app.util.DecimalUtil;
import app.util.DialogUtil;
import app.util.EmptyUtil;
import app.util.RequestParams;
import app.util.JsonParser;
import app.util.StorageUtil;
import app.util.ToastUtil;

import org.json.JSONObject;

public class SettingActivity extends BaseNewActivity<ActivitySettingLayoutBinding>  implements ResponseListener {

    /**
     * Built with this activity at construction time. onDestroy sets it to null, which is how the
     * cache-clearing thread knows not to post a message any more.
     */
    private SettingHandler handler = new SettingHandler(this);
    public Dialog dialog;
    public ProgressBar progressBar;
    public RelativeLayout progressLayout;
    /**
     * Set in the download listener's completed() before installApk runs. installApk reads it again
     * when the user returns from the unknown-sources settings page.
     */
    public String apkPath;
    public TextView progressText;
    public TextView cancelTv;
    public TextView confirmTv;
    public TextView confirmTv1;
    public LinearLayout lineLayout;
    /**
     * Kept so error() can restore the cancel button only for updates that are not forced.
     */
    private boolean forceUpdate;
    private final int initialCode = 1;

    @Override
    public void initView() {
        mViewBinding.include.titleTextTv.setText(R.string.setting_center);
        mViewBinding.include.titleLeftBtn.setOnClickListener(this);
        mViewBinding.opinionRl.setOnClickListener(this);
        mViewBinding.exitTv.setOnClickListener(this);
        mViewBinding.checkRl.setOnClickListener(this);
        mViewBinding.clearCacheTv.setOnClickListener(this);
        mViewBinding.youngTv.setOnClickListener(this);
        mViewBinding.helpTv.setOnClickListener(this);
        mViewBinding.agreementTv.setOnClickListener(this);
        mViewBinding.privateTv.setOnClickListener(this);
        mViewBinding.blackTv.setOnClickListener(this);
        mViewBinding.logoutAccountTv.setOnClickListener(this);
        mViewBinding.lizationTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The version name is a hard-coded literal. checkUpdate compares the server's version
        // against the same literal, so the two must be changed together.
        String versionName = "1.5.7";
        if(!TextUtils.isEmpty(versionName)){
            mViewBinding.checkTv.setText(versionName);
        }
        try {
            String cacheSize = CacheUtils.getCacheSize(SettingActivity.this);
            // The size label is hidden only when CacheUtils reports exactly the string "0.0Byte".
            // Any other format leaves it visible. Concatenating with "" turns a null result into
            // "null", which stays visible.
            if ("0.0Byte".equals(""+cacheSize)){
                mViewBinding.cacheNumberTv.setVisibility(View.GONE);
            }else{
                mViewBinding.cacheNumberTv.setVisibility(View.VISIBLE);
            }
            mViewBinding.cacheNumberTv.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10086 is the request code installApk uses when it opens the unknown-sources settings
        // page. On return installApk checks the permission again, and if it is still missing it
        // opens that page again.
        if (requestCode == 10086){
            installApk();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.opinion_rl:
                startActivity(new Intent(SettingActivity.this,OpinionActivity.class));
                break;
            case R.id.exit_tv:
                // Logout is handed entirely to AppManager with a null argument and false.
                AppManager.getInstance().logout2(null,false);
                break;
            case R.id.check_rl:
                checkUpdate();
                break;
            case R.id.clear_cache_tv:
                clearCache();
                break;
            case R.id.young_tv:
                startActivity(new Intent(SettingActivity.this, YoungModeActivity.class));
                break;
            case R.id.black_tv:
                startActivity(new Intent(SettingActivity.this, BlackListActivity.class));
                break;
            case R.id.agreement_tv:
                intent = new Intent(SettingActivity.this,CommonWebViewActivity.class);
                intent.putExtra("title", getResources().getString(R.string.agree_detail));
                // The agreement page is loaded from the app's bundled assets. The privacy page
                // below is loaded from a remote URL.
                intent.putExtra("url",  "file:///android_asset/agree.html");
                startActivity(intent);
                break;
            case R.id.private_tv:
                intent = new Intent(SettingActivity.this,CommonWebViewActivity.class);
                intent.putExtra("title", getResources().getString(R.string.private_detail));
                intent.putExtra("url", "https://app.example/static/private.html");
                startActivity(intent);
                break;
            case R.id.help_tv:
                startActivity(new Intent(SettingActivity.this,HelpCenterActivity.class));
                break;
            case R.id.logout_account_tv:
                showLogoutDialog();
                break;
            case R.id.lization_tv:
                startActivity(new Intent(SettingActivity.this,LizationActivity.class));
                break;
        }
    }



    /**
     * Static with a weak reference, so a pending message does not keep a finished activity
     * reachable. If the activity has already been collected, the message is dropped. Every message
     * is treated as "cache cleared": msg.what is not checked.
     */
    private static class SettingHandler extends Handler {
        private WeakReference<SettingActivity> activityRef;

        SettingHandler(SettingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SettingActivity activity = activityRef.get();
            if (activity != null) {
                activity.showCacheCleared();
            }
        }
    }

    /**
     * Sends deviceType "0", wrapped by RequestParams into a single "param" form field.
     */
    private void checkUpdate() {

        Map<String, Object> version = new HashMap<String, Object>();
        version.put("deviceType", "0");
        OkHttpUtils.post().url(ApiUrls.CHECK_UPDATE)
                .addParams("param", RequestParams.buildRequestParams(version))
                .build()
                .execute(new JsonCallback<BaseResponse<UpdateBean>>() {
                    @Override
                    public void onResponse(BaseResponse<UpdateBean> response, int id) {
                        // A failed status and a null payload both show the "already the latest"
                        // toast, so a server failure looks the same to the user as having no
                        // update.
                        if (response != null && response.m_istatus == 1) {
                            if (response.m_object != null) {
                                UpdateBean bean = response.m_object;
                                String versionName = bean.version_name;
                                // An empty version_name ends the check with no message at all.
                                if (!TextUtils.isEmpty(versionName)) {
                                    // This is a string-equality test, not an ordering. Any
                                    // different server version, including an older one such as
                                    // "1.5.6", opens the update dialog.
                                    if (!TextUtils.isEmpty("1.5.7") && !"1.5.7".equals(versionName)) {
                                        showUpdateDialog(bean);
                                    } else {
                                        ToastUtil.showToastMessage(AppHelper.getStringById(R.string.already_the_latest));
                                    }
                                }
                            } else {
                                ToastUtil.showToastMessage(AppHelper.getStringById(R.string.already_the_latest));
                            }
                        } else {
                            ToastUtil.showToastMessage(AppHelper.getStringById(R.string.already_the_latest));
                        }
                    }

                });
    }

    public void showUpdateDialog(final UpdateBean updateBean) {
        dialog = new Dialog(SettingActivity.this, R.style.DialogStyle_Dark_Background);
        View dialogView = LayoutInflater.from(SettingActivity.this).inflate(R.layout.dialog_warning_update, null);
        // Neither back nor an outside touch closes the dialog, so only its buttons or a finished
        // download dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView tv_info = (TextView) dialogView.findViewById(R.id.info_tv);
        cancelTv = (TextView) dialogView.findViewById(R.id.cancel_tv);
        // is_force_new == 1 marks a forced update: the cancel button is hidden, and error() keeps
        // it hidden.
        forceUpdate = updateBean.is_force_new == 1;
        if (updateBean.is_force_new == 1) {
            cancelTv.setVisibility(View.GONE);
        } else {
            cancelTv.setVisibility(View.VISIBLE);
        }
        tv_info.setText(updateBean.version_depict);
        progressLayout = dialogView.findViewById(R.id.rl_progress);
        progressText = dialogView.findViewById(R.id.text_progress);
        confirmTv = dialogView.findViewById(R.id.confirm_tv);
        confirmTv1 = dialogView.findViewById(R.id.confirm_tv1);
        progressBar = dialogView.findViewById(R.id.v_progress);
        lineLayout = dialogView.findViewById(R.id.ll_line);
        confirmTv1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        confirmTv1.getPaint().setAntiAlias(true);

        // The line area is a fallback that opens the same download_url in a browser instead of
        // downloading in-app.
        lineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.openBrowser(SettingActivity.this, updateBean.download_url);
            }
        });

        cancelTv.setOnClickListener(v -> {
            dialog.dismiss();
        });

        confirmTv.setOnClickListener(v -> {
            requestPermissionAndDownload(updateBean.download_url);
        });
        //去除整个window窗口的默认背景
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Android requires requestWindowFeature before content is set, so this call must come
        // before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.show();

    }

    public void requestPermissionAndDownload(String url) {

        // The loading dialog is shown before the permission request and is not dismissed in either
        // callback here.
        LoadingDialogManager.getInstance().show(this, AppHelper.getStringById(R.string.permission_camera));
        XXPermissions.with(this)
                .permission(AppHelper.storageOnlyPermissions())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Once storage access is granted, the confirm and cancel buttons are
                        // swapped for the progress area, and the download starts.
                        confirmTv.setVisibility(View.GONE);
                        cancelTv.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.VISIBLE);
                        downloadApk(url);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {

                        // Only the library's default denial handling runs. The dialog keeps its
                        // buttons, so the user can tap confirm again.
                        OnPermissionCallback.super.onDenied(permissions, never);
                    }
                });

    }

    private void downloadApk(String apkUrl) {
        //app地址
        final String path = StorageUtil.getStorageRoot() + "/xuemiao" + System.currentTimeMillis() + ".apk";
        FileDownloader.getImpl().create(apkUrl).setPath(path).setListener(new FileDownloadListener() {

            @Override
            protected void completed (BaseDownloadTask task) {
                // On a finished download with a path, the dialog is dismissed, the path is stored
                // in apkPath, and installation starts.
                if(task!=null && !EmptyUtil.isEmptyString(task.getPath())){
                    dialog.dismiss();
                    apkPath = task.getPath();
                    installApk();
                }
            }
            @Override
            protected void blockComplete(BaseDownloadTask task) {
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean fromCompletedCache, int completedCount, int sofarCount) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // On failure the progress area is hidden and the buttons come back, so the user
                // can retry. Cancel stays hidden for forced updates.
                progressLayout.setVisibility(View.GONE);
                confirmTv.setVisibility(View.VISIBLE);
                cancelTv.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
            }


            @Override
            protected void paused(BaseDownloadTask task, int sofarBytes, int totalBytes) {

            }

            @Override
            protected void pending(BaseDownloadTask task, int sofarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int sofarBytes, int totalBytes) {
                // Progress views are touched only while the activity is not finishing.
                if(!isFinishing()){
                    // The fraction is taken to two decimal places and multiplied by 100, giving
                    // whole percent. For example, 1,000,000 of 4,000,000 bytes gives 0.25 and then
                    // 25.
                    BigDecimal ratio = DecimalUtil.divideScale(new BigDecimal(sofarBytes), new BigDecimal(totalBytes), 2);
                    BigDecimal num1 = new BigDecimal(100);
                    BigDecimal multiply = DecimalUtil.multiply(ratio, num1);
                    progressBar.setProgress(multiply.intValue());
                }
            }

            @Override
            protected void retry(BaseDownloadTask task, Throwable e, int sofarBytes, int totalBytes) {
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }

        }).start();
    }
    /**
     * 安装apk
     */
    private void installApk() {
        // From Android 8.0 (API 26) installing an APK needs the per-app "install unknown apps"
        // permission. Below that level the install starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!hasInstallPermission) {
                ToastUtil.showToastMessage("安装应用需要打开未知来源权限，请去设置中开启权限");
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                // Returns without installing. The flow resumes in onActivityResult with request
                // code 10086.
                startActivityForResult(intent,10086);
                return;
            }
        }
        AppHelper.installApk(SettingActivity.this, new File(apkPath));
    }

    private void showLogoutDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.cancel_account))
                .setMessage(getString(R.string.privacy1))
                .setPositiveButton(R.string.confirm, this::onLogoutConfirmed)
                .setNegativeButton(R.string.cancel, SettingActivity::cancelDialog)
                .create();
        dialog.show();
        // Called after show() because AlertDialog creates its buttons only when the dialog is
        // shown.
        DialogUtil.styleDialogButtons(dialog);
    }

    private static void cancelDialog(DialogInterface dialog, int count) {
        dialog.dismiss();
    }
    /**
     * Opens the login screen and finishes this one. No account request is sent from this method.
     */
    private void onLogoutConfirmed(DialogInterface dialog, int count) {
        startActivity(new Intent(SettingActivity.this, ScrollLoginActivity.class));
        finish();
    }


    public void clearCache() {

        // Clearing runs off the main thread, and the UI is updated only through the handler
        // message.
        new Thread() {
            @Override
            public void run() {
                try {
                    LocalCache.clearCache(); //清除本地缓存。
                    CacheUtils.clearCache(SettingActivity.this); // 清除应用缓存。
                    // Copies the field once, because onDestroy may set it to null on the main
                    // thread between the check and the send.
                    SettingHandler h = handler;
                    if (h != null) h.sendEmptyMessage(1);//通知主UI线程，清理结束。

                    // Runs after LocalCache has been cleared, so onSuccess2 stores a fresh
                    // user-center bean again. An exception in any earlier step skips this refresh.
                    getUserInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void showCacheCleared() {
        mViewBinding.cacheNumberTv.setText(getResources().getString(R.string.cache_des));
        ToastUtil.showToast(R.string.clear_done);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removes pending messages so showCacheCleared cannot run after the activity is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void getUserInfo() {
        Map<String, Object> params = ApiClient.userParams();
        // The user id is sent as a string. 10003 is the request code that onSuccess2 matches to
        // recognise this response.
        params.put("userId", "" + AppManager.getInstance().getUserInfo().t_id);
        ApiClient.postRequest(ApiUrls.USER_CENTER, params, 10003, this);
    }

    @Override
    public void onSuccess2(JSONObject data, int code, ApiResult result) {
        // Responses with null data or result, or a result code other than "1", are ignored. Only
        // code 10003 is parsed and cached.
        if (data == null || result == null) {
        } else if (EmptyUtil.isEmptyString(result.getCode()) || !"1".equals(result.getCode())) {
        } else if (code == 10003) {
            // 解析并缓存用户中心信息
            UserCenterBean userCenterObject = JsonParser.parseUserCenterObject(data);
            if (userCenterObject != null) {
                LocalCache.setUserCenterBean(userCenterObject);
            }
        }
    }

    @Override
    public void onError2(Exception e) {


    }

    @Override
    public void onFinish2() {

    }
}
