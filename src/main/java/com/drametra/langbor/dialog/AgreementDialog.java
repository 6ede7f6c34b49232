/*
 * Shows a non-cancelable consent dialog whose description text carries two tinted, clickable
 * phrases that open the agreement page and the privacy page in CommonWebViewActivity. Tapping
 * confirm records consent with the location client and in the default shared preferences, then
 * runs the app's post-agreement initialisation. After a 1.2 s delay it replaces the host activity
 * with ScrollLoginActivity. Tapping cancel finishes the host activity instead. The host activity
 * given to the constructor both launches these screens and is finished by either button, so the
 * dialog has to be shown from a live activity.
 */
package com.drametra.langbor.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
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

import com.baidu.location.LocationClient;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.CommonWebViewActivity;
import com.drametra.langbor.activity.ScrollLoginActivity;
import com.drametra.langbor.base.AppManager;

public class AgreementDialog extends Dialog implements View.OnClickListener {
    /**
     * Host activity used to build intents, read string resources, start the web pages and login
     * screen, and finish on either button.
     */
    private AppCompatActivity activity;

    public AgreementDialog(AppCompatActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * The consent flag is set on the location client and persisted under the "agree" key before
     * initAfterAgreement runs. The navigation is posted 1200 ms later on a Handler tied to the
     * calling UI thread's looper, while the dialog itself is dismissed right away rather than
     * after the delay.
     */
    private void confirmAgreement() {
        LocationClient.setAgreePrivacy(true);
        // Uses the application instance rather than the activity as context, so the flag lands in
        // the app-wide default preferences file.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppManager.getInstance());
        sharedPreferences.edit().putBoolean("agree", true).apply();
        AppManager.getInstance().initAfterAgreement();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Starting the login screen and then finishing the host removes the consent screen
                // from the back stack.
                activity.startActivity(new Intent(activity, ScrollLoginActivity.class));
                activity.finish();
            }
        }, 1200);
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss first; any view other than confirm_tv, which here can only be
        // cancel_tv, finishes the host without recording consent.
        dismiss();
        if (v.getId() == R.id.confirm_tv) {
            confirmAgreement();
        } else {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setAttributes(layoutParams);
        // Back presses and outside touches do nothing, so only the two buttons close the dialog.
        setCancelable(false);
        findViewById(R.id.confirm_tv).setOnClickListener(this);
        findViewById(R.id.cancel_tv).setOnClickListener(this);
        String agreement = activity.getString(R.string.alert_agreement_des);
        String detail1 = activity.getString(R.string.alert_agreement_title1);
        String detail2 = activity.getString(R.string.alert_agreement_title2);
        // indexOf returns the first occurrence of each title in the description, and each span
        // covers [start, start + length); for example, a title found at index 12 with length 6
        // spans characters 12 through 17.
        int start1 = agreement.indexOf(detail1);
        int start2 = agreement.indexOf(detail2);
        SpannableString spannableString = new SpannableString(agreement);
        ForegroundColorSpan span1 = new ForegroundColorSpan(getContext().getResources().
                getColor(R.color.main));
        spannableString.setSpan(span1, start1, start1 + detail1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Uses the same range as the colour span, so exactly the tinted text is tappable;
        // updateDrawState turns off the underline that ClickableSpan draws by default.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(activity, CommonWebViewActivity.class);
                intent.putExtra("title", activity.getString(R.string.agree_detail));
                // The agreement page is bundled in the app's assets, while the privacy page below
                // is loaded over the network.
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
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the spans
        // are drawn but never fire.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
    }
}
