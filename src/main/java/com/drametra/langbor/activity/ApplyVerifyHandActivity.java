/*
 * Runs an identity verification form that collects a photo, a recorded video and a text field,
 * then submits them in sequence. The photo comes from a camera chain: requestCameraPermission,
 * then requestCameraMicrophonePermission, then takePhoto, then onActivityResult with request code
 * 1002, and finally handleCapturedPhoto, which compresses the image into imagePath. The video
 * arrives as a result with request code 1010 and result code 102, which fills selectedVideo. On
 * submit, the photo goes to object storage and its URL is posted as type 0. Only after that
 * succeeds is the video uploaded and posted as type 1.
 */
package com.drametra.langbor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.databinding.ActivityApplyVerifyHandLayoutBinding;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.arvin.selector.data.MediaStorageStrategy;

import app.util.ScreenUtils;

import api.ApiUrls2;
import api.StoragePaths;

import app.chat.CosClient;
import app.chat2.JsonCallback;

import app.callback.ImageCallback;
import app.callback.ValueCallback;

import app.util.EmptyUtil;
import app.util.AppHelper;
import app.util.RequestParams;
import app.util.StorageUtil;
import app.util.SystemFileUtils;
import app.util.ToastUtil;

import app.upload.UploadDispatcher;
import app.upload.UploadTask;

import media.BrowedAdapter;
import media.MediaScanner;

import okhttp3.Call;

import app.image.GlideImageLoader;
import app.image.LoadingDialogManager;
import app.image.MediaPicker;

public class ApplyVerifyHandActivity extends BaseNewActivity<ActivityApplyVerifyHandLayoutBinding>{

    /**
     * Local path of the photo that will be uploaded. An empty value means no photo has been taken,
     * and submitVerify stops there. It is overwritten up to three times: by the scanned path, by
     * the file resolved from its Uri, and by the compressed copy.
     */
    private String imagePath = "";
    /**
     * Set by openCamera in takePhoto. A 1002 result is acted on only when this is non-null.
     */
    private Uri photoUri = null;
    /**
     * Built only from a 1010/102 result. While it is null, submitVerify refuses to submit. After
     * its upload, its url field is what gets sent as the video.
     */
    private UploadTask selectedVideo;
    private String videoUrl;
    @Override
    public void initData() {


    }

