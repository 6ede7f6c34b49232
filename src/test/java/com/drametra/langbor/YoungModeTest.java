package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.drametra.langbor.activity.MainActivity;
import com.drametra.langbor.activity.YoungModeActivity;
import com.drametra.langbor.bean.ChatUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.image.PrefsHelper;

/** Youth mode on the main screen: offered once, set with a password, then held until the password is given back. */
@RunWith(AppTestRunner.class)
public class YoungModeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void offeredOnceThenSetAndClearedWithItsPassword() {
        SignedIn.agreed();
        ChatUserInfo user = new ChatUserInfo();
        user.t_id = 3001;
        user.t_sex = 1;
        user.t_nickName = "主页用户";
        PrefsHelper.saveLoginUser(app, user);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        DialogFragment offer = dialog(main, "SetYoungModeDialog");
        assertTrue(offer.isVisible());
        offer.getDialog().findViewById(R.id.confirm_tv).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(YoungModeActivity.class.getName(), next.getComponent().getClassName());

        enterPassword("12");
        assertEquals(app.getString(R.string.young_mode_password_length), ShadowToast.getTextOfLatestToast());
        assertTrue(enterPassword("1234"));
        assertEquals("1234", PrefsHelper.getYoungModePassword(app));

        main.pause().resume();
        DialogFragment hold = dialog(main, "CloseYoungModeDialog");
        assertTrue(hold.isVisible());
        assertFalse(hold.isCancelable());

        assertFalse(enterPassword("0000"));
        assertEquals(app.getString(R.string.young_mode_password_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(enterPassword("1234"));
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.get().getSupportFragmentManager().findFragmentByTag("CloseYoungModeDialog"));
        assertNull(main.get().getSupportFragmentManager().findFragmentByTag("SetYoungModeDialog"));
    }

    private static DialogFragment dialog(ActivityController<MainActivity> main, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Types the password on the youth-mode screen and confirms; answers whether the screen closed. */
    private static boolean enterPassword(String password) {
        YoungModeActivity screen = Robolectric.buildActivity(YoungModeActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.password_et)).setText(password);
        screen.findViewById(R.id.confirm_tv).performClick();
        return screen.isFinishing();
    }
}
