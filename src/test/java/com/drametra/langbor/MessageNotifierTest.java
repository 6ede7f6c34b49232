package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import com.drametra.langbor.activity.MainActivity;
import com.tencent.imsdk.TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.chat.notify.MessageNotifier;
import app.image.ForegroundTracker;
import stubserver.TestBackend;
import stubserver.User;

/** The incoming-message notification: shown while the app is in the background, cleared when it comes back. */
@RunWith(AppTestRunner.class)
public class MessageNotifierTest {

    @Before
    public void agreed() {
        TIMManager.getInstance().logout(null); // the IM session of an earlier test
        SignedIn.agreed();
    }

    /** Both singletons outlive a test's Application here (one per process in the app): started again, counting from here. */
    private static void freshTracker() throws Exception {
        for (Class<?> type : new Class<?>[]{ForegroundTracker.class, MessageNotifier.class}) {
            java.lang.reflect.Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        ForegroundTracker.init();
    }

    @Test
    public void aTextInTheBackgroundShowsItsSenderAndText() throws Exception {
        CallPeer he = CallPeer.signIn(false);
        relay("profile", "{\"user\":\"" + he.user.idCard + "\",\"nick\":\"小北\"}");
        User me = SignedIn.oneClick("13666000011");
        freshTracker();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Wait.until(() -> String.valueOf(me.idCard).equals(TIMManager.getInstance().getLoginUser())));

        main.pause().stop(); // the app goes to the background
        relay("send", "{\"from\":\"" + he.user.idCard + "\",\"to\":\"" + me.idCard + "\",\"type\":\"text\",\"text\":\"在吗\",\"time\":" + System.currentTimeMillis() + "}");
        ShadowNotificationManager shown = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
        assertTrue(Wait.until(() -> shown.size() == 1));
        Notification n = shown.getNotification(he.user.idCard);
        assertEquals("小北", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("在吗", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        main.start().resume(); // back in the foreground: the notifications go
        assertEquals(0, shown.size());
    }

    /** What another device's IM sends through the stub server's relay. */
    private static void relay(String op, String json) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(TestBackend.server().getBaseUrl() + "stub/im/" + op).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
    }
}
