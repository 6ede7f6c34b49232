package app.image;

import android.app.Activity;
import android.content.Context;

import com.drametra.langbor.view.LoadingDialog;

/**
 * The one hint shown while a permission request is open: it tells the user what the permission is
 * for and is dismissed from the request's callbacks. Showing a new hint replaces the one shown.
 */
public class LoadingDialogManager {

    private static LoadingDialogManager instance;
    private LoadingDialog dialog;

    public static LoadingDialogManager getInstance() {
        if (instance == null) {
            instance = new LoadingDialogManager();
        }
        return instance;
    }

    /** LoadingDialog draws into an Activity's content frame, so another context shows nothing. */
    public void show(Context context, String message) {
        dismiss();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new LoadingDialog(context, message);
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
