/*
 * Sets a TextView's typeface to the ttp.TTF font from the app's assets, loading the font from
 * assets again on each call.
 */
package app.util;

import android.graphics.Typeface;
import android.widget.TextView;

import com.drametra.langbor.base.AppManager;

public class FontUtil {
    public static void applyFont(TextView item) {
        item.setTypeface(Typeface.createFromAsset(AppManager.getInstance().getAssets(), "ttp.TTF"));
    }
}
