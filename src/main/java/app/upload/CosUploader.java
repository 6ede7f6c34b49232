/*
 * Uploads one UploadTask's file to Tencent COS, compressing it through MediaPicker first when it
 * is larger than 200 KB. upload keeps the task and callback in fields, and the asynchronous
 * compress and COS listeners read them back when results arrive. On success the task gets done and
 * url; on failure it gets errorMessage. Either way the caller's callback runs first, then the
 * task's completeCallback.
 */
package app.upload;

import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;

import java.io.File;

import api.StoragePaths;

import app.chat.CosClient;

import app.callback.ValueCallback;
import app.callback.ImageCallback;

import app.image.MediaPicker;

import app.util.LogUtils;

public class CosUploader {

    private UploadTask task;
    private ValueCallback<UploadTask> callback;

    private void uploadToCos(File file) {
        String privateKey = "/album/" + AppManager.getInstance().getUserInfo().t_id + "_" + file.getName();

        // StoragePaths.appSecret is passed in the bucket position of PutObjectRequest.
        PutObjectRequest putObjectRequest = new PutObjectRequest(StoragePaths.appSecret, privateKey, file.getPath());
        long signDuration = 600; //签名的有效期，单位为秒
        // 600 seconds is a ten-minute signature.
        putObjectRequest.setSign(signDuration, null, null);

        // 设置上传进度回调
        putObjectRequest.setProgressListener((progress, max) -> {
        });

        // 使用异步请求
        CosClient.getInstance(AppManager.getInstance()).getService().putObjectAsync(putObjectRequest, new CosXmlResultListener() {
            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                // Uses the client-side exception if there is one, otherwise the service exception.
                String msg = (clientException != null) ? clientException.toString() : serviceException.toString();
                LogUtils.logWarning("腾讯云fail: " + msg);
                notifyFailure(AppManager.getInstance().getString(R.string.upload_fail) + "p-" + msg);
            }

            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                LogUtils.logWarning("腾讯云success = " + " " + result.accessUrl);
                String url = result.accessUrl;
                if (!url.contains("http") && !url.contains("https")) {
                    url = "https://" + url; //不含https时，自己加上https://
                }
                task.done = true;
                task.url = url;
                if (callback != null) {
                    callback.execute(task);
                }
                if (task.completeCallback != null) {
                    task.completeCallback.execute(task);
                }
            }
        });
    }

    /**
     * Leaves done false, which is how UploadDispatcher tells a failed task from a finished one.
     */
    private void notifyFailure(String errorMessage) {
        task.errorMessage = errorMessage;
        if (callback != null) {
            callback.execute(task);
        }
        if (task.completeCallback != null) {
            task.completeCallback.execute(task);
        }
    }

    public final void upload(UploadTask uploadTask, ValueCallback<UploadTask> callback) {
        this.task = uploadTask;
        this.callback = callback;
        File file = new File(task.filePath);
        if (!file.exists()) {
            notifyFailure("文件获取失败，请重新选取");
            return;
        }
        // Integer division to KB. A 205,700-byte file gives 200 and is uploaded as it is; anything
        // from 201 KB (205,824 bytes) up goes through compression.
        long size = file.length() / 1024;
        if (size > 200) {
            compressThenUpload(task.filePath);
        } else {
            uploadToCos(file);
        }
    }

    private void compressThenUpload(String path) {
        // The compressed copy is written under StoragePaths.compressDir, and that File, not the
        // original, is uploaded. onStart does nothing.
        MediaPicker.compressImagesClearing(AppManager.getInstance(), path, StoragePaths.compressDir,
                new ImageCallback() {
                    @Override
                    public void onError(Throwable e) {
                        notifyFailure(AppManager.getInstance().getString(R.string.choose_picture_failed));
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        uploadToCos(file);
                    }
                });
    }
}
