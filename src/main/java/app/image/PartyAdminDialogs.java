/*
 * Builds the moderation UI for one user in a party room and sends the matching server requests.
 * showUserMenu shows a bottom sheet for a ChatRoomInfoBean. Its entries either open a confirm
 * dialog (forbid, kick, admin) or act at once (gift, private chat). Each confirm button calls a
 * private method that posts to an ApiUrls endpoint, with the whole parameter map encoded by
 * RequestParams.buildRequestParams and sent under one form key. Which way a toggle goes is read
 * from the bean's current flags when the dialog is built or confirmed, so the bean has to hold
 * current server state for the right action to be sent. Leaving the room and answering an apply
 * request follow the same dialog-then-request pattern.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.drametra.langbor.im.ChatActivity;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.chat.PartyVideoActivity;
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

import api.ApiUrls;

import app.util.AppHelper;
import app.util.DialogUtil;
import app.util.LogUtils;
import app.util.RequestParams;
import app.util.ToastUtil;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.chat2.JsonCallback;

import okhttp3.Call;

/**
 * 派对房间内的用户管理弹窗及其对应的接口请求。
 */
public class PartyAdminDialogs {

    /**
     * Single form field under which every request here sends its encoded parameter map.
     */
    private static final String ADMIN_PARAM_KEY = "param";
    public static PartyAdminDialogs instance;

    /**
     * Lazily created shared instance; every method takes its context as arguments instead of
     * keeping it in fields.
     */
    public static PartyAdminDialogs getInstance() {
        if (instance == null) {
            instance = new PartyAdminDialogs();
        }
        return instance;
    }

