/*
 * Opens PromotionPosterActivity from the given activity, with no extras and no state of its own.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;

import com.drametra.langbor.activity.PromotionPosterActivity;

public class PosterAction implements ShareAction {

    @Override
    public void share(Activity activity) {
        activity.startActivity(new Intent(activity, PromotionPosterActivity.class));
    }
}
