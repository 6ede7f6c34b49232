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

/**
 * Follows or unfollows a user for the signed-in user. Each answer the server gives (any status)
 * reaches the one result hook the caller overrides, with the state that was asked for; a request
 * that fails on the network only shows the error toast.
 */
public abstract class FollowCallback {

    /** follow true asks to follow userId, false to stop following. */
    public void follow(int userId, final boolean follow) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AppManager.getInstance().getUserInfo().t_id);
        // The two endpoints name the other user differently.
        params.put(follow ? "coverFollowUserId" : "coverFollow", userId);
        OkHttpUtils.post()
                .url(follow ? ApiUrls2.followUrl : ApiUrls2.cancelFollowUrl)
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
                        if (response != null) {
                            onFollowResult(response, follow);
                        }
                    }
                });
    }

    /** Same as follow, as the video lists call it. */
    public void execute(int userId, boolean follow) {
        follow(userId, follow);
    }

    /** Same as follow. */
    public void request(int userId, boolean follow) {
        follow(userId, follow);
    }

    /** Same as follow. */
    public void requestFollow(int userId, boolean follow) {
        follow(userId, follow);
    }

    /**
     * The server's answer. Callers override one of the three hooks; each passes the answer on to
     * the next, so the overridden one runs once whichever it is.
     */
    public void onFollowResult(BaseResponse response, boolean follow) {
        onResult(response, follow);
    }

    public void onResult(BaseResponse response, boolean follow) {
        onFollowChanged(response, follow);
    }

    public void onFollowChanged(BaseResponse response, boolean follow) {
    }
}