    /**
     * 弹出房间设置弹窗，提供禁用、踢出、送礼、私聊、设置管理员等操作。
     */
    public void showUserMenu(final PartyVideoActivity activity, final ChatRoomInfoBean roomInfo) {
        // Returns without building anything when the activity is no longer alive.
        if (!AppHelper.isActivityAlive(activity)) return;
        final Dialog dialog = new Dialog(activity, R.style.DialogStyle_Dark_Background);
        // Inflated with no parent; size and position are set later on the dialog's window.
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_setting, null);
        final TextView tab1 = view.findViewById(R.id.text_tab1);
        final TextView tab2 = view.findViewById(R.id.text_tab2);
        final TextView tab3 = view.findViewById(R.id.text_tab3);
        final CircleImageView header = view.findViewById(R.id.iv_head);
        final TextView nicknameView = view.findViewById(R.id.text_name);
        final TextView tab6 = view.findViewById(R.id.text_tab6);
        final TextView tab4 = view.findViewById(R.id.text_tab4);
        GlideImageLoader.loadCircle(roomInfo.getHandImg(), header);
        nicknameView.setText(roomInfo.getNickName());
        // For the anchor, the gift entry and the private-chat entry are hidden and the admin entry
        // is shown; tab1 and tab2 keep their layout visibility. Otherwise, the forbid and kick
        // entries appear only when channelState is 1, the admin entry is hidden and gift is shown.
        if (activity.anchor) {
            view.findViewById(R.id.text_tab3).setVisibility(View.GONE);
            tab6.setVisibility(View.VISIBLE);
            tab4.setVisibility(View.GONE);
        } else {
            if (activity.channelState == 1) {
                tab1.setVisibility(View.VISIBLE);
                tab2.setVisibility(View.VISIBLE);
            } else {
                tab1.setVisibility(View.GONE);
                tab2.setVisibility(View.GONE);
            }
            tab6.setVisibility(View.GONE);
            tab3.setVisibility(View.VISIBLE);
        }
        // A flag of 1 gives the first label and any other value the second, the same split that
        // showAdminDialog uses to pick its message and target status.
        if (roomInfo.getUserAdmin() == 1) {
            tab6.setText(AppHelper.getStringById(R.string.ktv_msg_10));
        } else {
            tab6.setText(AppHelper.getStringById(R.string.ktv_msg_11));
        }
        // The label and the message in showForbidDialog both follow roomInfo.getUserForbidden(),
        // with any value other than 1 giving the first text. The direction of the request comes
        // from the same flag in toggleForbidden.
        if (roomInfo.getUserForbidden() != 1) {
            tab1.setText(AppHelper.getStringById(R.string.ktv_msg_12));
        } else {
            tab1.setText(AppHelper.getStringById(R.string.ktv_msg_13));
        }
        tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every entry closes the menu before opening its next step, so only one dialog is
                // on screen.
                dialog.dismiss();
                showForbidDialog(activity, roomInfo);
            }
        });
        tab6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showAdminDialog(activity, roomInfo);
            }
        });
        tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showKickDialog(activity, roomInfo);
            }
        });
        tab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The nickname is stored on the activity before showGiftDialog is called, so it is
                // already set when the gift dialog opens.
                activity.tipPrefix = roomInfo.getNickName();
                activity.showGiftDialog();
            }
        });
        tab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The C2C conversation id is the user's idcard as a string, while T_id carries the
                // separate user id.
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.C2C);
                chatInfo.setId(String.valueOf(roomInfo.getIdcard()));
                chatInfo.setT_id(roomInfo.getUserId());
                chatInfo.setChatName(roomInfo.getNickName());
                Intent intent = new Intent(activity, ChatActivity.class);
                // NEW_TASK is added to the intent before starting ChatActivity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("chatInfo", chatInfo);
                activity.startActivity(intent);
            }
        });
        dialog.setContentView(view);
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        final Window window = dialog.getWindow();
        // Full width, height wrapped to content and bottom gravity lay the menu out as a sheet
        // along the bottom edge; a touch outside cancels it.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 切换用户禁用状态的确认弹窗。
     */
    public void showForbidDialog(final PartyVideoActivity activity, final ChatRoomInfoBean roomInfo) {
        // Unlike showAdminDialog, this dialog is skipped when the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        String message;
        // The message follows the same != 1 split as the menu label, so the wording matches the
        // entry the user tapped.
        if (roomInfo.getUserForbidden() != 1) {
            message = AppHelper.getStringById(R.string.ktv_msg_15);
        } else {
            message = AppHelper.getStringById(R.string.ktv_msg_16);
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // toggleForbidden reads the forbidden flag again when confirm is pressed,
                        // and picks the new status from it.
                        toggleForbidden(activity, roomInfo, dialog, which);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
        DialogUtil.styleDialogButtons(dialog);
    }

    /**
     * 踢人确认弹窗。
     */
    public void showKickDialog(final PartyVideoActivity activity, final ChatRoomInfoBean roomInfo) {
        if (activity.isFinishing()) {
            return;
        }
        // The kick message is fixed; unlike the toggles, it does not depend on the user's current
        // flags.
        String message = AppHelper.getStringById(R.string.ktv_msg_14);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming sends the kick request at once; there is no second check.
                        removeUser(activity, roomInfo, dialog, which);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
        DialogUtil.styleDialogButtons(dialog);
    }

    /**
     * 设置 / 取消管理员弹窗。
     */
    public void showAdminDialog(final PartyVideoActivity activity, final ChatRoomInfoBean roomInfo) {
        String message;
        final String adminStatus;
        // The target status is the opposite of the current flag, captured when the dialog is
        // built: a flag of 1 sends "0", and any other value sends "1".
        if (roomInfo.getUserAdmin() == 1) {
            message = AppHelper.getStringById(R.string.ktv_msg_8);
            adminStatus = "0";
        } else {
            message = AppHelper.getStringById(R.string.ktv_msg_9);
            adminStatus = "1";
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setAdminStatus(activity, roomInfo, adminStatus, dialog, which);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
        DialogUtil.styleDialogButtons(dialog);
    }

    /**
     * 退出房间：主播直接请求接口，其他用户先弹窗确认。
     */
    public void exitRoom(final PartyVideoActivity activity) {
        // The anchor posts EXIT_ROOM at once with no confirmation. Other users confirm first, and
        // their confirm posts CLOSE_ROOM through closeRoom. Both send activity.roomId.
        if (activity.anchor) {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", activity.getUserId_2());
            params.put("roomId", activity.roomId + "");
            OkHttpUtils.post().url(ApiUrls.EXIT_ROOM)
                    .addParams(ADMIN_PARAM_KEY, RequestParams.buildRequestParams(params))
                    .build().execute(new JsonCallback<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse response, int id) {
                    // Only m_istatus 1 shows the server message; any other status produces nothing
                    // here.
                    if (response != null && response.m_istatus == 1) {
                        ToastUtil.showToastMessage(response.m_strMessage);
                    }
                }
            });
        } else {
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setMessage(AppHelper.getStringById(R.string.ktv_msg_7))
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            closeRoom(activity, dialog, which);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialog.show();
            DialogUtil.styleDialogButtons(dialog);
        }
    }

    /**
     * 申请处理弹窗：同意或拒绝后把结果告知后台。
     */
    public void showApplyDialog(String userName, final int anchorId, final int callerId, final int roomId,
                                PartyVideoActivity activity) {
        // The prompt is the requesting user's name followed by the ktv_msg_6 text.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(userName + AppHelper.getStringById(R.string.ktv_msg_6))
                .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Agree reports status 1. The negative button closes the dialog and
                        // reports 0.
                        approveApply(anchorId, callerId, roomId, dialog, which);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissAndReject(anchorId, callerId, roomId, dialog, which);
                    }
                })
                .create();
        dialog.show();
        DialogUtil.styleDialogButtons(dialog);
    }

    /**
     * 播放礼物 SVGA 动画。
     */
    public void playSvgaAnimation(final String url, final Activity activity, final SVGAImageView animationView) {
        // Same decode-then-play flow as the video room's loadGif, drawing into the given
        // SVGAImageView, and skipped when the activity is finishing.
        if (!TextUtils.isEmpty(url)) {
            SVGAParser loader = new SVGAParser(activity);
            try {
                loader.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        final SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        animationView.setImageDrawable(drawable);
                        animationView.startAnimation();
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
     * 告知后台某个申请状态的处理结果。
     */
    public void sendApplyStatus(int anchorId, int callerId, int roomId, int applyStatus) {
        // roomUserId carries anchorId and userId carries the logged-in user's t_id. applystatus is
        // 1 from approveApply and 0 from dismissAndReject. The response is not read.
        Map<String, Object> params = new HashMap<>();
        params.put("roomUserId", anchorId + "");
        params.put("userId", AppManager.getInstance().getUserInfo().t_id + "");
        params.put("roomId", roomId + "");
        params.put("applystatus", applyStatus + "");
        OkHttpUtils.post().url(ApiUrls.APPLY_STATUS)
                .addParams(ADMIN_PARAM_KEY, RequestParams.buildRequestParams(params))
                .build().execute(new JsonCallback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response, int id) {
            }
        });
    }

    /**
     * Identifies the room by activity.roomInfo.getRoomId() and the target by roomInfo.getUserId().
     * No room reload follows, so the bean's admin flag stays as it was until something else
     * refreshes it.
     */
    private void setAdminStatus(final PartyVideoActivity activity, final ChatRoomInfoBean roomInfo,
                                String adminStatus, DialogInterface dialog, int which) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", activity.getUserId_2());
        params.put("roomId", activity.roomInfo.getRoomId() + "");
        params.put("roomUserId", roomInfo.getUserId() + "");
        params.put("adminStatus", adminStatus);
        OkHttpUtils.post().url(ApiUrls.SET_ROOM_ADMIN)
                .addParams(ADMIN_PARAM_KEY, RequestParams.buildRequestParams(params))
                .build().execute(new JsonCallback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response != null && response.m_istatus == 1) {
                    ToastUtil.showToastMessage(response.m_strMessage);
                }
            }
        });
    }

    /**
     * Sent only from the confirm button of the non-anchor exit dialog.
     */
    private void closeRoom(final PartyVideoActivity activity, DialogInterface dialog, int which) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", activity.getUserId_2());
        params.put("roomId", activity.roomId + "");
        OkHttpUtils.post().url(ApiUrls.CLOSE_ROOM)
                .addParams(ADMIN_PARAM_KEY, RequestParams.buildRequestParams(params))
                .build().execute(new JsonCallback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response != null && response.m_istatus == 1) {
                    ToastUtil.showToastMessage(response.m_strMessage);
                }
            }
        });
    }

    private void toggleForbidden(final PartyVideoActivity activity, final ChatRoomInfoBean roomInfo,
                                 DialogInterface dialog, int which) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", activity.getUserId_2());
        params.put("roomId", activity.roomInfo.getRoomId() + "");
        params.put("roomUserId", roomInfo.getUserId() + "");
        // The opposite of the current flag is sent: a flag of 1 sends "0" to lift the ban, and any
        // other value sends "1".
        if (roomInfo.getUserForbidden() == 1) {
            params.put("forbiddenStatus", "0");
        } else {
            params.put("forbiddenStatus", "1");
        }
        OkHttpUtils.post().url(ApiUrls.FORBID_ROOM_USER)
                .addParams(ADMIN_PARAM_KEY, RequestParams.buildRequestParams(params))
                .build().execute(new JsonCallback<BaseResponse<String>>() {
            // A network error and a non-success response both show the same system_error toast.
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtil.showToast(R.string.system_error);
            }

            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response != null && response.m_istatus == 1) {
                    // On success the server message is logged and shown, then the activity is
                    // asked to reload room info.
                    LogUtils.logWarning(response.m_strMessage);
                    ToastUtil.showToastMessage(response.m_strMessage);
                    activity.requestRoomInfo();
                } else {
                    ToastUtil.showToast(R.string.system_error);
                }
            }
        });
    }

    private void approveApply(int anchorId, int callerId, int roomId,
                              DialogInterface dialog, int which) {
        // No explicit dismiss here; the reject path dismisses before reporting.
        sendApplyStatus(anchorId, callerId, roomId, 1);
    }

    private void dismissAndReject(int anchorId, int callerId, int roomId,
                                  DialogInterface dialog, int which) {
        dialog.dismiss();
        sendApplyStatus(anchorId, callerId, roomId, 0);
    }

    private void removeUser(final PartyVideoActivity activity, final ChatRoomInfoBean roomInfo,
                            DialogInterface dialog, int which) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", activity.getUserId_2());
        params.put("roomId", activity.roomInfo.getRoomId() + "");
        params.put("roomUserId", roomInfo.getUserId() + "");
        OkHttpUtils.post().url(ApiUrls.KICK_ROOM_USER)
                .addParams(ADMIN_PARAM_KEY, RequestParams.buildRequestParams(params))
                .build().execute(new JsonCallback<BaseResponse<String>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtil.showToast(R.string.system_error);
            }

            @Override
            public void onResponse(BaseResponse response, int id) {
                // On any non-null response the server message is shown, whatever the status; a
                // null response shows nothing.
                if (response != null && response.m_istatus == 1) {
                    ToastUtil.showToastMessage(response.m_strMessage);
                } else if (response != null) {
                    ToastUtil.showToastMessage(response.m_strMessage);
                }
            }
        });
    }

}
