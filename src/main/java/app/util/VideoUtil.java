/*
 * Reads frames and duration metadata from local videos with MediaMetadataRetriever, and makes
 * scaled thumbnails with ThumbnailUtils. Each retriever is released in a finally block, whether
 * reading succeeds or throws.
 */
package app.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

import com.drametra.langbor.bean.VideoRetrieverBean;

import java.io.IOException;

public class VideoUtil {

    public static Bitmap getVideoFrame(String videoPath) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoPath);
            return media.getFrameAtTime();
        } finally {
            try {
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取本地视频帧以及视频时长
     */
    public static VideoRetrieverBean getVideoInfo(String videoPath) throws IOException {
        VideoRetrieverBean videoBean = new VideoRetrieverBean();
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            //传入视频地址
            media.setDataSource(videoPath);
            //获取视频帧
            videoBean.bitmap = media.getFrameAtTime();
            //获取视频时长
            long videoDuration = Long.parseLong(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            videoBean.videoDuration = TimeUtils.formatMillisDuration(videoDuration);
            return videoBean;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            media.release();
        }
        return videoBean;
    }


    public static Bitmap getVideoThumbnail(String filePath, int width, int height,
                                           int kind) {
        Bitmap bitmap = null;
        bitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind);
        if (bitmap != null) {
            // The full frame is centre-cropped to width by height, and OPTIONS_RECYCLE_INPUT
            // recycles the full-size frame. A null from createVideoThumbnail is passed through
            // unchanged.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }
}
