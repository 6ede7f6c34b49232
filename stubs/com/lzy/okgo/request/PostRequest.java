// Stand-in for OkGo's PostRequest (com.lzy.okgo.request), which is not served: a form POST on
// okhttp3. convertResponse runs on OkHttp's worker thread, onSuccess and onError on the main
// thread; a non-2xx answer is an error.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PostRequest<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final OkHttpClient client;
    private final String url;
    private Object tag;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    public PostRequest(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest<T> params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostRequest<T> headers(HttpHeaders httpHeaders) {
        headers.putAll(httpHeaders.headersMap);
        return this;
    }

    public void execute(final Callback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        // The form body sets its own Content-Type, over any given in the headers.
        Request.Builder builder = new Request.Builder().url(url).post(form.build());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (tag != null) {
            builder.tag(tag);
        }
        client.newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, new Response<T>(null, -1, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                int code = response.code();
                try {
                    if (!response.isSuccessful()) {
                        deliverError(callback, new Response<T>(null, code,
                                new IllegalStateException("HTTP " + code + " " + response.message())));
                        return;
                    }
                    final Response<T> result = new Response<>(callback.convertResponse(response), code, null);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (Throwable t) {
                    deliverError(callback, new Response<T>(null, code, t));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliverError(final Callback<T> callback, final Response<T> response) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(response);
            }
        });
    }
}
