package com.drametra.langbor.im;

import com.drametra.langbor.R;

/**
 * The chat with the service account: the same chat without the profile checks and the call, gift
 * and picture buttons, so any text goes straight out.
 */
public class ChatServeFragment extends ChatFragment {

    @Override
    protected void bindButtons() {
        root.findViewById(R.id.chat_buttons).setVisibility(android.view.View.GONE);
    }
}
