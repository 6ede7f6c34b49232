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
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.activity.ReportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.ReportApi.Report;
import stubserver.StubServer;
import stubserver.TestBackend;
import stubserver.User;

/** Reporting a user: a reason, a text and a screenshot reach the server; no reason, no report. */
@RunWith(AppTestRunner.class)
public class ReportTest {

    private final StubServer server = TestBackend.server();

    @Before
    public void signedInAppWithStorage() {
        SignedIn.agreed(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void reportWithReasonTextAndScreenshotReachesServer() throws Exception {
        User reported = SignedIn.oneClick("13800006001");
        User me = SignedIn.oneClick("13800006002");
        // The profile page passes the id as an int.
        ReportActivity screen = open(new Intent().putExtra("actor_id", reported.id));
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", shot);

        screen.findViewById(R.id.upload_iv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        ViewGroup evidence = screen.findViewById(R.id.evidence_ll);
        assertTrue(Wait.until(() -> evidence.getChildCount() == 1));
        chooseReason(screen, 1);
        ((EditText) screen.findViewById(R.id.content_et)).setText("一直发广告");
        screen.findViewById(R.id.report_tv).performClick();
        assertTrue(Wait.until(screen::isFinishing));

        List<Report> reports = server.reports.reportsBy(me.id);
        assertEquals(1, reports.size());
        Report report = reports.get(0);
        assertEquals(reported.id, report.reported);
        assertEquals("广告骚扰", report.reason);
        assertEquals("一直发广告", report.content);
        assertEquals(1, report.images.size());
        try (InputStream stored = new URL(report.images.get(0)).openStream()) {
            assertArrayEquals(Files.readAllBytes(shot.toPath()), stored.readAllBytes());
        }
        assertEquals("举报成功，我们会尽快核实处理", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportWithoutReasonIsRefused() throws Exception {
        User reported = SignedIn.oneClick("13800006003");
        User me = SignedIn.oneClick("13800006004");
        // The room menus pass the id as a String.
        ReportActivity screen = open(new Intent().putExtra("actor_id", String.valueOf(reported.id)));

        ((EditText) screen.findViewById(R.id.content_et)).setText("骚扰我");
        screen.findViewById(R.id.report_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertTrue(server.reports.reportsBy(me.id).isEmpty());
    }

    private static ReportActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), ReportActivity.class);
        ReportActivity screen = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static void chooseReason(Activity screen, int position) {
        RecyclerView reasons = screen.findViewById(R.id.reason_rcv);
        reasons.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
