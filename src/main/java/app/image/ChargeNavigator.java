/*
 * Opens the charge screen from the given activity with a plain explicit intent and no extras.
 */
package app.image;

import android.app.Activity;
import android.content.Intent;

import com.drametra.langbor.activity.ChargeActivity;

public class ChargeNavigator {
    public static void launchCharge(Activity activity){
        Intent intent = new Intent(activity, ChargeActivity.class);
        activity.startActivity(intent);
    }
}
