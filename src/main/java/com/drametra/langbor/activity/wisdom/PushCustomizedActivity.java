/*
 * Builds a post from up to nine picked images, a text of at most 200 characters and a chosen
 * channel, and sends it under flag 20012. pickImages asks for storage permission and opens the
 * media picker with request code 2. onActivityResult adds the picked URIs to items, collects their
 * file paths in localPaths, redraws the grid through refreshImageItems and hands the paths to
 * uploadImages. uploadImages compresses each path and starts the upload of the first compressed
 * file, with this activity as listener. submitPost checks imagePaths, the text and channelId
 * before joining the paths and posting.
 */
package com.drametra.langbor.activity.wisdom;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.love.CustomBean;
import com.drametra.langbor.databinding.ActivityCustomizedPushBinding;
import com.drametra.langbor.dialog.PushChannelDialog;
import com.drametra.langbor.view.GridSpaceItemDecoration;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.adapter.PushCustomizedAdapter;

import app.util.StorageUtil;
import app.util.AppHelper;
import app.util.ToastUtil;
import app.util.EmptyUtil;

import compress.CompressError;
import compress.CompressListener;
import compress.ImageCompressor;

import app.image.ApiClient;
import app.image.ContentRepository;
import app.image.LoadingDialogManager;
import app.image.MediaPicker;
import app.image.ResponseListener;

import api.ApiUrls;

import org.json.JSONObject;

public class PushCustomizedActivity extends BaseNewActivity<ActivityCustomizedPushBinding> implements ResponseListener {
    /**
     * Grid items shown by the adapter; entries with a uri are picked images, and an empty
     * CustomBean may sit at the end.
     */
    public List<CustomBean> items=new ArrayList<>();
    public PushCustomizedAdapter adapter;
    /**
     * Index into uploadedUrls of the file being uploaded; uploadImages sets it to 0 before the
     * first upload.
     */
    public int currentIndex;
    public List<Uri> selectedUris;
    /**
     * Latest text from onTextChanged; afterTextChanged runs after it, so it is set by the time the
     * length check reads it.
     */
    public CharSequence lastText;
    /**
     * submitPost joins these into the comma-separated image value and refuses to post while the
     * list is empty; pickImages sizes the picker limit from it.
     */
    public List<String> imagePaths=new ArrayList<>();
    /**
     * Filled in uploadImages with the strings the compressor reports, one per compression success.
     */
    public List<String> uploadedUrls = new ArrayList<>();
    public List<String> compressedPaths = new ArrayList<>();
    /**
     * Starts empty, and submitPost rejects the post while it is empty.
     */
    public String channelId="";
    /**
     * Number of picked images after refreshImageItems, not counting the trailing empty item.
     */
    public int imageCount = 0;

    /**
     * 更新图片列表显示
     */
    private void refreshImageItems() {
        // 移除空URI的项
        for (Iterator<CustomBean> iterator = items.iterator(); iterator.hasNext();) {
            // Removing through the iterator avoids the ConcurrentModificationException that
            // list.remove inside a for-each loop would raise.
            if (EmptyUtil.isEmpty(iterator.next().uri)) iterator.remove();
        }
        imageCount = items.size();
        // 如果数量小于9，添加一个空项
        if (items.size() < 9) {
            items.add(new CustomBean());
        }
        adapter.setData(items);
    }

    @Override
    public void onSuccess2(JSONObject result, int flag, ApiResult mApiResult) {
        if (result != null && mApiResult != null && !EmptyUtil.isEmptyString(mApiResult.getCode())) {
            //成功返回1
            if ("1".equals(mApiResult.getCode())) {
                switch (flag) {
                    //发布成功
                    case 20012:
                        // On success the message is shown and the screen closes; other codes only
                        // show the message.
                        ToastUtil.showToastMessage(mApiResult.getMessage());
                        finish();
                        break;
                }
            } else {
                ToastUtil.showToastMessage(mApiResult.getMessage());
            }
        }
        stopProgressDialog();
    }

    /**
     * Each check shows a toast and returns before the progress dialog opens or any request is
     * sent.
     */
    public void submitPost() {
        if (EmptyUtil.isEmptyList(imagePaths)){
            ToastUtil.showToastMessage("请选择您要发布的图片");
            return;
        }
        String content=binding.editDesc.getText().toString();

        if (EmptyUtil.isEmptyString(content)){
            ToastUtil.showToastMessage("请输入发布内容");
            return;
        }

        if (EmptyUtil.isEmptyString(channelId)){
            ToastUtil.showToastMessage("请选择话题类型");
            return;
        }

        StringBuffer paths=new StringBuffer();
        // Adds a comma only between entries, e.g. a, b and c become "a,b,c", and a single path
        // gets no comma.
        for (int i=0;i<imagePaths.size();i++){
            if (i==(imagePaths.size()-1)){
                paths.append(imagePaths.get(i));
            }else {
                paths.append(imagePaths.get(i)+",");
            }
        }
        showProgressDialog(this, false);
        Map<String, Object> params = ApiClient.userParams();
        params.put("chickenSoupImg", paths.toString());
        params.put("chickenSoupContent", content);
        params.put("chickenSoupChannelId", channelId);
        ApiClient.postRequest(ApiUrls.publishSoupUrl, params, 20012, this);
    }

