package com.drametra.langbor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.databinding.ActivityApplyUploadVideoBinding;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import api.ApiUrls2;

import app.image.ApiClient;
import app.image.GlideImageLoader;
import app.image.ResponseListener;

import app.upload.UploadDispatcher;
import app.upload.UploadTask;

import app.util.AppHelper;
import app.util.EmptyUtil;
import app.util.ScreenUtils;
import app.util.ToastUtil;

import org.json.JSONObject;

/**
 * Video verification of the verification centre: a video recorded with VideoRecordActivity and
 * its cover are uploaded (video through the upload gateway, cover to cloud storage) and sent for
 * review; the centre then shows the video row as under review.
 */
public class ApplyUploadVideoActivity extends BaseNewActivity<ActivityApplyUploadVideoBinding> implements ResponseListener {

    private static final int CODE_SUBMIT = 41011;

    private UploadTask video;
    private UploadTask cover;

    @Override
    public void initView() {
        binding.include.titleTextTv.setText(R.string.verify_video);
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.recordTv.setOnClickListener(this);
        binding.submitTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            finish();
        } else if (v.getId() == R.id.record_tv) {
            record();
        } else if (v.getId() == R.id.submit_tv) {
            submit();
        }
    }

    /** The recorder opens once camera and microphone are granted. */
    private void record() {
        XXPermissions.with(this).permission(AppHelper.cameraAudioBluetoothPermissions()).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    VideoRecordActivity.start(ApplyUploadVideoActivity.this);
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                OnPermissionCallback.super.onDenied(permissions, never);
                ToastUtil.showToast(R.string.permission_refused);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != VideoRecordActivity.REQUEST_CODE || resultCode != VideoRecordActivity.RESULT_RECORDED) {
            return;
        }
        String videoPath = data.getStringExtra("videoUrl");
        String coverPath = data.getStringExtra("imagePath");
        if (TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(coverPath)) {
            return;
        }
        video = new UploadTask(true);
        video.filePath = videoPath;
        cover = new UploadTask(false);
        cover.filePath = coverPath;
        GlideImageLoader.loadSizedFade(coverPath, binding.videoIv, ScreenUtils.getScreenWidth(this), ScreenUtils.dpToPx(this, 200.0F));
    }

    /** Uploads what is not uploaded yet, then sends both addresses. */
    private void submit() {
        if (video == null) {
            ToastUtil.showToast(R.string.video_not_recorded);
            return;
        }
        showProgressDialog(this, false);
        UploadDispatcher.uploadAll(Arrays.asList(video, cover), success -> {
            if (isFinishing()) {
                return;
            }
            if (!success) {
                stopProgressDialog();
                return;
            }
            Map<String, Object> params = ApiClient.userParams();
            params.put("t_video_url", video.url);
            params.put("t_cover_img", cover.url);
            ApiClient.postRequest(ApiUrls2.videoVerifyUrl, params, CODE_SUBMIT, this);
        });
    }

    @Override
    public void onSuccess2(JSONObject response, int requestType, ApiResult result) {
        stopProgressDialog();
        if (response == null || result == null || EmptyUtil.isEmptyString(result.getCode())) {
            return;
        }
        ToastUtil.showToastMessage("" + result.getMessage());
        if ("1".equals(result.getCode())) {
            finish();
        }
    }

    @Override
    public void onError2(Exception e) {
        stopProgressDialog();
    }

    @Override
    public void onFinish2() {
        stopProgressDialog();
    }
}
