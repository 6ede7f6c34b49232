/*
 * Static helpers that open the Matisse gallery picker for images or videos, and compress chosen
 * image files into a target directory. Every pick method first checks WRITE_EXTERNAL_STORAGE.
 * Without that grant, the method only requests the permission with request code 1 and opens
 * nothing, so the caller must invoke it again once the grant arrives. The pick methods share one
 * picker configuration that uses GlideImageEngine. The two compress methods differ only in whether
 * an existing target directory is cleared first, and both relay the compressor's start, success
 * and error events to the given ImageCallback.
 */
package app.image;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.drametra.langbor.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.EnumSet;
import java.util.Set;

import app.callback.ImageCallback;

import app.util.StorageUtil;

import androidx.core.content.ContextCompat;

import compress.Compressor;
import compress.FilePredicate;
import compress.ResultCallback;

public class MediaPicker {

    /**
     * 压缩图片，目标目录已存在时先清空
     */
    public static void compressImagesClearing(Context context, String basePath, String targetPath, ImageCallback imageCallback) {
        // StorageUtil.chatDir is created before targetPath. Note that mkdir creates only the final
        // path level and returns false, rather than throwing, when a parent is missing.
        File chatDir = new File(StorageUtil.chatDir);
        if (!chatDir.exists())
            chatDir.mkdir();
        File compressDir = new File(targetPath);
        if (!compressDir.exists()) {
            compressDir.mkdir();
        } else {
            // An existing target directory goes to StorageUtil.deleteRecursively rather than
            // mkdir. This branch is the only difference from compressImages.
            StorageUtil.deleteRecursively(targetPath);
        }
        Compressor.with(context).load(basePath).ignoreBy(50)
                .setTargetDir(targetPath)//输出目录
                .filter(new FilePredicate() {
                    @Override
                    public boolean apply(String s) {
                        // Paths that are null, empty or end in .gif in any letter case are
                        // excluded from compression. For example, "a.GIF" returns false while
                        // "a.jpg" returns true.
                        return !TextUtils.isEmpty(s) && !s.toLowerCase().endsWith(".gif");
                    }
                }).setCompressListener(new ResultCallback() {
                    @Override
                    public void onSuccess(File result) {
                        // The listener only relays events; onSuccess receives the output File
                        // exactly as the compressor produced it.
                        imageCallback.onSuccess(result);
                    }

                    @Override
                    public void onError(Throwable t) {
                        imageCallback.onError(t);
                    }

                    @Override
                    public void onStart() {
                        imageCallback.onStart();
                    }
                }).launch();
    }

    /**
     * 压缩图片
     *
     * @param context
     * @param basePath
     * @param targetPath
     */
    public static void compressImages(Context context, String basePath, String targetPath, ImageCallback imageCallback) {
        // Same steps as compressImagesClearing, except that an existing targetPath is left as it
        // is, so earlier output stays alongside the new files.
        File chatDir = new File(StorageUtil.chatDir);
        if (!chatDir.exists())
            chatDir.mkdir();
        File compressDir = new File(targetPath);
        if (!compressDir.exists())
            compressDir.mkdir();
        Compressor.with(context).load(basePath).ignoreBy(50)
                .setTargetDir(targetPath)//输出目录
                .filter(new FilePredicate() {
                    @Override
                    public boolean apply(String s) {
                        return !TextUtils.isEmpty(s) && !s.toLowerCase().endsWith(".gif");
                    }
                }).setCompressListener(new ResultCallback() {
                    @Override
                    public void onSuccess(File result) {
                        imageCallback.onSuccess(result);
                    }

                    @Override
                    public void onError(Throwable t) {
                        imageCallback.onError(t);
                    }

                    @Override
                    public void onStart() {
                        imageCallback.onStart();
                    }
                }).launch();
    }

    public static void pickImage(Activity context, int requestCode) {
        // Without the storage grant this call only asks for it. The answer arrives in the
        // activity's permission callback with code 1, not in onActivityResult with requestCode.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            // Up to 9 images of any image MIME type are allowed, numbered in selection order. The
            // chosen items come back to the activity's onActivityResult under requestCode.
            Matisse.from(context)
                    .choose(MimeType.ofImage())
                    .countable(true)//有序选择图片 123456...
                    .maxSelectable(9)//最大选择数量为9
                    .gridExpectedSize(context.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))//图片显示表格的大小
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//图像选择和预览活动所需的方向
                    .thumbnailScale(0.65f)//缩放比例
                    .imageEngine(new GlideImageEngine())//图片加载引擎
                    .showSingleMediaType(true)
                    .forResult(requestCode);
        }
    }

    public static void pickVideo(Activity context, int requestCode) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            // Video variant: only video MIME types and a single selection are allowed. The grid,
            // orientation, thumbnail scale and engine are the same as in pickImage.
            Matisse.from(context)
                    .choose(MimeType.ofVideo())
                    .countable(true)//有序选择图片 123456...
                    .maxSelectable(1)
                    .gridExpectedSize(context.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))//图片显示表格的大小
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//图像选择和预览活动所需的方向
                    .thumbnailScale(0.65f)//缩放比例
                    .imageEngine(new GlideImageEngine())//图片加载引擎
                    .showSingleMediaType(true)
                    .forResult(requestCode);
        }
    }

    public static void pickMedia(Activity context, int requestCode, int maxSize) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            // Like pickImage, but restricted to JPEG and PNG and capped at maxSize selections
            // instead of 9, so GIFs are not offered here.
            Matisse.from(context)
                    .choose(getImageMimeTypes())
                    .countable(true)//有序选择图片 123456...
                    .maxSelectable(maxSize)
                    .gridExpectedSize(context.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))//图片显示表格的大小
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//图像选择和预览活动所需的方向
                    .thumbnailScale(0.65f)//缩放比例
                    .imageEngine(new GlideImageEngine())//图片加载引擎
                    .showSingleMediaType(true)
                    .forResult(requestCode);
        }
    }

    public static Set<MimeType> getImageMimeTypes() {
        // A new EnumSet is built on each call, so callers may modify the returned set without
        // affecting later calls.
        return EnumSet.of(MimeType.JPEG, MimeType.PNG);
    }
}