    public List<String> localPaths=new ArrayList<>();
    public Handler handler = new Handler();

    /**
     * 压缩并上传图片
     */
    public void uploadImages() {
        if (EmptyUtil.isEmptyList(localPaths)) {
            return;
        }

        // Cleared so entries from an earlier pick cannot count toward the size check of this one.
        uploadedUrls.clear();
        ImageCompressor.with(this).load(localPaths).setListener(new CompressListener() {
            @Override
            public void onSuccess(String result) {
                uploadedUrls.add(result);
                // The equality check triggers once, on the last success; e.g. with three paths the
                // upload starts after the third.
                if (uploadedUrls.size() == localPaths.size()) {
                    currentIndex = 0; // 初始化当前索引
                    // 开始上传第一张图片
                    ContentRepository.getInstance().uploadPushImage(uploadedUrls.get(currentIndex), PushCustomizedActivity.this);
                }
            }

            @Override
            public void onError(CompressError error) {
                // A compression failure closes the progress dialog opened in onActivityResult.
                stopProgressDialog();
            }
        }).prepare().start();
    }


    @Override
    public void initData() {
        // The grid starts with a single empty CustomBean and no picked images.
        items.add(new CustomBean());
        adapter = new PushCustomizedAdapter(this, items);
        binding.recyclerview.setHasFixedSize(true);
        binding.recyclerview.setAdapter(adapter);
    }

    @Override
    public void initView() {
        binding.include.titleTextTv.setText("发布");
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.textConfirm.setOnClickListener(this);
        binding.rlTalk.setOnClickListener(this);
        GridLayoutManager layoutManager=new GridLayoutManager(this,3);
        // Spacing is set for three columns, matching the span count of the layout manager.
        binding.recyclerview.addItemDecoration(new GridSpaceItemDecoration(3, 10, 10));
        binding.recyclerview.setLayoutManager(layoutManager);
        binding.editDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                lastText = s;
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Counter shows the current length against 200, e.g. 57/200.
                binding.textNumber.setText(s.length()+"/200");
                int selectionStart = binding.editDesc.getSelectionStart();
                int selectionEnd = binding.editDesc.getSelectionEnd();
                if (lastText.length() > 200) {
                    // Over the limit, the excess characters just before the selection end are
                    // removed. The text is then set again and the cursor is placed where the
                    // removed text began.
                    int excess = s.length() - 200;
                    s.delete(selectionEnd - excess, selectionEnd);
                    binding.editDesc.setText(s);
                    binding.editDesc.setSelection(selectionEnd - excess);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 检查结果是否属于图片选择
        if (requestCode == 2 || requestCode == 3) {
            // 确保结果有效
            if (resultCode == RESULT_OK) {
                selectedUris = Matisse.obtainResult(data);

                if (!EmptyUtil.isEmptyList(selectedUris)) {
                    showProgressDialog(this, false);
                    // Only this pick goes into localPaths while items keeps earlier picks, so a
                    // later pick compresses only its new images.
                    localPaths.clear();
                    compressedPaths.clear();

                    // 处理每一个选择的图片URI
                    for (Uri uri : selectedUris) {
                        String path = StorageUtil.getPathFromUri(this, uri);
                        CustomBean customBean = new CustomBean(uri);
                        items.add(customBean);
                        localPaths.add(path);
                    }

                    // 更新图片列表
                    refreshImageItems();
                    // 开始压缩并上传图片
                    uploadImages();
                }
            }
        }
    }

    /**
     * 选择图片
     */
    public void pickImages() {
        LoadingDialogManager.getInstance().show(this, AppHelper.getStringById(R.string.permission_camera));
        // 使用辅助类检查和申请存储权限
        XXPermissions.with(this)
            .permission(AppHelper.storageOnlyPermissions())
            .request(new OnPermissionCallback() {
                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    // Shows the refusal toast, then closes the loading dialog after 1.5 seconds on
                    // the main looper.
                    OnPermissionCallback.super.onDenied(permissions, never);
                    ToastUtil.showToast(R.string.permission_refused);
                    // 延迟关闭加载框
                    new Handler(Looper.getMainLooper()).postDelayed(() -> dismissLoading(), 1500L);
                }

                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    LoadingDialogManager.getInstance().dismiss();
                    // If only some permissions are granted, the dialog closes and the picker does
                    // not open.
                    if (all) {
                        // 权限已获取，显示媒体选择器
                        if (imagePaths.size() < 10) {
                            // E.g. three paths already chosen leaves six more for the picker.
                            int maxSelectable = 9 - imagePaths.size();
                            MediaPicker.pickMedia(PushCustomizedActivity.this, 2, maxSelectable);
                        } else {
                            ToastUtil.showToastMessage("最大可选择9张图片");
                        }
                    }
                }

                private static void dismissLoading() {
                    LoadingDialogManager.getInstance().dismiss();
                }
            });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.text_confirm:
                submitPost();
                break;
            case R.id.rl_talk:
                new PushChannelDialog(this).show();
                break;
            case R.id.title_left_btn:
                finish();
                break;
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
