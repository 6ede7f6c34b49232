package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.drametra.langbor.activity.MainActivity;
import com.drametra.langbor.activity.ScrollLoginActivity;
import com.drametra.langbor.activity.SplashActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.bean.ChatUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.chat.LocalCache;
import app.image.PrefsHelper;
import stubserver.TestBackend;
import stubserver.User;

/** A session: logging out back to the sign-in screen, and a signed-in user's next start. */
@RunWith(AppTestRunner.class)
public class SessionTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void agreedOnFirstStart() {
        SignedIn.agreed();
    }

    @Test
    public void logoutReturnsToSignInAndForgetsUser() throws Exception {
        User user = SignedIn.oneClick("13800002001");

        // As the settings screen's log-out button calls it.
        AppManager.getInstance().logout2(null, false);
        Intent[] started = new Intent[1];
        Wait.until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        Wait.until(() -> !user.online); // the server's side of the logout
        Intent next = started[0];
        assertEquals(ScrollLoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("been_close", true));
        assertEquals(0, PrefsHelper.getLoginUser(app).t_id);
        assertEquals(0, AppManager.getInstance().getUserInfo().t_id);
        assertFalse(user.online);
    }

    @Test
    public void endedSessionLogsOutOnNextRequest() throws Exception {
        User user = SignedIn.oneClick("13800002003");
        user.signIn(); // signed in again on another phone: this app's session has ended

        Robolectric.buildActivity(SplashActivity.class).setup();
        Wait.until(() -> PrefsHelper.getLoginUser(app).t_id == 0);

        assertEquals(0, PrefsHelper.getLoginUser(app).t_id);
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null
                && !ScrollLoginActivity.class.getName().equals(next.getComponent().getClassName())) {
        }
        assertNotNull(next);
        assertTrue(next.getBooleanExtra("been_close", false));
    }

    @Test
    public void signedInUserStartsStraightInMainWithDataPrefetched() throws Exception {
        TestBackend.server().start.addBanner("http://127.0.0.1/banner.png", "http://127.0.0.1/");
        TestBackend.server().start.addGreeting("你好呀");
        PrefsHelper.saveLoginUser(app, storedUser("access-2002"));

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());
        Wait.until(() -> LocalCache.getBannerList() != null && LocalCache.getHelloList() != null);
        assertEquals("http://127.0.0.1/banner.png", LocalCache.getBannerList().get(0).t_img_url);
        assertEquals("你好呀", LocalCache.getHelloList().get(0).t_content);
    }

    @Test
    public void storedUserWithoutAccessTokenMustSignInAgain() {
        PrefsHelper.saveLoginUser(app, storedUser(""));

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(ScrollLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    // ---- helpers

    /** A user a previous sign-in stored: gender chosen, phone bound. */
    private static ChatUserInfo storedUser(String accessToken) {
        ChatUserInfo user = new ChatUserInfo();
        user.t_id = 2002;
        user.t_idcard = 102002;
        user.phone = "13800002002";
        user.t_sex = 1;
        user.t_nickName = "老用户";
        user.t_token = "device-token-2002";
        user.t_new_token = new ChatUserInfo.TokenBean();
        user.t_new_token.tokenType = "Bearer";
        user.t_new_token.accessToken = accessToken;
        return user;
    }
}
