/*
 * LinearSnapHelper that reports a zero snap distance while the public disabled flag is set;
 * CarouselHelper toggles that flag as the scroll state changes.
 */
package app.carousel;

import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CarouselSnapHelper extends LinearSnapHelper {
    public boolean disabled = false;

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        if (disabled) {
            return new int[] {0, 0};
        }
        return super.calculateDistanceToFinalSnap(layoutManager, targetView);
    }
}
