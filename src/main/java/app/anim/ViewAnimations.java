/*
 * Static helpers that animate Android views: alpha fades, vertical slides through translationY, an
 * arrow rotation, and a bar slide that also fades a black background tint, all over 200 ms with a
 * linear interpolator except the 50 ms tint. slideToggleBar and rotateArrow keep their running
 * animator in the view's tag and cancel it on the next call, so a quick second toggle replaces the
 * first instead of overlapping it, and those views' tags must not hold anything else. Showing
 * helpers set VISIBLE before animating, and some hiding helpers set GONE in an end listener.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

public class ViewAnimations {

    /**
     * Posts to the view's queue and starts the fade 500 ms later; the alpha check happens only
     * when scheduling, and unlike fadeOut the visibility is never changed.
     */
    public static void fadeOutDelayed(View v) {
        if(v.getAlpha() == 0) return;
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", 1, 0).setDuration(200);
                animator.setInterpolator(new LinearInterpolator());
                animator.start();
            }
        }, 500);
    }

    /**
     * The animation always starts at alpha 1, so a view at 0.5 first jumps to full opacity; the
     * end listener then sets GONE, which also removes the view from layout.
     */
    public static void fadeOut(View v) {
        if(v.getAlpha() == 0) return;
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", 1, 0).setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                v.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * Only alpha changes here, so a GONE or INVISIBLE view stays hidden; showView is the variant
     * that also makes it VISIBLE.
     */
    public static void fadeIn(View v) {
        if(v.getAlpha() == 1) return;
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", 0, 1).setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * nowShow true sets full opacity at once, false fades in over 200 ms unless alpha is already
     * 1; visibility becomes VISIBLE first in both cases.
     */
    public static void showView(View v, boolean nowShow) {
        v.setVisibility(View.VISIBLE);
        if(nowShow) v.setAlpha(1);
        else {
            if(v.getAlpha() == 1) return;
            ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", 0, 1).setDuration(200);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        }
    }

    /**
     * Disabling change animations on a SimpleItemAnimator stops item updates from cross-fading;
     * any other ItemAnimator, or none, is left untouched.
     */
    public static void disableChangeAnimations(@NonNull RecyclerView recyclerView) {
        RecyclerView.ItemAnimator ir = recyclerView.getItemAnimator();
        if (ir instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) ir).setSupportsChangeAnimations(false);
        }
    }

    /**
     * Moves v by barHeight and tints bar's background black with alpha between 0 and 136 out of
     * 255, both in one AnimatorSet; hiding sets bar GONE when the set ends.
     */
    public static void slideToggleBar(final View bar, View v, int barHeight, boolean nowShow) {
        // the running animation is kept in the tag as an AnimatorSet
        if(bar.getTag() instanceof Animator) ((Animator)bar.getTag()).cancel();

        float start = 0, end = 0;
        int s = 0, e = 0;

        // Example: barHeight 120 and nowShow true give translationY -120 to 0 and tint 0 to 136;
        // false gives 0 to -120 and tint 136 to 0.
        if(nowShow) { start = -barHeight; s = 0; e = 136; }
        else { end = -barHeight; s = 136; e = 0; }

        if(nowShow) bar.setVisibility(View.VISIBLE);

        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationY", start, end).setDuration(200);
        ValueAnimator colorAnimation = ValueAnimator.ofInt(s, e).setDuration(50);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                bar.setBackgroundColor(Color.argb((int)valueAnimator.getAnimatedValue(), 0, 0, 0));
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new LinearInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(!nowShow) bar.setVisibility(View.GONE);
            }
        });
        set.playTogether(animator, colorAnimation);
        set.start();
        // Stored after starting so the next call on this bar finds and cancels it.
        bar.setTag(set);
    }

    /**
     * Expanding turns 0 to 180 and collapsing 180 to 360, so the arrow always turns the same way;
     * the end listener resets 360 to 0, which looks identical and keeps the stored rotation
     * between 0 and 180.
     */
    public static void rotateArrow(final ImageView arrow, final boolean expanded) {
        if (arrow.getTag() instanceof ObjectAnimator) {
            ((ObjectAnimator)arrow.getTag()).cancel();
        }

        float start = 0, end = 0;
        if(expanded) {
            start = 0;
            end = 180;
        }
        else{
            start = 180;
            end = 360;
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(arrow, "rotation", start, end).setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(!expanded) arrow.setRotation(0);
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        // Saved so a repeat call cancels this rotation before starting another.
        arrow.setTag(animator);
    }

    /**
     * Showing sets VISIBLE and slides from -length to 0; hiding slides from 0 to -length without
     * changing visibility, leaving any hide-on-end step to the optional listener.
     */
    public static void slideVertical(View v, boolean nowShow, int length, @Nullable AnimatorListenerAdapter listenerAdapter) {
        float start = 0, end = 0;
        if(nowShow) {
            v.setVisibility(View.VISIBLE);
            start = -length;
            end = 0;
        }
        else{
            // start stays 0, so the hide always begins from the resting position whatever the
            // current translation.
            end = -length;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationY", start, end).setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        if(listenerAdapter != null) animator.addListener(listenerAdapter);
        animator.start();
    }
}
