/*
 * Shrinks ViewPager pages vertically as they move off centre, scaling Y only, with 0.9 as the
 * lowest scale.
 */
package app.holder;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1) {    //当前页面不可见
            page.setScaleY(MIN_SCALE);
        } else if (position <= 1) { //当前可见的页面
            // Scale is 1 - |position|, floored at 0.9: position 0.05 gives 0.95, and 0.5 gives
            // max(0.9, 0.5) = 0.9.
            page.setScaleY(Math.max(MIN_SCALE, 1 - Math.abs(position)));
        } else {  //下一个页面
            page.setScaleY(MIN_SCALE);
        }
    }

}
