// Stand-in for OkGo (com.lzy.okgo), which is not served: the called members, handing requests on
// to the real okhttp3 client; callbacks reach the main thread.
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(CLIENT, url);
    }
}
