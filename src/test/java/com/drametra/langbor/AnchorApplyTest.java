package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drametra.langbor.activity.ActorVerifyingActivity;
import com.drametra.langbor.activity.ApplyVerifyHandActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;

import media.BrowedAdapter;
import stubserver.TestBackend;
import stubserver.User;
import stubserver.VerifyApi;

/** The anchor application: my photo, WeChat id and a recorded video go to the server, which keeps it under review. */
@RunWith(AppTestRunner.class)
public class AnchorApplyTest {

    @Test
    public void photoWeChatAndVideoPutTheApplicationUnderReview() throws Exception {
        SignedIn.agreed(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        User me = SignedIn.oneClick(CallPeer.newPhone());
        ApplyVerifyHandActivity apply = Robolectric.buildActivity(ApplyVerifyHandActivity.class).setup().get();
        assertTrue(((TextView) apply.findViewById(R.id.video_info_tv)).getText().toString().contains(String.valueOf(me.id)));

        apply.findViewById(R.id.click_shoot_iv).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(apply).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        try (FileOutputStream out = new FileOutputStream(BrowedAdapter.getPhotoPath())) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(apply).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(Wait.until(() -> apply.findViewById(R.id.img_camera).getVisibility() == View.GONE));
        ((EditText) apply.findViewById(R.id.wx_et)).setText("wx_anchor");

        apply.findViewById(R.id.select_iv).performClick();
        ShadowActivity.IntentForResult toRecorder = shadowOf(apply).getNextStartedActivityForResult();
        Activity recorder = VerifyVideoTest.recordWithCameraApp(toRecorder.intent);
        shadowOf(apply).receiveResult(toRecorder.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        while (shadowOf(apply).getNextStartedActivity() != null) {
            // the camera and the recorder, answered above
        }
        apply.findViewById(R.id.submit_now_tv).performClick();

        assertEquals(ActorVerifyingActivity.class.getName(), SignInSteps.nextScreen(apply).getComponent().getClassName());
        VerifyApi.Record record = TestBackend.server().verify.record(me.id);
        assertEquals(0, record.anchor);
        assertEquals("wx_anchor", record.anchorWeChat);
        assertTrue(TestBackend.server().hasFile(record.anchorPhoto));
        assertTrue(TestBackend.server().hasFile(record.anchorVideo));
    }
}
