package app.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen sizes and dp conversion for views laid out in code.
 */
public class DisplayUtils {

    /**
     * dp转px, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        return ScreenUtils.dpToPx(context, dp);
    }

    /**
     * dp转px through the context's display metrics, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Width of the default display in pixels.
     */
    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    /**
     * Height of the default display in pixels.
     */
    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }

    /**
     * Width in pixels as the context's resources see it (the window's width in multi-window).
     */
    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
