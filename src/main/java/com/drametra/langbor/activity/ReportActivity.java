package com.drametra.langbor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.databinding.ActivityReportLayoutBinding;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiUrls2;
import api.StoragePaths;
import app.adapter.BaseItemAdapter;
import app.adapter.CommonViewHolder;
import app.callback.ImageCallback;
import app.chat.CosClient;
import app.chat2.FormCallback;
import app.image.MediaPicker;
import app.util.AppHelper;
import app.util.ImageUtils;
import app.util.RequestParams;
import app.util.ScreenUtils;
import app.util.StorageUtil;
import app.util.ToastUtil;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 举报: reports the user given as extra "actor_id" (most screens put it as a String, the profile
 * page as an int). One reason must be chosen; a description and up to four screenshots are
 * optional. The screenshots are uploaded to COS one by one when the report is submitted, and their
 * URLs go with it.
 */
public class ReportActivity extends BaseNewActivity<ActivityReportLayoutBinding> {

    private static final int REQUEST_PICK_IMAGE = 2;
    private static final int MAX_IMAGES = 4;

    LinearLayout mEvidenceLl;
    RecyclerView mReasonRcv;

    private Unbinder unbinder;
    private String actorId;
    private ReasonAdapter reasonAdapter;
    /** Compressed screenshots, in the order they were added. */
    private final List<String> imagePaths = new ArrayList<>();
    /** URLs of the screenshots uploaded so far for the current submit. */
    private final List<String> imageUrls = new ArrayList<>();

    @Override
    public void initView() {
        unbinder = ButterKnife.bind(this);
        binding.include.titleTextTv.setText(R.string.report_title);
        binding.include.titleLeftBtn.setOnClickListener(this);
        reasonAdapter = new ReasonAdapter(this, Arrays.asList(getResources().getStringArray(R.array.report_reasons)));
        reasonAdapter.setOnItemClickListener((parent, view, position, id) -> {
            reasonAdapter.selected = position;
            reasonAdapter.notifyDataSetChanged();
        });
        mReasonRcv.setLayoutManager(new LinearLayoutManager(this));
        mReasonRcv.setAdapter(reasonAdapter);
    }

    @Override
    public void initData() {
        // Read as an Object so that both the String and the int form of the extra serve.
        Bundle extras = getIntent().getExtras();
        Object id = extras != null ? extras.get("actor_id") : null;
        actorId = id != null ? String.valueOf(id) : "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.upload_iv:
                if (imagePaths.size() >= MAX_IMAGES) {
                    ToastUtil.showToast(R.string.report_image_most);
                    return;
                }
                XXPermissions.with(this)
                        .permission(AppHelper.cameraStoragePermissions())
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                MediaPicker.pickImage(ReportActivity.this, REQUEST_PICK_IMAGE);
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                ToastUtil.showToast(R.string.report_permission_refused);
                            }
                        });
                break;
            case R.id.report_tv:
                submitReport();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK) {
            return;
        }
        // The picker allows several; only as many as still fit are kept.
        List<String> paths = Matisse.obtainPathResult(data);
        int room = MAX_IMAGES - imagePaths.size();
        for (int i = 0; i < paths.size() && i < room; i++) {
            addScreenshot(paths.get(i));
        }
    }

    private void addScreenshot(String path) {
        MediaPicker.compressImages(this, path, StoragePaths.reportDir, new ImageCallback() {
            @Override
            public void onStart() {
                showProgressDialog(ReportActivity.this, false);
            }

            @Override
            public void onSuccess(File file) {
                stopProgressDialog();
                imagePaths.add(file.getPath());
                int size = ScreenUtils.dpToPx(ReportActivity.this, 50.0F);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = ScreenUtils.dpToPx(ReportActivity.this, 8.0F);
                ImageView imageView = new ImageView(ReportActivity.this);
                imageView.setLayoutParams(params);
                Bitmap thumbnail = ImageUtils.getThumbnailFromPath(file.getPath(), size, size);
                imageView.setImageBitmap(thumbnail);
                mEvidenceLl.addView(imageView);
                mEvidenceLl.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Throwable e) {
                stopProgressDialog();
                ToastUtil.showToast(R.string.report_image_failed);
            }
        });
    }

    private void submitReport() {
        if (reasonAdapter.selected < 0) {
            ToastUtil.showToast(R.string.report_choose_reason);
            return;
        }
        showProgressDialog(this, false);
        // A submit that failed halfway uploads every screenshot again.
        imageUrls.clear();
        uploadImage(0);
    }

    /**
     * Uploads the screenshot at index, then the next; after the last one the report is sent.
     */
    private void uploadImage(final int index) {
        if (index >= imagePaths.size()) {
            sendReport();
            return;
        }
        String path = imagePaths.get(index);
        String key = "/report/" + getUserId_2() + "_" + System.currentTimeMillis() + "_" + new File(path).getName();
        PutObjectRequest request = new PutObjectRequest(StoragePaths.appSecret, key, path);
        request.setSign(600, null, null);
        // COS answers on its own thread.
        CosClient.getInstance(this).getService().putObjectAsync(request, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult result) {
                runOnUiThread(() -> {
                    imageUrls.add(result.accessUrl);
                    uploadImage(index + 1);
                });
            }

            @Override
            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                runOnUiThread(() -> {
                    stopProgressDialog();
                    ToastUtil.showToast(R.string.report_upload_failed);
                });
            }
        });
    }

    private void sendReport() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("coverUserId", actorId);
        params.put("t_reason", reasonAdapter.getReason());
        params.put("t_content", binding.contentEt.getText().toString().trim());
        params.put("t_img_url", TextUtils.join(",", imageUrls));
        OkHttpUtils.post()
                .url(ApiUrls2.REPORT_USER)
                .addParams("param", RequestParams.buildRequestParams(params))
                .build()
                .execute(new FormCallback(this, R.string.report_failed));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        StorageUtil.deleteRecursively(StoragePaths.reportDir);
    }

    /**
     * The reasons to choose from; none is chosen at first.
     */
    static class ReasonAdapter extends BaseItemAdapter {
        private final List<String> reasons;
        int selected = -1;

        ReasonAdapter(Context context, List<String> reasons) {
            super(context, reasons);
            this.reasons = reasons;
        }

        String getReason() {
            return reasons.get(selected);
        }

        @Override
        public int getLayoutRes(int viewType) {
            return R.layout.item_report_reason_layout;
        }

        @Override
        public void bindItem(CommonViewHolder holder, int position) {
            TextView reasonTv = holder.findTextView(R.id.reason_tv);
            reasonTv.setText(reasons.get(position));
            reasonTv.setTextColor(position == selected ? Color.parseColor("#FF4F7A") : Color.parseColor("#333333"));
        }
    }
}
