/*
 * Shows the confirmation dialogs and the bottom member menu of a party room screen, and posts the
 * matching room requests: admin grant, forbidden-status toggle, kick, leave, close, join and
 * speaker-apply answers. Each public show method builds an AlertDialog whose positive button calls
 * a private request method. That method packs its fields into a map, which
 * RequestParams.buildRequestParams turns into the single "param" form field sent with OkHttpUtils.
 * Room and user ids are read from the PartyFriendActivity and ChatRoomInfoBean passed in, so the
 * instance keeps no state between calls. Only the forbidden-status toggle asks the activity to
 * refresh afterwards.
 */
package app.image;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.drametra.langbor.im.ChatActivity;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.chat.PartyFriendActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.ChatRoomInfoBean;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.zhy.http.okhttp.OkHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import app.util.AppHelper;
import app.util.DialogUtil;
import app.util.LogUtils;
import app.util.RequestParams;
import app.util.ToastUtil;

import api.ApiUrls2;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.chat2.JsonCallback;

import okhttp3.Call;

public class RoomAdminDialogs {
    public static RoomAdminDialogs instance;

    /**
     * Creates the shared instance on first use; the class holds no other fields, so any instance
     * behaves the same.
     */
    public static RoomAdminDialogs getInstance() {
        if (instance == null) {
            instance = new RoomAdminDialogs();
        }
        return instance;
    }

