/*
 * Integer ID of the camera view layout resource.
 */
package app.res;

public final class LayoutRes {
    public static final int camera_view = 2131493040;
}
