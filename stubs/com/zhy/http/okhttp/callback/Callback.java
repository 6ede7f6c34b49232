// Stand-in for okhttputils' Callback (com.zhy.http.okhttp.callback), which is not served.
// parseNetworkResponse runs on the worker thread; every other method runs on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Before the request is sent. */
    public void onBefore(Request request, int id) {
    }

    /** After onResponse or onError. */
    public void onAfter(int id) {
    }

    /** Upload progress of a request with files: progress from 0 to 1 of total bytes. */
    public void inProgress(float progress, long total, int id) {
    }

    /** Turns the response (of any status) into the value passed to onResponse. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
