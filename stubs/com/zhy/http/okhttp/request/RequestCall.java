// Stand-in for okhttputils' RequestCall (com.zhy.http.okhttp), which is not served: runs a built
// request on okhttp3. parseNetworkResponse runs on OkHttp's worker thread; onBefore, onResponse,
// onError and onAfter run on the main thread. A call cancelled by tag reports nothing.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    // Callers never set a request id.
    private static final int ID = 0;

    private final OkHttpRequestBuilder<?> builder;
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;

    public RequestCall(OkHttpRequestBuilder<?> builder) {
        this.builder = builder;
    }

    /** Milliseconds. */
    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    /** Milliseconds. */
    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    /** Milliseconds. */
    public RequestCall writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(final Callback callback) {
        final Executor delivery = OkHttpUtils.getInstance().getDelivery();
        final Request request = builder.buildRequest(callback, ID);

        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
            // newBuilder keeps the shared dispatcher, so cancelTag still finds this call.
            OkHttpClient.Builder clientBuilder = client.newBuilder();
            if (connTimeOut > 0) {
                clientBuilder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            }
            if (readTimeOut > 0) {
                clientBuilder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            }
            if (writeTimeOut > 0) {
                clientBuilder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            }
            client = clientBuilder.build();
        }

        delivery.execute(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request, ID);
            }
        });

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    sendError(delivery, callback, call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        return;
                    }
                    final Object result = callback.parseNetworkResponse(response, ID);
                    delivery.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, ID);
                            callback.onAfter(ID);
                        }
                    });
                } catch (Exception e) {
                    sendError(delivery, callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void sendError(Executor delivery, final Callback<?> callback, final Call call, final Exception e) {
        delivery.execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, ID);
                callback.onAfter(ID);
            }
        });
    }
}