    @Override
    public void initView() {
        binding.topTitle.titleTextTv.setText(R.string.verify_apply);
        binding.topTitle.titleLeftBtn.setOnClickListener(this);
        binding.clickShootIv.setOnClickListener(this);
        binding.submitNowTv.setOnClickListener(this);
        binding.agreeTv.setOnClickListener(this);
        binding.selectIv.setOnClickListener(this);
        // The user's ID card value is placed between two string resources to form the instruction
        // text shown above the video area.
        String id = AppManager.getInstance().getUserInfo().getIdCard();
        String content = getString(R.string.apply_msg) + id + getString(R.string.apply_chat);
        binding.videoInfoTv.setText(content);
    }


    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i2 == RESULT_OK) {
            if (i == 1002 && photoUri != null) {
                // The path scanned comes from BrowedAdapter.getPhotoPath rather than from
                // photoUri. photoUri only gates whether this branch runs.
                BrowedAdapter.scanFile(AppManager.getInstance(), BrowedAdapter.getPhotoPath(), new MediaScanner.ScanCallback() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        imagePath = path;
                        handleCapturedPhoto(Uri.fromFile(new File(path)));
                        // The scan callback does the file work directly. The view changes are
                        // posted with runOnUiThread so they happen on the main thread, whichever
                        // thread delivers the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                binding.imgCamera.setVisibility(View.GONE);
                                Glide.with(ApplyVerifyHandActivity.this).load(uri).into(binding.clickShootIv);
                            }
                        });
                    }
                });
            }
        }
        // This check does not depend on RESULT_OK, because result code 102 is itself the success
        // signal for a 1010 request.
        if (i == 1010 && i2 == 102) {
            // This local shadows the field. It holds the video's thumbnail path, which is stored
            // as the task's objectKey and does not touch the photo path.
            String imagePath = intent.getStringExtra("imagePath");
            videoUrl = intent.getStringExtra("videoUrl");
            if (!TextUtils.isEmpty(imagePath) && !TextUtils.isEmpty(videoUrl)) {
                selectedVideo = new UploadTask(true);
                selectedVideo.filePath = videoUrl;
                selectedVideo.objectKey = imagePath;
                // The preview is sized to the full screen width and a height of 200 dp converted
                // to pixels.
                GlideImageLoader.loadSizedFade(videoUrl, binding.videoIv, ScreenUtils.getScreenWidth(this), ScreenUtils.dpToPx(this, 200.0F));

            }
        }
    }

    /**
     * Resolves the Uri to a File and, if that succeeds, compresses it into
     * StoragePaths.compressDir. If the file cannot be resolved, imagePath keeps the scanned path
     * and no compression happens.
     */
    private void handleCapturedPhoto(Uri photoUri) {
        File file = SystemFileUtils.getFileFromUri(photoUri, this);
        if (file != null) {
            imagePath = file.getPath();
            // On success, imagePath points at the compressed file. On error, imagePath keeps the
            // uncompressed path and only a toast is shown.
            MediaPicker.compressImagesClearing(
                    getApplicationContext(),
                    imagePath,
                    StoragePaths.compressDir,
                    new ImageCallback() {
                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.showToast(R.string.choose_picture_failed);
                            stopProgressDialog();
                        }

                        @Override
                        public void onSuccess(File file) {
                            imagePath = file.getPath();
                            stopProgressDialog();
                        }

                        @Override
                        public void onStart() {
                            showProgressDialog(ApplyVerifyHandActivity.this, false);
                        }
                    });
        }
        stopProgressDialog();
    }

    /**
     * Dispatches clicks for the back button, submit, photo capture, video recording and the
     * agreement link. The agreement opens a bundled asset page in CommonWebViewActivity.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_left_btn) {
            finish();
        } else if (id == R.id.submit_now_tv) {
            submitVerify();
        } else if (id == R.id.click_shoot_iv) {
            requestCameraPermission();
        } else if (id == R.id.select_iv) {
            requestVideoRecord();
        } else if (id == R.id.agree_tv) {
            Intent in = new Intent(getApplicationContext(), CommonWebViewActivity.class);
            in.putExtra("title", getResources().getString(R.string.green_agree));
            in.putExtra("url", "file:///android_asset/green.html");
            startActivity(in);
        }
    }

    /**
     * Checks inputs in a fixed order before any network work: photo path set, photo file on disk,
     * non-empty wxEt text, then a recorded video. The first failing check shows its toast and
     * returns.
     */
    private void submitVerify() {

        if (TextUtils.isEmpty(imagePath)) {
            ToastUtil.showToast(R.string.id_card_picture_not_choose);
            return;
        }
        if(!new File(imagePath).exists()){
            ToastUtil.showToast(R.string.file_not_exist);
            return;
        }
        String wxStr = binding.wxEt.getText().toString().trim();
        if(TextUtils.isEmpty(wxStr)) {
            ToastUtil.showToastMessage(getString(R.string.my_wx));
            return;
        }

        if(selectedVideo == null){
            ToastUtil.showToastMessage(getString(R.string.my_upload));
            return;
        }
        uploadImageToCos();

    }

    /**
     * Uploads the photo to object storage under /verify/. On a usable URL it continues, on the
     * main thread, to submitPhotoVerify. Every failure path shows verify_fail and closes the
     * progress dialog.
     */
    private void uploadImageToCos() {
        if (!new File(imagePath).exists()) {
            ToastUtil.showToast(R.string.verify_fail);
            return;
        }

        showProgressDialog(this,false);
        // The object name is a random prefix and the last 17 characters of the local path. For a
        // 40-character path those are characters 23 to 39. A path shorter than 17 characters
        // throws StringIndexOutOfBoundsException.
        String fileName = UUID.randomUUID().toString() + imagePath.substring(imagePath.length() - 17);

        // The random prefix means repeated submissions of the same photo produce distinct objects.
        String cosPath = "/verify/" + fileName ;
        PutObjectRequest putObjectRequest =
                new PutObjectRequest(StoragePaths.appSecret, cosPath, imagePath);

        putObjectRequest.setSign(600L, null, null);
        // Upload progress is received but not displayed.
        putObjectRequest.setProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long l, long l1) {

            }
        });

        // Each branch switches to the main thread with runOnUiThread before it touches toasts, the
        // dialog or the next request.
        CosClient.getInstance(getApplicationContext()).getService().putObjectAsync(putObjectRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                String imageUrl = cosXmlResult.accessUrl;
                // An empty access URL counts as a failed upload, even though the storage call
                // reported success.
                if (EmptyUtil.isEmptyString(imageUrl)) {
                    ApplyVerifyHandActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(R.string.verify_fail);
                            stopProgressDialog();
                        }
                    });
                    return;
                }

                if (!imageUrl.contains("http") && !imageUrl.contains("https")) {
                    imageUrl = "https://" + imageUrl;
                }
                final String finalImageUrl = imageUrl;
                ApplyVerifyHandActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        submitPhotoVerify(finalImageUrl);
                    }
                });

            }

            @Override
            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                ApplyVerifyHandActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(R.string.verify_fail);
                        stopProgressDialog();
                    }
                });

            }
        });



    }

    /**
     * This is the first of two posts to ApiUrls2.applyVerify. It sends the photo URL and the wxEt
     * text with t_type 0, all packed into a single "param" field by
     * RequestParams.buildRequestParams.
     */
    private void submitPhotoVerify(String imageUrl) {

        if (TextUtils.isEmpty(imageUrl)) {
            ToastUtil.showToast(R.string.choose_again);
            return;
        }
        showProgressDialog(this,false);

        String wxStr = binding.wxEt.getText().toString().trim();

        Map<String, Object> params = new HashMap<>();
        params.put("userId", getCurrentUserId());
        params.put("t_user_photo",imageUrl);
        params.put("t_weixin",wxStr);
        params.put("t_type", 0);

        OkHttpUtils
                .post()
                .url(ApiUrls2.applyVerify)
                .addParams("param", RequestParams.buildRequestParams(params))
                .build()
                .execute(new JsonCallback<BaseResponse>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToastUtil.showToast(R.string.verify_fail);
                        stopProgressDialog();
                    }

                    @Override
                    public void onResponse(BaseResponse baseResponse, int id) {
                        if (baseResponse != null) {
                            // Status 1 leaves the progress dialog open, because
                            // checkVideoThenSubmit and submitVideoVerify keep working under it.
                            // Any other status shows the server message, or verify_fail if that
                            // message is empty.
                            if(baseResponse.m_istatus == 1){
                                checkVideoThenSubmit();
                            }else{
                                String message = baseResponse.m_strMessage;
                                if (!TextUtils.isEmpty(message)) {
                                    ToastUtil.showToastMessage(message);
                                } else {
                                    ToastUtil.showToast(R.string.verify_fail);
                                }
                                stopProgressDialog();
                            }
                        } else {
                            ToastUtil.showToast(R.string.verify_fail);
                            stopProgressDialog();
                        }
                    }
                });

    }

    /**
     * Wraps the one video task in a list so it can go through UploadDispatcher.uploadAll.
     */
    private void checkVideoThenSubmit() {
        List<UploadTask> needUploadList = Arrays.asList(selectedVideo);

        UploadDispatcher.uploadAll(needUploadList, new ValueCallback<Boolean>() {
            @Override
            public void execute(Boolean success) {
                // If the screen is already closing when the upload finishes, the dialog is closed
                // and the video is not submitted.
                if (isFinishing()) {
                    stopProgressDialog();
                    return;
                }
                if (success) {
                    // The url field of the same task object handed to uploadAll is sent as
                    // t_user_video.
                    submitVideoVerify(selectedVideo.url);
                } else {
                    stopProgressDialog();
                }

            }
        });

    }

    /**
     * This is the second post to applyVerify, with t_type 1 and the video URL. On status 1 it
     * opens ActorVerifyingActivity and finishes this screen. Any other outcome only shows
     * submitted_fail.
     */
    private void submitVideoVerify(String video) {
        showProgressDialog(this,false);
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getCurrentUserId());
        params.put("t_user_video",video);
        params.put("t_type", 1);

        OkHttpUtils
                .post()
                .url(ApiUrls2.applyVerify)
                .addParams("param", RequestParams.buildRequestParams(params))
                .build()
                .execute(new JsonCallback<BaseResponse>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        stopProgressDialog();
                        ToastUtil.showToastMessage(getString(R.string.submitted_fail));
                    }

                    @Override
                    public void onResponse(BaseResponse baseResponse, int id) {
                        boolean success = false;
                        if (baseResponse != null) {
                            success = baseResponse.m_istatus == 1;
                        }
                        // On success, two toasts are shown in a row: submitted_successfully here,
                        // then verify_success below.
                        ToastUtil.showToastMessage(getString(success ? R.string.submitted_successfully : R.string.submitted_fail));
                        stopProgressDialog();
                        if(success) {
                            ToastUtil.showToast(R.string.verify_success);
                            Intent in = new Intent(getApplicationContext(), ActorVerifyingActivity.class);
                            startActivity(in);
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears StoragePaths.verifyDir whenever the screen is destroyed, whether or not the
        // submission went through.
        StorageUtil.deleteRecursively(StoragePaths.verifyDir);
    }

    public void takePhoto() {

        // The FileProvider authority is derived from the package name, so it follows the
        // application id.
        String authority = getPackageName() + ".fileprovider";

        // Opens the camera with request code 1002. The returned Uri is kept so that
        // onActivityResult can tell a capture was started.
        photoUri = BrowedAdapter.openCamera(this, new MediaStorageStrategy(authority, "psdemo"), 1002);

    }
    /**
     * Asks for the camera/audio permission set. Recording starts only if every permission is
     * granted. If only some are granted, the dialog closes and nothing else happens.
     */
    public void requestVideoRecord() {
        LoadingDialogManager.getInstance().show(this, AppHelper.getStringById(R.string.permission_camera_microphone));
        XXPermissions.with(this).permission(AppHelper.cameraAudioBluetoothPermissions()).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                LoadingDialogManager.getInstance().dismiss();

                if (all) {
                    VideoRecordActivity.start(ApplyVerifyHandActivity.this);
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                OnPermissionCallback.super.onDenied(permissions, never);
                ToastUtil.showToast(R.string.permission_refused);
                // After a denial, the permission dialog stays visible for 1500 ms alongside the
                // refusal toast, then is dismissed on the main looper.
                new Handler(Looper.getMainLooper()).postDelayed(() -> { dismissLoading(); }, 1500L);
            }

            private void dismissLoading() {
                LoadingDialogManager.getInstance().dismiss();

            }
        });
    }


    /**
     * First step of the photo chain. The camera/storage permissions must all be granted before the
     * camera/audio set is requested.
     */
    public void requestCameraPermission() {

        LoadingDialogManager.getInstance().show(this, AppHelper.getStringById(R.string.permission_camera));
        XXPermissions.with(this).permission(AppHelper.cameraStoragePermissions()).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // requestCameraMicrophonePermission shows its own dialog before this one is
                // dismissed. Both calls go through the same LoadingDialogManager instance.
                if (all) {
                    requestCameraMicrophonePermission();
                }
                LoadingDialogManager.getInstance().dismiss();

            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                OnPermissionCallback.super.onDenied(permissions, never);
                ToastUtil.showToast(R.string.permission_refused);

                new Handler(Looper.getMainLooper()).postDelayed(() -> {

                    dismissLoading();
                }, 1500L);
            }

            private void dismissLoading() {
                LoadingDialogManager.getInstance().dismiss();

            }
        });

    }


    /**
     * Second step of the photo chain. The camera opens only when the whole camera/audio set is
     * granted. A partial grant shows a fixed message instead.
     */
    private void requestCameraMicrophonePermission() {

        LoadingDialogManager.getInstance().show(this, AppHelper.getStringById(R.string.permission_camera_microphone));
        XXPermissions.with(this).permission(AppHelper.cameraAudioBluetoothPermissions()).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    takePhoto();
                } else {
                    ToastUtil.showToastMessage("无拍照权限，无法上传视频认证");
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                OnPermissionCallback.super.onDenied(permissions, never);
            }
        });

    }

}
