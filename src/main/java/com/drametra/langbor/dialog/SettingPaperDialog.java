/*
 * Bottom dialog, four-fifths of the screen high, that shows up to four picked images in a
 * four-column grid backed by customBeans, where an empty CustomBean serves as the trailing add
 * slot. requestPhotoPermission asks for storage access and opens the media picker for the slots
 * still free out of four, judged by selectedPaths. compressImages compresses every path in
 * compressPaths and, once all are done, uploads the first result through ContentRepository with
 * uploadIndex reset to 0. refreshImageList drops beans without a uri and adds back one empty slot
 * while fewer than four remain.
 */
package com.drametra.langbor.dialog;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.wisdom.DelistingActivity;
import com.drametra.langbor.base.BaseDialog;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.love.CustomBean;
import com.drametra.langbor.databinding.DialogSettingPaperBinding;
import com.drametra.langbor.view.GridSpaceItemDecoration;

import app.adapter.DelistingAdapter;
import app.image.ContentRepository;
import app.image.LoadingDialogManager;
import app.image.MediaPicker;
import app.image.ResponseListener;
import app.util.AppHelper;
import app.util.EmptyUtil;
import app.util.ScreenUtils;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import compress.CompressError;
import compress.Compressor;
import compress.OnCompressListener;

import org.json.JSONObject;

public class SettingPaperDialog extends BaseDialog<DialogSettingPaperBinding> implements View.OnClickListener, ResponseListener {
    /**
     * Backs the adapter; the same list is handed over in initView and refreshImageList.
     */
    public List<CustomBean> customBeans = new ArrayList<>();//全部数据
    public List<Uri> selectedUris;
    public List<String> selectedPaths = new ArrayList<>();

    public DelistingAdapter imageAdapter;
    private DelistingActivity activity;

    public SettingPaperDialog(DelistingActivity context) {
        super(context, R.style.BottomToTopAnim);
        this.activity = context;
    }

    /**
     * Reset to 0 when compression finishes, just before the first upload starts.
     */
    public int uploadIndex; // 表示当前正在上传第几张照片
    /**
     * Cleared at the start of each compression run and compared with compressPaths' size to detect
     * the end.
     */
    public List<String> uploadedUrls = new ArrayList<>();// 压缩完成的图片路径
    public List<String> pathList = new ArrayList<>();
    public List<String> imagePaths = new ArrayList<>();// 上传完成的图片地址
    public List<String> compressPaths = new ArrayList<>();//未压缩数据

    @Override
    public void initView() {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        window.getAttributes().width = ScreenUtils.getScreenWidth(activity);
        // Height is four-fifths of the screen, e.g. 2000 px gives 1600 px.
        window.getAttributes().height = ScreenUtils.getScreenHeight(activity) * 4 / 5;
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setAttributes(wl);
        // 取消
        binding.textClose.setOnClickListener(this);
        // 完成
        binding.textPut.setOnClickListener(this);


        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
        binding.recyclerview.addItemDecoration(new GridSpaceItemDecoration(4, 10, 10));
        binding.recyclerview.setLayoutManager(gridLayoutManager);

        // Starts with one empty bean so the grid opens showing a single add slot.
        customBeans.add(new CustomBean());

        imageAdapter = new DelistingAdapter(activity, customBeans);
        binding.recyclerview.setHasFixedSize(true);
        binding.recyclerview.setAdapter(imageAdapter);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the close and the done buttons only dismiss the dialog.
        if (id == R.id.text_close) {
            dismiss();
        } else if (id == R.id.text_put) {
            dismiss();
        }
    }


    /**
     * Set in refreshImageList to the number of beans that have a uri.
     */
    public int imageCount = 0;

    public void requestPhotoPermission() {

        // The loading dialog stays up during the permission request; it is dismissed at once on
        // grant and 1500 ms after a denial.
        LoadingDialogManager.getInstance().show(activity, AppHelper.getStringById(R.string.permission_camera));
        XXPermissions.with(activity)
                .permission(AppHelper.storageOnlyPermissions())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        LoadingDialogManager.getInstance().dismiss();
                        // With a partial grant the loader closes but the picker is not opened.
                        if (all) {
                            if (selectedPaths.size() < 4) {
                                // Asks only for the free slots, e.g. one path already selected
                                // leaves 4 - 1 = 3.
                                int count = 4 - selectedPaths.size();
                                MediaPicker.pickMedia(activity, 2, count);
                            } else {
                                // Reached once four or more paths are selected.
                                ToastUtil.showToastMessage("最大可选择9张图片");
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        OnPermissionCallback.super.onDenied(permissions, never);
                        ToastUtil.showToast(R.string.permission_refused);
                        new Handler(Looper.getMainLooper()).postDelayed(() -> LoadingDialogManager.getInstance().dismiss(), 1500);
                    }
                });

    }

    // 全部压缩完成后从第一张开始上传
    public void compressImages() {
        // An empty or missing list does nothing, so uploadedUrls keeps its previous contents.
        if (!EmptyUtil.isEmptyList(compressPaths)) {
            uploadedUrls.clear();
            Compressor.with(activity)
                    .load(compressPaths)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onSuccess(String path) {
                            uploadedUrls.add(path);
                            // The upload starts only when the count of compressed results equals
                            // the input count, after the last image finishes.
                            if (uploadedUrls.size() == compressPaths.size()) {
                                uploadIndex = 0;
                                ContentRepository.getInstance().uploadVerifyImage(uploadedUrls.get(uploadIndex), activity);
                            }
                        }

                        @Override
                        public void onError(CompressError e) {
                            // A compression error closes the host activity's progress dialog and
                            // shows a failure toast.
                            activity.stopProgressDialog();
                            ToastUtil.showToastMessage("图片压缩失败");
                        }
                    })
                    .prepare()
                    .launch();
        }

    }

    @Override
    public void onSuccess2(JSONObject response, int apiName, ApiResult apiResult) {
        // Incomplete replies are ignored; a non-1 code shows the server message and success does
        // nothing here.
        if (response == null || apiResult == null || EmptyUtil.isEmptyString(apiResult.getCode())) {
            return;
        }
        if (!"1".equals(apiResult.getCode())) {
            ToastUtil.showToastMessage(apiResult.getMessage());
        }

    }

    @Override
    public void onError2(Exception e) {

    }

    @Override
    public void onFinish2() {

    }

    public void refreshImageList() {
        // Removing through the iterator keeps the loop valid while beans without a uri are
        // dropped.
        Iterator<CustomBean> iterator = customBeans.iterator();
        while (iterator.hasNext()) {
            CustomBean customBean = iterator.next();
            if (EmptyUtil.isEmpty(customBean.uri)) {
                iterator.remove();
            }
        }

        // Counted before the placeholder is added, so it reflects real images only.
        imageCount = customBeans.size();

        // For example, two images give three items, the last an add slot; four images get no slot.
        if (customBeans.size() < 4) {
            customBeans.add(new CustomBean());
        }
        imageAdapter.setItems(customBeans);
    }
}
