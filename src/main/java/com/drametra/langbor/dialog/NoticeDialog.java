/*
 * Shows the text passed to the constructor in a full-width, non-cancelable banner pinned to the
 * top of the screen, drawn edge to edge under the status bar.
 */
package com.drametra.langbor.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.drametra.langbor.base.BaseDialog;
import com.drametra.langbor.databinding.AuthorityLayoutBinding;

import app.util.StatusBarUtils;

public class NoticeDialog extends BaseDialog<AuthorityLayoutBinding> {
    /**
     * Shown as-is in textContent by initView.
     */
    public String text;

    public NoticeDialog(Context context, String text) {
        super(context);
        Window window = getWindow();
        if (window != null) {
            // Let the dialog extend under the status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.TOP);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        setCancelable(false);
        this.text = text;
    }

    @Override
    public void initView() {
        binding.textContent.setText(text);
        // Because the window extends under the status bar, a top padding equal to the bar's height
        // keeps the text below it while the background still fills that strip.
        binding.getRoot().setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);
    }
}
