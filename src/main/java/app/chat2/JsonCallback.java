/*
 * Base OkHttp callback that parses a response body into the type argument T of its concrete
 * subclass. Before that parse it reads the body as a plain BaseResponse and logs the user out on
 * status -1020 or -1010.
 */
package app.chat2;

import com.alibaba.fastjson.JSON;
import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseResponse;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import app.util.LogUtils;
import okhttp3.Call;
import okhttp3.Response;

public abstract class JsonCallback<T> extends Callback<T> {

    private Type[] types;

    /**
     * The type argument is read from the subclass's generic superclass, so it must be created as a
     * subclass that names T, such as an anonymous one; a raw subclass makes the cast fail.
     */
    public JsonCallback() {
        super();
        //获取json中的对象，即T
        Type superclass = getClass().getGenericSuperclass();  //获取当前类的父类的类型
        ParameterizedType superClass = (ParameterizedType) superclass;
        types = superClass.getActualTypeArguments(); //返回表示此类型实际类型参数的Type对象的数组
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Subclasses may call this with a null call and exception
        String url = call != null ? call.request().url().toString() : "";
        String message = e != null ? e.getMessage() : null;
        LogUtils.logWarning(url + "   Exception:  " + message);
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        // A non-2xx HTTP status yields null instead of an exception, so onResponse receives a null
        // response.
        if (!response.isSuccessful())
        {
            return null;
        }

        if (types == null || types.length == 0) return null;
        // The body can be read only once, so the same string feeds both parses below.
        String body = response.body().string();
        try {
            // The session check is separate from the typed parse, so a logout still happens even
            // when T cannot be parsed.
            BaseResponse t = JSON.parseObject(body, BaseResponse.class);
            if (t != null && t.m_istatus == -1020){
                AppManager.getInstance().logout2(AppManager.getInstance().getString(R.string.token_invalid), true);
            }

            if (t != null && t.m_istatus == -1010) {
                AppManager.getInstance().logout2(t.m_strMessage, true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // types[0] keeps nested generics, so BaseResponse<AVChatBean> fills m_object as an
        // AVChatBean.
        try {
            return JSON.parseObject(body, types[0]);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logWarning("数据解析失败- " + response.request().url() + "  message:  " + e.getMessage());
        }

        return null;
    }
}
