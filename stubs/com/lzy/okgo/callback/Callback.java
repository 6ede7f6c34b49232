// Stand-in for OkGo's Callback (com.lzy.okgo.callback), which is not served. convertResponse runs
// on the worker thread; onSuccess and onError run on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public interface Callback<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
