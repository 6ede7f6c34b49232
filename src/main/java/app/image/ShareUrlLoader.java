/*
 * Fetches the share poster from the server and caches its share URL, both in a static field and
 * through PrefsHelper. getShareUrl reads only the static field and starts a load when it is empty.
 * Because the request is asynchronous, a caller who finds the field empty gets the old value back
 * (null on the first call) and the new URL is available only after the response arrives.
 */
package app.image;

import android.text.TextUtils;

import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.ErWeiBean;
import com.drametra.langbor.bean.PosterBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import app.callback.DataCallback;

import app.util.RequestParams;
import app.util.ToastUtil;

import app.chat2.JsonCallback;

import okhttp3.Call;

import api.ApiUrls2;

public class ShareUrlLoader {
    /**
     * Null until the first successful load in this process; it is set only in loadShareUrl and is
     * not filled from the PrefsHelper copy.
     */
    private static String shareUrl;

    /**
     * Connect, read and write timeouts are each 30 seconds. The callback runs only when the status
     * is 1 and m_object is non-null; any other reply, and any error, ends with the callback never
     * called. The callback may be null, as getShareUrl passes it.
     */
    public static void loadShareUrl(DataCallback<ErWeiBean<PosterBean>> runnable) {
        Map param = new HashMap();
        param.put("userId", AppManager.getInstance().getUserInfo().t_id);
        OkHttpUtils.post()
                .url(ApiUrls2.posterUrl)
                .addParams("param", RequestParams.buildRequestParams(param))
                .build()
                .connTimeOut(30 * 1000)
                .readTimeOut(30 * 1000)
                .writeTimeOut(30 * 1000)
                .execute(new JsonCallback<BaseResponse<ErWeiBean<PosterBean>>>() {
                    @Override
                    public void onResponse(BaseResponse<ErWeiBean<PosterBean>> response, int id) {
                        if (response != null) {
                            if (response.m_istatus == 1) {
                                ErWeiBean<PosterBean> erWeiBean = response.m_object;
                                if (erWeiBean != null) {
                                    PrefsHelper.setShareUrl(AppManager.getInstance(), erWeiBean.shareUrl);
                                    shareUrl = erWeiBean.shareUrl;
                                    if (runnable != null) {
                                        runnable.execute(erWeiBean);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    // Returns the cached URL; when missing, starts a reload and returns what is cached now
    public static String getShareUrl(boolean showLoadingHint) {
        if (TextUtils.isEmpty(shareUrl)) {
            if (showLoadingHint) {
                // A fixed toast shows only when the caller asks for it; the reload starts either
                // way.
                ToastUtil.showToastMessage("分享失败，请重试");
            }
            loadShareUrl(null);
        }
        return shareUrl;
    }
}
