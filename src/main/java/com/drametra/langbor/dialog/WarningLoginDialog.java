/*
 * Shows a non-cancelable prompt with the same agreement description as the consent dialog, and its
 * two tinted phrases open the agreement and privacy pages in CommonWebViewActivity. Both buttons
 * dismiss the dialog first. Confirm then hands the stored position back through the
 * ProgressCallback, while cancel does nothing more. Nothing is persisted here, so any record of
 * consent is left to the callback.
 */
package com.drametra.langbor.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.CommonWebViewActivity;

import app.callback.ProgressCallback;

public class WarningLoginDialog extends Dialog implements View.OnClickListener {
    private AppCompatActivity activity;
    /**
     * Called only on confirm, and onClick calls it without a null check, so it must be supplied.
     */
    public ProgressCallback callback;
    /**
     * Returned unchanged to callback.onProgress when confirm is tapped.
     */
    public int position;

    public WarningLoginDialog(AppCompatActivity activity, ProgressCallback callback, int position) {
        super(activity);
        this.activity = activity;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Any view other than text_confirm, which here can only be text_cancel, closes without
        // calling back.
        if (v.getId() == R.id.text_confirm) {
            callback.onProgress(position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_warning_login);
        // The attributes are read and set back unchanged; only the transparent background drawable
        // alters the window.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setAttributes(layoutParams);
        setCancelable(false);
        findViewById(R.id.text_confirm).setOnClickListener(this);
        findViewById(R.id.text_cancel).setOnClickListener(this);
        String agreement = activity.getString(R.string.alert_agreement_des);
        String detail1 = activity.getString(R.string.alert_agreement_title1);
        String detail2 = activity.getString(R.string.alert_agreement_title2);
        // Each title's first occurrence in the description fixes its span range [start, start +
        // length); for example, a title at index 20 with length 4 covers characters 20 through 23.
        int start1 = agreement.indexOf(detail1);
        int start2 = agreement.indexOf(detail2);
        SpannableString spannableString = new SpannableString(agreement);
        ForegroundColorSpan span1 = new ForegroundColorSpan(getContext().getResources().
                getColor(R.color.main));
        spannableString.setSpan(span1, start1, start1 + detail1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour span and the click span share each range, so exactly the tinted text is
        // tappable; updateDrawState turns off the default underline.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(activity, CommonWebViewActivity.class);
                intent.putExtra("title", activity.getString(R.string.agree_detail));
                intent.putExtra("url", "file:///android_asset/agree.html");
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan1, start1, start1 + detail1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span2 = new ForegroundColorSpan(getContext().getResources().
                getColor(R.color.main));
        spannableString.setSpan(span2, start2, start2 + detail2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(activity, CommonWebViewActivity.class);
                intent.putExtra("title", activity.getString(R.string.private_detail));
                // The privacy page is remote, while the agreement page above comes from the app's
                // assets.
                intent.putExtra("url", "https://api.example/static/privacy.html");
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan2, start2, start2 + detail2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView = findViewById(R.id.des_tv);
        // Without this movement method, taps on the text never reach the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
    }
}
