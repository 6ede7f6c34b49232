package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.bean.FocusBean;

/**
 * Toggles follow for one bean and reports back to its adapter (the follow list's or the focus
 * list's).
 */
class FollowClickListener implements View.OnClickListener {

    final RecyclerView.Adapter<?> adapter;
    final FocusBean bean;

    FollowClickListener(FocusListAdapter adapter, FocusBean item) {
        this.adapter = adapter;
        this.bean = item;
    }

    FollowClickListener(FollowAdapter followAdapter, FocusBean focusBean) {
        this.adapter = followAdapter;
        this.bean = focusBean;
    }

    @Override
    public void onClick(View v) {
        // Any non-zero isFollow counts as followed, and the request asks for the opposite state.
        boolean followed = bean.isFollow != 0;
        FollowResultCallback cb = new FollowResultCallback(this);
        cb.follow(bean.t_id, !followed);
    }
}
