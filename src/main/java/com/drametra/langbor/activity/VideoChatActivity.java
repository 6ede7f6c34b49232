package com.drametra.langbor.activity;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.AVChatBean;
import com.drametra.langbor.bean.CustomMessageBean;
import com.drametra.langbor.bean.GiftBean;
import com.drametra.langbor.databinding.ActivityVideoChatBinding;
import com.drametra.langbor.dialog.GiftDialog;
import com.drametra.langbor.rtc.GlobalSettings;

import app.image.GiftDialogHelper;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

/**
 * The video call: one's own camera in the corner, the peer's video full screen once connected,
 * and the switch-camera button. Once connected, the gift button opens the gift dialog for the
 * peer; each gift sent shows in the gift bar (binding.giftLl), driven by GiftDialogHelper.
 */
public class VideoChatActivity extends CallActivity<ActivityVideoChatBinding> {

    /** Gifts sent in a row while the gift bar shows. */
    public int mSingleTimeSendGiftCount;

    /** Hides the gift bar when no gift followed for a while. */
    public Runnable mGiftRunnable = new Runnable() {
        @Override
        public void run() {
            mSingleTimeSendGiftCount = 0;
            GiftDialogHelper.getInstance().hideGiftAnimation(VideoChatActivity.this);
        }
    };

    /** Opens the caller's screen of a call ChatCaller placed. */
    public static void start(Activity activity, AVChatBean bean) {
        open(activity, bean, VideoChatActivity.class);
    }

    /** Opens the callee's ringing screen of a call the socket announced. */
    public static void startIncoming(Context context, AVChatBean bean) {
        open(context, bean, VideoChatActivity.class);
    }

    @Override
    public void initView() {
        super.initView();
        binding.switchTv.setOnClickListener(this);
        binding.giftTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.switch_tv) {
            rtcEngine.switchCamera();
        } else if (v.getId() == R.id.gift_tv) {
            showGiftDialog();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected void prepareMedia() {
        GlobalSettings settings = GlobalSettings.get();
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(settings.getVideoEncodingDimensionObject(),
                VideoEncoderConfiguration.FRAME_RATE.valueOf(settings.getVideoEncodingFrameRate()),
                VideoEncoderConfiguration.STANDARD_BITRATE,
                VideoEncoderConfiguration.ORIENTATION_MODE.valueOf(settings.getVideoEncodingOrientation())));
        rtcEngine.enableVideo();
        binding.localFl.removeAllViews();
        SurfaceView local = new SurfaceView(this);
        binding.localFl.addView(local, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // uid 0 is one's own camera.
        rtcEngine.setupLocalVideo(new VideoCanvas(local, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        rtcEngine.startPreview();
    }

    /** Gifts to the peer; what was sent shows in the gift bar, gold with its amount. */
    private void showGiftDialog() {
        new GiftDialog(this, bean.otherId) {
            @Override
            public void onRewardSent(GiftBean gift, int gold) {
                CustomMessageBean sent = new CustomMessageBean();
                if (gift != null) {
                    sent.type = "1";
                    sent.gift_id = gift.t_gift_id;
                    sent.gift_name = gift.t_gift_name;
                    sent.gift_still_url = gift.t_gift_still_url;
                    sent.gold_number = gift.t_gift_gold;
                } else {
                    sent.type = "0";
                    sent.gift_name = getString(R.string.gold);
                    sent.gold_number = gold;
                }
                GiftDialogHelper.getInstance().showGift(VideoChatActivity.this, sent, true, gift == null);
            }
        }.show();
    }

    @Override
    protected void showPeer() {
        binding.giftTv.setVisibility(View.VISIBLE);
        binding.remoteFl.removeAllViews();
        SurfaceView remote = new SurfaceView(this);
        binding.remoteFl.addView(remote, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        rtcEngine.setupRemoteVideo(new VideoCanvas(remote, VideoCanvas.RENDER_MODE_HIDDEN, bean.otherId));
    }
}
