/*
 * Shows a centered message box that cannot be cancelled and closes only through its confirm
 * button. initView sizes the window from the screen width and gives it a transparent background so
 * the layout's own shape shows. The text passed to the constructor is shown as is.
 */
package com.drametra.langbor.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.drametra.langbor.base.BaseDialog;
import com.drametra.langbor.databinding.DialogWarningBinding;

import app.util.ScreenUtils;

public class MessageDialog extends BaseDialog<DialogWarningBinding>
{
    private String message;
    /**
     * Kept separately because initView needs an Activity to measure the screen width.
     */
    private Activity activity;
    public MessageDialog(Activity context, String message)
    {
        super(context);
        this.message=message;
        this.activity=context;
    }
    @Override
    public void initView()
    {
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Leaves 200 px of total horizontal margin; a 1080 px wide screen gives an 880 px dialog.
        layoutParams.width = ScreenUtils.getScreenWidth(activity) - 200;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back-press cancelling is off, so the confirm click below is the only way to close it.
        setCancelable(false);
        binding.infoTv.setText(message);
        binding.confirmTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MessageDialog.this.dismiss();
            }
        });
    }
}
