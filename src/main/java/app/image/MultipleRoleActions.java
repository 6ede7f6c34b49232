/*
 * Carries out seat and media actions for multi-person audio and video rooms. It binds a user to a
 * role, flips local microphone or remote speaker mute through the activity's rtcEngine, confirms
 * and broadcasts a kick, leaves or kicks by uid, and plays an SVGA animation. Each method works on
 * state owned by the activity passed in, such as its roles list, adapter, rtcEngine, selfRole and
 * mGifSv. It first updates the matching Role and then refreshes the icon or list row, so the Role
 * object and what is shown agree. Apart from the static instance, the class has no fields.
 */
package app.image;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.ImageView;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.MultipleAudioActivity;
import com.drametra.langbor.activity.MultipleVideoActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.bean.MansionUserInfoBean;
import com.drametra.langbor.bean.Role;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.ImCustomMessage;

import java.net.MalformedURLException;
import java.net.URL;

import app.util.DialogUtil;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * 多人连麦房间中与角色相关的操作。
 */
public class MultipleRoleActions {

    public MultipleRoleActions() {
    }

    /**
     * Filled by getInstance on its first call and reused afterwards; being public, it can also be
     * assigned directly.
     */
    public static MultipleRoleActions instance;

    public static MultipleRoleActions getInstance() {
        if (instance == null) {
            instance = new MultipleRoleActions();
        }
        return instance;
    }

    /**
     * 把用户绑定到给定角色并刷新列表；该用户已在房间中时不做处理。
     */
    public void bindRoleUser(final int uid, Role role, final MansionUserInfoBean userInfo,
                             final MultipleVideoActivity videoActivity) {
        // A null role returns before any role or view is touched.
        if (role == null) {
            return;
        }
        // Any other role that already holds this uid and has joined stops the bind, e.g. uid 7
        // already joined on seat 2 means nothing changes. The joined host's entry is skipped, so a
        // match on the host alone does not block it.
        for (Role existingRole : videoActivity.roles) {
            if (existingRole == videoActivity.hostRole && videoActivity.hostRole.isJoinRoom) {
                continue;
            }
            if (existingRole.uid == uid && existingRole.isJoinRoom) {
                return;
            }
        }
        // The uid and user info are set on the Role before the refresh is posted, so the row
        // redraws with both in place.
        role.bind(uid);
        role.setUserInfo(userInfo);
        // Posting through runOnUiThread lets this method be called off the main thread; the row
        // index is looked up when the Runnable runs.
        videoActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoActivity.adapter.notifyItemChanged(videoActivity.roles.indexOf(role));
            }
        });
    }

    /**
     * 语音房中切换本地麦克风静音。
     */
    public void toggleMuteAudio(Role role, ImageView image,
                                final MultipleAudioActivity audioActivity) {
        // The flipped flag drives both the engine call and the icon, e.g. false becomes true, the
        // local stream is muted and the selected icon shows.
        role.setMuted(!role.muted);
        audioActivity.rtcEngine.muteLocalAudioStream(role.muted);
        image.setImageResource(role.muted ? R.drawable.multiple_chat_mute_selected :
                R.drawable.multiple_chat_mute_unselected);
    }

    /**
     * 视频房中切换本地麦克风静音。
     */
    public void toggleMuteVideo(Role role, ImageView image,
                                final MultipleVideoActivity videoActivity) {
        // Same toggle as the audio-room version, applied to the video activity's engine.
        role.setMuted(!role.muted);
        videoActivity.rtcEngine.muteLocalAudioStream(role.muted);
        image.setImageResource(role.muted ? R.drawable.multiple_chat_mute_selected :
                R.drawable.multiple_chat_mute_unselected);
    }

    /**
     * 语音房中确认后把该角色移出房间。
     */
    public void confirmKickAudio(final MultipleAudioActivity audioActivity, final Role targetRole) {
        // Cancel has no listener, so it only closes the dialog and leaves the role as it is.
        AlertDialog dialog = new AlertDialog.Builder(audioActivity)
                .setMessage("确定移除该主播吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The kick message reads targetRole.uid and getNickName before
                        // targetRole.reset() runs, so it carries the removed user's identity.
                        audioActivity.adapter.notifyItemChanged(audioActivity.roles.indexOf(targetRole));
                        // The sender id is the logged-in user's t_id, taken at the moment of
                        // confirming.
                        int anchorId = AppManager.getInstance().getUserInfo().t_id;
                        TIMCustomElem elem = ImCustomMessage.buildRoomMessage("kickUser", anchorId,
                                targetRole.uid, targetRole.getNickName());
                        audioActivity.sendElement(elem, null);
                        targetRole.reset();
                    }
                })
                .create();
        dialog.show();
        // Styling runs after show() because an AlertDialog's buttons are only created once it is
        // shown.
        DialogUtil.styleDialogButtons(dialog);
    }

    /**
     * 视频房中确认后把该角色移出房间。
     */
    public void confirmKick(final MultipleVideoActivity videoActivity, final Role targetRole) {
        // Same flow as confirmKickAudio, sending through the video activity.
        AlertDialog dialog = new AlertDialog.Builder(videoActivity)
                .setMessage("确定移除该主播吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        videoActivity.adapter.notifyItemChanged(videoActivity.roles.indexOf(targetRole));
                        int anchorId = AppManager.getInstance().getUserInfo().t_id;
                        TIMCustomElem elem = ImCustomMessage.buildRoomMessage("kickUser", anchorId,
                                targetRole.uid, targetRole.getNickName());
                        videoActivity.sendElement(elem, null);
                        targetRole.reset();
                    }
                })
                .create();
        dialog.show();
        DialogUtil.styleDialogButtons(dialog);
    }

    /**
     * 切换对方扬声器静音状态。
     */
    public void toggleSpeaker(Role role, ImageView image, final MultipleVideoActivity videoActivity) {
        // Only the chosen remote uid's incoming audio is muted or unmuted; the local microphone is
        // not affected.
        role.setMutedAudio(!role.mutedAudio);
        videoActivity.rtcEngine.muteRemoteAudioStream(role.uid, role.mutedAudio);
        image.setImageResource(role.mutedAudio ? R.drawable.multiple_chat_speaker_selected :
                R.drawable.multiple_chat_speaker_unselected);
    }

    /**
     * 目标是自己时关闭页面，否则踢出该用户。
     */
    public void leaveOrKick(int targetUid, int otherUid, final MultipleVideoActivity videoActivity) {
        // The selfRole's own uid closes the activity; any other uid is handed to the activity's
        // kickUser.
        if (targetUid == videoActivity.selfRole.uid) {
            videoActivity.finish();
        } else {
            videoActivity.kickUser(targetUid);
        }
    }

    /**
     * 加载并播放 SVGA 动画。
     */
    public void loadGif(String url, final MultipleVideoActivity videoActivity) {
        // A null or empty url does nothing.
        if (!TextUtils.isEmpty(url)) {
            SVGAParser loader = new SVGAParser(videoActivity);
            try {
                // Decoding finishes in a callback, so the activity may be closing by then; the
                // isFinishing check skips touching mGifSv in that case.
                loader.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        if (videoActivity.isFinishing()) {
                            return;
                        }
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        videoActivity.mGifSv.setImageDrawable(drawable);
                        videoActivity.mGifSv.startAnimation();
                    }

                    // A decode failure is ignored and no animation plays.
                    @Override
                    public void onError() {
                    }
                });
            } catch (MalformedURLException e) {
                // A url that is not a valid URL is only logged.
                e.printStackTrace();
            }
        }
    }

}
