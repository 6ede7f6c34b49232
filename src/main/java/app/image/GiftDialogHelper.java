/*
 * Drives the gift banner and the low-balance dialog of a VideoChatActivity, reading and writing
 * that activity's binding views, its mSingleTimeSendGiftCount counter, its mHandler and its
 * mGiftRunnable. showGift decides whether a gift starts a new banner or adds to the current one. A
 * new banner slides in with lp_gift_in and, once that ends, schedules mGiftRunnable 3000 ms later;
 * a repeat updates the count, restarts the 3000 ms timer and pulses the number. hideGiftAnimation
 * plays lp_gift_out and hides the banner unless the counter is exactly 1, and
 * showMoneyNotEnoughDialog builds a centred dialog whose buttons close it or open ChargeActivity.
 */
package app.image;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.ChargeActivity;
import com.drametra.langbor.activity.VideoChatActivity;
import com.drametra.langbor.bean.CustomMessageBean;

import app.util.AppHelper;

public class GiftDialogHelper {


    /**
     * Lazily created shared instance; the class keeps no other state, so every call works on the
     * activity passed in.
     */
    private static GiftDialogHelper instance;


    /**
     * Double-checked creation: the unlocked test skips the lock once the instance exists, and the
     * second test inside the lock stops two threads that both saw null from each building one.
     */
    public static GiftDialogHelper getInstance() {
        if (instance == null) {
            synchronized (GiftDialogHelper.class) {
                if (instance == null) {
                    instance = new GiftDialogHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 绑定充值Dialog的按钮点击事件
     * @param dialogView 弹窗视图
     * @param dialog 弹窗实例
     * @param activity 当前Activity
     */
    private void bindChargeDialogButtons(View dialogView, Dialog dialog, VideoChatActivity activity) {
        // 取消按钮
        TextView ignore_tv = dialogView.findViewById(R.id.ignore_tv);
        // Both listeners capture the dialog and activity being built, so they act on exactly this
        // dialog; cancel only dismisses.
        ignore_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 立即充值按钮
        TextView charge_tv = dialogView.findViewById(R.id.charge_tv);
        charge_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Launches ChargeActivity on top of the chat, then dismisses the dialog.
                Intent intent = new Intent(activity, ChargeActivity.class);
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
    }


    /**
     * Pulses the count text: both axes start at 1.8x and settle to normal size over 300 ms, and
     * the overshoot interpolator lets the scale dip slightly below 1 before resting, so each
     * repeat gift is visibly marked.
     */
    private void playScaleAnimation(TextView giftNumberTv) {
        // 创建缩放动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(giftNumberTv, "scaleX", 1.8f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(giftNumberTv, "scaleY", 1.8f, 1f);

        // 创建动画集合并播放
        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.setDuration(300);
        scaleAnimatorSet.setInterpolator(new OvershootInterpolator()); // 添加弹性效果
        // Scaling X and Y together keeps the text's aspect ratio throughout.
        scaleAnimatorSet.playTogether(scaleX, scaleY);
        scaleAnimatorSet.start();
    }

    public void showMoneyNotEnoughDialog(VideoChatActivity activity) {
        Dialog dialog = new Dialog(activity, R.style.DialogStyle);
        // Inflated with no parent, so the root's layout_ attributes are not applied; the window
        // width set below sizes the dialog instead.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_money_not_enough_layout, null);
        bindChargeDialogButtons(dialogView, dialog, activity);
        dialog.setContentView(dialogView);
        Point size = new Point();
        // Reads the display size in pixels into size; size.x becomes the dialog width.
        activity.getWindowManager().getDefaultDisplay().getSize(size);

        Window window = dialog.getWindow();
        if (window != null) {
            // 窗口宽度设为屏幕宽度
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Writes the display width into the window's attribute object and centres the window.
            layoutParams.width = (int) ( size.x);
            window.setGravity(Gravity.CENTER);
        }

        dialog.setCanceledOnTouchOutside(true);
        // Showing a dialog on a finishing activity can fail because its window is going away, so
        // in that case the dialog is built but never shown.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 隐藏礼物动画
     * @param chatActivity 聊天Activity
     */
    public void hideGiftAnimation(VideoChatActivity chatActivity) {
        // 移除可能存在的动画
        chatActivity.binding.giftLl.clearAnimation();

        // The clearAnimation just above stops any slide-in still attached, so only this exit
        // animation drives the banner.
        Animation outAnimation = AnimationUtils.loadAnimation(chatActivity, R.anim.lp_gift_out);
        chatActivity.binding.giftLl.setAnimation(outAnimation); // 明确设置新的隐藏动画

        // 启动动画
        outAnimation.start();

        // 设置动画监听器
        outAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A count of exactly 1 leaves the banner visible after the exit animation; any
                // other count, such as 0 or 3, sets it GONE so it no longer takes layout space.
                if (chatActivity.mSingleTimeSendGiftCount != 1) {
                    // 动画结束后隐藏视图
                    chatActivity.binding.giftLl.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 显示礼物
     *
     * @param isSend 是否为自己送出
     * @param isMulti 为 true 时显示金币图标和金币数量
     */
    public void showGift(VideoChatActivity chatActivity, CustomMessageBean giftInfo, boolean isSend, boolean isMulti) {
        // The banner text decides whether this gift continues the running streak; it holds the
        // last gift_text set below, or is empty.
        String desc = chatActivity.binding.giftDesTv.getText().toString().trim();
        // Java groups this as (banner non-empty and not containing this gift name) or isMulti. A
        // different gift, or any multi gift, resets the streak to 0; an empty banner or a matching
        // name keeps counting. Example: banner ends in "Rose", another "Rose" arrives, count 2
        // becomes 3; a "Star" arrives, count goes 0 then 1. contains is a substring test, so
        // "Rose" also matches a banner naming "Rose Bouquet".
        if (!TextUtils.isEmpty(desc) && !desc.contains(giftInfo.gift_name) || isMulti) {
            chatActivity.mSingleTimeSendGiftCount = 0;
        }
        // After the increment, 1 means a fresh banner and any higher value means a repeat of the
        // same gift within the streak.
        chatActivity.mSingleTimeSendGiftCount++;
        if (chatActivity.mSingleTimeSendGiftCount == 1) {
            String gift_text = "";
            // isSend picks the sent or received prefix string; the gift name is appended directly
            // with no separator.
            if (isSend) {
                gift_text = AppHelper.getStringById(R.string.send_to) + giftInfo.gift_name;
            } else {
                gift_text = AppHelper.getStringById(R.string.send_you) + giftInfo.gift_name;
            }
            chatActivity.binding.giftDesTv.setText(gift_text);

            // Multi gifts show the gold icon and gold_number; otherwise the gift's still image
            // loads and the count, 1 at this point, is shown.
            if (isMulti) {
                chatActivity.binding.giftIv.setImageResource(R.drawable.ic_gold);
                String number = AppHelper.getStringById(R.string.multi) + giftInfo.gold_number;
                chatActivity.binding.giftNumberTv.setText(number);
            } else {
                GlideImageLoader.loadPlain(giftInfo.gift_still_url, chatActivity.binding.giftIv);
                String number = AppHelper.getStringById(R.string.multi) + chatActivity.mSingleTimeSendGiftCount;
                chatActivity.binding.giftNumberTv.setText(number);
            }


            // Made visible before the slide-in so the animation has something to draw, even if an
            // earlier exit animation set it GONE.
            chatActivity.binding.giftLl.setVisibility(View.VISIBLE);

            // 移除可能存在的动画
            chatActivity.binding.giftLl.clearAnimation();

            // 创建新的入场动画
            TranslateAnimation anim = (TranslateAnimation) AnimationUtils.loadAnimation(chatActivity, R.anim.lp_gift_in);
            chatActivity.binding.giftLl.setAnimation(anim);
            anim.start();

            // 重置隐藏动画计时器
            chatActivity.mHandler.removeCallbacks(chatActivity.mGiftRunnable);

            // 设置动画监听器
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                // Posting from onAnimationEnd ties the 3000 ms hide timer to the end of the
                // entrance rather than to the showGift call.
                @Override
                public void onAnimationEnd(Animation animation) {
                    // 动画结束后重新设置延迟隐藏
                    chatActivity.mHandler.postDelayed(chatActivity.mGiftRunnable, 3000);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            // 一个时间段之内多次送同一礼物时，刷新礼物数量并播放缩放动画
            if (!isMulti) {
                // Repeat of the same single gift: the text becomes the multi prefix plus the new
                // total, e.g. 2 then 3. Multi gifts never reach this branch, because isMulti
                // always resets the count so it becomes 1 above.
                String number = AppHelper.getStringById(R.string.multi) + chatActivity.mSingleTimeSendGiftCount;
                chatActivity.binding.giftNumberTv.setText(number);

                // Cancel then re-post so the 3000 ms hide restarts from this gift; the banner
                // stays up as long as repeats keep arriving within that window.
                chatActivity.mHandler.removeCallbacks(chatActivity.mGiftRunnable);
                chatActivity.mHandler.postDelayed(chatActivity.mGiftRunnable, 3000);
                playScaleAnimation(chatActivity.binding.giftNumberTv);
            }
        }
    }
}
