/*
 * Collects a feedback text, a phone number and optional picked images, then posts them to the
 * server. Tapping the upload button asks for camera and storage permission and opens an image
 * picker with request code 2. onActivityResult hands the first chosen image to compression, which
 * stores the compressed path in selectedImagePaths and adds a thumbnail to evidenceLl. Submitting
 * validates the inputs, uploads the images one at a time through uploadManager, and builds
 * uploadedImageUrls before submitToServer sends the form. uploadManager is only set in initData,
 * so uploads depend on that having run, and onDestroy deletes the compressed copies.
 */
package com.drametra.langbor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.databinding.ActivityOpinionLayoutBinding;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.zhihu.matisse.Matisse;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import api.ApiUrls2;
import api.StoragePaths;

import app.chat.CosClient;

import app.callback.CompleteCallback;
import app.callback.ImageCallback;

import app.util.ScreenUtils;
import app.util.StorageUtil;
import app.util.LogUtils;
import app.util.ImageUtils;
import app.util.AppHelper;
import app.util.RequestParams;
import app.util.ToastUtil;
import app.util.PhoneTickerUtil;

import app.chat2.JsonCallback;

import okhttp3.Call;

import app.image.MediaPicker;
import app.image.LoadingDialogManager;

/**
 *
 * 意见反馈
 */

public class OpinionActivity extends BaseNewActivity<ActivityOpinionLayoutBinding> {
    /**
     * Obtained in initData and used by uploadImage to reach the storage service.
     */
    private CosClient uploadManager;
    /**
     * Absolute paths of the compressed copies, in the order they were picked; uploadImage walks
     * this list by index.
     */
    private List<String> selectedImagePaths = new ArrayList<>();
    private String uploadedImageUrls = "";

    private void addEvidenceThumbnail(Bitmap bitmap) {
        // Square 50dp thumbnail; the 15 margins are raw pixels, not dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(OpinionActivity.this, 50.0F), ScreenUtils.dpToPx(OpinionActivity.this, 50.0F));
        layoutParams.leftMargin = 15;
        layoutParams.rightMargin = 15;
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageBitmap(bitmap);
        binding.evidenceLl.addView(imageView);
        // The strip stays hidden until the first thumbnail arrives. Its child count is the limit
        // checked in onClick.
        binding.evidenceLl.setVisibility(View.VISIBLE);
    }

