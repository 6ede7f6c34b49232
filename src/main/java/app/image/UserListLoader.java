/*
 * Sends two POST requests in a chain for the logged-in user: first page 1 of USER_PAGE_LIST, then
 * USER_INFO_REFRESH. The caller's callback runs with null when the second request ends. Neither
 * response body is read. Each step moves on whether its request succeeded or failed, so a failure
 * early in the chain still reaches the callback.
 */
package app.image;

import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseResponse;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import api.ApiUrls;

import app.callback.ValueCallback;

import app.util.RequestParams;

import app.chat2.JsonCallback;

import okhttp3.Call;

/**
 * 依次发送两个用户相关请求，结束后执行回调。
 */
public class UserListLoader {

    /**
     * 请求第一页数据，无论成败都继续下一个请求。
     */
    private static void fetchPageThen(final ValueCallback<Void> callback) {
        Map<String, Object> params = new HashMap<>();
        // The id and page go into the map as ints; buildRequestParams encodes them into the single
        // "param" field.
        params.put("userId", AppManager.getInstance().getUserInfo().t_id);
        // Only the first page is ever requested.
        params.put("page", 1);
        OkHttpUtils.post()
                .url(ApiUrls.USER_PAGE_LIST)
                .addParams("param",
                        RequestParams.buildRequestParams(params))
                .build()
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onResponse(BaseResponse<String> response, int id) {
                        // The second request starts on success and on error alike, so a failed
                        // first request does not stop the chain.
                        fetchInfoThen(callback);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        fetchInfoThen(callback);
                    }
                });
    }

    /**
     * 发送第二个请求，结束后执行回调。
     */
    private static void fetchInfoThen(final ValueCallback<Void> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AppManager.getInstance().getUserInfo().t_id);
        OkHttpUtils.post()
                .url(ApiUrls.USER_INFO_REFRESH)
                .addParams("param",
                        RequestParams.buildRequestParams(params))
                .build()
                .execute(new JsonCallback<BaseResponse>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A null callback is allowed; the Void callback is always given null.
                        if (callback != null) {
                            callback.execute(null);
                        }
                    }

                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        if (callback != null) {
                            callback.execute(null);
                        }
                    }
                });
    }

    /**
     * 入口：依次发送两个请求后执行回调。
     */
    public static void refresh(ValueCallback<Void> callback) {
        // Returns at once; the callback runs later, from the second request's completion.
        fetchPageThen(callback);
    }

}
