package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.preference.PreferenceManager;

import com.drametra.langbor.activity.ScrollLoginActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.socket.ConnectHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.chat.LocalCache;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import stubserver.TestBackend;
import stubserver.User;

/** Users signed in on the sign-in screen with one-click sign-in; the last one is the app's user. */
final class SignedIn {

    /** The agreement accepted on first start, and what the listed permissions allow granted. */
    static void agreed(String... permissions) {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("agree", true).apply();
        AppManager.getInstance().initAfterAgreement();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app).grantPermissions(permissions);
    }

    /** The server's user of this phone (a new one at first), now the app's signed-in user. */
    static User oneClick(String phone) throws InterruptedException {
        // The last session's calls are answered first: one served after this sign-in would carry
        // the old token, and its answer would sign this user out.
        assertTrue("calls settle", Wait.settled());
        LocalCache.clearCache(); // as the last user's logout did: no user centre of theirs stays
        ConnectHelper.get().onDestroy(); // the last user's logout closed the app socket
        JVerificationInterface.setStandInToken(TestBackend.server().accounts.issueVerifyToken(phone));
        ActivityController<ScrollLoginActivity> screen = Robolectric.buildActivity(ScrollLoginActivity.class).setup();
        try {
            screen.get().findViewById(R.id.ll_check).performClick();
            screen.get().findViewById(R.id.verifyl_login_tv).performClick();
            assertTrue("not signed in", Wait.until(() -> screen.get().isFinishing()));
        } finally {
            JVerificationInterface.setStandInToken(null);
            screen.destroy();
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the sign-in screen's next screen: tests start the screens they check themselves
        }
        User user = TestBackend.server().accounts.userByPhone(phone);
        assertEquals(user.id, AppManager.getInstance().getUserInfo().t_id);
        return user;
    }

    private SignedIn() {
    }
}
