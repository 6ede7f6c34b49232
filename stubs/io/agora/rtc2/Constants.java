// Stand-in for Agora RTC 4.x (io.agora.rtc2.Constants): the channel, role and error codes and the
// video source type that the callers name, with the SDK's values.
package io.agora.rtc2;

public class Constants {

    public static final int ERR_OK = 0;
    /** onUserOffline reason: the user left. */
    public static final int USER_OFFLINE_QUIT = 0;
    public static final int ERR_FAILED = 1;
    public static final int ERR_INVALID_ARGUMENT = 2;
    public static final int ERR_NOT_INITIALIZED = 7;
    public static final int ERR_JOIN_CHANNEL_REJECTED = 17;
    public static final int ERR_INVALID_CHANNEL_NAME = 102;
    public static final int ERR_NOT_IN_CHANNEL = 113;
    public static final int ERR_SIZE_TOO_LARGE = 114;
    public static final int ERR_TOO_MANY_DATA_STREAMS = 116;

    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;

    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;

    public enum VideoSourceType {
        VIDEO_SOURCE_CAMERA_PRIMARY(0),
        VIDEO_SOURCE_CAMERA_SECONDARY(1),
        VIDEO_SOURCE_SCREEN_PRIMARY(2),
        VIDEO_SOURCE_SCREEN_SECONDARY(3),
        VIDEO_SOURCE_CUSTOM(4),
        VIDEO_SOURCE_MEDIA_PLAYER(5),
        VIDEO_SOURCE_REMOTE(9),
        VIDEO_SOURCE_UNKNOWN(100);

        private final int value;

        VideoSourceType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
