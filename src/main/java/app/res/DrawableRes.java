/*
 * Integer IDs of drawable resources for the camera, flash mode and photo icons.
 */
package app.res;

public final class DrawableRes {
    public static final int ic_camera = 2131231209;
    public static final int ic_flash_auto = 2131231216;
    public static final int ic_flash_off = 2131231217;
    public static final int ic_flash_on = 2131231218;
    public static final int ic_photo = 2131231255;
}
