package com.drametra.langbor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;

import com.drametra.langbor.activity.OpinionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import stubserver.MineApi.Feedback;
import stubserver.TestBackend;
import stubserver.User;

/** Feedback from the Mine page: text, a screenshot and a phone reach the server; no text, no feedback. */
@RunWith(AppTestRunner.class)
public class FeedbackTest {

    @Before
    public void signedInAppWithStorage() {
        SignedIn.agreed(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void feedbackWithScreenshotReachesServer() throws Exception {
        User me = SignedIn.oneClick(CallPeer.newPhone());
        OpinionActivity screen = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bug.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", shot);

        screen.findViewById(R.id.upload_iv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        ViewGroup evidence = screen.findViewById(R.id.evidence_ll);
        assertTrue(Wait.until(() -> evidence.getChildCount() == 1));
        ((EditText) screen.findViewById(R.id.input_et)).setText("聊天页面偶尔闪退");
        ((EditText) screen.findViewById(R.id.mobile_et)).setText("13912345678");
        screen.findViewById(R.id.submit_tv).performClick();

        assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        List<Feedback> mine = mine(me);
        assertEquals(1, mine.size());
        assertEquals("聊天页面偶尔闪退", mine.get(0).content);
        assertEquals("13912345678", mine.get(0).phone);
        String[] images = mine.get(0).images.split(",");
        assertEquals(1, images.length);
        try (InputStream stored = new URL(images[0]).openStream()) {
            assertArrayEquals(Files.readAllBytes(shot.toPath()), stored.readAllBytes());
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        User me = SignedIn.oneClick(CallPeer.newPhone());
        OpinionActivity screen = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.mobile_et)).setText("13912345678");
        screen.findViewById(R.id.submit_tv).performClick();

        assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
        assertTrue(mine(me).isEmpty());
        assertFalse(screen.isFinishing());
    }

    private static List<Feedback> mine(User me) {
        synchronized (TestBackend.server()) {
            return TestBackend.server().mine.feedback.stream().filter(f -> f.userId == me.id).collect(Collectors.toList());
        }
    }
}
