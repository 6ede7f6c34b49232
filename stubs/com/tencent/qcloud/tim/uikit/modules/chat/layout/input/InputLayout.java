// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit.modules.chat.layout.input): the chat's input
// row: a text field, a send button, and a switch button that gets its click listener from the app.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class InputLayout extends LinearLayout implements View.OnClickListener {
    public interface MessageHandler {
        void sendText(String text);
    }

    public final Button mAudioInputSwitchButton;
    private final EditText inputText;
    private final Button sendButton;
    private MessageHandler handler;

    public InputLayout(Context context) {
        super(context);
        mAudioInputSwitchButton = new Button(context);
        mAudioInputSwitchButton.setText("+");
        inputText = new EditText(context);
        sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(this);
        addView(mAudioInputSwitchButton);
        addView(inputText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(sendButton);
    }

    public EditText getInputText() {
        return inputText;
    }

    public Button getSendButton() {
        return sendButton;
    }

    public void setMessageHandler(MessageHandler handler) {
        this.handler = handler;
    }

    /** The send button hands on the text unless it is blank; the switch button only toggles focus. */
    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            String text = inputText.getText().toString();
            if (text.trim().length() > 0 && handler != null) {
                handler.sendText(text);
            }
        } else if (v == mAudioInputSwitchButton) {
            inputText.requestFocus();
        }
    }
}
