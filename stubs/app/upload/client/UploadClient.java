// Stand-in for the video-on-demand upload SDK's client (the VOD upload client, not served): the
// video storage can't be had, so the file goes to the project's stub server like the COS stand-in's,
// an HTTP PUT of its bytes to AppConfig.getBaseUrl() + "stub/files/vod/" + token + "/" + name, which
// answers {"url": ...}. The listener hears on the main thread.
package app.upload.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import api.AppConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadClient {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler main = new Handler(Looper.getMainLooper());
    private UploadListener listener;

    public UploadClient(Context context, String customId) {
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /** Same as setListener (PostActiveActivity's name for it). */
    public void setUploadListener(UploadListener listener) {
        this.listener = listener;
    }

    /** Starts the upload; 0 when it started, else an error code (also told to the listener). */
    public int upload(UploadRequest request) {
        final File file = new File(request.filePath);
        if (request.token == null || request.token.isEmpty() || !file.isFile()) {
            answer(1001, "no signature or no file", null, null);
            return 1001;
        }
        final String key = "vod/" + request.token + "/" + file.getName();
        HttpUrl url = HttpUrl.get(AppConfig.getBaseUrl()).newBuilder().addPathSegments("stub/files/" + key).build();
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        CLIENT.newCall(new Request.Builder().url(url).put(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(1002, e.getMessage(), null, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String text = response.body().string();
                    if (!response.isSuccessful()) {
                        answer(response.code(), text, null, null);
                        return;
                    }
                    final long size = file.length();
                    main.post(() -> listener.onProgress(size, size));
                    answer(0, "ok", key, new JSONObject(text).getString("url"));
                } catch (Exception e) {
                    answer(1003, e.getMessage(), null, null);
                } finally {
                    response.close();
                }
            }
        });
        return 0;
    }

    private void answer(final int code, final String message, final String key, final String url) {
        main.post(() -> {
            if (listener == null) return;
            UploadResult result = new UploadResult();
            result.code = code;
            result.message = message;
            result.bucket = key;
            result.objectKey = key;
            result.fileId = key;
            result.url = url;
            listener.onComplete(result);
        });
    }
}
