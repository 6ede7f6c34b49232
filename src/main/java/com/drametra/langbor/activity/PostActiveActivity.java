/*
 * Composes and publishes a social post made of text, an optional place name, and either up to nine
 * images or one video with a cover. Picked or captured media come back through onActivityResult
 * and fill localBeans, the list behind the image grid, or the video fields. Video files are
 * uploaded as soon as they are chosen, using a token fetched from the server. The cover or images
 * are uploaded to object storage only when the user submits. submitPost then sends one request
 * listing every uploaded file with its price, and the activity closes on success.
 */
package com.drametra.langbor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseActivity1;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.ActiveLocalBean;
import com.drametra.langbor.bean.PostFileBean;
import com.drametra.langbor.bean.VideoRetrieverBean;
import com.drametra.langbor.layoutmanager.PickerLayoutManager;
import com.drametra.langbor.view.MyProcessView;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.zhihu.matisse.Matisse;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import app.adapter.TextListAdapter;
import app.adapter.PostActiveAdapter;

import api.ApiUrls2;
import api.StoragePaths;

import app.chat.CosClient;

import app.callback.CompleteCallback;

import app.util.ScreenUtils;
import app.util.StorageUtil;
import app.util.LogUtils;
import app.util.ImageUtils;
import app.util.AppHelper;
import app.util.RequestParams;
import app.util.ToastUtil;
import app.util.VideoUtil;
import app.util.EmptyUtil;

import app.upload.client.UploadListener;
import app.upload.client.UploadRequest;
import app.upload.client.UploadResult;
import app.upload.client.UploadClient;

import compress.FilePredicate;
import compress.UserManager;
import compress.LruCache;

import app.chat2.JsonCallback;

import okhttp3.Call;

import app.image.MediaPicker;
import app.image.LoadingDialogManager;

/**
 * Shared state ties the flows together: localBeans for images, and coverPath, videoUrl,
 * videoFileId and videoDuration for the single video. postType picks which of the two submit paths
 * runs.
 */
public class PostActiveActivity extends BaseActivity1 {

    /**
     * Assigned in initTitleBar, which onContentAdded runs at startup, so it is set before any
     * image or cover upload can begin.
     */
    private CosClient cosService;

    @BindView(R.id.content_et)
    EditText mContentEt;

    @BindView(R.id.content_rv)
    RecyclerView mContentRv;

    private PostActiveAdapter imageAdapter;

    /**
     * Mirrors the grid one to one. Its last entry has an empty localPath and acts as the add
     * button. The list never holds more than nine entries, and when nine images are present the
     * add button is dropped.
     */
    private List<ActiveLocalBean> localBeans = new ArrayList<>();

    /**
     * Request codes given to the media picker and matched again in onActivityResult to tell picker
     * results apart from camera and location results.
     */
    private final int requestImageCode = 0x100;
    private final int requestVideoCode = 0x111;

    @BindView(R.id.upload_fl)
    FrameLayout mUploadFl;

    @BindView(R.id.process_pv)
    MyProcessView mProcessPv;

    @BindView(R.id.where_iv)
    ImageView mWhereIv;

    @BindView(R.id.where_tv)
    TextView mWhereTv;

    @BindView(R.id.video_done_tv)
    TextView mVideoDoneTv;

    // 视频界面
    @BindView(R.id.video_fl)
    FrameLayout mVideoFl;

    @BindView(R.id.video_iv)
    ImageView mVideoIv;

    @BindView(R.id.video_charge_tv)
    TextView mVideoChargeTv;

    // 视频封面
    private String coverPath = "";

    // 视频文件id
    private String videoFileId = "";

    // 视频地址
    private String videoUrl = "";

    // 视频时长
    private String videoDuration = "";

    /**
     * Values for the type argument of showChargeDialog and bindChargePicker: 0 prices the video, 1
     * prices one image in the grid.
     */
    private final int initialType = 0;
    private final int defaultType = 1;

    /**
     * Filled from comma-separated server replies. They stay empty when a request fails, and the
     * charge dialog then lists nothing.
     */
    private String[] videoCharges = {};

    private String[] imageCharges = {};

    /**
     * Holds the picker row currently under selection. Both charge dialogs share it, so confirm
     * clears it back to empty after use.
     */
    private String selectedCharge = "";

    // 默认发布图片(0视频, 1图片)
    private int postType = 1;

