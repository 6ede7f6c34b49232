/*
 * Drives paged list loading over POST: refresh restarts from the first page and loadMore asks for
 * the next one, and both are skipped while a request is in flight. loadPage sends userId, size and
 * a 1-based page inside one "param" value to the configured api, using this object as both tag and
 * callback. parseNetworkResponse decodes the body, converts each item to the subclass's type
 * argument, advances the page counter and sets lastPage. It then posts onDataLoaded or
 * onRequestFailed through the OkHttpUtils delivery executor, and onAfter tells the listener and
 * clears the loading flag. setApi must be called before any load.
 */
package app.chat2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseResponse;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.RequestParams;

import okhttp3.Call;
import okhttp3.Response;

public abstract class PagedCallback<T> extends Callback<BaseResponse> {
    private boolean refreshing;

    private boolean loading;

    /**
     * Zero-based count of pages loaded so far; 0 means the next load counts as a refresh and asks
     * the server for page 1.
     */
    private int page = 0;

    private int pageSize = 10;

    /**
     * Set whenever a page brings fewer items than pageSize, including an empty page.
     */
    private boolean lastPage;

    /**
     * Extra request fields kept across loads; loadPage overwrites userId, size and page in this
     * same map on every call.
     */
    private Map<String, Object> params = new HashMap<>();

    /**
     * Reads T from the direct subclass's generic superclass, so a subclass must be declared with a
     * concrete argument, as in new PagedCallback<Foo>() {...}. A raw subclass, or a subclass of a
     * subclass, makes this cast throw ClassCastException at construction.
     */
    private Type itemType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

    private String api;

    private PageListener listener;

    /**
     * Clearing loading lets the next refresh or loadMore go through instead of being ignored.
     */
    public void cancelRequest() {
        OkHttpUtils.getInstance().cancelTag(this);
        loading = false;
    }

    public void refresh() {
        if(isLoading()) {
            return;
        }
        page = 0;
        loadPage();
    }

    @Override
    public BaseResponse parseNetworkResponse(Response response, int id) throws Exception {
        // The body is parsed as BaseResponse<String>, so m_object holds the payload as raw JSON
        // text and is parsed a second time below.
        final Type type = new TypeReference<BaseResponse<String>>() {}.getType();
        String jsonResponse = response.body().string();

        jsonResponse = jsonResponse.replace("(null)", "");
        final BaseResponse result = JSON.parseObject(jsonResponse, type);
        // A null result, a status other than 1 or a null object is reported through
        // onRequestFailed, with code 0 when nothing could be parsed.
        if (isError(result)) {
            OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                @Override
                public void run() {
                    if(result != null) {
                        PagedCallback.this.onRequestFailed(result.m_istatus, result.m_strMessage);
                    } else {
                        PagedCallback.this.onRequestFailed(0, "数据出错");
                    }
                }
            });
        } else {
            List items = new ArrayList();
            // The payload is either a JSON array of items or an object whose "data" field holds
            // that array; items that parse to null are dropped.
            if (((String) result.m_object).startsWith("[")) {
                for (Object object : JSON.parseArray((String) result.m_object)) {
                    Object item = JSON.parseObject(object.toString(), itemType);
                    if(item != null) {
                        //noinspection unchecked
                        items.add(item);
                    }
                }
            } else {
                JSONArray jsonArray = JSON.parseObject((String) result.m_object).getJSONArray("data");
                for (Object object : jsonArray) {
                    Object item = JSON.parseObject(object.toString(), itemType);
                    if(item != null) {
                        //noinspection unchecked
                        items.add(item);
                    }
                }
            }
            // With pageSize 10, 7 items advance page and set lastPage to true. 0 items leave page
            // unchanged, so a later loadMore asks for the same page again.
            if (items.size() > 0) {
                page++;
            }
            lastPage = items.size() < pageSize;
            OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                @Override
                public void run() {
                    // refreshing is read when this runnable runs, which is after loadPage set it
                    // for this request.
                    PagedCallback.this.onDataLoaded(items, refreshing);
                }
            });
        }
        return result;
    }

    @Override
    public void onResponse(BaseResponse response, int id) {
        //do nothing
    }

    protected void loadPage() {
        // True only when page is 0, that is after refresh, setPage(0) or before any page has
        // loaded.
        refreshing = page == 0;
        if (TextUtils.isEmpty(api)) {
            // A null or empty api throws before loading is set, so the callback does not get stuck
            // in the loading state.
            throw new NullPointerException("api is null, please set api first!");
        }
        loading = true;
        params.put("userId", AppManager.getInstance().getUserInfo().t_id);
        params.put("size", pageSize);
        // page是从0开始的，但是api从1开始，所以这里要+1
        params.put("page", page + 1);
        OkHttpUtils.post()
                .url(api)
                .addParams("param", RequestParams.buildRequestParams(params))
                .tag(this)
                .build()
                .execute(this);
    }

    @Override
    public void onAfter(int id) {
        // Called after success and after errors; after an error, lastPage still holds the value
        // from the last successful page.
        if(listener != null) {
            listener.onRequestDone();
        }

        if(listener != null) {
            listener.onPageLoaded(lastPage);
        }
        // loading is cleared only after the listener has been told, so a load started from inside
        // the listener is ignored.
        loading = false;
    }

    @Override
    public void onError(Call call, final Exception e, int id) {
        e.printStackTrace();
        OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
            @Override
            public void run() {
                PagedCallback.this.onErrorMessage(e.getMessage());
            }
        });
    }

    private boolean isError(BaseResponse result) {
        // A response counts as good only with status 1 and a non-null object.
        return result == null || result.m_istatus != 1 || result.m_object == null;
    }

    public void loadMore() {
        // Like refresh, ignored while a request is in flight; unlike refresh, it keeps the page.
        if(isLoading()) {
            return;
        }
        loadPage();
    }

    public void onRequestFailed(int code, String msg) {
        // By default only the message is forwarded; the code is dropped unless a subclass
        // overrides this.
        onErrorMessage(msg);
    }

    public void onErrorMessage(String message) {
    }

    /**
     * 此方法在主线程调用
     */
    public abstract void onDataLoaded(List<T> data, boolean isRefresh);

    public int getPage() {
        return page;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public boolean isLoading() {
        return loading;
    }

    public PagedCallback setApi(String api) {
        this.api = api;
        return this;
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    public interface PageListener {
        void onRequestDone();

        void onPageLoaded(boolean lastPage);
    }

    /**
     * Lets a caller start at a given page; setting 0 makes the next load a refresh.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public PagedCallback addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /**
     * A no-op listener for callers that need none of the page events.
     */
    public static class EmptyListener implements PageListener {
        @Override
        public void onRequestDone() {

        }

        @Override
        public void onPageLoaded(boolean lastPage) {

        }
    }
}
