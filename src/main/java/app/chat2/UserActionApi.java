/*
 * Posts an action on another user. When isCover is true it uses the cover endpoint and the
 * "cover_userId" field; otherwise it uses the plain endpoint and "t_id". Both ids go as strings
 * inside one "param" value. Status 1 calls onResult, which by default calls
 * onResponse(BaseResponse, boolean); that method is empty here, so a subclass overrides either
 * hook to get the result. Other statuses toast the server's message, and network errors toast a
 * system error.
 */
package app.chat2;

import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseResponse;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import api.ApiUrls2;

import app.util.RequestParams;
import app.util.ToastUtil;

import okhttp3.Call;

public class UserActionApi {
    public void postUserAction(final int uid, final boolean isCover) {

        Map<String, Object> params = new HashMap<>();
        // Concatenating with "" sends both ids as strings rather than numbers.
        params.put("userId", "" + AppManager.getInstance().getUserInfo().t_id);

        if (isCover) {
            params.put("cover_userId", "" + uid);
        } else {
            params.put("t_id", "" + uid);
        }

        String url = isCover? ApiUrls2.COVER_USER_ACTION_URL : ApiUrls2.USER_ACTION_URL;
        OkHttpUtils.post()
                .url(url)
                .addParams("param", RequestParams.buildRequestParams(params))
                .build()
                .execute(new JsonCallback<BaseResponse>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToastUtil.showToast(R.string.system_error);
                    }

                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        // A null response shows nothing and calls neither hook.
                        if (response != null && response.m_istatus == 1) {
                            onResult(response, isCover);
                        }else if (response != null) {
                            ToastUtil.showToastMessage(response.m_strMessage);
                        }
                    }
                });
    }

    /**
     * A successful action. Callers override this or onResponse; the default passes it on to
     * onResponse.
     */
    public void onResult(BaseResponse response, boolean isCover) {
        onResponse(response, isCover);
    }

    public void onResponse(BaseResponse response, boolean isCover) {
    }


}
