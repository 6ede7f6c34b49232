/*
 * Takes a frame from a video, saves it as an image in the compress directory, and runs Compressor
 * on that file with this object as the callback. execute starts the work. onSuccess and onError
 * both end in setExists, which records whether the compressed file is present. exists keeps its
 * default false until a callback arrives.
 */
package app.util;

import android.graphics.Bitmap;

import com.drametra.langbor.base.AppManager;

import java.io.File;

import api.StoragePaths;

import compress.Compressor;
import compress.ResultCallback;

public class ThumbnailUploadTask implements ResultCallback {

    protected boolean exists;

    private String sourcePath;

    public ThumbnailUploadTask(String sourcePath) {
        this.sourcePath = sourcePath;
    }


    private void compressAndUpload(ResultCallback callback) {
        String compressDir = StoragePaths.compressDir;
        // The millisecond timestamp gives each run its own file name unless two runs start in the
        // same millisecond.
        String compressFilePath = compressDir + "thumb_" + System.currentTimeMillis() + ".png";
        // The directory is created before the frame is saved, so that the save has somewhere to
        // write.
        StorageUtil.createDirectory(compressDir);
        Bitmap bitmap = VideoUtil.getVideoFrame(sourcePath);
        ImageUtils.saveJpegFile(bitmap, compressFilePath);
        Compressor.with(AppManager.getInstance())
                .setOutputPath(compressFilePath)
                .setOutputDir(compressDir)
                .setCallback(callback)
                .launch();
    }

    private void handleResult(File compressedFile) {
        setExists(compressedFile);
    }

    public void setExists(File file) {
        exists = file != null && file.exists();
    }

    public final void execute() {
        compressAndUpload(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(File file) {
        handleResult(file);
    }

    @Override
    public void onError(Throwable e) {
        // A compression error is recorded as exists being false.
        handleResult(null);
    }
}
