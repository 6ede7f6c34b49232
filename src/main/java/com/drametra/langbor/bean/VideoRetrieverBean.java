package com.drametra.langbor.bean;

import android.graphics.Bitmap;

/**
 * First frame and duration of a local video.
 */
public class VideoRetrieverBean {
    public Bitmap bitmap;
    /** Formatted duration. */
    public String videoDuration;
}
