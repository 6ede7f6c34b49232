/*
 * A full-size frame holding a paged RecyclerView and a hint TextView, which adds a rubber-band
 * pull at the list's top and bottom ends. onInterceptTouchEvent takes over a mostly vertical drag
 * once the list can't scroll that way. onTouchEvent then shifts the list and the hint by a damped
 * share of the drag and animates both back when the gesture ends. setAdapter wires one
 * CallbackAdapter into the RecyclerView and, as the page listener, into PagerLayoutManager.
 */
package com.drametra.langbor.view.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.LogUtils;

import app.callback2.CallbackAdapter;

public class VideoPlayRecyclerView extends FrameLayout {

    private static final int BACKGROUND_COLOR = Color.parseColor("#FFFFFF");

    private PagerLayoutManager pagerLayoutManager;
    private RecyclerView recyclerView;
    private TextView hintView;
    /**
     * -1 marks an anchor not yet recorded for the current gesture; onTouchEvent seeds any anchor
     * still at -1 from its first event.
     */
    private float downX = -1, downY = -1;
    /**
     * Set while the list is displaced, so the release animation runs only after an overscroll
     * drag.
     */
    private boolean overscrolled;
    private float lastY = -1;

    public VideoPlayRecyclerView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setBackgroundColor(BACKGROUND_COLOR);

        hintView = new TextView(getContext());
        hintView.setTextSize(12);
        hintView.setTextColor(0xFF999999);
        hintView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Added before the RecyclerView, the hint is drawn beneath the full-size list.
        addView(hintView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        recyclerView = new RecyclerView(getContext());
        addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        pagerLayoutManager = new PagerLayoutManager(getContext());
        recyclerView.setLayoutManager(pagerLayoutManager);
    }

    public VideoPlayRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoPlayRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Raw screen coordinates keep the deltas unaffected while the list itself is moved
                // with setY.
                downX = ev.getRawX();
                downY = ev.getRawY();
                lastY = ev.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;

                // Take over vertical drags once the list can't scroll further in that direction
                if (Math.abs(dy) > Math.abs(dx)) {
                    // A positive dy is a downward drag; canScrollVertically(-1) returning false
                    // means the list is already at its top.
                    if (dy > 0 && !recyclerView.canScrollVertically(-1)) {
                        return true;
                    }

                    if (dy < 0 && !recyclerView.canScrollVertically(1)) {
                        return true;
                    }
                }
                break;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Anchors that were cleared at the end of a gesture, including by a down event reaching
        // this handler, are seeded here, so dy is measured from this event.
        if (downY == -1) {
            downY = event.getRawY();
        }

        if (lastY == -1) {
            lastY = event.getRawY();
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getRawY() - downY;

                // A 300 px pull moves the list to 300 / 2.5 = 120 and the hint to 120 - 150 = -30,
                // just above the list's displaced top edge.
                if (dy > 0 && !recyclerView.canScrollVertically(-1)) {
                    hintView.setText("没有更多作品啦");
                    hintView.setY(dy / 2.5f - 150);
                    recyclerView.setY(dy / 2.5f);
                    overscrolled = true;
                    LogUtils.logWarning("没有更多作品啦");
                } else if (dy < 0 && !recyclerView.canScrollVertically(1)) {
                    hintView.setText("已经到底啦");
                    LogUtils.logWarning("已经到底啦");
                    hintView.setY(getHeight() + dy / 2.5f + 150);
                    recyclerView.setY(dy / 2.5f);
                    overscrolled = true;
                }

                lastY = event.getRawY();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                break;
            // Any other action except a pointer going down or up, including up and cancel, ends
            // the gesture and resets the anchors.
            default: {
                // ACTION_DOWN also reaches this branch, so the anchors are cleared and then seeded
                // again by the next move.
                downY = -1;
                lastY = -1;

                // Animate the hint and the list back after an overscroll drag
                if (overscrolled) {
                    Animation rvAnim;

                    // This is checked before the list is reset to 0. A positive Y means the pull
                    // was at the top, so the hint slides up out of view; otherwise it slides down
                    // past the bottom.
                    if (recyclerView.getY() > 0) {
                        rvAnim = new TranslateAnimation(0, 0, hintView.getY(), -150 - hintView.getHeight());
                    } else {
                        rvAnim = new TranslateAnimation(0, 0, hintView.getY(), getHeight() + 150);
                    }

                    rvAnim.setDuration(300);
                    rvAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Whichever way it left, the hint comes to rest just above the top
                            // edge.
                            hintView.setY(-150 - hintView.getHeight());
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    // TranslateAnimation offsets are relative to the view's current position.
                    // Moving the hint to 0 first and animating from its old Y keeps it visually
                    // where it was.
                    hintView.setY(0);
                    hintView.startAnimation(rvAnim);

                    TranslateAnimation anim2 = new TranslateAnimation(0, 0, recyclerView.getY(), 0);
                    anim2.setDuration(300);
                    anim2.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            recyclerView.setY(0);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    // Snapping to 0 and animating from the old Y offset makes the list appear to
                    // slide back from where it was released.
                    recyclerView.setY(0);
                    recyclerView.startAnimation(anim2);

                    overscrolled = false;
                }
                break;
            }
        }

        return super.onTouchEvent(event);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(CallbackAdapter adapter) {
        recyclerView.setAdapter(adapter);
        // The adapter doubles as the ItemViewCallback. Setting it together with the adapter puts
        // the listener in place before any child attaches.
        pagerLayoutManager.setPageListener(adapter);
    }
}
