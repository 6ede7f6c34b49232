/*
 * Lets the user pick one photo or video, optionally set a title and price, upload the media and
 * then register it as an album item. The pick result arrives in onActivityResult (code 2 for
 * images, 5 for videos), which sets uploadType and fills either imageFile or videoFile together
 * with its thumbnail coverFile. Submitting first runs UploadDispatcher.uploadAll on the chosen
 * tasks. Only when that reports success does submitUpload post the title, price, type and uploaded
 * URLs. A loading dialog spans both steps, and onDestroy clears the compression directory.
 */
package com.drametra.langbor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseActivity1;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.dialog.ValuePickerDialog;
import com.drametra.langbor.view.RoundImageView;
import com.zhihu.matisse.Matisse;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiUrls2;
import api.StoragePaths;

import app.callback.ValueCallback;

import app.util.FileUtil;
import app.util.LogUtils;
import app.util.RequestParams;
import app.util.ToastUtil;
import app.util.ThumbnailUploadTask;

import app.upload.UploadDispatcher;
import app.upload.UploadTask;

import app.chat2.JsonCallback;

import okhttp3.Call;

import app.image.MediaPicker;

public class UploadActivity extends BaseActivity1 {
    @BindView(R.id.title_et)
    EditText mTitleEt;
    @BindView(R.id.money_tv)
    TextView mMoneyTv;
    @BindView(R.id.rv_logo)
    RoundImageView mRvLogo;
    @BindView(R.id.charge_rl)
    View mChargeRl;
    /**
     * True when the caller passed a "type" extra of 0 or more; the photo row then opens that
     * picker directly instead of the chooser dialog.
     */
    private boolean hasType;
    /**
     * 0 for image, 1 for video. It comes from the extra and is overwritten by each successful pick
     * result, and it alone decides which path submit and the price dialog take.
     */
    private int uploadType;
    /**
     * Video and thumbnail tasks are created together, once the thumbnail exists. A later image
     * pick does not clear them, but uploadType then routes submit to imageFile.
     */
    private UploadTask videoFile;
    private UploadTask imageFile;
    private UploadTask coverFile;

