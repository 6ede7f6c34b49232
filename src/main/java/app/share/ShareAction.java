/*
 * Contract for one share option: share runs it from the hosting Activity.
 */
package app.share;

import android.app.Activity;

public interface ShareAction {
    void share(final Activity activity);
}
