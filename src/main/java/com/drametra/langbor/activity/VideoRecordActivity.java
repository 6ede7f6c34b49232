package com.drametra.langbor.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;

import com.drametra.langbor.R;

import java.io.File;
import java.io.FileOutputStream;

import app.util.StorageUtil;
import app.util.ToastUtil;

/**
 * Records a short video through the device's camera app into the cache's verify folder, and hands back
 * its path ("videoUrl") and its first frame saved beside it as the cover ("imagePath") with result
 * code 102.
 */
public class VideoRecordActivity extends Activity {

    public static final int REQUEST_CODE = 1010;
    public static final int RESULT_RECORDED = 102;
    private static final int REQUEST_VIDEO = 1;
    /** Seconds a verification video may last. */
    private static final int MAX_SECONDS = 15;

    private File video;

    /** The caller gets the answer in onActivityResult under request code 1010. */
    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, VideoRecordActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            video = new File(savedInstanceState.getString("video"));
            return;
        }
        File dir = new File(getCacheDir(), "verify");
        dir.mkdirs();
        video = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, StorageUtil.getFileUri(this, video))
                .putExtra(MediaStore.EXTRA_DURATION_LIMIT, MAX_SECONDS)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_VIDEO);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(R.string.record_failed);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("video", video.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_VIDEO) return;
        if (resultCode == RESULT_OK && video.length() > 0) {
            File cover = new File(video.getParentFile(), video.getName().replace(".mp4", ".jpg"));
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try (FileOutputStream out = new FileOutputStream(cover)) {
                retriever.setDataSource(video.getPath());
                Bitmap frame = retriever.getFrameAtTime(0);
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                setResult(RESULT_RECORDED, new Intent()
                        .putExtra("imagePath", cover.getPath())
                        .putExtra("videoUrl", video.getPath()));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(R.string.record_failed);
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        finish();
    }
}
