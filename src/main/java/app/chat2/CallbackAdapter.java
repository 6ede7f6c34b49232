/*
 * Forwards refresh and load-more completion events to a SmartRefreshLayout, doing nothing when the
 * layout passed in is null.
 */
package app.chat2;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class CallbackAdapter implements PagedCallback.PageListener {

    private RefreshLayout engine;

    public CallbackAdapter(RefreshLayout engine) {
        this.engine = engine;
    }

    @Override
    public void onRequestDone() {
        if (engine != null) {
            engine.finishRefresh();
        }
    }

    @Override
    public void onPageLoaded(boolean lastPage) {
        if (engine != null) {
            // Finishes the load-more after a 310 ms delay as a success, and when lastPage is true
            // marks that no more data remains.
            engine.finishLoadMore(310, true, lastPage);
        }
    }
}