    /**
     * Passed to startActivityForResult for CameraActivity; that activity answers with result code
     * 101 for a photo and 102 for a video.
     */
    private final int cameraRequestCode = 0x116;

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_post_active_layout);
    }

    @Override
    protected void onContentAdded() {
        // The permission prompt comes first. initTitleBar must run before any upload because it
        // creates cosService, and the two price lists are loaded in the background while the user
        // composes.
        requestCameraPermission();
        initTitleBar();
        initContentList();
        loadVideoCharges();
        loadImageCharges();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the temporary video cover folder, the compressed image folder and the camera
        // output folder. A failure here is only printed, so closing the screen is never blocked.
        try {
            StorageUtil.deleteRecursively(StoragePaths.videoDir);
            StorageUtil.deleteRecursively(StoragePaths.imageDir);
            StorageUtil.deleteRecursively(Environment.getExternalStorageDirectory().getPath() + File.separator + "JCamera");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result code 102 with an address extra comes from the location list started from
        // where_ll. The chosen place is shown in the main color and later read back by submitPost
        // as the address.
        if (resultCode == 102 && intent != null) {
            String address = intent.getStringExtra("address");
            if (!EmptyUtil.isEmptyString(address)) {
                mWhereTv.setTextColor(getResources().getColor(R.color.main));
                mWhereIv.setSelected(true);
                mWhereTv.setText(address);
            }
        }
        // 选择本地图片或视频
        if (resultCode == RESULT_OK) {
            // Both picker codes share this path. The Uri list and the path list are read by the
            // same index, so entry i of one describes entry i of the other.
            if (requestCode == requestImageCode || requestCode == requestVideoCode) {
                List<Uri> select = Matisse.obtainResult(intent);
                List<String> selectPath = Matisse.obtainPathResult(intent);
                if (select == null || select.size() <= 0 || selectPath == null || selectPath.size() <= 0) {
                    return;
                }
                for (int i = 0; i < selectPath.size(); i++) {
                    String path = selectPath.get(i);
                    Uri uri = select.get(i);
                    // 添加图片
                    if (!EmptyUtil.isEmptyString(path) && uri != null) {
                        // With requestVideoCode, which openAlbum uses, every entry takes the image
                        // branch. With requestImageCode, a Uri whose text contains "video" goes to
                        // the video branch. postType follows the last entry handled.
                        if (requestCode == requestVideoCode || !uri.toString().contains("video")) {
                            postType = 1;
                            addLocalImage(path);
                        } else {
                            postType = 0;
                            handleSelectedVideo(path);
                        }
                    }
                }
            }
        } else if (requestCode == cameraRequestCode && intent != null) {
            // Camera results arrive with resultCode other than RESULT_OK. An empty path in either
            // extra is reported as an invalid file instead of being added.
            if (resultCode == 101) {
                String imagePath = intent.getStringExtra("imagePath");
                if (!TextUtils.isEmpty(imagePath)) {
                    postType = 1;
                    addLocalImage(imagePath);
                } else {
                    ToastUtil.showToast(R.string.file_invalidate);
                }
            } else if (resultCode == 102) {
                String videoPath = intent.getStringExtra("videoUrl");
                if (!TextUtils.isEmpty(videoPath)) {
                    postType = 0;
                    handleVideoFile(videoPath);
                } else {
                    ToastUtil.showToast(R.string.file_invalidate);
                }
            }
        }
    }

    private void onSubmitClick() {
        // The checks run in order: nothing at all to post, then text shorter than five characters
        // after trimming, then a video whose background upload has not yet stored a URL.
        String active = mContentEt.getText().toString().trim();
        // 第一个是添加按钮
        if (localBeans.size() == 1 && TextUtils.isEmpty(coverPath) && TextUtils.isEmpty(active)) {
            ToastUtil.showToast(R.string.set_content);
            return;
        }
        if (active.length() < 5) {
            ToastUtil.showToastMessage("动态内容太短");
            return;
        }
        // A non-empty coverPath means a video was picked. An empty videoUrl means
        // uploadVideoToCloud's completion has not run yet or came back without a URL.
        if (postType == 0 && !TextUtils.isEmpty(coverPath) && TextUtils.isEmpty(videoUrl)) {
            ToastUtil.showToastMessage("视频尚未上传完成");
            return;
        }
        // 开始发布动态
        showLoadingDialog();
        /**
         * 发布视频
         */
        if (postType == 0 && !TextUtils.isEmpty(coverPath)) {
            // The video path uploads only the cover here; the video file itself was uploaded
            // earlier. uploadVideo then calls submitPost with a single video entry.
            uploadVideo(coverPath);
            return;
        }
        // A size of one means only the add button is present, so the post is text with no files.
        if (localBeans == null || localBeans.size() <= 1) {
            submitPost(null);
            return;
        }
        // 上传图片/发布动态
        uploadImagesFrom(0, new CompleteCallback() {
            @Override
            public void onComplete() {
                // Runs once the upload chain has reached the add button or the end of the list.
                // Any entry without an imageUrl, such as a file that vanished from disk, is left
                // out of the post.
                List<PostFileBean> list = new ArrayList<>();
                for (ActiveLocalBean msg : localBeans) {
                    if (!TextUtils.isEmpty(msg.imageUrl)) {
                        int gold = msg.gold;
                        PostFileBean friend = new PostFileBean();
                        friend.fileType = 0;
                        friend.fileUrl = msg.imageUrl;
                        friend.gold = gold;
                        // Any price above zero marks the file as private. For example, gold 10
                        // sends gold=10 and t_is_private=1, while gold 0 leaves the default flag.
                        if (gold > 0) {
                            friend.t_is_private = 1;
                        }
                        list.add(friend);
                    }
                }
                submitPost(list);
            }
        });
    }

    private void initContentList() {
        // Shows three columns, so the nine-item limit fills three rows. Nested scrolling is turned
        // off because the grid sits inside the page's own scrolling.
        final GridLayoutManager manager = new GridLayoutManager(this, 3);
        mContentRv.setNestedScrollingEnabled(false);
        mContentRv.setLayoutManager(manager);
        imageAdapter = new PostActiveAdapter(this);
        mContentRv.setAdapter(imageAdapter);
        imageAdapter.setOnItemActionListener(new PostActiveAdapter.ActiveActionListener() {
            @Override
            public void onAddClick(int position) {
                showImageSourceDialog();
            }

            @Override
            public void onChargeClick(ActiveLocalBean bean, int position) {
                showChargeDialog(defaultType, position);
            }

            @Override
            public void onContentClick(ActiveLocalBean bean, int position) {
                try {
                    if (bean == null || TextUtils.isEmpty(bean.localPath)) {
                        return;
                    }
                    // The local file is deleted first; only if that succeeds is the entry removed.
                    // Otherwise the list is left unchanged and a failure is shown.
                    if (new File(bean.localPath).delete()) {
                        // 当删除中间图片时往后补加一张
                        final int count = localBeans.size();
                        // A list of nine whose last entry has a path holds nine images and no add
                        // button. Example: with nine images, deleting position 3 leaves eight
                        // images, and a fresh add button is appended at the end.
                        if (count >= 9) {
                            // 列表已满时最后一项不是添加按钮，删除后补回添加按钮
                            if (!TextUtils.isEmpty(localBeans.get(count - 1).localPath)) {
                                // With the add button present, removing the image is enough and
                                // the button stays last.
                                localBeans.remove(position);
                                localBeans.add(new ActiveLocalBean());
                            } else {
                                localBeans.remove(position);
                            }
                        } else {
                            localBeans.remove(position);
                        }
                        imageAdapter.setData(localBeans);
                    } else {
                        ToastUtil.showToast(R.string.delete_fail);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(R.string.delete_fail);
                }
            }
        });
        // Seeds the list with the add button before anything is shown, which is what keeps
        // localBeans at size one or more afterwards.
        localBeans.add(new ActiveLocalBean());
        imageAdapter.setData(localBeans);
    }

    private void initTitleBar() {
        setTitle(R.string.post_active);
        setRightText(R.string.post);
        mRightTv.setTextColor(getResources().getColor(R.color.white));
        mRightTv.setBackgroundResource(R.drawable.shape_post_text_back);
        mRightTv.setGravity(Gravity.CENTER);
        ((RelativeLayout.LayoutParams) mRightTv.getLayoutParams()).rightMargin = ScreenUtils.dpToPx(this, 15);
        // Fetches the storage client through getInstance; every image and cover upload goes
        // through this field.
        cosService = CosClient.getInstance(this);
    }

    // 上传图片
    private void uploadImagesFrom(int index, CompleteCallback callback) {
        // Uploads the images one after another, starting at index and moving forward. The chain
        // stops at the first entry with an empty path, which is the add button, or at the end of
        // the list. Each step then calls the next.
        String path = localBeans.get(index).localPath;
        if (TextUtils.isEmpty(path)) {
            callback.onComplete();
            return;
        }
        // A file missing from disk is skipped without an upload, so its bean keeps an empty
        // imageUrl and onSubmitClick's callback drops it.
        if (!new File(path).exists()) {
            uploadImagesFrom(index + 1, callback);
            return;
        }
        final String str;
        // Object names start with a random prefix. Paths shorter than 50 characters keep their last
        // 17 characters in the object name.
        // Longer paths get the current millis plus ".png" or ".jpg", chosen by whether the last 4
        // characters contain "png".
        if (path.length() < 50) {
            str = UUID.randomUUID().toString() + path.substring((path.length() - 17), path.length());
        } else {
            String suffix = path.substring(path.length() - 4, path.length());
            if (suffix.contains("png")) {
                str = UUID.randomUUID().toString() + System.currentTimeMillis() + ".png";
            } else {
                str = UUID.randomUUID().toString() + System.currentTimeMillis() + ".jpg";
            }
        }
        // Every object lands under the /active/ folder. Because of the random prefix, two images
        // with the same file name still get different keys.
        final String realPath = "/active/" + str;
        PutObjectRequest putObjectRequest = new PutObjectRequest(StoragePaths.appSecret, realPath, path);
        // 上传指定签名
        putObjectRequest.setSign(600, null, null);
        // 异步上传在onSuccess中回调结果
        cosService.getService().putObjectAsync(putObjectRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                LogUtils.logWarning("腾讯云动态success =  " + result.accessUrl);
                String url = result.accessUrl;
                if (EmptyUtil.isEmptyString(url)) {
                    return;
                }
                if (!url.contains("http") && !url.contains("https")) {
                    url = "https://" + url;
                }
                // The result is written back to the bean at the same index. The chain goes on only
                // while the next entry holds a local path, so the add button at the end triggers
                // onComplete.
                if (localBeans != null) {
                    if (localBeans.size() >= index + 1) {
                        localBeans.get(index).imageUrl = url;
                    }
                    if (localBeans.size() > index + 1 && !TextUtils.isEmpty(localBeans.get(index + 1).localPath)) {
                        uploadImagesFrom(index + 1, callback);
                    } else {
                        callback.onComplete();
                    }
                }
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                LogUtils.logWarning("腾讯云fail: " + (clientException != null ? clientException.toString() : serviceException.toString()));
                // Either failure ends the whole post. The loading dialog is closed on the UI
                // thread and no partial submit is made.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        ToastUtil.showToast(R.string.post_fail);
                    }
                });
            }
        });
    }

    /**
     * Reads one video in the background and produces two images. A 100 dp micro thumbnail is shown
     * in the video panel, and a full cover is saved to coverPath for upload. The activity is held
     * weakly, so a closed screen can still be freed while the task runs.
     */
    static class VideoThumbTask extends AsyncTask<Integer, Void, Bitmap> {

        private WeakReference<PostActiveActivity> activityRef;
        private String videoPath;

        VideoThumbTask(PostActiveActivity activity, String videoPath) {
            this.activityRef = new WeakReference<>(activity);
            this.videoPath = videoPath;
        }

        @Override
        protected Bitmap doInBackground(Integer... integers) {
            Bitmap bitmap = null;
            final PostActiveActivity activity = activityRef.get();
            if (activity != null) {
                try {
                    // The saved cover is scaled to three quarters of the screen in each direction.
                    // For example, a 1080 by 1920 screen gives 810 by 1440.
                    final int width = (int) (0.75 * ScreenUtils.getScreenWidth(activity));
                    final int height = (int) (0.75 * ScreenUtils.getScreenHeight(activity));
                    // One read gives both the duration and the full-size frame used for the cover.
                    // The separate thumbnail call gives the small image for the panel.
                    VideoRetrieverBean retrieverBean = VideoUtil.getVideoInfo(videoPath);
                    final Bitmap coverBitmap = retrieverBean.bitmap;
                    bitmap = VideoUtil.getVideoThumbnail(videoPath, ScreenUtils.dpToPx(activity, 100),
                            ScreenUtils.dpToPx(activity, 100), MediaStore.Video.Thumbnails.MICRO_KIND);
                    // Either folder that cannot be created returns null, which onPostExecute turns
                    // into an upload failure message.
                    File file = new File(StorageUtil.chatDir);
                    if (!file.exists() && !file.mkdir()) {
                        return null;
                    }
                    // An existing video folder is emptied so that only the latest cover remains. A
                    // missing one is created before the cover path inside it is assigned.
                    File video = new File(StoragePaths.videoDir);
                    if (video.exists()) {
                        StorageUtil.deleteRecursively(StoragePaths.videoDir);
                    } else {
                        if (!video.mkdir()) {
                            return null;
                        }
                    }
                    // These fields are written from the background thread. coverPath gets a
                    // time-based .png name before the file exists, and the PNG is written only
                    // after the Glide load below finishes.
                    activity.videoDuration = retrieverBean.videoDuration;
                    activity.coverPath = StoragePaths.videoDir + System.currentTimeMillis() + ".png";
                    // The full frame is passed to Glide as PNG bytes at quality 100, which keeps
                    // the full image before Glide scales and crops it.
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    coverBitmap.compress(Bitmap.CompressFormat.PNG, 100, bao);
                    final byte[] byteArray = bao.toByteArray();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Glide loads must start on the main thread, hence the hop. centerCrop
                            // fills the 75 percent box, and the result is written as PNG to
                            // coverPath.
                            Glide.with(activity).asBitmap().load(byteArray).override(width, height).centerCrop().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    ImageUtils.saveAsPng(resource, activity.coverPath);
                                }
                            });
                        }
                    });
                    return bitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            PostActiveActivity activity = activityRef.get();
            // The video panel replaces the image grid only when a thumbnail was produced. Either
            // way the loading dialog is dismissed here; without one the failure is shown.
            if (activity != null && bitmap != null) {
                activity.mVideoFl.setVisibility(View.VISIBLE);
                activity.mContentRv.setVisibility(View.GONE);
                activity.mVideoIv.setImageBitmap(bitmap);
                activity.dismissLoadingDialog();
            } else if (activity != null) {
                activity.dismissLoadingDialog();
                ToastUtil.showToast(R.string.upload_fail);
            }
        }
    }

    protected void requestCameraPermission() {
        // The prompt shows while the system permission dialog is up and is closed whether the
        // permissions are granted or refused. The screen stays usable either way.
        LoadingDialogManager.getInstance().show(this, AppHelper.getStringById(R.string.permission_camera));
        // Asks for the camera, audio and Bluetooth set at startup. openAlbum and openCamera ask
        // for their own camera and storage set again before use.
        XXPermissions.with(this).permission(AppHelper.cameraAudioBluetoothPermissions()).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                LoadingDialogManager.getInstance().dismiss();
            }

            @Override
            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                LoadingDialogManager.getInstance().dismiss();
            }
        });
    }
