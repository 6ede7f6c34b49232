// Stand-in for Tencent COS (com.tencent.cos.xml.CosXmlService), which is not served; the storage
// server can't be had, so an upload goes to the project's stub server: an HTTP PUT of the file's
// raw bytes to AppConfig.getBaseUrl() + "stub/files/" + the object key, which answers
// {"url": ...}. That URL becomes the result's accessUrl. Listeners run on OkHttp's worker thread.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import api.AppConfig;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class CosXmlService {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public CosXmlService(Context context) {
    }

    public void putObjectAsync(final PutObjectRequest request, final CosXmlResultListener listener) {
        File file = new File(request.getSrcPath());
        if (!file.isFile()) {
            listener.onFail(request, new CosXmlClientException("file not found: " + request.getSrcPath(), null), null);
            return;
        }
        String key = request.getCosPath();
        while (key.startsWith("/")) {
            key = key.substring(1);
        }
        HttpUrl url = HttpUrl.get(AppConfig.getBaseUrl()).newBuilder()
                .addPathSegments("stub/files/" + key)
                .build();
        RequestBody body = new ProgressBody(
                RequestBody.create(MediaType.parse("application/octet-stream"), file),
                request.getProgressListener());
        CLIENT.newCall(new Request.Builder().url(url).put(body).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail(request, new CosXmlClientException(e.getMessage(), e), null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String text = response.body().string();
                    if (!response.isSuccessful()) {
                        listener.onFail(request, null, new CosXmlServiceException(response.code(), text));
                        return;
                    }
                    CosXmlResult result = new CosXmlResult();
                    result.accessUrl = new JSONObject(text).getString("url");
                    listener.onSuccess(request, result);
                } catch (IOException | JSONException e) {
                    listener.onFail(request, new CosXmlClientException(e.getMessage(), e), null);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Reports bytes sent to the request's progress listener, if it has one.
     */
    private static class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final CosXmlProgressListener listener;

        ProgressBody(RequestBody delegate, CosXmlProgressListener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            if (listener == null) {
                delegate.writeTo(sink);
                return;
            }
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long sent;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    sent += byteCount;
                    listener.onProgress(sent, total);
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
