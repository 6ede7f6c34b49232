/*
 * Centered confirmation dialog that the user cannot dismiss by back press or an outside tap. It
 * can only be closed with its buttons: confirm passes the stored message to the callback and
 * dismisses, cancel just dismisses.
 */
package com.drametra.langbor.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.drametra.langbor.base.BaseDialog;
import com.drametra.langbor.databinding.DialogWarningOrderBinding;

import app.callback.MessageCallback;
import app.util.ScreenUtils;

//警告弹窗
public class WarningOrderDialog extends BaseDialog<DialogWarningOrderBinding> {
    public MessageCallback listener;
    private Activity activity;
    private String message;

    public WarningOrderDialog(Activity context, MessageCallback listener, String message) {
        super(context);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Screen width minus 90 dp, leaving a 45 dp margin on each side.
        params.width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPxSystem(90);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Only the two buttons can close the dialog.
        setCancelable(false);
        this.listener = listener;
        this.activity = context;
        this.message = message;
    }


    @Override
    public void initView() {
        binding.confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback must not be null; it runs before the dialog is dismissed.
                listener.deliverMessage(message);
                dismiss();
            }
        });

        binding.cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
