/*
 * Shows the result of an EQ test, passed in the launching Intent as a Serializable LoveInfo, next
 * to level ranges from ContentRepository in a horizontal list, and lets the user save or share a
 * picture of the result poster. Each click first captures binding.llBg as a bitmap and, when
 * StorageUtil.ensureChatDirs() returns false, writes it to eqposter.png under
 * StoragePaths.shareDir, which sets saveFile. The save and share buttons then request storage
 * permission and, once granted, pass that file to the gallery or to a share Intent.
 * ResponseListener callbacks only show a failure message and close the progress dialog.
 */
package com.drametra.langbor.activity.wisdom;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.love.EnterBean;
import com.drametra.langbor.bean.love.LoveInfo;
import com.drametra.langbor.databinding.ActivityRainbowResultBinding;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import app.adapter.EnterWordAdapter;

import api.StoragePaths;

import app.util.EmptyUtil;
import app.util.AppHelper;
import app.util.ImageUtils;
import app.util.StorageUtil;
import app.util.ToastUtil;
import app.util.ViewUtils;

import app.image.ResponseListener;
import app.image.ContentRepository;
import app.image.LoadingDialogManager;

import org.json.JSONObject;

public class EQResultbowActivity extends BaseNewActivity<ActivityRainbowResultBinding> implements ResponseListener {
    /**
     * Set in onClick from ImageUtils.saveJpegFile; saveToGallery and all three share methods read
     * this one file.
     */
    public File saveFile;
    public EnterWordAdapter adapter;
    /**
     * Replaced in initData by ContentRepository's level ranges; the initial empty list stays only
     * when no LoveInfo extra arrived.
     */
    public List<EnterBean> enterList = new ArrayList<>();
    /**
     * Read from the "loveInfo" extra; when it is null, initData sets no texts and attaches no
     * adapter.
     */
    public LoveInfo loveInfo;

    @Override
    public void onSuccess2(JSONObject data, int requestCode, ApiResult apiResult) {
        // A toast appears only when both objects exist and the code is non-empty and not "1"; a
        // code of "1" or "" shows nothing, and the dialog is closed in every case.
        if (data != null && apiResult != null && !EmptyUtil.isEmptyString(apiResult.getCode()) && !"1".equals(apiResult.getCode())) {
            ToastUtil.showToastMessage(apiResult.getMessage());
        }
        stopProgressDialog();
    }

    //保存到相册
    public void saveToGallery() {
        try {
            // insertImage copies the file into the MediaStore images collection; on
            // FileNotFoundException the success toast is skipped but the scan broadcast below is
            // still sent.
            MediaStore.Images.Media.insertImage(getContentResolver(), saveFile.getAbsolutePath(), saveFile.getName(), null);
            ToastUtil.showToastMessage("保存成功，请您到 相册/图库 中查看");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Asks the media scanner to index the file's path so it appears in gallery apps.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        final Uri contentUri = Uri.fromFile(new File(saveFile.getPath()));
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    //分享到QQ
    public void shareToQq() {
        // getUriForFile needs the authority package name + ".fileprovider" to match a declared
        // FileProvider whose paths cover saveFile, otherwise it throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", saveFile);
        // An explicit ComponentName aims the SEND Intent at one activity of another app;
        // createChooser below wraps it with the R.string.chat_title text.
        ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        Intent shareIntent1 = new Intent();
        shareIntent1.setComponent(comp);
        shareIntent1.setType("image/*");
        shareIntent1.setAction("android.intent.action.SEND");
        shareIntent1.putExtra("android.intent.extra.STREAM", uri);
        // 启动分享发送的属性
        shareIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The read and write grants let the receiving app open the content URI; the other two
        // share methods set only FLAG_ACTIVITY_NEW_TASK.
        shareIntent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent1.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent1, AppHelper.getStringById(R.string.chat_title)));
    }

