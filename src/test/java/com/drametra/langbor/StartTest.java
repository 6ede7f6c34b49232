package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.drametra.langbor.activity.ScrollLoginActivity;
import com.drametra.langbor.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.util.PrefsUtils;

/** The app's start: agreement on first launch, then the sign-in screen. */
@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsAgreementThenSignIn() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        Dialog agreement = ShadowDialog.getLatestDialog();
        assertNotNull(agreement);
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.confirm_tv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));

        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("agree", false));
        assertEquals(1, PrefsUtils.getInt2(RuntimeEnvironment.getApplication(), "key_action_threshold", 0)); // launches counted
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(ScrollLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }
}
