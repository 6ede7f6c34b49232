package app.chat2;

import refresh.ItemLoader;
import refresh.OnRefreshListener;

import chat.ChatEngine;

/**
 * Forwards load-more and refresh events to the paged callback; the engine argument is ignored.
 */
public class PagedListenerAdapter implements ItemLoader, OnRefreshListener {
    private PagedCallback callback;

    public PagedListenerAdapter(PagedCallback cb) {
        callback = cb;
    }

    @Override
    public void loadMore(ChatEngine engine) {
        callback.loadMore();
    }

    @Override
    public void onRefresh(ChatEngine engine) {
        callback.refresh();
    }
}
