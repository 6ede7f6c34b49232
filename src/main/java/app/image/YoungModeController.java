/*
 * Picks which young-mode dialog MainActivity should show, based on the two young-mode values in
 * PrefsHelper. While the shown flag is unset, it sets the flag and opens SetYoungModeDialog; after
 * that it opens CloseYoungModeDialog while a password is stored and dismisses a visible one when
 * none is. Each branch first looks its dialog up by tag so a visible copy is not stacked.
 */
package app.image;

import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.drametra.langbor.activity.MainActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.dialog.CloseYoungModeDialog;
import com.drametra.langbor.dialog.SetYoungModeDialog;
import com.drametra.langbor.view.LoadingDialog;

public class YoungModeController {

    public LoadingDialog view = null;
    public static YoungModeController instance;

    /**
     * Created on first call without locking, so calls are expected from a single thread such as
     * the main thread.
     */
    public static YoungModeController getInstance() {
        if (instance == null) {
            instance = new YoungModeController();
        }
        return instance;
    }

    public void showYoungModeDialog(MainActivity mainActivity) {
        FragmentManager supportFragmentManager = mainActivity.getSupportFragmentManager();
        // The flag and password are read through the AppManager instance as Context, not the
        // activity.
        if (!PrefsHelper.isYoungModeShown(AppManager.getInstance())) {
            if(supportFragmentManager!=null){
                SetYoungModeDialog setYoungModeDialog= (SetYoungModeDialog) supportFragmentManager.findFragmentByTag(
                        "SetYoungModeDialog");
                // Returning when the tagged dialog is already visible keeps repeated calls from
                // adding a second copy.
                if (setYoungModeDialog!=null&&setYoungModeDialog.isVisible()) {
                    return;
                }
            }
            // The flag is saved before the dialog is shown, so this branch does not run again even
            // if the user closes the dialog without choosing.
            PrefsHelper.setYoungModeShown(AppManager.getInstance());
            SetYoungModeDialog setYoungModeDialog = new SetYoungModeDialog();
            setYoungModeDialog.show(mainActivity.getSupportFragmentManager(), "SetYoungModeDialog");
        } else if (!TextUtils.isEmpty(PrefsHelper.getYoungModePassword(AppManager.getInstance()))) {
            if(supportFragmentManager!=null){
               CloseYoungModeDialog closeYoungModeDialog = (CloseYoungModeDialog) supportFragmentManager.findFragmentByTag(
                        "CloseYoungModeDialog");
                if (closeYoungModeDialog!=null&&closeYoungModeDialog.isVisible()) {
                    return;
                }
            }
            CloseYoungModeDialog closeYoungModeDialog = new CloseYoungModeDialog();
            closeYoungModeDialog.show(mainActivity.getSupportFragmentManager(), "CloseYoungModeDialog");
        } else {
            // No password is stored: a still-visible close dialog is dismissed and nothing new is
            // shown.
            if(supportFragmentManager!=null){
                CloseYoungModeDialog closeYoungModeDialog= (CloseYoungModeDialog) supportFragmentManager.findFragmentByTag(
                        "CloseYoungModeDialog");
                if (closeYoungModeDialog!=null&&closeYoungModeDialog.isVisible()) {
                    closeYoungModeDialog.dismiss();
                }
            }
        }
    }



}