    //分享到微信朋友圈
    public void shareToTimeline() {
        // Same steps as shareToQq with a different target component and without the URI grant
        // flags.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", saveFile);
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        Intent shareIntent1 = new Intent();
        shareIntent1.setComponent(comp);
        shareIntent1.setType("image/*");
        shareIntent1.setAction("android.intent.action.SEND");
        shareIntent1.putExtra("android.intent.extra.STREAM", uri);
        // 启动分享发送的属性
        shareIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(shareIntent1, AppHelper.getStringById(R.string.chat_title)));
    }

    //分享到微信
    public void shareToWeChat() {
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", saveFile);
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        Intent shareIntent1 = new Intent();
        shareIntent1.setComponent(comp);
        shareIntent1.setType("image/*");
        shareIntent1.setAction("android.intent.action.SEND");
        shareIntent1.putExtra("android.intent.extra.STREAM", uri);
        // 启动分享发送的属性
        shareIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(shareIntent1, AppHelper.getStringById(R.string.chat_title)));
    }

    @Override
    public void initData() {
        // The layout manager is always set, but the adapter is attached only when a LoveInfo was
        // passed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recyclerview.setLayoutManager(linearLayoutManager);
        loveInfo = (LoveInfo) getIntent().getSerializableExtra("loveInfo");
        if (loveInfo != null) {
            // With eqTestScore 85 and eqRandomExceedUser 60 the two lines read "您的情商得分85分" and
            // "恭喜您已经超过60%的用户了~".
            binding.textFraction.setText("您的情商得分" + loveInfo.eqTestScore + "分");
            binding.textPeople.setText("恭喜您已经超过" + loveInfo.eqRandomExceedUser + "%的用户了~");
            binding.textDesc.setText(loveInfo.eqTestResultOutline);
            enterList = ContentRepository.getInstance().getLevelRanges();
            // The adapter receives both the ranges and the user's score.
            adapter = new EnterWordAdapter(this, enterList, loveInfo.eqTestScore);
            binding.recyclerview.setAdapter(adapter);
        }
    }

    @Override
    public void initView() {
        // Every clickable view uses this activity as its listener, so all taps go through onClick
        // and its poster capture.
        binding.titleLeftBtn.setOnClickListener(this);
        binding.titleTextTv.setText("测试结果");
        binding.textSave.setOnClickListener(this);
        binding.textQq.setOnClickListener(this);
        binding.textWx.setOnClickListener(this);
        binding.textChat.setOnClickListener(this);
        binding.textCopy.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // 截取海报视图并保存为图片文件
        Bitmap bitmapcaptureView = ViewUtils.captureView(binding.llBg);
        // The capture above runs for every button, including back and the text_copy button; the
        // file is written and the bitmap recycled only when ensureChatDirs() returns false.
        if (!StorageUtil.ensureChatDirs()) {
            // A fixed file name, so each click overwrites the previous poster.
            String filePath = StoragePaths.shareDir + "eqposter.png";
            saveFile = ImageUtils.saveJpegFile(bitmapcaptureView, filePath);
            bitmapcaptureView.recycle();
        }
        // Action codes: 1 saves to the gallery, 2 runs shareToQq, 3 shareToWeChat, 4
        // shareToTimeline.
        if (view.getId() == R.id.title_left_btn) {
            finish();
        } else if (view.getId() == R.id.text_save) {
            checkPermissionAndShare(1);
        } else if (view.getId() == R.id.text_qq) {
            checkPermissionAndShare(2);
        } else if (view.getId() == R.id.text_wx) {
            checkPermissionAndShare(3);
        } else if (view.getId() == R.id.text_chat) {
            checkPermissionAndShare(4);
        } else if (view.getId() == R.id.text_copy) {
            // Opens EQRainbowActivity and finishes this result screen.
            Intent breathingIntent = new Intent(EQResultbowActivity.this, EQRainbowActivity.class);
            startActivity(breathingIntent);
            finish();
        }
    }

    //请求权限
    public void checkPermissionAndShare(int action) {
        // The loading dialog stays up during the request; onGranted dismisses it at once, onDenied
        // after 1500 ms.
        LoadingDialogManager.getInstance().show(EQResultbowActivity.this, AppHelper.getStringById(R.string.permission_camera));
        XXPermissions.with(EQResultbowActivity.this).permission(AppHelper.storageOnlyPermissions()).request(new OnPermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissions, boolean all) {
                LoadingDialogManager.getInstance().dismiss();
                // Codes other than 1 to 4 match no case, so only the dialog is dismissed.
                switch (action) {
                    case 1:
                        // 保存到相册
                        saveToGallery();
                        break;
                    case 2:
                        // 分享到QQ
                        shareToQq();
                        break;
                    case 3:
                        // 分享到微信
                        shareToWeChat();
                        break;
                    case 4:
                        // 分享到微信朋友圈
                        shareToTimeline();
                        break;
                }
            }

            @Override
            public void onDenied(@NonNull List<String> permissions, boolean never) {
                // Runs the interface's default denial handling before this activity's own toast.
                OnPermissionCallback.super.onDenied(permissions, never);
                ToastUtil.showToast(R.string.permission_refused);
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            // 1500ms后隐藏Loading
                            dismissLoadingDialog();
                        }, 1500
                );
            }
            private static void dismissLoadingDialog() {
                LoadingDialogManager.getInstance().dismiss();
            }
        });
    }

    @Override
    public void onFinish2() {
        // Both onFinish2 and onError2 only close the progress dialog.
        stopProgressDialog();
    }

    @Override
    public void onError2(Exception e) {
        stopProgressDialog();
    }
}
