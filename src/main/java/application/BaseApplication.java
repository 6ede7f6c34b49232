package application;

import android.app.Application;

/**
 * Base of the app's Application (AppManager), which does the app's own start-up in onCreate and
 * its onPostInit hook.
 */
public class BaseApplication extends Application {
}
