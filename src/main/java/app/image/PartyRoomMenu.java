/*
 * Builds the party-room dialogs: a bottom-sheet menu for a tapped user, confirmation dialogs for
 * muting, kicking and admin changes, the join-request dialog and the exit dialog. Each confirmed
 * action posts one form field "param", built from a key/value map by RequestParams, to a server
 * URL and mostly just toasts the server message. The PartyRoomActivity passed in supplies the
 * state that picks menu entries and labels (isAnchor, mentionCount, selectedUserId) and the room
 * ids. Only a successful mute change calls back into the activity, through refreshRoomState().
 */
package app.image;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.drametra.langbor.im.ChatActivity;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.chat.PartyRoomActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.ChatRoomInfoBean;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.zhy.http.okhttp.OkHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import api.ApiUrls2;

import app.util.AppHelper;
import app.util.DialogUtil;
import app.util.LogUtils;
import app.util.RequestParams;
import app.util.ToastUtil;

import app.chat2.JsonCallback;

import okhttp3.Call;

public class PartyRoomMenu {

    /**
     * Created lazily on the first getInstance() call; the class has no other fields, so every
     * caller shares an object without state.
     */
    public static PartyRoomMenu instance;
    public static PartyRoomMenu getInstance(){
        if (instance == null) {
            instance = new PartyRoomMenu();
        }
        return instance;
    }

