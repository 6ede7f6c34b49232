/*
 * Integer view IDs for the capture area, the focus view, the flash, photo and switch images, and
 * the video preview.
 */
package app.res;

/**
 * Constant holder for {@code R.id} values.
 */
public final class IdRes {
    public static final int capture_layout = 2131296516;
    public static final int fouce_view = 2131296830;
    public static final int image_flash = 2131296969;
    public static final int image_photo = 2131296973;
    public static final int image_switch = 2131296975;
    public static final int video_preview = 2131298127;
}
