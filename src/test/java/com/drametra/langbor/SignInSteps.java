package com.drametra.langbor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.shadows.ShadowDialog;

import stubserver.TestBackend;

/** Steps several sign-in screens share, as a user takes them. */
final class SignInSteps {

    /**
     * Get code: the captcha dialog loads its image (the server draws a new code for the phone),
     * the user types what it shows and confirms.
     */
    static void answerCaptcha(Activity screen, String phone) throws InterruptedException {
        screen.findViewById(R.id.send_verify_tv).performClick();
        Dialog captcha = ShadowDialog.getLatestDialog();
        assertTrue(captcha.isShowing());
        assertTrue("no captcha drawn", Wait.until(() -> TestBackend.server().accounts.captchaCode(phone) != null));
        ((EditText) captcha.findViewById(R.id.code_et)).setText(TestBackend.server().accounts.captchaCode(phone));
        captcha.findViewById(R.id.confirm_tv).performClick();
    }

    /** The screen the activity starts once its network round trips are done. */
    static Intent nextScreen(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull("no screen started", next[0]);
        return next[0];
    }

    private SignInSteps() {
    }
}