    /**
     * Posts the logged-in user's t_id and the given room id; the response body is ignored and no
     * onError override exists, so failures get only JsonCallback's default handling.
     */
    public void leaveRoom(int id) {
        Map<String, String> param = new HashMap();
        param.put("userId", "" + AppManager.getInstance().getUserInfo().t_id);
        param.put("roomId", "" + id);
        OkHttpUtils.post()
                .url(ApiUrls2.leaveRoomUrl)
                .addParams("param", RequestParams.buildRequestParams(param))
                .build()
                .execute(new JsonCallback<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response, int id) {

                    }
                });
    }

    /**
     * The message is the applicant's nickname followed by a string resource. Agree sends status 1
     * and cancel sends status 0; the applySuccess argument is passed through and becomes the
     * request's roomId.
     */
    public void showApplyDialog(String nickName, int applyUser, int modelID, int applySuccess, PartyRoomActivity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(nickName + AppHelper.getStringById(R.string.ktv_msg_6)).setPositiveButton(R.string.agree, (di, i) -> acceptApply(applyUser, modelID, applySuccess, di, i))
                .setNegativeButton(R.string.cancel, (di, i) -> rejectApply(applyUser, modelID, applySuccess, di, i))
                .create();
        dialog.show();
        // Called after show(), because an AlertDialog creates its buttons only when it is shown.
        DialogUtil.styleDialogButtons(dialog);
    }

    private void acceptApply(int applyUser, int modelID, int applySuccess, DialogInterface di, int i) {
        sendApplyStatus(applyUser, modelID, applySuccess, 1);
    }

    private void rejectApply(int applyUser, int modelID, int applySuccess, DialogInterface di, int i) {
        // Dismisses explicitly before the request is sent; acceptApply relies on the builder's
        // default dismissal after a button click.
        di.dismiss();
        sendApplyStatus(applyUser, modelID, applySuccess, 0);
    }

    // applyStatus: 1 accepts the request, 0 rejects it
    public void sendApplyStatus(int applyUser, int modelID, int applySuccess, int applyStatus) {
        Map<String, String> param = new HashMap();
        param.put("roomUserId", "" + applyUser);
        param.put("userId", "" + AppManager.getInstance().getUserInfo().t_id);
        param.put("roomId", "" + applySuccess);
        param.put("applystatus", "" + applyStatus);
        OkHttpUtils.post()
                .url(ApiUrls2.applyStatusUrl)
                .addParams("param", RequestParams.buildRequestParams(param))
                .build()
                .execute(new JsonCallback<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response, int id) {

                    }
                });
    }

    public void showUserMenu(PartyRoomActivity activity, ChatRoomInfoBean userInfo) {
        // Returns before building anything when the activity is no longer alive, so no dialog is
        // attached to a dead window.
        if (!AppHelper.isActivityAlive(activity)) return;
        final Dialog dialog = new Dialog(activity, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_setting, null);

        TextView text_tab1 = view.findViewById(R.id.text_tab1);
        TextView text_tab2 = view.findViewById(R.id.text_tab2);
        TextView text_tab3 = view.findViewById(R.id.text_tab3);
        CircleImageView iv_head = view.findViewById(R.id.iv_head);
        TextView text_name = view.findViewById(R.id.text_name);
        TextView text_tab6 = view.findViewById(R.id.text_tab6);
        TextView text_tab4 = view.findViewById(R.id.text_tab4);
        GlideImageLoader.loadCircle(userInfo.getHandImg(), iv_head);
        text_name.setText(userInfo.getNickName());
        // Anchor: gift and private-chat entries are hidden and the admin entry is shown, while
        // tab1 and tab2 keep their layout visibility. Anyone else: admin is hidden, gift is shown,
        // and mute/kick appear only when mentionCount is exactly 1; with mentionCount 2 the user
        // sees the gift entry plus whatever the layout shows for tab4.
        if (activity.isAnchor) {
            view.findViewById(R.id.text_tab3).setVisibility(View.GONE);
            text_tab6.setVisibility(View.VISIBLE);
            text_tab4.setVisibility(View.GONE);
        } else {
            if (activity.mentionCount == 1) {
                text_tab1.setVisibility(View.VISIBLE);
                text_tab2.setVisibility(View.VISIBLE);
            } else {
                text_tab1.setVisibility(View.GONE);
                text_tab2.setVisibility(View.GONE);
            }
            text_tab6.setVisibility(View.GONE);
            text_tab3.setVisibility(View.VISIBLE);
        }
        // The admin entry's label follows the same getUserAdmin() == 1 test that showAdminDialog
        // uses to choose its message and the status it sends.
        if (userInfo.getUserAdmin() == 1) {
            text_tab6.setText(AppHelper.getStringById(R.string.ktv_msg_10));
        } else {
            text_tab6.setText(AppHelper.getStringById(R.string.ktv_msg_11));
        }
        // The mute entry's label follows the same selectedUserId == 0 test that
        // showForbiddenDialog uses for its message.
        if (activity.selectedUserId == 0) {
            text_tab1.setText(AppHelper.getStringById(R.string.ktv_msg_12));
        } else {
            text_tab1.setText(AppHelper.getStringById(R.string.ktv_msg_13));
        }
        text_tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every entry dismisses this menu first, so the follow-up dialog or screen never
                // opens on top of it.
                dialog.dismiss();
                showForbiddenDialog(activity, userInfo);
            }
        });
        text_tab6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showAdminDialog(activity, userInfo);
            }
        });
        text_tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showKickDialog(activity, userInfo);
            }
        });
        text_tab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The nickname is stored on the activity before the gift dialog opens, so it is
                // already set when the dialog appears.
                activity.anchorLabel = userInfo.getNickName();
                activity.ktvViewModel.showGiftDialog();
            }
        });
        text_tab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Opens a one-to-one chat in which the conversation id is the target's idcard as a
                // string and t_id is the target's user id; FLAG_ACTIVITY_NEW_TASK is added before
                // the activity starts.
                ChatInfo info = new ChatInfo();
                info.setType(TIMConversationType.C2C);
                info.setId(String.valueOf(userInfo.getIdcard()));
                info.setT_id(userInfo.getUserId());
                info.setChatName(userInfo.getNickName());
                Intent personChatIntent = new Intent(activity, ChatActivity.class);
                personChatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                personChatIntent.putExtra("chatInfo", info);
                activity.startActivity(personChatIntent);
            }
        });
        dialog.setContentView(view);
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        // The attributes object is edited in place to make the sheet full screen width and as tall
        // as its content, with the window anchored to the bottom edge.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void showKickDialog(PartyRoomActivity activity, ChatRoomInfoBean userInfo) {
        // Does nothing once the activity is finishing, so no dialog is shown on a closing window.
        if (activity.isFinishing()) {
            return;
        }

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(AppHelper.getStringById(R.string.ktv_msg_14))
                .setPositiveButton(R.string.confirm, (di, i) -> kickUser(activity, userInfo, di, i))
                .setNegativeButton(R.string.cancel, (di, i) -> hideDialog(di, i))
                .create();
        dialog.show();
        DialogUtil.styleDialogButtons(dialog);
    }

    /**
     * Sends the operator id from getUserId_2(), the room id from roomInfo and the target's user
     * id. Both a success and a failure status toast the server's message; a null response or a
     * network error toasts system_error.
     */
    private void kickUser(PartyRoomActivity activity, ChatRoomInfoBean userInfo, DialogInterface di, int i) {
        Map<String, String> param = new HashMap();
        param.put("userId", activity.getUserId_2());
        param.put("roomId", "" + activity.roomInfo.getRoomId());
        param.put("roomUserId", "" + userInfo.getUserId());
        OkHttpUtils.post()
                .url(ApiUrls2.kickUrl)
                .addParams("param", RequestParams.buildRequestParams(param))
                .build()
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            ToastUtil.showToastMessage(response.m_strMessage);
                        } else if (response != null) {
                            ToastUtil.showToastMessage(response.m_strMessage);
                        } else {
                            ToastUtil.showToast(R.string.system_error);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToastUtil.showToast(R.string.system_error);
                    }
                });
    }

    public void showForbiddenDialog(PartyRoomActivity activity, ChatRoomInfoBean userInfo) {
        if (activity.isFinishing()) {
            return;
        }
        // Picks between two confirmation messages using the same selectedUserId test that labels
        // the mute entry in showUserMenu.
        String msg = activity.selectedUserId == 0 ? AppHelper.getStringById(R.string.ktv_msg_15) : AppHelper.getStringById(R.string.ktv_msg_16);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(R.string.confirm, (di, i) -> toggleForbidden(activity, userInfo, di, i))
                .setNegativeButton(R.string.cancel, (di, i) -> dismissPopup(di, i))
                .create();
        dialog.show();
        DialogUtil.styleDialogButtons(dialog);
    }

    /**
     * A getUserForbidden() of 1 sends "0", and any other value, 0 included, sends "1". On status 1
     * the message is logged and toasted and the activity refreshes its room state; any other
     * result shows the generic system_error toast rather than the server message.
     */
    private void toggleForbidden(PartyRoomActivity activity, ChatRoomInfoBean userInfo, DialogInterface di, int i) {
        Map<String, String> param = new HashMap();
        param.put("userId", activity.getUserId_2());
        param.put("roomId", "" + activity.roomInfo.getRoomId());
        param.put("roomUserId", "" + userInfo.getUserId());
        // Flip the user's current mute state
        if (userInfo.getUserForbidden() == 1) {
            param.put("forbiddenStatus", "0");
        } else {
            param.put("forbiddenStatus", "1");
        }
        OkHttpUtils.post()
                .url(ApiUrls2.forbiddenUrl)
                .addParams("param", RequestParams.buildRequestParams(param))
                .build()
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            LogUtils.logWarning(response.m_strMessage);
                            ToastUtil.showToastMessage(response.m_strMessage);
                            activity.refreshRoomState();
                        } else {
                            ToastUtil.showToast(R.string.system_error);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToastUtil.showToast(R.string.system_error);
                    }
                });
    }

    /**
     * Listeners get a confirmation dialog and closeRoom on confirm. The anchor gets no dialog: the
     * end-room request is posted at once. Both paths take the id from activity.roomId, not
     * roomInfo, and toast only when the status is 1.
     */
    public void showExitDialog(PartyRoomActivity activity) {
        if (!activity.isAnchor) {
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setMessage(AppHelper.getStringById(R.string.ktv_msg_7))
                    .setPositiveButton(R.string.confirm, (di, i) -> closeRoom(activity, di, i))
                    .setNegativeButton(R.string.cancel, (di, i) -> closeDialog(di, i))
                    .create();
            dialog.show();
            DialogUtil.styleDialogButtons(dialog);
        } else {
            Map<String, String> param = new HashMap();
            param.put("userId", activity.getUserId_2());
            param.put("roomId", "" + activity.roomId);
            OkHttpUtils.post()
                    .url(ApiUrls2.endRoomUrl)
                    .addParams("param", RequestParams.buildRequestParams(param))
                    .build()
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
     * Posts the leave request for a non-anchor user; nothing is shown when the status is not 1 or
     * the response is null.
     */
    private void closeRoom(PartyRoomActivity activity, DialogInterface di, int i) {
        Map<String, String> param = new HashMap();
        param.put("userId", activity.getUserId_2());
        param.put("roomId", "" + activity.roomId);
        OkHttpUtils.post()
                .url(ApiUrls2.closeRoomUrl)
                .addParams("param", RequestParams.buildRequestParams(param))
                .build()
                .execute(new JsonCallback<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            ToastUtil.showToastMessage(response.m_strMessage);
                        }
                    }
                });
    }

    public void showAdminDialog(PartyRoomActivity activity, ChatRoomInfoBean userInfo) {
        String msg;
        String adminStatus;
        // The status sent is always the opposite of the current one (admin 1 sends "0", anything
        // else sends "1"). It is worked out before the dialog opens, so the confirm lambda
        // captures that value even if userInfo changes later.
        if (userInfo.getUserAdmin() == 1) {
            msg = AppHelper.getStringById(R.string.ktv_msg_8);
            adminStatus = "0";
        } else {
            msg = AppHelper.getStringById(R.string.ktv_msg_9);
            adminStatus = "1";
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(R.string.confirm, (di, i) -> updateAdminStatus(activity, userInfo, adminStatus, di, i))
                .setNegativeButton(R.string.cancel, (di, i) -> dismissDialog(di, i))
                .create();
        dialog.show();
        DialogUtil.styleDialogButtons(dialog);
    }

    /**
     * Unlike toggleForbidden, a successful change does not refresh the activity, so the menu's
     * admin label stays stale until room data is reloaded elsewhere.
     */
    private void updateAdminStatus(PartyRoomActivity activity, ChatRoomInfoBean userInfo, String adminStatus, DialogInterface di, int i) {
        Map<String, String> param = new HashMap();
        param.put("userId", activity.getUserId_2());
        param.put("roomId", "" + activity.roomInfo.getRoomId());
        param.put("roomUserId", "" + userInfo.getUserId());
        param.put("adminStatus", adminStatus);
        OkHttpUtils.post()
                .url(ApiUrls2.setAdminUrl)
                .addParams("param", RequestParams.buildRequestParams(param))
                .build()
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
     * This helper and the three below only dismiss; each one is the cancel handler of exactly one
     * dialog in this class.
     */
    private static void dismissDialog(DialogInterface di, int i) {
        di.dismiss();
    }

    private static void hideDialog(DialogInterface di, int i) {
        di.dismiss();
    }

    private static void dismissPopup(DialogInterface di, int i) {
        di.dismiss();
    }

    private static void closeDialog(DialogInterface di, int i) {
        di.dismiss();
    }

}
