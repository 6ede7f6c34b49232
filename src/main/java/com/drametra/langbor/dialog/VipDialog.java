package com.drametra.langbor.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.wisdom.VipListActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseDialog;
import com.drametra.langbor.databinding.DialogWarningOrderBinding;

import app.util.ScreenUtils;

/**
 * Asks the user to become VIP for what was refused; the confirm button opens the VIP packages.
 * The message is the caller's (e.g. the server's reason), or a general one.
 */
public class VipDialog extends BaseDialog<DialogWarningOrderBinding> {
    private Activity activity;
    private String message;

    public VipDialog(Activity activity) {
        this(activity, null);
    }

    public VipDialog(Activity activity, String message) {
        super(activity);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth(AppManager.getInstance()) - ScreenUtils.dpToPxSystem(90.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void initView() {
        binding.titleTv.setText(R.string.vip_dialog_title);
        binding.infoTv.setText(TextUtils.isEmpty(message) ? activity.getString(R.string.vip_dialog_message) : message);
        binding.confirmTv.setText(R.string.vip_dialog_open);
        binding.confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, VipListActivity.class));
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
