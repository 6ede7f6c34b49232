package com.drametra.langbor.rtc;

import io.agora.rtc2.video.VideoEncoderConfiguration;

/**
 * The video encoder settings of the video screens: 640x360 at 15 fps, orientation following the
 * device. The frame rate and orientation are the names of the SDK's enum values.
 */
public class GlobalSettings {

    private static final GlobalSettings instance = new GlobalSettings();

    private final VideoEncoderConfiguration.VideoDimensions dimensions = new VideoEncoderConfiguration.VideoDimensions(640, 360);
    private final String frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15.name();
    private final String orientation = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE.name();

    private GlobalSettings() {
    }

    public static GlobalSettings get() {
        return instance;
    }

    public VideoEncoderConfiguration.VideoDimensions getVideoEncodingDimensionObject() {
        return dimensions;
    }

    public String getVideoEncodingFrameRate() {
        return frameRate;
    }

    public String getVideoEncodingOrientation() {
        return orientation;
    }
}
