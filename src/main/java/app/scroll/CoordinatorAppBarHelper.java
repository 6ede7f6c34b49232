/*
 * When a bottom-sheet dialog's content is a CoordinatorLayout, stops the sheet from being dragged
 * and forwards the expand and collapse state of its AppBarLayout children to a refresh-layout
 * listener. Errors are printed and ignored.
 */
package app.scroll;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import com.scwang.smart.refresh.layout.listener.CoordinatorLayoutListener;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class CoordinatorAppBarHelper {
    public static void bindAppBarListener(View child,BottomSheetDialog ldBottomDialog,final CoordinatorLayoutListener callback){
        try {
            if (child instanceof CoordinatorLayout) {
                ldBottomDialog.getBehavior().setDraggable(false);
                ViewGroup group = (ViewGroup) child;
                // Only direct children are checked, from last to first, and each AppBarLayout
                // found gets its own listener.
                for (int i = group.getChildCount() - 1; i >= 0; i--) {
                    final View view = group.getChildAt(i);
                    if (view instanceof AppBarLayout) {
                        ((AppBarLayout) view).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                            @Override
                            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                                // The offset is 0 when the bar is fully expanded and minus the
                                // total scroll range when fully collapsed. With a range of 200,
                                // offset 0 gives (true, false) and -200 gives (false, true).
                                callback.onCoordinatorUpdate(i >= 0, i + appBarLayout.getTotalScrollRange() <= 0);
                            }
                        });
                    }
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
}
