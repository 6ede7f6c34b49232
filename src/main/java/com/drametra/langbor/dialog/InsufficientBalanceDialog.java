/*
 * Shows a centred, non-cancelable notice that the account balance is too low; confirm opens
 * ChargeActivity and cancel only closes the dialog.
 */
package com.drametra.langbor.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.drametra.langbor.activity.ChargeActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseDialog;
import com.drametra.langbor.databinding.DialogWarningOrderBinding;

import app.util.ScreenUtils;

public class InsufficientBalanceDialog extends BaseDialog<DialogWarningOrderBinding> {
    private Activity activity;

    public InsufficientBalanceDialog(Activity activity) {
        super(activity);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().
                getAttributes();
        // The width is the screen width minus 90 dp as converted by dpToPxSystem; for example, a
        // 1080 px screen where 90 dp is 270 px gives an 810 px wide dialog, and the height follows
        // the content.
        params.width = ScreenUtils.getScreenWidth(AppManager.getInstance()) -
                ScreenUtils.dpToPxSystem(90.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(false);
        this.activity = activity;
    }

    @Override
    public void initView() {
        // Title and message are fixed literals rather than resources, so they stay the same in
        // every device locale.
        binding.titleTv.setText("温馨提示");
        binding.infoTv.setText("您的账户余额不足，请及时充值~");
        binding.confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ChargeActivity starts from the stored activity before the dialog is dismissed,
                // so the charge screen opens on top of that activity.
                activity.startActivity(new Intent(activity, ChargeActivity.class));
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
