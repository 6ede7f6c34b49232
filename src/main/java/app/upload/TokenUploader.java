/*
 * Uploads one UploadTask's file through UploadClient after getting an upload token from the app
 * server. upload checks the path: it must be non-empty, the file must exist, and it must be at
 * most 50 MB. It removes spaces from the file name by renaming, then requestUploadToken posts the
 * user id and, on status 1 with a non-empty token, hands off to uploadViaClient. Task and callback
 * live in fields that the asynchronous callbacks read back. On success, done, bucket, objectKey
 * and url are filled; on failure, errorMessage gets a resource string plus a numeric suffix for
 * each failure point. Either way the caller's callback runs first, then the task's
 * completeCallback.
 */
package app.upload;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import api.ApiUrls2;

import app.callback.ValueCallback;

import app.util.LogUtils;
import app.util.RequestParams;

import app.upload.client.UploadListener;
import app.upload.client.UploadRequest;
import app.upload.client.UploadResult;
import app.upload.client.UploadClient;

import okhttp3.Call;

public class TokenUploader {

    private UploadTask task;
    private ValueCallback<UploadTask> callback;

    private void uploadViaClient(String token, String filePath) {
        UploadClient client = new UploadClient(AppManager.getInstance(), "carol_android");
        client.setListener(new UploadListener() {
            @Override
            public void onComplete(UploadResult uploadResult) {
                // Result code 0 is the only success; any other code is passed to notifyFailure
                // with the code and message added.
                if (uploadResult.code == 0) {
                    LogUtils.logWarning("上传成功：" + uploadResult.code + uploadResult.message);
                    task.done = true;
                    task.bucket = uploadResult.bucket;
                    task.objectKey = uploadResult.objectKey;
                    task.url = uploadResult.url;
                    if (callback != null) {
                        callback.execute(task);
                    }
                    if (task.completeCallback != null) {
                        task.completeCallback.execute(task);
                    }
                } else {
                    notifyFailure(AppManager.getInstance().getString(R.string.upload_fail) + "-" + uploadResult.code + uploadResult.message);
                    LogUtils.logWarning("上传失败：" + uploadResult.code + uploadResult.message);
                }
            }

            @Override
            public void onProgress(long completed, long total) {
                // Integer percent computed in long, so completed*100 does not overflow on large
                // files. For example, 512 of 2048 bytes gives 25. UploadTask.setProgress forwards
                // it only when the value changes.
                task.setProgress((int) (completed * 100 / total));
            }

        });
        UploadRequest uploadRequest = new UploadRequest();
        uploadRequest.token = token;
        uploadRequest.filePath = filePath;
        client.upload(uploadRequest);
    }

    private void requestUploadToken(String filePath) {
        Map<String, Object> params = new HashMap<>();
        // The request body is a single "param" form field that RequestParams builds from this map.
        params.put("userId", AppManager.getInstance().getUserInfo().t_id);
        OkHttpUtils.post().url(ApiUrls2.uploadTokenUrl)
                .addParams("param", RequestParams.buildRequestParams(params))
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject object = JSON.parseObject(response);
                    // Only status 1 with a non-empty m_object token leads to the upload. The other
                    // cases fail with suffix 1303 for an empty token, 1304 for any other status,
                    // and 1305 for an empty response.
                    int istatus = object.getInteger("m_istatus");
                    if (istatus == 1) {
                        String token = object.getString("m_object");
                        if (!TextUtils.isEmpty(token)) {
                            uploadViaClient(token, filePath);
                        } else {
                            notifyFailure(AppManager.getInstance().getString(R.string.upload_fail) + "1303");
                        }
                    } else {
                        notifyFailure(AppManager.getInstance().getString(R.string.upload_fail) + "1304");
                    }

                } else {
                    notifyFailure(AppManager.getInstance().getString(R.string.upload_fail) + "1305");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Network or HTTP errors report the general system_error string with no numeric
                // suffix.
                notifyFailure(AppManager.getInstance().getString(R.string.system_error));
            }
        });
    }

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
        try {
            String filePath = uploadTask.filePath;
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (!file.exists()) {
                    notifyFailure(AppManager.getInstance().getString(R.string.file_not_exist));
                    return;
                }
                // Size in MB as a double. 52,428,800 bytes is exactly 50.0 and passes; one byte
                // more is rejected.
                double size = file.length() / 1024d / 1024d;
                if (size > 50) {
                    notifyFailure(AppManager.getInstance().getString(R.string.file_too_big));
                    return;
                }
                // Removes spaces by renaming the file on disk, so "my pic.jpg" becomes
                // "mypic.jpg". If renameTo returns false, the original path with spaces is still
                // sent.
                if (file.getName().contains(" ")) {
                    File newFile = new File(file.getParentFile().getPath(), file.getName().replace(" ", ""));
                    if (file.renameTo(newFile)) {
                        filePath = newFile.getPath();
                    }
                }
                requestUploadToken(filePath);
                return;
            }
            // Reached only when filePath is null or empty.
            notifyFailure(AppManager.getInstance().getString(R.string.upload_fail) + "1301");
        } catch (Exception e) {
            e.printStackTrace();
            notifyFailure(AppManager.getInstance().getString(R.string.upload_fail) + "1302");
        }
    }
}
