package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drametra.langbor.socket.domain.ReceiveFloatingBean;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * 飘屏: gift, recharge and VIP broadcasts from the socket (mid 30017) float once across the top of
 * the visible screen, one after another. Main thread only.
 */
public class FloatingGiftPopup {

    private static final long FLOAT_MILLIS = 6000;

    private static final LinkedList<Pending> queue = new LinkedList<>();
    private static TextView floatingView;
    private static ObjectAnimator animator;

    private static class Pending {
        final WeakReference<Activity> activity;
        final ReceiveFloatingBean bean;

        Pending(Activity activity, ReceiveFloatingBean bean) {
            this.activity = new WeakReference<>(activity);
            this.bean = bean;
        }
    }

    /**
     * Queues the broadcast on activity; it floats as soon as the ones before it are done. Types
     * other than 1 (VIP), 2 (recharge) and 3 (gift) are dropped.
     */
    public static void enqueue(Activity activity, ReceiveFloatingBean bean) {
        if (activity == null || bean == null || describe(bean) == null) {
            return;
        }
        queue.add(new Pending(activity, bean));
        if (floatingView == null) {
            showNext();
        }
    }

    /**
     * Drops every queued broadcast and removes the one floating now (logout).
     */
    public static void clear() {
        queue.clear();
        if (animator != null) {
            ObjectAnimator running = animator;
            animator = null;
            running.removeAllListeners();
            running.cancel();
        }
        removeFloatingView();
    }

    private static void showNext() {
        while (!queue.isEmpty()) {
            Pending pending = queue.poll();
            Activity activity = pending.activity.get();
            if (AppHelper.isActivityAlive(activity)) {
                show(activity, pending.bean);
                return;
            }
        }
    }

    private static void show(Activity activity, ReceiveFloatingBean bean) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            showNext();
            return;
        }
        int padH = ScreenUtils.dpToPx(activity, 14);
        int padV = ScreenUtils.dpToPx(activity, 6);
        TextView textView = new TextView(activity);
        textView.setSingleLine(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(padH, padV, padH, padV);
        textView.setText(Html.fromHtml(describe(bean)));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E6FFFFFF"));
        background.setCornerRadius(ScreenUtils.dpToPx(activity, 16));
        textView.setBackground(background);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        lp.topMargin = StatusBarUtils.getStatusBarHeight(activity) + ScreenUtils.dpToPx(activity, 60);
        textView.setTranslationX(content.getWidth());
        content.addView(textView, lp);
        floatingView = textView;

        // Runs after layout, when both widths are known: from the right edge until fully out left.
        textView.post(new Runnable() {
            @Override
            public void run() {
                if (floatingView != textView) {
                    return;
                }
                animator = ObjectAnimator.ofFloat(textView, View.TRANSLATION_X, content.getWidth(), -textView.getWidth());
                animator.setDuration(FLOAT_MILLIS);
                animator.setInterpolator(new LinearInterpolator());
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animator = null;
                        removeFloatingView();
                        showNext();
                    }
                });
                animator.start();
            }
        });
    }

    private static void removeFloatingView() {
        if (floatingView != null) {
            ViewGroup parent = (ViewGroup) floatingView.getParent();
            if (parent != null) {
                parent.removeView(floatingView);
            }
            floatingView = null;
        }
    }

    /**
     * The line in the same words and colours as the home banner (MainFragment.showFloating), or
     * null for a type that is not shown.
     */
    private static String describe(ReceiveFloatingBean data) {
        switch (data.sendType) {
            case 3:  //送礼物
                return "<font color=\"#fd46a8\">" + data.t_nickName + "</font><font color=\"#333333\">送给</font>"
                        + "<font color=\"#F62626\">" + data.t_cover_nickName + "</font><font color=\"#333333\">"
                        + data.t_gift_name + "</font>";
            case 2:  //充值金币
                return "<font color=\"#fd46a8\">" + data.t_nickName + "</font><font color=\"#333333\">充值</font>"
                        + " <font color=\"#F62626\">" + data.recharge + "金币</font>";
            case 1:  //开通会员
                return "<font color=\"#fd46a8\">" + data.t_nickName + "</font>"
                        + "<font color=\"#333333\">恭喜您成为语邻会员</font>";
            default:
                return null;
        }
    }
}