    /**
     * Posts adminStatus ("1" grants, "0" revokes, as chosen by showAdminDialog) for userInfo in
     * the room taken from activity.roomInfo. Only a status of 1 shows the server message; any
     * other status or a null response passes silently. The dialog closes by itself because
     * AlertDialog buttons dismiss on click.
     */
    private void setAdminStatus(PartyFriendActivity activity, ChatRoomInfoBean userInfo,
                                         String adminStatus, final DialogInterface dialog, int which) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", activity.getUserId_2());
        params.put("roomId", "" + activity.roomInfo.getRoomId());
        params.put("roomUserId", "" + userInfo.getUserId());
        params.put("adminStatus", adminStatus);
        OkHttpUtils.post().url(ApiUrls2.setAdminUrl)
                .addParams("param", RequestParams.buildRequestParams(params)).build()
                .execute(new JsonCallback<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            ToastUtil.showToastMessage(response.m_strMessage);
                        }
                    }
                });
    }

    /**
     * Cancel handler: closes the dialog without sending any request.
     */
    private static void onCancelDismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Posts a leave request for the current user. Unlike the member-action requests, it reads the
     * room from activity.roomId rather than activity.roomInfo. Success only shows the server
     * message; nothing here closes the screen.
     */
    private void leaveRoom(PartyFriendActivity activity, DialogInterface dialogInterface, int i) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", activity.getUserId_2());
        params.put("roomId", "" + activity.roomId);
        OkHttpUtils.post().url(ApiUrls2.leaveRoomUrl)
                .addParams("param", RequestParams.buildRequestParams(params)).build()
                .execute(new JsonCallback<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            ToastUtil.showToastMessage(response.m_strMessage);
                        }
                    }
                });
    }

    /**
     * Cancel handler for the leave prompt; the user stays in the room.
     */
    private static void onCloseDismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Sends the opposite of the member's current forbidden flag: 1 sends "0", while 0 or any other
     * value sends "1". On status 1 it asks the activity to reload the room via requestRoomUpdate
     * so the new flag shows. Any other status, or a null response, shows the generic system error
     * toast.
     */
    private void toggleForbidden(PartyFriendActivity activity, ChatRoomInfoBean userInfo, DialogInterface dialogInterface, int i) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", activity.getUserId_2());
        params.put("roomId", "" + activity.roomInfo.getRoomId());
        params.put("roomUserId", "" + userInfo.getUserId());
        if (userInfo.getUserForbidden() == 1) {
            params.put("forbiddenStatus", "0");
        } else {
            params.put("forbiddenStatus", "1");
        }
        OkHttpUtils.post().url(ApiUrls2.forbidUrl)
                .addParams("param", RequestParams.buildRequestParams(params)).build()
                .execute(new JsonCallback<BaseResponse<String>>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Keeps the base callback's error handling before adding the user-facing
                        // toast.
                        super.onError(call, e, id);
                        ToastUtil.showToast(R.string.system_error);
                    }

                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            LogUtils.logWarning(response.m_strMessage);
                            ToastUtil.showToastMessage(response.m_strMessage);
                            activity.requestRoomUpdate();
                        } else {
                            ToastUtil.showToast(R.string.system_error);
                        }
                    }
                });
    }

    private static void onDismissClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Posts a kick for userInfo. Any non-null response shows the server message whether or not the
     * status is 1, so failure texts from the server reach the user too. A null response shows
     * nothing, while a transport error shows the system error toast.
     */
    private void kickUser(PartyFriendActivity activity, ChatRoomInfoBean userInfo, DialogInterface dialog, int which) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", activity.getUserId_2());
        params.put("roomId", "" + activity.roomInfo.getRoomId());
        params.put("roomUserId", "" + userInfo.getUserId());
        OkHttpUtils.post().url(ApiUrls2.kickUrl)
                .addParams("param", RequestParams.buildRequestParams(params)).build()
                .execute(new JsonCallback<BaseResponse<String>>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToastUtil.showToast(R.string.system_error);
                    }

                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            ToastUtil.showToastMessage(response.m_strMessage);
                        } else if (response != null) {
                            ToastUtil.showToastMessage(response.m_strMessage);
                        }
                    }
                });
    }

    private static void onNegativeDismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Picks the prompt and the value to send from the member's current admin flag: 1 prepares a
     * revoke ("0"), anything else a grant ("1"). The choice is fixed when the dialog is built, so
     * it reflects userInfo as it was at that moment.
     */
    public void showAdminDialog(PartyFriendActivity activity, final ChatRoomInfoBean userInfo) {
        final String adminStatus;
        final String title;
        if (userInfo.getUserAdmin() == 1) {
            title = AppHelper.getStringById(R.string.ktv_msg_8);
            adminStatus = "0";
        } else {
            title = AppHelper.getStringById(R.string.ktv_msg_9);
            adminStatus = "1";
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(title)
                .setPositiveButton(R.string.confirm, (dialogInterface, i) -> setAdminStatus(activity, userInfo, adminStatus, dialogInterface, i))
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> onCancelDismiss(dialogInterface, i))
                .create();
        // show() comes before button styling because an AlertDialog creates its buttons only when
        // shown.
        dialog.show();
        DialogUtil.styleDialogButtons(dialog);
    }

    /**
     * Non-anchors get a confirmation before leaving; anchors skip any dialog and post the
     * close-room request at once, using activity.roomId.
     */
    public void showExitDialog(PartyFriendActivity activity) {
        if (!activity.isAnchor)
        {
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setMessage(AppHelper.getStringById(R.string.ktv_msg_7))
                    .setPositiveButton(R.string.confirm, (dialogInterface, i) -> leaveRoom(activity, dialogInterface, i))
                    .setNegativeButton(R.string.cancel, (dialogInterface, i) -> onCloseDismiss(dialogInterface, i))
                    .create();
            dialog.show();
            DialogUtil.styleDialogButtons(dialog);
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", activity.getUserId_2());
            params.put("roomId", "" + activity.roomId);
            OkHttpUtils.post().url(ApiUrls2.closeRoomUrl)
                    .addParams("param", RequestParams.buildRequestParams(params)).build()
                    .execute(new JsonCallback<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse response, int id) {
                            if (response != null && response.m_istatus == 1) {
                                ToastUtil.showToastMessage(response.m_strMessage);
                            }
                        }
                    });
        }
    }

    /**
     * Returns early on a finishing activity, since showing a dialog on a window being torn down
     * can fail. The prompt depends on activity.currentSpeakerId being 0, not on the chosen
     * member's own forbidden flag, which toggleForbidden reads instead.
     */
    public void showForbidDialog(PartyFriendActivity activity, ChatRoomInfoBean userInfo) {
        if (activity.isFinishing()) {
            return;
        }
        String msg;
        if (activity.currentSpeakerId == 0) {
            msg = AppHelper.getStringById(R.string.ktv_msg_15);
        } else {
            msg = AppHelper.getStringById(R.string.ktv_msg_16);
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(R.string.confirm, (dialogInterface, i) -> toggleForbidden(activity, userInfo, dialogInterface, i))
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> onDismissClick(dialogInterface, i))
                .create();
        dialog.show();
        DialogUtil.styleDialogButtons(dialog);
    }

    /**
     * Answers a speaker application: userId goes out as roomUserId, the logged-in user's t_id as
     * userId, and applyStatus as 1 to accept or 0 to refuse. speakerId is accepted but not sent,
     * and the response is ignored.
     */
    public void updateApplyStatus(int userId, int speakerId, int roomID, int applyStatus) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomUserId", "" + userId);
        params.put("userId", "" + AppManager.getInstance().getUserInfo().t_id);
        params.put("roomId", "" + roomID);
        params.put("applystatus", "" + applyStatus);
        OkHttpUtils.post().url(ApiUrls2.updateApplyUrl)
                .addParams("param", RequestParams.buildRequestParams(params)).build()
                .execute(new JsonCallback<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response, int id) {

                    }
                });
    }

    /**
     * Accept path; the AlertDialog closes itself after the positive click, so no dismiss is needed
     * here.
     */
    private void acceptAndApply(final int roomUserId, final int speakerId, final int roomId, final DialogInterface dialog, int which) {
        updateApplyStatus(roomUserId, speakerId, roomId, 1);
    }

    /**
     * Refuse path: the dialog is closed first, then status 0 is posted, so pressing the negative
     * button is a refusal rather than a neutral cancel.
     */
    private void dismissAndRefuse(final int roomUserId, final int speakerId, final int roomId, final DialogInterface dialog, int which) {
        dialog.dismiss();
        updateApplyStatus(roomUserId, speakerId, roomId, 0);
    }

    /**
     * Same finishing guard as showForbidDialog; confirming calls kickUser.
     */
    public void showKickDialog(PartyFriendActivity activity, ChatRoomInfoBean userInfo) {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(AppHelper.getStringById(R.string.ktv_msg_14))
                .setPositiveButton(R.string.confirm, (dialogInterface, i) -> kickUser(activity, userInfo, dialogInterface, i))
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> onNegativeDismiss(dialogInterface, i))
                .create();
        dialog.show();
        DialogUtil.styleDialogButtons(dialog);

    }

    /**
     * Builds the bottom-sheet member menu. Tab visibility follows the viewer's role: an anchor
     * sees the admin tab with gift and chat hidden. Others see gift but never admin, and see the
     * forbid and kick tabs only when activity.pendingState is 1. Labels for the admin and forbid
     * tabs are set in every case. Each tab dismisses the menu before opening its follow-up, so
     * only one dialog is up at a time.
     */
    public void showUserMenu(PartyFriendActivity activity, ChatRoomInfoBean userInfo) {
        if (!AppHelper.isActivityAlive(activity)) {
            return;
        }
        Dialog dialog = new Dialog(activity, R.style.DialogStyle_Dark_Background);
        View shareView = LayoutInflater.from(activity).inflate(R.layout.dialog_setting, null);
        TextView silenceText = shareView.findViewById(R.id.text_tab1);
        TextView kickWaitText = shareView.findViewById(R.id.text_tab2);
        TextView giveTab = shareView.findViewById(R.id.text_tab3);
        CircleImageView head_icon = shareView.findViewById(R.id.iv_head);
        TextView name_tv = shareView.findViewById(R.id.text_name);
        TextView adminText = shareView.findViewById(R.id.text_tab6);
        TextView chatTab = shareView.findViewById(R.id.text_tab4);

        GlideImageLoader.loadCircle(userInfo.getHandImg(), head_icon);
        name_tv.setText(userInfo.getNickName());

        if (activity.isAnchor) {
            shareView.findViewById(R.id.text_tab3).setVisibility(View.GONE);
            adminText.setVisibility(View.VISIBLE);
            chatTab.setVisibility(View.GONE);
        } else {
            if (activity.pendingState == 1) {
                silenceText.setVisibility(View.VISIBLE);
                kickWaitText.setVisibility(View.VISIBLE);
            } else {
                silenceText.setVisibility(View.GONE);
                kickWaitText.setVisibility(View.GONE);
            }
            adminText.setVisibility(View.GONE);
            giveTab.setVisibility(View.VISIBLE);
        }
        if (userInfo.getUserAdmin() == 1) {
            adminText.setText(AppHelper.getStringById(R.string.ktv_msg_10));
        } else {
            adminText.setText(AppHelper.getStringById(R.string.ktv_msg_11));
        }
        // Label depends on the room-wide currentSpeakerId, matching the prompt that
        // showForbidDialog later shows.
        if (activity.currentSpeakerId == 0) {
            silenceText.setText(AppHelper.getStringById(R.string.ktv_msg_12));
        } else {
            silenceText.setText(AppHelper.getStringById(R.string.ktv_msg_13));
        }
        silenceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showForbidDialog(activity, userInfo);
            }
        });
        adminText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showAdminDialog(activity, userInfo);
            }
        });
        kickWaitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showKickDialog(activity, userInfo);
            }
        });
        giveTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // giftPrefix is set to the member's nickname before showGiftDialog runs, so the
                // value is already in place when the gift dialog opens.
                activity.giftPrefix = userInfo.getNickName();
                activity.showGiftDialog();
            }
        });
        chatTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens a one-to-one (C2C) chat: the conversation id is the member's idcard as a
                // string, while t_id carries the numeric user id.
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.C2C);
                chatInfo.setId(String.valueOf(userInfo.getIdcard()));
                chatInfo.setT_id(userInfo.getUserId());
                chatInfo.setChatName(userInfo.getNickName());
                Intent intent = new Intent(activity, ChatActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("chatInfo", chatInfo);
                activity.startActivity(intent);
            }
        });
        // The window is sized after setContentView: full width, content height, pinned to the
        // bottom.
        dialog.setContentView(shareView);
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true); // 外部点击取消
        dialog.show();
    }

    /**
     * Posts a join for the logged-in user into roomId; the response is not examined, so a failed
     * join is silent here.
     */
    public void joinRoom(int roomId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", "" + AppManager.getInstance().getUserInfo().t_id);
        params.put("roomId", "" + roomId);
        OkHttpUtils.post().url(ApiUrls2.joinRoomUrl)
                .addParams("param", RequestParams.buildRequestParams(params)).build()
                .execute(new JsonCallback<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response, int id) {
                    }
                });
    }

    /**
     * Decodes an SVGA animation from a URL and plays it in svgaImage. Null or empty input does
     * nothing, a malformed URL is only printed, and a decode error is ignored. The finishing check
     * in onComplete matters because decoding reports back later, and the screen may have closed by
     * then.
     */
    public void playSvgaAvatar(String userSvga, Activity activity, SVGAImageView svgaImage) {
        if (!TextUtils.isEmpty(userSvga)) {
            SVGAParser svgaLoader = new SVGAParser(activity);
            URL url = null;
            try {
                url = new URL(userSvga);
                svgaLoader.decodeFromURL(url, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        svgaImage.setImageDrawable(drawable);
                        svgaImage.startAnimation();
                    }

                    @Override
                    public void onError() {
                    }
                });
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The prompt is the applicant's name followed by a fixed string. Agree posts status 1 and
     * Cancel posts status 0, so both buttons send an answer. Only leaving the dialog by a back
     * press or an outside touch, both allowed by AlertDialog defaults, sends nothing.
     */
    public void showApplyDialog(String name, int userId, int speakerId, int roomId, PartyFriendActivity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(name + AppHelper.getStringById(R.string.ktv_msg_6))
                .setPositiveButton(R.string.agree, (dialogInterface, i) -> acceptAndApply(userId, speakerId, roomId, dialogInterface, i))
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> dismissAndRefuse(userId, speakerId, roomId, dialogInterface, i))
                .create();
        dialog.show();
        DialogUtil.styleDialogButtons(dialog);
    }
}
