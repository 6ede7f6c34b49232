/*
 * Shows short toasts through Toaster, from either message text or a string resource id.
 */
package app.util;

import com.hjq.toast.Toaster;

public final class ToastUtil {

    public static void showToastMessage(String message) {
        Toaster.showShort(message);
    }

    public static void showToast(int message) {
        Toaster.showShort(message);
    }
}
