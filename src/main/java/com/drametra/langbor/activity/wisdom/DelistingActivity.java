package com.drametra.langbor.activity.wisdom;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.love.CustomBean;
import com.drametra.langbor.databinding.ActivityDelistingBinding;
import com.drametra.langbor.dialog.SettingPaperDialog;
import com.zhihu.matisse.Matisse;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import api.ApiUrls2;
import app.image.ApiClient;
import app.image.ResponseListener;
import app.util.EmptyUtil;
import app.util.StorageUtil;
import app.util.ToastUtil;

/**
 * 脱单纸条 (discover page entry 8): the user writes a note, adds up to 4 pictures in
 * SettingPaperDialog and puts the note in the box. Picked pictures are compressed and uploaded to
 * COS one at a time (ContentRepository.uploadVerifyImage); their URLs collect in the dialog's
 * imagePaths and go with the note.
 */
public class DelistingActivity extends BaseNewActivity<ActivityDelistingBinding> implements ResponseListener {

    public SettingPaperDialog settingPaperDialog;
    public final ImageSelector imageSelector = new ImageSelector();

    /** The grid's add cell: asks for storage and opens the picker for the free slots. */
    public class ImageSelector {
        public void selectImage() {
            settingPaperDialog.requestPhotoPermission();
        }
    }

    @Override
    public void initView() {
        binding.include.titleTextTv.setText("脱单纸条");
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.textImage.setOnClickListener(this);
        binding.textSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        settingPaperDialog = new SettingPaperDialog(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_btn) {
            finish();
        } else if (id == R.id.text_image) {
            settingPaperDialog.show();
        } else if (id == R.id.text_submit) {
            putPaper();
        }
    }

    private void putPaper() {
        String content = binding.editContent.getText().toString().trim();
        if (EmptyUtil.isEmptyString(content)) {
            ToastUtil.showToastMessage("请写下纸条内容");
            return;
        }
        showProgressDialog(this, false);
        Map<String, Object> params = ApiClient.userParams();
        params.put("paperContent", content);
        params.put("paperImg", TextUtils.join(",", settingPaperDialog.imagePaths));
        ApiClient.postRequest(ApiUrls2.putPaperUrl, params, 20030, this);
    }

    /**
     * Pictures picked for the dialog (request 2): shown in its grid, then this pick's files are
     * compressed and uploaded. pathList counts this pick's uploads, so the chain stops at its end;
     * earlier picks' URLs stay in imagePaths.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 2 || resultCode != RESULT_OK) {
            return;
        }
        List<Uri> uris = Matisse.obtainResult(data);
        if (EmptyUtil.isEmptyList(uris)) {
            return;
        }
        showProgressDialog(this, false);
        settingPaperDialog.compressPaths.clear();
        settingPaperDialog.pathList.clear();
        for (Uri uri : uris) {
            String path = StorageUtil.getPathFromUri(this, uri);
            settingPaperDialog.customBeans.add(new CustomBean(uri));
            settingPaperDialog.selectedPaths.add(path);
            settingPaperDialog.compressPaths.add(path);
        }
        settingPaperDialog.refreshImageList();
        settingPaperDialog.compressImages();
    }

    @Override
    public void onSuccess2(JSONObject result, int flag, ApiResult apiResult) {
        stopProgressDialog();
        if (result == null || apiResult == null) {
            return;
        }
        ToastUtil.showToastMessage(apiResult.getMessage());
        if ("1".equals(apiResult.getCode())) {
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