// 添加图片

    /**
     * 添加整体动态的图片
     * @param path 添加图片
     */
    private void addLocalImage(String path) {
        // The picked file is compressed first, and only the path returned on success is added. A
        // failure leaves the grid unchanged.
        UserManager.with(this).load(path).setCallback(new LruCache() {
            @Override
            public void onSuccess(String imgPath) {
                if (!EmptyUtil.isEmptyString(imgPath)) {
                    ActiveLocalBean entity = new ActiveLocalBean();
                    entity.type = 0;
                    entity.localPath = imgPath;
                    // count is read before any removal. Example: eight images plus the add button
                    // give count 9; the button at index 8 is removed and the image is inserted at
                    // index 8, leaving nine images and no button. With only the button, count 1
                    // inserts at index 0, ahead of it.
                    if (localBeans != null && localBeans.size() > 0) {
                        int count = localBeans.size();
                        // 最后一张
                        if (count >= 9) {
                            // 将最后一条添加按钮消息去掉显示
                            localBeans.remove(count - 1);
                        }
                        localBeans.add(count - 1, entity);
                        imageAdapter.setData(localBeans);
                    }
                }
            }

            @Override
            public void onFailure(FilePredicate e) {

            }
        }).prepare().start();
    }

    private void submitPost(List<PostFileBean> fileBeans) {
        String active = mContentEt.getText().toString().trim();
        // The files field is the JSON form of the list, or an empty string when there are no
        // files, as in a text-only post.
        Object imagesArray = fileBeans != null && fileBeans.size() > 0 ? JSON.toJSON(fileBeans) : "";
        String where = mWhereTv.getText().toString().trim();
        // 地址
        String address = "";
        if (!EmptyUtil.isEmptyString(where)) {
            address = where;
        }
        Map<String, Object> params = new HashMap<>();
        // isVisible is always sent as 0. address is the text currently shown in the location
        // field, or empty when that field is blank.
        params.put("userId", getUserId_2());
        params.put("content", active);
        params.put("isVisible", 0);
        params.put("address", address);
        // 图片
        params.put("files", imagesArray);
        // The parameters go through buildTokenParams with false. The response is parsed into
        // BaseResponse, where m_istatus 1 means the post was accepted.
        OkHttpUtils.post().url(ApiUrls2.postActiveUrl).addParams("param", RequestParams.buildTokenParams(params,false)).build().execute(new JsonCallback<BaseResponse>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                dismissLoadingDialog();
                ToastUtil.showToast(R.string.post_fail);
            }

            @Override
            public void onResponse(BaseResponse response, int id) {
                dismissLoadingDialog();
                // Only acceptance closes the screen. Every other reply, or a network error, closes
                // the dialog and leaves the draft in place so the user can try again.
                if (response != null && response.m_istatus == 1) {
                    ToastUtil.showToast(R.string.post_success);
                    finish();
                } else {
                    ToastUtil.showToast(R.string.post_fail);
                }
            }
        });
    }

    private void uploadVideoToCloud(String credential, final String localPath) {
        mUploadFl.setVisibility(View.VISIBLE);
        mProcessPv.setVisibility(View.VISIBLE);
        // The client is created once and kept in videoUploader. Its listener is attached only
        // then, so later uploads reuse the same progress view and result handling.
        if (videoUploader == null) {
            videoUploader = new UploadClient(getApplicationContext(), "YOUR_CUSTOM_KEY");
            videoUploader.setUploadListener(new UploadListener() {
                @Override
                public void onProgress(long progress, long total) {
                    // Progress is turned into a whole percentage. For example, 30 of 120 bytes
                    // gives 30 * 100 / 120 = 25.
                    mProcessPv.setProcess((int) (progress * 100 / total));
                }

                @Override
                public void onComplete(UploadResult result) {
                    // Code 0 means success. The done label replaces the progress view, and the
                    // file id and URL are kept only when a URL came back. The submit check in
                    // onSubmitClick waits on that URL.
                    if (result.code == 0) {
                        mVideoDoneTv.setVisibility(View.VISIBLE);
                        mProcessPv.setVisibility(View.INVISIBLE);
                        LogUtils.logWarning("视频文件id: " + result.fileId);
                        LogUtils.logWarning("视频文件url: " + result.url);
                        // 保存文件ID和文件url地址
                        if (!EmptyUtil.isEmptyString(result.url)) {
                            videoFileId = result.fileId;
                            videoUrl = result.url;
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(R.string.upload_fail);
                            }
                        });
                    }
                }
            });
        }
        UploadRequest request = new UploadRequest();
        request.token = credential;
        request.filePath = localPath;
        // The call returns at once with a start code. A nonzero code is only logged, and the
        // outcome otherwise arrives through the listener above.
        int ret = videoUploader.upload(request);
        if (ret != 0) {
            LogUtils.logWarning("发布失败，错误码：" + ret);
        }
    }

