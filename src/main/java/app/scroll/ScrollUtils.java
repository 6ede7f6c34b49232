/*
 * Helps a pull-to-refresh layout decide whether its content can still scroll, by walking the view
 * tree under a touch point. It also supplies fling, measuring, dp conversion and an interpolator.
 * isAtTop and isAtBottom use pointInChild to find the touched child, then recurse into it with the
 * point translated into that child's coordinates. A "fixed" tag at R.id.srl_tag stops the search.
 */
package app.scroll;

import android.content.res.Resources;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingParent;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.kernel.R;

import com.scwang.smart.refresh.layout.api.RefreshComponent;

/**
 * Common utilities that are useful when implementing pull-to-refresh.
 */
public class ScrollUtils implements Interpolator {
    /**
     * Any mode other than MODE_EASE_OUT selects the spline curve in getInterpolation.
     */
    public static int MODE_DEFAULT = 0;
    public static int MODE_EASE_OUT = 1;
    /**
     * Read once from the system resources when the class loads.
     */
    private static float density = Resources.getSystem().getDisplayMetrics().density;
    /**
     * Scales input 0..1 to 0..8. The curve starts slowly as x - (1 - e^-x) and, past input 0.125,
     * rises exponentially toward 1. Both branches give 1/e at the switch point, so the curve is
     * continuous.
     */
    private static final float splineCurve(float x)
    {
        x *= 8;	// 0~8
        if (x < 1)	// For input below 0.125...
        {
            return x - (1 - (float)Math.exp(-x));
        }
        else // For 0.125~1...
        {
            return (1 / 2.7182818f) + (1 - (float)Math.exp(1 - x)) * (1 - 1 / 2.7182818f);
        }
    }
    /**
     * splineCurve(1) is slightly below 1, about 0.9994, so scaling by its inverse brings input 1
     * up to 1.
     */
    private static final float splineScale = 1 / splineCurve(1);
    /**
     * The offset is what remains after scaling, near zero. Adding it to positive outputs makes
     * input 1 map to 1.
     */
    private static final float splineOffset = (1-splineScale*splineCurve(1));
    private int mode;
    public ScrollUtils(int mode){
        this.mode = mode;
    }

    /**
     * 判断view是否已无法继续向下滚动，touch参数为父类touch事件点
     */
    public static boolean isAtTop(View view, PointF touch,boolean postEvent) {
        // A visible view that can still scroll down returns false at once.
        if (view.canScrollVertically(1) && view.getVisibility() == View.VISIBLE) {
            return false;
        }
        // A scroll container is judged by its own scroll state alone. Other groups are searched
        // for the child under the touch point.
        if (view instanceof ViewGroup && touch != null && !ScrollUtils.isScrollContainer(view)) {
            final ViewGroup parent = (ViewGroup) view;
            int count = parent.getChildCount();
            PointF offset = new PointF();
            // Children are tested from the last index back, so the child drawn on top wins, and
            // only the first hit is examined.
            while (count > 0) {
                final View child = parent.getChildAt(count - 1);
                if (pointInChild(parent, child, touch.x, touch.y, offset)) {
                    Object childTag = child.getTag(R.id.srl_tag);
                    if ("fixed".equals(childTag) || "fixed-top".equals(childTag)) {
                        return false;
                    }
                    // The point is shifted into the child's coordinates for the recursive call and
                    // shifted back afterwards, so the caller's PointF ends unchanged.
                    touch.offset(offset.x, offset.y);
                    boolean childAtTop = ScrollUtils.isAtTop(child, touch,postEvent);
                    touch.offset(-offset.x, -offset.y);
                    return childAtTop;
                }
                count--;
            }
        }
        // With no child under the point, the result is true when postEvent is set or when the view
        // can scroll up.
        return (postEvent || view.canScrollVertically(-1));
    }

    /**
     * 判断view是否已无法继续向上滚动，touch参数为父类touch事件点
     */
    public static boolean isAtBottom(View view, PointF touch) {
        // Mirrors isAtTop: a visible view that can still scroll up returns false.
        if (view.canScrollVertically(-1) && view.getVisibility() == View.VISIBLE) {
            return false;
        }
        // Unlike isAtTop, scroll containers are also searched for a touched child.
        if (view instanceof ViewGroup && touch != null) {
            final ViewGroup parent = (ViewGroup) view;
            int count = parent.getChildCount();
            PointF offset = new PointF();
            while (count > 0) {
                final View child = parent.getChildAt(count - 1);
                if (pointInChild(parent, child, touch.x, touch.y, offset)) {
                    Object childTag = child.getTag(R.id.srl_tag);
                    if ("fixed".equals(childTag) || "fixed-bottom".equals(childTag)) {
                        return false;
                    }
                    touch.offset(offset.x, offset.y);
                    boolean childAtBottom = ScrollUtils.isAtBottom(child, touch);
                    touch.offset(-offset.x, -offset.y);
                    return childAtBottom;
                }
                count--;
            }
        }
        // With no touch point or no child under it, the view counts as at the bottom.
        return true;
    }

