package app.adapter;

import android.view.View;

import com.drametra.langbor.bean.FocusBean;

/**
 * Toggles the follow state of one row's user.
 */
class FollowClickListener implements View.OnClickListener {
    final FollowAdapter adapter;
    final FocusBean app;

    @Override
    public void onClick(View view) {
        // Any nonzero isFollow counts as followed, so the request always asks for the opposite
        // state.
        boolean isFollow = app.isFollow != 0;
        // toggles the current follow state
        new FollowResultCallback(this).follow(app.t_id, !isFollow);
    }

    FollowClickListener(FollowAdapter followAdapter, FocusBean focusBean) {
        this.adapter = followAdapter;
        this.app = focusBean;
    }
}