// 上传视频封面并发布

    private void uploadVideo(String localPath) {
        final String str;
        // Uses the same object naming and /active/ folder as uploadImagesFrom, this time for the
        // saved cover image.
        if (localPath.length() < 50) {
            str = UUID.randomUUID().toString() + localPath.substring((localPath.length() - 17), localPath.length());
        } else {
            String suffix = localPath.substring(localPath.length() - 4, localPath.length());
            if (suffix.contains("png")) {
                str = UUID.randomUUID().toString() + System.currentTimeMillis() + ".png";
            } else {
                str = UUID.randomUUID().toString() + System.currentTimeMillis() + ".jpg";
            }
        }

        final String realPath = "/active/" + str;
        PutObjectRequest putObjectRequest = new PutObjectRequest(StoragePaths.appSecret, realPath, localPath);
        // 上传指定签名
        putObjectRequest.setSign(600, null, null);
        // 添加上传进度监听
        putObjectRequest.setProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {

            }
        });
        // 异步上传在onSuccess中回调结果
        cosService.getService().putObjectAsync(putObjectRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                LogUtils.logWarning("腾讯云success =  " + result.accessUrl);
                String url = result.accessUrl;
                if (!url.contains("http") && !url.contains("https")) {
                    url = "https://" + url;
                }
                int gold = 0;
                // The price label reads as the free text unless a price was confirmed, in which
                // case it holds that number. Example: a label of "20" gives gold 20 and marks the
                // file private.
                if (!(mVideoChargeTv.getText().toString().trim().equals(getResources().getString(R.string.free_one)))) {
                    gold = Integer.parseInt(mVideoChargeTv.getText().toString());
                }
                List<PostFileBean> list = new ArrayList<>();
                PostFileBean friend = new PostFileBean();
                // The entry combines two uploads: the video id and URL saved by uploadVideoToCloud
                // and the cover URL just returned. The duration comes from VideoThumbTask.
                friend.fileId = videoFileId;
                friend.fileType = 1;
                friend.fileUrl = videoUrl;
                friend.gold = gold;
                friend.t_video_time = videoDuration;
                if (gold > 0) {
                    friend.t_is_private = 1;
                }
                friend.t_cover_img_url = url;
                list.add(friend);
                submitPost(list);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                LogUtils.logWarning("腾讯云fail: " + (clientException != null ? clientException.toString() : serviceException.toString()));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        ToastUtil.showToast(R.string.post_fail);
                    }
                });
            }
        });
    }

    /**
     * Created on first use in uploadVideoToCloud and then kept for later uploads.
     */
    private UploadClient videoUploader = null;

    private void handleSelectedVideo(String path) {
        try {
            File file = new File(path);
            LogUtils.logWarning("视频大小: " + file.length() / 1024 / 1024);
            // The size is compared in megabytes as a decimal. Example: 52,428,800 bytes is exactly
            // 50.0 and passes, while 60 MB is rejected before any work starts. The log above uses
            // whole megabytes only.
            if (file.length() / 1024.00 / 1024.00 > 50) {
                ToastUtil.showToast(R.string.file_too_big);
                return;
            }
            // The thumbnail task and the token request run side by side. onPostExecute closes this
            // dialog, while the video upload goes on in the background with its own progress view.
            showLoadingDialog();
            // Sets coverPath and videoDuration, which onSubmitClick later reads to choose the
            // video path.
            new VideoThumbTask(this, path).execute();
            fetchUploadToken(path);
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoadingDialog();
        }
    }

    /**
     * 从拍摄获取视频
     */
    private void handleVideoFile(String videoPath) {
        File file = new File(videoPath);
        // Unlike handleSelectedVideo, this path checks that the file exists and shows no loading
        // dialog. It applies the same 50 MB limit.
        if (!file.exists()) {
            ToastUtil.showToast(R.string.file_not_exist);
            return;
        }
        LogUtils.logWarning("视频大小: " + file.length() / 1024 / 1024);
        if (file.length() / 1024.00 / 1024.00 > 50) {
            ToastUtil.showToast(R.string.file_too_big);
            return;
        }
        // Same two parallel steps as for a picked video: thumbnail and cover first, upload token
        // second.
        new VideoThumbTask(this, videoPath).execute();
        fetchUploadToken(videoPath);
    }

