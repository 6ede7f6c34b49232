/*
 * Handles the reply to a follow toggle. It shows the reply's message, sets the clicked bean's
 * isFollow to 1 or 0 from the requested flag, and redraws that bean's whole adapter.
 */
package app.adapter;

import com.drametra.langbor.base.BaseResponse;

import app.chat2.FollowCallback;
import app.util.ToastUtil;

class FollowResultCallback extends FollowCallback {

    final FollowClickListener clickListener;

    FollowResultCallback(FollowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onFollowResult(BaseResponse result, boolean follow) {
        ToastUtil.showToastMessage(result.m_strMessage);
        clickListener.bean.isFollow = follow ? 1 : 0;
        clickListener.adapter.notifyDataSetChanged();
    }
}
