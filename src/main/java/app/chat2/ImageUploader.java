/*
 * Uploads a local image file as a multipart POST and passes the string the server returns to a
 * callback. uploadImage builds a server file name from "android", the current user's t_id, the
 * current time in milliseconds and the path's suffix. It then creates an UploadTask, starts it
 * right away and returns it. The task sends the file under the form field "file". A missing file
 * or a network error gives the callback null, and a response with status 1 and a non-null object
 * gives it that object.
 */
package app.chat2;

import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseResponse;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

import api.ApiUrls2;

import app.callback.ValueCallback;

import okhttp3.Call;

public class ImageUploader {
    public static UploadTask uploadImage(String file, ValueCallback<String> cb) {
        String suffix;
        try {
            // The suffix keeps the dot, e.g. "a/b.png" gives ".png". A null path or one with no
            // dot falls back to ".jpg".
            suffix = file.substring(file.lastIndexOf("."));
        } catch(NullPointerException | StringIndexOutOfBoundsException npe) {
            npe.printStackTrace();
            suffix = ".jpg";
        }
        // For example, t_id 42 at time 1000 ms with suffix ".png" gives "android42_1000.png", so
        // names differ per user and per millisecond.
        String filename = "android" + AppManager.getInstance().getUserInfo().t_id +
                "_" + System.currentTimeMillis() + suffix;
        UploadTask task = new UploadTask(file, filename, cb);
        task.upload();
        return task;
    }

    public static class UploadTask {
        private String filePath;
        private String url;
        private ValueCallback<String> callback;
        private String fileName;

        UploadTask(String file, String name, ValueCallback<String> cb) {
            filePath = file;
            url = ApiUrls2.UPLOAD_FILE_URL;
            callback = cb;
            fileName = name;
        }

        private void upload() {
            // The existence check comes before any request, so a missing file reports null at once
            // and sends nothing.
            File file = new File(filePath);
            if(!file.exists()) {
                callback.execute(null);
                return;
            }

            // Tagging the request with the task lets OkHttpUtils cancelTag(task) find and cancel
            // it, as PagedCallback does with its own tag.
            OkHttpUtils
                    .post()
                    .url(url)
                    .tag(this)
                    .addFile("file", fileName, file)
                    .addHeader("Content-Type", "multipart/form-data;")
                    .build()
                    .execute(new JsonCallback<BaseResponse<String>>() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if(callback != null) {
                                callback.execute(null);
                            }
                        }

                        @Override
                        public void onResponse(BaseResponse<String> response, int id) {
                            // Only status 1 with a non-null object reaches the callback; any other
                            // successful HTTP response calls nothing.
                            if (response != null && response.m_istatus == 1 && response.m_object != null) {
                                if(callback != null) {
                                    callback.execute(response.m_object);
                                }
                            }
                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            new StringBuilder().append("inProgress: ").append(progress);
                        }
                    });
        }
    }
}
