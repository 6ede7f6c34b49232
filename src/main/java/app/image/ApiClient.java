/*
 * Sends POST requests through OkGo and turns the JSON reply into callbacks on a ResponseListener.
 * The caller's parameter map is encoded by RequestParams into one "param" field, fixed headers are
 * added, and the request is tagged with the IM BaseManager instance. Transport errors and parse
 * failures go to onError2. Replies whose "m_istatus" is "-1020" or "-1010" log the user out
 * instead of reaching the listener. Other status values go to onSuccess2, and empty bodies or
 * bodies without a status go to onFinish2.
 */
package app.image;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.bean.ApiResult;
import com.tencent.imsdk.manager.BaseManager;

import java.util.HashMap;
import java.util.Map;

import app.util.AppHelper;
import app.util.EmptyUtil;
import app.util.LogUtils;
import app.util.NetworkUtil;
import app.util.RequestParams;
import app.util.ToastUtil;

import org.json.JSONObject;

/**
 * 描    述：OKGo网络请求的接口请求
 */
public class ApiClient {

    /**
     * <p>请求头</p>
     *
     * @return HttpHeaders
     */
    public static HttpHeaders defaultHeaders() {
        HttpHeaders headers = new HttpHeaders();
        // Asks the server to close the connection after each response, so requests do not share a
        // kept-alive connection.
        headers.put("Connection", "close");
        headers.put("Content-Type", "application/json;charset=UTF-8");
        return headers;
    }

    /**
     * <p>接口请求参数集合</p>
     *
     * @return Map
     */
    public static Map<String, Object> resetParams() {
        // Each reset makes a new map, so a map being built is not emptied by another call.
        return new HashMap<>();
    }

    /**
     * <p>接口请求参数集合，包含用户id</p>
     *
     * @return Map
     */
    public static Map<String, Object> userParams() {
        // Starts from a new empty map.
        Map<String, Object> map = resetParams();
        // The id comes from the current AppManager user at call time, so the map must be built
        // after login for the value to be meaningful.
        map.put("userId", AppManager.getInstance().getUserIdString());
        return map;
    }

    /**
     * <p>post请求</p>
     *
     * @param url         请求地址
     * @param params      请求参数
     * @param requestCode 请求码
     * @param listener    响应监听器
     */
    public static void postRequest(final String url, final Map<String, Object> params, final int requestCode, final ResponseListener listener) {

        // With no network the method returns after the toast and the listener gets no callback at
        // all, so a caller waiting for onFinish2 or onError2 is not notified.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showToastMessage("无网络连接");
            return;
        }
        // Logs the raw map through its toString, then the encoded form that is actually sent.
        LogUtils.logMessage(url + "?" + params);
        LogUtils.logMessage("登录加密:" + RequestParams.buildRequestParams(params));
        // The whole map travels as a single "param" value; the tag lets requests be cancelled as a
        // group through OkGo.
        OkGo.<String>post(url).tag(BaseManager.getInstance())
                .params("param", RequestParams.buildRequestParams(params))
                .headers(ApiClient.defaultHeaders())
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A null listener means errors are only logged by the superclass; the
                        // toast appears only when the exception carries a non-empty message.
                        if (listener != null) {
                            if (response != null && null != response.getException()) {
                                listener.onError2((Exception) response.getException());
                                if (!EmptyUtil.isEmptyString(response.getException().getMessage())) {
                                    LogUtils.logMessage(response.getException().getMessage() + "response.code=" + response.code());
                                    ToastUtil.showToastMessage(AppHelper.getStringById(R.string.system_error));
                                }
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.logMessage("response=" + response.body().toString());
                        if (listener != null) {
                            if (!EmptyUtil.isEmptyString(response.body())) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    // A missing or JSON-null "m_istatus" is treated as a finished
                                    // call with no result, not as an error.
                                    if (!jsonObject.isNull("m_istatus")) {
                                        // optString turns a numeric status into text, so a reply
                                        // with m_istatus -1020 as a number still compares equal to
                                        // "-1020" below.
                                        String m_istatus = jsonObject.optString("m_istatus");
                                        String m_strMessage = jsonObject.optString("m_strMessage");
                                        ApiResult apiResult = new ApiResult();
                                        apiResult.setCode(m_istatus);
                                        apiResult.setMessage(m_strMessage);
                                        if ("-1020".equals(m_istatus)) {
                                            // The token-invalid case logs out with a local
                                            // message, while -1010 below uses the server's
                                            // message; in both cases the listener is never called.
                                            AppManager.getInstance().logout2(AppManager.getInstance().getString(R.string.token_invalid), true);
                                        } else if ("-1010".equals(m_istatus)) {
                                            AppManager.getInstance().logout2(m_strMessage, true);
                                        } else listener.onSuccess2(jsonObject, requestCode, apiResult);
                                    } else listener.onFinish2();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onError2(e);
                                }
                            } else listener.onFinish2();
                        }
                    }
                });
    }
}
