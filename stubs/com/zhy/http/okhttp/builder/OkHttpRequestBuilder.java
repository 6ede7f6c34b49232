// Stand-in for okhttputils (com.zhy.http.okhttp), which is not served: the members that
// GetBuilder and PostFormBuilder share.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;
    protected Object tag;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T url(String url) {
        this.url = url;
        return self();
    }

    public T tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public T addHeader(String key, String value) {
        headers.put(key, value);
        return self();
    }

    public T addParams(String key, String value) {
        params.put(key, value);
        return self();
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    /**
     * Builds the okhttp3 request; called by RequestCall when it executes, with the callback
     * that hears of upload progress.
     */
    public abstract Request buildRequest(Callback<?> callback, int id);

    protected Request.Builder newRequestBuilder() {
        Request.Builder builder = new Request.Builder();
        if (tag != null) {
            builder.tag(tag);
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder;
    }
}