// 获取上传视频的token


    private void fetchUploadToken(final String filePath) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId_2());
        OkHttpUtils.post().url(ApiUrls2.uploadTokenUrl).addParams("param", RequestParams.buildRequestParams(params)).build().execute(new StringCallback() {
            @Override
            public void onResponse(String json, int id) {
                if (!TextUtils.isEmpty(json)) {
                    // A reply counts as usable only when m_istatus is 1 and m_object holds a
                    // non-empty credential. Every other outcome shows the same upload failure
                    // message.
                    JSONObject obj = JSON.parseObject(json);
                    int status = obj.getInteger("m_istatus");
                    // 请求上传视频token成功
                    if (status == 1) {
                        // The credential is passed as the token for this one upload, along with
                        // the path of the file to send.
                        String credential = obj.getString("m_object");
                        if (!TextUtils.isEmpty(credential)) {
                            uploadVideoToCloud(credential, filePath);
                        } else {
                            ToastUtil.showToast(R.string.upload_fail);
                        }
                    } else {
                        ToastUtil.showToast(R.string.upload_fail);
                    }
                } else {
                    ToastUtil.showToast(R.string.upload_fail);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(R.string.upload_fail);
            }
        });
    }

    /**
     * 获取图片费用设置
     */
    private void loadImageCharges() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId_2());
        OkHttpUtils.post().url(ApiUrls2.imageChargesUrl).addParams("param", RequestParams.buildRequestParams(params)).build().execute(new JsonCallback<BaseResponse<String>>() {
            @Override
            public void onResponse(BaseResponse<String> response, int id) {
                // A price list such as "0,10,20" becomes the entries "0", "10" and "20", listed as
                // choices in the picker.
                if (response != null && response.m_istatus == 1 && !TextUtils.isEmpty(response.m_object)) {
                    String limits = response.m_object;
                    if (!TextUtils.isEmpty(limits)) {
                        imageCharges = limits.split(",");
                    }
                }
            }
        });
    }

    /**
     * 获取视频费用设置
     */
    private void loadVideoCharges() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId_2());
        OkHttpUtils.post().url(ApiUrls2.videoChargesUrl).addParams("param", RequestParams.buildRequestParams(params)).build().execute(new JsonCallback<BaseResponse<String>>() {
            @Override
            public void onResponse(BaseResponse<String> response, int id) {
                if (response != null && response.m_istatus == 1 && !TextUtils.isEmpty(response.m_object)) {
                    String limits = response.m_object;
                    if (!TextUtils.isEmpty(limits)) {
                        // Runs the same split for video prices, feeding the picker when type is 0.
                        videoCharges = limits.split(",");
                    }
                }
            }
        });
    }

    /**
     * 显示收费设置
     *
     * @param type     1: 动态图片, 0: 动态视频
     * @param position 动态中的第几张图片
     */
    private void showChargeDialog(final int type, final int position) {
        // Opens a full-width sheet from the bottom of the screen that a touch outside does not
        // close. The picker inside is filled by bindChargePicker before it is shown.
        final Dialog dialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_set_charge_layout, null);
        bindChargePicker(contentView, dialog, type, position);
        //设置contentView
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        //全屏弹出
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        if (dialogWindow != null) {
            // The display width is read live, so the sheet also spans the screen after a rotation.
            dialogWindow.getAttributes().width = point.x;
            // 底部出现
            dialogWindow.setGravity(Gravity.BOTTOM);
            //改变弹窗显示动画
            dialogWindow.setWindowAnimations(R.style.BottomPopupAnimation);
        }
        // 点击空白处不消失
        dialog.setCanceledOnTouchOutside(false);
        // Showing a dialog for an activity that is finishing fails, so it is skipped then.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 相册权限
     */
    public void openAlbum() {
        // The picker opens only after the permissions are granted. Its results come back to
        // onActivityResult under requestVideoCode.
        LoadingDialogManager.getInstance().show(this, AppHelper.getStringById(R.string.permission_camera));
        XXPermissions.with(this).permission(AppHelper.cameraStoragePermissions()).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                LoadingDialogManager.getInstance().dismiss();
                MediaPicker.pickImage(PostActiveActivity.this, requestVideoCode);
            }

            @Override
            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                ToastUtil.showToast(R.string.permission_refused);
                // After a refusal the message is shown first and the prompt closes 1.5 seconds
                // later.
                new Handler(Looper.getMainLooper()).postDelayed(() -> hideLoading(), 1500);
            }

            private void hideLoading() {
                LoadingDialogManager.getInstance().dismiss();
            }
        });
    }

    /**
     * 相机权限
     */
    private void openCamera() {
        LoadingDialogManager.getInstance().show(this, AppHelper.getStringById(R.string.permission_camera));
        XXPermissions.with(this).permission(AppHelper.cameraStoragePermissions()).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                LoadingDialogManager.getInstance().dismiss();
                // Camera results come back under cameraRequestCode with result code 101 or 102 and
                // are handled in onActivityResult.
                Intent cameraIntent = new Intent(getApplicationContext(), CameraActivity.class);
                startActivityForResult(cameraIntent, cameraRequestCode);
            }

            @Override
            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                LoadingDialogManager.getInstance().dismiss();
            }
        });
    }


    @OnClick({R.id.right_text, R.id.video_charge_tv, R.id.video_delete_iv, R.id.where_ll})
    public void onClick(View view) {
        // Handles the four views bound through the annotation: submit, video price, video removal
        // and location.
        switch (view.getId()) {
            case R.id.right_text:
                onSubmitClick();
                break;
            case R.id.video_charge_tv:
                // The video panel always prices the single video, so the position is 0.
                showChargeDialog(initialType, 0);
                break;
            case R.id.where_ll:
                // The location list answers with result code 102 and an address extra, handled at
                // the top of onActivityResult.
                startActivityForResult(new Intent(this, BaiDuiListActivity.class), 101);
                break;
            case R.id.video_delete_iv:
                // Brings the image grid back and clears every video field, so the next submit no
                // longer sees a video. postType stays 0, but with coverPath empty onSubmitClick
                // skips the video branch.
                mContentRv.setVisibility(View.VISIBLE);
                mVideoFl.setVisibility(View.GONE);
                coverPath = "";
                mVideoChargeTv.setText(getResources().getString(R.string.free_one));
                videoFileId = "";
                videoUrl = "";
                videoDuration = "";
                break;
        }
    }