    /**
     * Uses only the first picked path. A missing or oversized file stops with a toast. Otherwise
     * ThumbnailUploadTask runs, and its setExists callback builds the cover and video tasks and
     * previews the thumbnail, so submit sees no videoFile until that callback succeeds. Any
     * exception is printed and the earlier selection is kept.
     */
    private void handleVideoResult(List<String> outputPath) {
        try {
            if (null == outputPath || outputPath.size() <= 0)
                return;
            String filePath = outputPath.get(0);
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (!file.exists()) {
                    ToastUtil.showToast(R.string.file_not_exist);
                    return;
                }

                if (!FileUtil.isUnderSizeLimit(file)) {
                    ToastUtil.showToast(R.string.file_too_big);
                    return;
                }
                String path = filePath;
                new ThumbnailUploadTask(filePath) {
                    @Override
                    public void setExists(File exists) {
                        super.setExists(exists);
                        // The task's exists flag, read after the super call, tells whether a
                        // thumbnail was made; if it is false, no tasks are created.
                        if (this.exists) {
                            coverFile = new UploadTask();
                            coverFile.filePath = exists.getAbsolutePath();
                            videoFile = new UploadTask(true);
                            videoFile.filePath = path;
                            // Progress is only logged.
                            videoFile.setProgressCallback(new ValueCallback<Integer>() {
                                @Override
                                public void execute(Integer value) {
                                    //视频文件上传进度
                                    LogUtils.logMessage("当前进度：" + value);
                                }
                            });
                            Glide.with(UploadActivity.this)
                                    .load(exists)
                                    .centerCrop()
                                    .into(mRvLogo);
                        } else {
                            ToastUtil.showToastMessage("视频文件读取失败，请选择其他视频");
                        }
                    }
                }.execute();
            } else {
                ToastUtil.showToastMessage("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only after uploadAll succeeded, so each task's url, and the video's bucket sent as
     * fileId, are expected to be filled. All fields are packed into one "param" value by
     * RequestParams. Price is whatever text money_tv shows, as set by the price dialog.
     */
    private void submitUpload() {
        String title = mTitleEt.getText().toString().trim();
        String price = mMoneyTv.getText().toString().trim();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("t_title", title);
        params.put("type", uploadType);
        params.put("gold", price);
        if (isVideoUpload()) {
            params.put("video_img", coverFile.url);
            params.put("url", videoFile.url);
            params.put("fileId", videoFile.bucket);
        } else {
            params.put("url", imageFile.url);
        }
        OkHttpUtils.post().url(ApiUrls2.UPLOAD_ALBUM)
                .addParams("param", RequestParams.buildRequestParams(params))
                .build()
                .execute(new JsonCallback<BaseResponse>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        dismissLoadingDialog();
                        ToastUtil.showToast(R.string.upload_fail);
                    }

                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        dismissLoadingDialog();
                        // Status 1 closes the screen after 100 ms only when the message contains
                        // the success string; status 1 without it just hides the loading dialog
                        // and stays open.
                        if (null != response && response.m_istatus == 1) {
                            String msg = response.m_strMessage;
                            if (!TextUtils.isEmpty(msg) && msg.contains(getResources().getString(R.string.success_str))) {
                                getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 100);
                            }
                        } else {
                            ToastUtil.showToast(R.string.upload_fail);
                        }
                    }
                });

    }

    /**
     * Unlike the video path, this does no existence or size check; the first path becomes
     * imageFile and is previewed at once.
     */
    private void handleImageResult(List<String> outputPath) {
        try {
            if (null == outputPath || outputPath.size() <= 0)
                return;
            String filePath = outputPath.get(0);
            if (!TextUtils.isEmpty(filePath)) {
                LogUtils.logMessage("filePath=" + filePath);
                imageFile = new UploadTask();
                imageFile.filePath = filePath;
                Glide.with(this)
                        .load(filePath)
                        .centerCrop()
                        .into(mRvLogo);
            } else {
                ToastUtil.showToastMessage("图片文件读取失败，请选择其他图片");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // uploadType is set before the result is handled, so a pick that then fails still switches
        // the type, while a cancelled pick changes nothing. For example, code 5 with RESULT_OK
        // sets 1 and handles the video.
        if (requestCode == 5 || requestCode == 2) {
            if (requestCode == 5 && resultCode == RESULT_OK) {
                uploadType = 1;
                handleVideoResult(Matisse.obtainPathResult(data));
            } else if (requestCode == 2 && resultCode == RESULT_OK) {
                uploadType = 0;
                handleImageResult(Matisse.obtainPathResult(data));
            }
        }
    }

    @OnClick({R.id.rl_photo, R.id.submit_tv, R.id.left_fl, R.id.charge_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_photo:
                // With a fixed type the matching picker opens: 0 means image, and any other value
                // means video.
                if (hasType) {
                    if (uploadType == 0) {
                        MediaPicker.pickImage(this, 2);
                    } else {
                        MediaPicker.pickVideo(this, 5);
                    }
                } else {
                    // 弹窗选择 照片/视频
                    showPickerDialog();
                }
                break;
            case R.id.submit_tv:
                // Either selection is enough; isVideoUpload then decides which task set is
                // uploaded.
                if (videoFile == null && imageFile == null) {
                    ToastUtil.showToast(R.string.please_choose_file);
                    return;
                }
                if (isVideoUpload()) {
                    uploadVideoFile();
                } else {
                    uploadImageFile();
                }
                break;
            case R.id.left_fl:
                finish();
                break;
            case R.id.charge_rl:
                // Setting a price also needs a chosen file. The dialog is told whether the item is
                // a video, and it writes the chosen value into money_tv.
                if (videoFile == null && imageFile == null) {
                    ToastUtil.showToast(R.string.please_choose_file);
                    return;
                }
                ValuePickerDialog valuePickerDialog = new ValuePickerDialog(this, isVideoUpload()) {
                    @Override
                    public void onSelected(String value) {
                        mMoneyTv.setText(value);
                    }
                };
                valuePickerDialog.show();
                break;
        }
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.upload_album);
        // A missing extra gives -1, so hasType stays false and uploadType keeps its default 0
        // until a pick arrives.
        int type = getIntent().getIntExtra("type", -1);
        hasType = type >= 0;
        if (hasType) {
            uploadType = type;
        }
        // The price row is shown only when isWomenActor() is true; otherwise the price stays at
        // money_tv's initial text.
        if (AppManager.getInstance().getUserInfo().isWomenActor()) {
            mChargeRl.setVisibility(View.VISIBLE);
        } else {
            mChargeRl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and empties StoragePaths.compressDir every time the screen
        // closes.
        FileUtil.deleteRecursively(StoragePaths.compressDir);
    }

    private boolean isVideoUpload() {
        return 1 == uploadType;
    }


    /**
     * Bottom sheet as wide as the screen, offering album, video or cancel. Outside touches do not
     * close it, and it is not shown while the activity is finishing.
     */
    private void showPickerDialog() {
        final Dialog dialog = new Dialog(UploadActivity.this, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(UploadActivity.this).inflate(R.layout.dialog_select_video_image_layout, null);
        bindPickerButtons(view, dialog);
        dialog.setContentView(view);
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = screenSize.x;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomPopupAnimation);
        }
        dialog.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Each pick button starts its picker with the request code onActivityResult expects (2 for
     * image, 5 for video) and then dismisses the dialog; uploadType is set only when the result
     * arrives.
     */
    private void bindPickerButtons(View rootView, final Dialog dialog) {
        TextView cancelTv = (TextView) rootView.findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView chooseImageTv = (TextView) rootView.findViewById(R.id.album_tv);
        chooseImageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPicker.pickImage(UploadActivity.this, 2);
                dialog.dismiss();
            }
        });

        TextView recordVideoTv = (TextView) rootView.findViewById(R.id.take_tv);
        recordVideoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPicker.pickVideo(UploadActivity.this, 5);
                dialog.dismiss();
            }
        });

    }

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_upload_layout);
    }

    /**
     * videoFile and coverFile are uploaded as one batch, since both are created together. Success
     * continues to submitUpload, which hides the loading dialog in its callbacks, and failure only
     * hides the dialog.
     */
    private void uploadVideoFile() {
        if (null != videoFile) {
            showLoadingDialog();
            List<UploadTask> need = Arrays.asList(videoFile, coverFile);
            UploadDispatcher.uploadAll(need, new ValueCallback<Boolean>() {
                @Override
                public void execute(Boolean success) {
                    if (success) {
                        submitUpload();
                    } else {
                        dismissLoadingDialog();
                    }
                }
            });
        } else {
            ToastUtil.showToastMessage("请选择视频上传");
        }
    }

    /**
     * Same flow for the single image task.
     */
    private void uploadImageFile() {
        if (null != imageFile) {
            showLoadingDialog();
            List<UploadTask> need = Arrays.asList(imageFile);
            UploadDispatcher.uploadAll(need, new ValueCallback<Boolean>() {
                @Override
                public void execute(Boolean value) {
                    if (value) {
                        submitUpload();
                    } else {
                        dismissLoadingDialog();
                    }
                }
            });
        } else {
            ToastUtil.showToastMessage("请选择图片上传");
        }
    }


}
