// Stand-in for okhttputils' GetBuilder (com.zhy.http.okhttp), which is not served: a GET whose
// params go into the query string.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public Request buildRequest(Callback<?> callback, int id) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        return newRequestBuilder().url(urlBuilder.build()).get().build();
    }
}