// 添加图片和视频的提示框

    private void showImageSourceDialog() {
        // Opens a centered sheet offering shooting or the album; a touch outside closes it.
        final Dialog dialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_choose_image_from_layout, null);
        bindImageSourceOptions(contentView, dialog);
        //设置contentView
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        //全屏弹出
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        if (dialogWindow != null) {
            dialogWindow.getAttributes().width = point.x;
            // 居中显示
            dialogWindow.setGravity(Gravity.CENTER);
        }
        // 点击空白处消失
        dialog.setCanceledOnTouchOutside(true);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 添加图片和视频的提示框
     */
    private void bindImageSourceOptions(View contentView, Dialog dialog) {
        TextView shoot = contentView.findViewById(R.id.shoot_tv);
        // 拍摄
        shoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each option closes the sheet before starting its permission flow, so the sheet
                // is never left behind the camera or picker.
                dialog.dismiss();
                openCamera();
            }
        });
        TextView album = contentView.findViewById(R.id.album_tv);
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                openAlbum();
            }
        });
    }

    /**
     * 选择收费设置
     *
     * @param type        1动态照片， 0动态视频
     */
    private void bindChargePicker(View contentView, final Dialog dialog, final int type, final int position) {
        TextView cancel = contentView.findViewById(R.id.cancel_tv);
        // 点击取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        final TextView title = contentView.findViewById(R.id.title_tv);
        final List<String> dataList = new ArrayList<>();
        // The choices come from the arrays filled at startup, so a price list still loading shows
        // an empty picker.
        if (type == 0) {
            title.setText(getResources().getString(R.string.private_video) + getResources().getString(R.string.gold_des));
            dataList.addAll(Arrays.asList(videoCharges));
        } else if (type == 1) {
            title.setText(getResources().getString(R.string.private_image) + getResources().getString(R.string.gold_des));
            dataList.addAll(Arrays.asList(imageCharges));
        }
        // 选择框
        final TextListAdapter adapter = new TextListAdapter(this);
        final RecyclerView rv = contentView.findViewById(R.id.content_rv);
        // 选择监听
        final PickerLayoutManager picker = new PickerLayoutManager(getApplicationContext(), rv, RecyclerView.VERTICAL, false, 5, 0.4f, true);
        rv.setLayoutManager(picker);
        rv.setAdapter(adapter);
        // 填充吧数据
        adapter.setData(dataList);
        picker.setOnItemSelectedListener(new PickerLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, int adapterPosition) {
                LogUtils.logWarning("位置: " + adapterPosition);
                // A position past the end of the list is ignored, so only a real price is stored.
                if (adapterPosition >= dataList.size()) {
                    return;
                }
                selectedCharge = dataList.get(adapterPosition);
            }
        });
        // 确认收费设置
        TextView confirm = contentView.findViewById(R.id.confirm_tv);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 视频收费
                if (type == 0) {
                    // If nothing was reported as selected, the first price is used. With no prices
                    // at all the dialog just closes and nothing changes.
                    if (TextUtils.isEmpty(selectedCharge)) {
                        if (videoCharges.length == 0) {
                            dialog.dismiss();
                            return;
                        }
                        selectedCharge = videoCharges[0];
                    }
                    mVideoChargeTv.setText(selectedCharge);
                    // Clearing the shared choice keeps one dialog's pick from carrying over into
                    // the next.
                    selectedCharge = "";
                }
                // 图片收费
                else if (type == 1) {
                    if (TextUtils.isEmpty(selectedCharge)) {
                        if (imageCharges.length == 0) {
                            dialog.dismiss();
                            return;
                        }
                        selectedCharge = imageCharges[0];
                    }
                    if (localBeans != null && localBeans.size() > position) {
                        // The price is stored on the image at the grid position that opened the
                        // dialog. onSubmitClick later sends it as that file's gold.
                        localBeans.get(position).gold = Integer.parseInt(selectedCharge);
                        imageAdapter.setData(localBeans);
                    }
                    selectedCharge = "";
                }
                dialog.dismiss();
            }
        });
    }

}
