/*
 * Passes a refresh layout's pull-to-refresh and load-more gestures to a PagedCallback, which
 * ignores either one while a request is still running.
 */
package app.chat2;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class PagedListenerAdapter implements OnLoadMoreListener, OnRefreshListener {
    private PagedCallback callback;

    public PagedListenerAdapter(PagedCallback cb) {
        callback = cb;
    }

    @Override
    public void onLoadMore(RefreshLayout engine) {
        callback.loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout engine) {
        callback.refresh();
    }
}