    public static void flingView(View child,int velocity){
        // The type checks run in this order, so a ScrollView subclass takes the first branch.
        // Views of other types are left untouched.
        if (child instanceof ScrollView) {
            ((ScrollView) child).fling(velocity);
        } else if (child instanceof AbsListView) {
            ((AbsListView) child).fling(velocity);
        } else if (child instanceof WebView) {//webview
            ((WebView) child).flingScroll(0,velocity);
        }else if(child instanceof NestedScrollView){
            ((NestedScrollView) child).fling(velocity);
        }else if(child instanceof RecyclerView) {
            ((RecyclerView) child).fling(0,velocity);
        }
    }

    public static boolean isScrollContainer(View view){
        // A RefreshComponent is never treated as scrollable content, even if it implements one of
        // the types below.
        if (view instanceof RefreshComponent){
            return false;
        }
        return view instanceof AbsListView || view instanceof ScrollView
                || view instanceof ScrollingView || view instanceof WebView||view instanceof NestedScrollingChild;
    }

    public static boolean isScrollOrPagerView(View view){
        if (view instanceof RefreshComponent){
            return false;
        }
        return isScrollContainer(view) || view instanceof ViewPager||view instanceof NestedScrollingParent;
    }

    /**
     * Return whether the touch point is in the visible child view.
     *
     * @param parent the parent view
     * @param child the child view
     * @param targetX the X position of the touch point
     * @param targetY the Y position of the touch point
     * @param offset receives the translation from parent to child coordinates
     * when the point is inside the child
     * @return true if targetX, targetY is in child, false otherwise
     */
    public static boolean pointInChild(View parent, View child, float targetX, float targetY,
                                       PointF offset) {
        if (child.getVisibility() != View.VISIBLE) {
            return false;
        }
        final float[] localXY = new float[]{targetX, targetY} ;
        // Example: parent scrollY 100, child top 300 and touch y 250 give local y 50. The point is
        // inside when the child is taller than 50, and offset y becomes -200.
        localXY[0] += parent.getScrollX() - child.getLeft();
        localXY[1] += parent.getScrollY() - child.getTop();
        boolean inChild = localXY[0] >= 0 && localXY[1] >= 0 && localXY[0] < (child.getWidth())
                && localXY[1] < child.getHeight();
        if (inChild && offset != null) {
            offset.set(localXY[0] - targetX, localXY[1] - targetY);
        }
        return inChild;
    }

    /**
     * Measures the view and returns its measured height.
     *
     * @param view the view to measure
     * @return the desired height
     */
    public static int measureHeight(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A parent spec of 0 is UNSPECIFIED, so an exact lp.width is measured exactly, while
        // MATCH_PARENT or WRAP_CONTENT leaves the width unconstrained.
        final int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);

        int childHeightSpec;
        // Only a positive fixed height is measured exactly. Zero, MATCH_PARENT and WRAP_CONTENT
        // let the view choose its own height.
        if (lp.height > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(childWidthSpec, childHeightSpec);
        return view.getMeasuredHeight();
    }

    public static float pxToDp(int px){
       return px / density;
    }

    public static int dpToPx(float dp){
        // Adding 0.5 before truncation rounds positive values to the nearest pixel. At density 3,
        // 10.2dp gives (int)(30.6 + 0.5) = 31.
        return (int) (dp * density + 0.5f);
    }

    public static void scrollListView(AbsListView view,int dp){
        view.scrollListBy(dp);
    }
    
    @Override
    public float getInterpolation(float input) {
        // Ease-out computes 1 - (1 - t)^2, so t = 0.5 gives 0.75: the curve moves fast at first
        // and slows toward 1.
        if (mode == MODE_EASE_OUT) {
            input = 1.0f - input;
            return 1.0f - input * input;
        } else {
            final float interpolated = splineScale*splineCurve(input);
            // Input 0 gives splineCurve 0, which gets no offset, so the curve starts at exactly 0.
            return (interpolated > 0) ? interpolated + splineOffset : interpolated;
        }
    }
}
