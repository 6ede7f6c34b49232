package app.adapter;

import com.drametra.langbor.base.BaseResponse;

import app.chat2.FollowCallback;
import app.util.ToastUtil;

/**
 * Applies a finished follow request back to the row that started it.
 */
class FollowResultCallback extends FollowCallback {
    final FollowClickListener clickListener;

    @Override
    public void onFollowChanged(BaseResponse response, boolean isFollow) {
        ToastUtil.showToastMessage(response.m_strMessage);
        // The bean keeps 1 or 0, matching the isFollow == 1 check used when binding.
        clickListener.app.isFollow = isFollow ? 1 : 0;
        // Redraws the whole list, not just the changed row.
        clickListener.adapter.notifyDataSetChanged();
    }

    FollowResultCallback(FollowClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }
}
