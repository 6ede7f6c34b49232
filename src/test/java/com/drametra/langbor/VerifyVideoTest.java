package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import android.widget.TextView;

import com.drametra.langbor.activity.ApplyUploadVideoActivity;
import com.drametra.langbor.activity.VerifyListActivity;
import com.drametra.langbor.activity.VideoRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;

import stubserver.TestBackend;
import stubserver.User;
import stubserver.VerifyApi;

/** A video recorded on the video verification screen is uploaded and waits for review. */
@RunWith(AppTestRunner.class)
public class VerifyVideoTest {

    @Test
    public void recordedVideoIsUploadedForReview() throws Exception {
        SignedIn.agreed(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT);
        User me = SignedIn.oneClick(CallPeer.newPhone());
        ActivityController<VerifyListActivity> list = Robolectric.buildActivity(VerifyListActivity.class).setup();
        TextView row = list.get().findViewById(R.id.video_tv);
        assertTrue(Wait.until(() -> "未认证".contentEquals(row.getText())));
        row.performClick();
        Intent next = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(ApplyUploadVideoActivity.class.getName(), next.getComponent().getClassName());

        ApplyUploadVideoActivity upload = Robolectric.buildActivity(ApplyUploadVideoActivity.class, next).setup().get();
        upload.findViewById(R.id.record_tv).performClick();
        ShadowActivity.IntentForResult toRecorder = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(VideoRecordActivity.class.getName(), toRecorder.intent.getComponent().getClassName());
        VideoRecordActivity recorder = recordWithCameraApp(toRecorder.intent);
        shadowOf(upload).receiveResult(toRecorder.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        upload.findViewById(R.id.submit_tv).performClick();
        assertTrue(Wait.until(upload::isFinishing));

        VerifyApi.Record record = TestBackend.server().verify.record(me.id);
        assertEquals(VerifyApi.REVIEWING, record.video);
        assertTrue(TestBackend.server().hasFile(record.videoUrl));
        list.pause().resume();
        assertTrue(Wait.until(() -> "审核中".contentEquals(row.getText())));
        list.pause().stop().destroy();
    }

    /** The recorder asks the camera app for a video into its file; the camera app writes one. */
    static VideoRecordActivity recordWithCameraApp(Intent toRecorder) throws Exception {
        VideoRecordActivity recorder = Robolectric.buildActivity(VideoRecordActivity.class, toRecorder).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(recorder).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File video = new File(new File(recorder.getCacheDir(), "verify"), output.getLastPathSegment());
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(recorder).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(VideoRecordActivity.RESULT_RECORDED, shadowOf(recorder).getResultCode());
        return recorder;
    }
}
