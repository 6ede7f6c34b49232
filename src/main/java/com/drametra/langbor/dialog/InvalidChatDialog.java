/*
 * A centered dialog that shows a message and closes only when the confirm view is tapped, since
 * setCancelable(false) stops the back button and outside taps from dismissing it.
 */
package com.drametra.langbor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.drametra.langbor.R;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

/**
 * 对话失效弹窗
 */
public class InvalidChatDialog extends Dialog {

    private String content;

    private Activity activity;

    /**
     * content may be null or empty; then the layout's own text stays.
     */
    public InvalidChatDialog(Activity context, String content) {
        super(context);
        this.content = content;
        activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invalid_chat);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //设置宽、高
        lp.width = ScreenUtil.getScreenWidth(getContext()) / 10 * 9;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        setCancelable(false);
        if (!TextUtils.isEmpty(content)) {
            ((TextView) findViewById(R.id.content_tv)).setText(content);
        }
        findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
