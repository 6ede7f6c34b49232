package app.callback;

import com.drametra.langbor.bean.love.OneBean;

/**
 * Hears which course section to show: the directory's rows hand the tapped section to the player.
 */
public interface OneBeanCallback {

    void onOneBeanLoaded(OneBean oneBean);
}