    private void handleSelectedUris(List<Uri> list) {
        // Only the first returned URI is used; a null or empty list does nothing.
        if (list != null && list.size() > 0) {
            try {
                Uri uri = list.get(0);
                String file_path = StorageUtil.getPathFromUri(this, uri);
                // A URI that resolves to no file path is skipped without a message.
                if (!TextUtils.isEmpty(file_path)) {
                    // Logs the size in whole kilobytes by integer division, e.g. 2,560,000 bytes
                    // gives 2500.
                    LogUtils.logEvent("==--", "file大小: " + new File(file_path).length() / 1024);
                    compressAndAddImage(file_path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 温馨提示对话框
     */
    private void showThanksDialog() {
        // Shown after a successful submit; its OK button closes both the dialog and the activity.
        final Dialog dialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        LayoutInflater inflater = LayoutInflater.from(this);
        View mDialogView = inflater.inflate(R.layout.dialog_thanks_layout, null);
        TextView mOkTv = mDialogView.findViewById(R.id.ok_tv);
        mOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                OpinionActivity.this.finish();
            }
        });

        dialog.setContentView(mDialogView);
        Point point = new Point();
        // Stretches the dialog window to the full display width.
        getWindowManager().getDefaultDisplay().getSize(point);
        Window window = dialog.getWindow();
        if (window != null) {
            window.getAttributes().width = point.x;
            window.setGravity(Gravity.CENTER);
        }
        dialog.setCanceledOnTouchOutside(false);
        // Skips showing when the activity is already finishing, so no window is attached to an
        // activity that is going away.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    //提交意见
    private void submitOpinion() {
        // Checks run in order: opinion text, phone presence, phone format. The first failure shows
        // a toast and returns before any progress dialog appears.
        final String opinion = binding.inputEt.getText().toString().trim();
        if (TextUtils.isEmpty(opinion)) {
            ToastUtil.showToast(R.string.please_input_your_opinion);
            return;
        }

        final String phone = binding.mobileEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(R.string.please_input_phone);
            return;
        }
        if (!PhoneTickerUtil.isValidPhone(phone)) {
            ToastUtil.showToast(R.string.wrong_phone_number);
            return;
        }
        // The progress dialog stays up until a response, an error or an upload failure stops it.
        showProgressDialog(this,false);

        if (selectedImagePaths != null && selectedImagePaths.size() > 0) {
            // Cleared before the chain starts so a repeated submit does not carry over URLs from
            // the last attempt.
            uploadedImageUrls = "";
            // Uploads start at index 0. The callback runs only after the last image has uploaded,
            // so the form is sent with every URL in place.
            uploadImage(0, new CompleteCallback() {
                @Override
                public void onComplete() {
                    //上传到服务器
                    submitToServer(phone, opinion);
                }
            });
        } else {
            submitToServer(phone, opinion);
        }
    }

    private void submitToServer(String phone, String opinion) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("t_phone", TextUtils.isEmpty(phone) ? "" : phone);
        // Empty when no images were picked.
        params.put("t_img_url", uploadedImageUrls);
        params.put("content", opinion);
        OkHttpUtils
                .post()
                .url(ApiUrls2.SUBMIT_OPINION)
                .addParams("param", RequestParams.buildRequestParams(params))
                .build()
                .execute(new JsonCallback<BaseResponse>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToastUtil.showToast(R.string.submit_fail);
                        OpinionActivity.this.stopProgressDialog();
                    }

                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        // Stopped before any check so the dialog closes on every response branch.
                        OpinionActivity.this.stopProgressDialog();
                        // Success needs both status 1 and a message containing the localized
                        // success string; anything else is reported as a failure.
                        if (response == null || response.m_istatus != 1) {
                            ToastUtil.showToast(R.string.submit_fail);
                            return;
                        }

                        String msg = response.m_strMessage;
                        // 使用 TextUtils.isEmpty() 检查 msg 是否为空
                        if (!TextUtils.isEmpty(msg) &&
                                msg.contains(OpinionActivity.this.getResources().getString(R.string.success_str))) {
                            showThanksDialog();
                        } else {
                            ToastUtil.showToast(R.string.submit_fail);
                        }
                    }
                });
    }

    /**
     * 逐张上传图片
     */
    private void uploadImage(final int index, final CompleteCallback completeCallback) {
        // index must lie inside selectedImagePaths. Each call uploads one file and, on success,
        // chains to the next.
        String path = selectedImagePaths.get(index);
        final String outputPath;
        // Object names start with a random prefix. Paths under 50 characters keep their last 17
        // characters in the object name. Longer paths get a millisecond-timestamp name, with
        // ".png" if the last four characters contain "png" and ".jpg" otherwise.
        if (path.length() < 50) {
            outputPath = "/report/" + UUID.randomUUID().toString() + path.substring(path.length() - 17, path.length());
        } else {
            String str = path.substring(path.length() - 4, path.length());
            if (str.contains("png")) {
                outputPath = "/report/" + UUID.randomUUID().toString() + System.currentTimeMillis() + ".png";
            } else {
                outputPath = "/report/" + UUID.randomUUID().toString() + System.currentTimeMillis() + ".jpg";

            }
        }

        // Uploads the local compressed file under outputPath, using StoragePaths.appSecret as the
        // bucket argument.
        PutObjectRequest putObjectRequest = new PutObjectRequest(StoragePaths.appSecret, outputPath, path);
        // The request signature is valid for 600 seconds.
        putObjectRequest.setSign(600, null, null);

        //订阅上传成功事件
        uploadManager.getService().putObjectAsync(putObjectRequest, new CosXmlResultListener() {
            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                // A failure stops the progress dialog and never calls completeCallback, so the
                // form is not submitted.
                LogUtils.logWarning("腾讯云fail: " + (clientException != null ? clientException.toString() : serviceException.toString()));
                ToastUtil.showToast(R.string.choose_picture_failed);
                OpinionActivity.this.stopProgressDialog();
            }

            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                LogUtils.logWarning("腾讯云success =  " + result.accessUrl);
                String url = result.accessUrl;
                if (!url.contains("http") && !url.contains("https")) {
                    url = "https://" + url;
                }
                uploadedImageUrls += (url + ",");
                //继续上传
                if (selectedImagePaths != null) {
                    // Recursing from each success callback keeps the uploads sequential. With
                    // three paths, indexes 0, 1 and 2 are uploaded in turn, then onComplete runs.
                    if (selectedImagePaths.size() > index + 1) {
                        uploadImage(index + 1, completeCallback);
                    } else {
                        completeCallback.onComplete();
                    }
                }
            }
        });
    }


    public void requestPermissionAndPickImage() {
        // The loading dialog covers the permission prompt. It is dismissed as soon as permission
        // is granted, and 1.5 seconds after a denial so the toast shows first.
        LoadingDialogManager.getInstance().show(this, AppHelper.getStringById(R.string.permission_camera));
        XXPermissions.with(this)
                .permission(AppHelper.cameraStoragePermissions())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        LoadingDialogManager.getInstance().dismiss();
                        // Request code 2 must match the check in onActivityResult.
                        MediaPicker.pickImage(OpinionActivity.this, 2);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                        ToastUtil.showToast(R.string.permission_refused);
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            dismissLoadingDialog();
                        }, 1500);
                    }

                    private void dismissLoadingDialog() {
                        LoadingDialogManager.getInstance().dismiss();
                    }
                });
    }

    @Override
    public void initView() {
        binding.include.titleTextTv.setText(R.string.opinion_feed_back);
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.uploadIv.setOnClickListener(this);
        binding.submitTv.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results with code 2 and RESULT_OK are handled; a cancelled pick is ignored.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            List<Uri> mSelected;
            // Returns the URIs chosen in the picker, which handleSelectedUris then processes.
            mSelected = Matisse.obtainResult(data);
            LogUtils.logEvent("==--", "mSelected: " + mSelected);
            handleSelectedUris(mSelected);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                OpinionActivity.this.finish();
                break;
            case R.id.submit_tv:
                submitOpinion();
                break;
            case R.id.upload_iv:
                // The thumbnail count serves as the image count: once the strip holds 4, no more
                // images can be picked.
                if (binding.evidenceLl.getChildCount() >= 4) {
                    ToastUtil.showToast(R.string.five_most);
                    return;
                }
                requestPermissionAndPickImage();
                break;
        }

    }

    @Override
    public void initData() {
        // Must run before any upload, because uploadImage dereferences uploadManager.
        uploadManager = CosClient.getInstance(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the compressed copies that selectedImagePaths points to once the activity is
        // gone.
        StorageUtil.deleteRecursively(StoragePaths.compressDir);
    }

    private void compressAndAddImage(String filePath) {
        // Compresses into StoragePaths.compressDir, the directory that onDestroy deletes.
        MediaPicker.compressImagesClearing(this, filePath, StoragePaths.compressDir, new ImageCallback() {
            @Override
            public void onStart() {
                // The progress dialog shown here is stopped on both the error and the success
                // paths.
                OpinionActivity.this.showProgressDialog(OpinionActivity.this, false);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(R.string.choose_picture_failed);
                OpinionActivity.this.stopProgressDialog();
            }

            @Override
            public void onSuccess(File file) {
                // Stores the compressed file rather than the original, so that is the file
                // uploadImage sends.
                selectedImagePaths.add(file.getAbsolutePath());
                // Decodes the thumbnail at the same 50dp size as the view that shows it.
                Bitmap poster = ImageUtils.getThumbnailFromPath(file.getPath(), ScreenUtils.dpToPx(OpinionActivity.this, 50.0F), ScreenUtils.dpToPx(OpinionActivity.this, 50.0F));
                addEvidenceThumbnail(poster);
                OpinionActivity.this.stopProgressDialog();
            }
        });
    }

}
