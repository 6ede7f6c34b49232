package app.adapter;

import android.view.View;

import com.drametra.langbor.bean.FocusBean;

/**
 * Toggles follow for one bean and reports back to its adapter.
 */
class FollowClickListener implements View.OnClickListener {

    final FocusListAdapter adapter;
    final FocusBean bean;

    FollowClickListener(FocusListAdapter adapter, FocusBean item) {
        this.adapter = adapter;
        this.bean = item;
    }

    @Override
    public void onClick(View v) {
        // Any non-zero isFollow counts as followed, and the request asks for the opposite state.
        boolean followed = bean.isFollow != 0;
        FollowResultCallback cb = new FollowResultCallback(this);
        cb.follow(bean.t_id, !followed);
    }
}
