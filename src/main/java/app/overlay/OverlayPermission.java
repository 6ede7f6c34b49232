/*
 * Reports whether the app may draw overlay windows, choosing the check by platform version. On API
 * 26 exactly it probes by adding and removing a zero-size overlay window. From API 23 it asks
 * Settings.canDrawOverlays, and below that it calls AppOpsManager.checkOp through reflection. Any
 * exception in the probe or the reflective call yields false.
 */
package app.overlay;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class OverlayPermission {

	public static boolean checkOverlayOp (Context context) {
		try {
			AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

			Class<AppOpsManager> clazz = AppOpsManager.class;
			// The lookup uses the (int, int, String) signature; a missing method or a failed
			// invoke ends in the catch and reports false.
			Method method = clazz.getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
			// op 24 is the system alert window op
			int result = ((Integer) method.invoke(manager, 24, Binder.getCallingUid(), context.getApplicationContext().getPackageName())).intValue();

			// Mode 0 is AppOpsManager's allowed mode; every other mode counts as not allowed.
			return (result == 0);
		} catch (Exception e) {
			return false;
		}
	}

	@SuppressLint("ObsoleteSdkInt")
	private static boolean canDrawWithWindow (Context context) {
		try {
			WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			if (manager == null) {
				return false;
			}

			// Probe by adding and removing an empty overlay window
			View view = new View(context);
			view.setLayoutParams(new WindowManager.LayoutParams(0, 0,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
					: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, 24, PixelFormat.TRANSPARENT));
			// addView throws when the window cannot be added, so reaching removeView means the
			// overlay could be shown. Removing it at once leaves no window behind.
			manager.addView(view, view.getLayoutParams());
			manager.removeView(view);

			return true;
		} catch (Exception e) {
			e.toString();
			return false;
		}
	}

	public static boolean canDrawOverlays (Context context) {
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
			return canDrawWithWindow(context);
		}

		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Settings.canDrawOverlays(context) : checkOverlayOp(context);
	}
}
