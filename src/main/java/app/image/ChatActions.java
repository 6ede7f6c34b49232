/*
 * Wires a ChatFragment's action buttons, its send gate and its profile header, all through one
 * shared, lazily created instance. bindChatButtons installs the click listeners and the send gate
 * on the fragment's chat layout. The call and camera buttons lead to the permission-request
 * methods, which show a loading dialog and dismiss it in the permission callbacks. Text is only
 * sent after the server accepts it: the send gate posts the filtered input and hands the server's
 * returned text back to the chat layout. createUserInfoHeader reads the same fragment's chatUser
 * to build a header view.
 */
package app.image;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.PersonInfoActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.LabelBean;
import com.drametra.langbor.dialog.GiftDialog;
import com.drametra.langbor.dialog.ProtectListDialog;
import com.drametra.langbor.dialog.VipDialog;
import com.drametra.langbor.im.ChatFragment;
import com.drametra.langbor.view.BoldTextView;
import com.tencent.qcloud.tim.uikit.modules.chat.interfaces.ISend;
import com.tencent.qcloud.tim.uikit.modules.chat.interfaces.OnSend;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiUrls;

import app.adapter.AvatarAdapter;
import app.adapter.BaseItemAdapter;
import app.adapter.TagNameAdapter;

import app.chat2.ChatCaller;
import app.chat2.JsonCallback;

import app.util.AppHelper;
import app.util.EmptyUtil;
import app.util.RequestParams;
import app.util.ToastUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//im方法类
public class ChatActions {
    /**
     * Single shared instance; the class has no other field, so it keeps no per-chat state and
     * every method takes the fragment as an argument.
     */
    private  static ChatActions instance;
    /**
     * Double-checked creation: the outer null check skips locking after the first call, and the
     * inner check stops two threads that both saw null from creating two instances.
     */
    public static ChatActions getInstance(){
        if (instance==null){
            synchronized(ChatActions.class){
                if (instance == null) {
                    instance=new ChatActions();
                }
            }
        }
        return instance;
    }
    //权限申请
    protected void startCallWithPermission(View view,ChatFragment chatFragment){
        // Shows a loading dialog, then asks for camera, audio and bluetooth permissions; both
        // callbacks dismiss it. The clicked view's tag picks the call type once access is granted.
        LoadingDialogManager.getInstance().show(chatFragment.getActivity(), AppHelper.getStringById(R.string.permission_camera_microphone));
        XXPermissions.with(chatFragment.getActivity()).permission(AppHelper.cameraAudioBluetoothPermissions()).request(new OnPermissionCallback() {
            @Override
            public void onGranted( List<String> permissions,  boolean allGranted) {
                LoadingDialogManager.getInstance().dismiss();
                // allGranted is false when only some permissions were granted, so a partial grant
                // gets the failure toast.
                if(allGranted){
                    // Without a loaded chat user there is no one to call, so the grant ends
                    // silently.
                    if(chatFragment.chatUser == null){
                        return;
                    }
                    // The second argument is true only when the chat user's t_role is 1; the user
                    // id and t_idcard tell the caller whom to call.
                    ChatCaller caller = new ChatCaller(chatFragment.getActivity(),chatFragment.chatUser.t_role==1, chatFragment.getChatUserId(), chatFragment.chatUser.t_idcard);
                    // Tags come from bindChatButtons: "video" starts a video call, any other tag
                    // (the audio button sets "audio") a voice call, and a view with no tag lets
                    // the caller offer a choice.
                    if(view.getTag() != null){
                        if("video".equals(view.getTag().toString())){
                            caller.callVideo();
                        }else{
                            caller.callVoice();
                        }
                    }else{
                        caller.showCallChoice();
                    }
                }else{
                    ToastUtil.showToastMessage(AppHelper.getStringById(R.string.get_permission_fail));
                }
            }

            @Override
            public void onDenied( List<String> permissions,  boolean doNotAskAgain) {
                // Runs the interface's default denial handling before closing the dialog.
                OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                LoadingDialogManager.getInstance().dismiss();
            }
        });
    }

    //功能按钮
    public void bindChatButtons( View view,ChatFragment chatFragment ){

        // Action views are looked up inside the passed view; the protect entry is forced visible
        // and opens the protect list for the chat partner's id.
        TextView tvProtect = (TextView)view.findViewById(R.id.im_protect);
        tvProtect.setVisibility(View.VISIBLE);

        // 守护列表
        tvProtect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ProtectListDialog(chatFragment.getActivity(),chatFragment.getChatUserId()).show();
            }
        });
        // Shared by the video and audio buttons, which differ only by tag. A call is refused when
        // no chat user is loaded, when both users have the same t_sex, or when both have t_role 0;
        // e.g. chat user role 0 with own role 1 passes, while both 0 shows can_not_communicate.
        View.OnClickListener callClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chatFragment.chatUser == null){
                    return;
                }
                //用户校验
                if(chatFragment.chatUser.t_sex==chatFragment.getMySex()){
                    ToastUtil.showToast(R.string.sex_can_not_communicate);
                    return;
                }
                if(chatFragment.chatUser.t_role==0){

                    if (chatFragment.getMyRole() == 0) {
                        ToastUtil.showToast(R.string.can_not_communicate);
                        return;
                    }
                }

                startCallWithPermission(v,chatFragment);
            }
        };


        TextView btn_camera = (TextView) view.findViewById(R.id.btn_camera);
        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-VIP users get a VIP dialog instead; the permission request runs only for VIP
                // or SVIP accounts.
                if(!AppManager.getInstance().getUserInfo().isVipOrSVip()){
                    new VipDialog(chatFragment.getActivity(),AppHelper.getStringById(R.string.chat_vip_img)).show();
                    return;
                }
                requestCameraPermission(chatFragment);
            }
        });
        TextView btn_video = (TextView) view.findViewById(R.id.btn_video);
        // These tags decide the call type in startCallWithPermission.
        btn_video.setTag("video");
        btn_video.setOnClickListener(callClickListener);
        TextView btn_audio = (TextView) view.findViewById(R.id.btn_audio);
        btn_audio.setTag("audio");
        btn_audio.setOnClickListener(callClickListener);
        // 礼物
        TextView btn_gift = (TextView) view.findViewById(R.id.btn_gift);
        btn_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gift dialog is opened for the chat partner's id.
                new GiftDialog(chatFragment.getActivity(),chatFragment.getChatUserId()).show();

            }
        });

        //发送文字
        chatFragment.chatLayout.setCanSend(new ISend() {
            @Override
            public void send( OnSend onSend) {
                // The chat layout asks this gate before sending; it repeats the call buttons' user
                // checks, and any return without calling onSend leaves the message unsent.
                if(chatFragment.chatUser == null){
                    return;
                }
                //用户校验
                if(chatFragment.chatUser.t_sex==chatFragment.getMySex()){
                    ToastUtil.showToast(R.string.sex_can_not_communicate);
                    return;
                }

                if(chatFragment.chatUser.t_role==0){

                    if (chatFragment.getMyRole() == 0) {
                        ToastUtil.showToast(R.string.can_not_communicate);
                        return;
                    }
                }
                // The raw input goes through the sensitive-word filter; the filtered text, own id
                // and partner id are then packed by RequestParams into the single "param" form
                // field.
                String inputText = chatFragment.chatLayout.getInputLayout().getInputText().getText().toString();
                String sendText = SensitiveWordFilter.getInstance().switchFilterWord(inputText);
                Map<String, Object> args = new HashMap<>();
                args.put("userId", chatFragment.getMyUserId());
                args.put("sendText", sendText);
                args.put("coverConsumeUserId", chatFragment.getChatUserId());

                OkHttpUtils.post().url(ApiUrls.SEND_TEXT_URL).addParams("param", RequestParams.buildRequestParams(args)).build().execute(new JsonCallback<BaseResponse>() {
                    @Override
                    public void onError(Call call,  Exception e, int id) {
                        super.onError(call, e, id);
                        // On request failure only a toast appears; onSend is not called, so the
                        // message stays unsent.
                        ToastUtil.showToast(R.string.system_error);
                    }

                    @Override
                    public void onResponse( BaseResponse response, int id) {
                        if(response != null){
                            // Status 1 and 2 mean accepted: the message shown in chat is built
                            // from the sendText the server returns inside m_object, not from the
                            // local input. A null m_object or unparsable JSON still lets the send
                            // go on, with a null message.
                            if(response.m_istatus == 1 || response.m_istatus == 2) {
                                try {
                                    Object obj = response.m_object;
                                    if(obj != null) {
                                        String cutomJson = obj.toString();
                                        // Builds a new string from the object's UTF-8 bytes using
                                        // the default charset before JSON parsing.
                                        String str = new String(cutomJson.getBytes(StandardCharsets.UTF_8));
                                        JSONObject jsonObject = new JSONObject(str);
                                        String sendText = jsonObject.optString("sendText");
                                        if (!EmptyUtil.isEmptyString(sendText)) {
                                            MessageInfo msg = MessageInfoUtil.buildTextMessage(sendText);
                                            onSend.canSend(true, msg);
                                        }
                                    } else {
                                        onSend.canSend(true, null);
                                    }
                                }catch (JSONException e){
                                    onSend.canSend( true, null);
                                }
                            }else if(response.m_istatus == -1){
                                ChargeNavigator.launchCharge(chatFragment.getActivity());
                            }else if(response.m_istatus == 3) {
                                ToastUtil.showToastMessage(response.m_strMessage);
                                try {
                                    Object obj = response.m_object;
                                    if(obj != null) {
                                        String cutomJson = obj.toString();
                                        String str = new String(cutomJson.getBytes(StandardCharsets.UTF_8));
                                        JSONObject jsonObject = new JSONObject(str);
                                        String sendText = jsonObject.optString("sendText");
                                        if (!EmptyUtil.isEmptyString(sendText)) {
                                            MessageInfo msg = MessageInfoUtil.buildTextMessage(sendText);
                                            onSend.canSend(true, msg);
                                        }
                                    } else {
                                        onSend.canSend(true, null);
                                    }
                                }catch (JSONException e){
                                    onSend.canSend(true, null);
                                }
                            } else {
                                // Any other status only shows the server's message, and the
                                // message is not sent.
                                ToastUtil.showToastMessage(response.m_strMessage);
                            }
                        }else{
                            // A null response body gets the same toast as a request failure.
                            ToastUtil.showToast(R.string.system_error);
                        }
                    }
                });
            }
        });
    }

    //请求相机权限
    public void requestCameraPermission(ChatFragment chatFragment) {
        // Asks for camera and storage permissions behind a loading dialog; the input layout's
        // audio switch button only gets its click handling in the grant callback.
        LoadingDialogManager.getInstance().show(chatFragment.getActivity(),AppHelper.getStringById(R.string.permission_camera));
        XXPermissions.with(chatFragment.getActivity()).permission(AppHelper.cameraStoragePermissions()).request(new OnPermissionCallback() {
            @Override
            public void onGranted( List<String> permissions,  boolean allGranted) {
                // Hands the audio switch button's clicks to the input layout itself, so the button
                // stays inactive until this callback runs.
                chatFragment.chatLayout.getInputLayout().mAudioInputSwitchButton.setOnClickListener(chatFragment.chatLayout.getInputLayout());
                LoadingDialogManager.getInstance().dismiss();
            }

            @Override
            public void onDenied( List<String> permissions,  boolean doNotAskAgain) {
                OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                ToastUtil.showToast(R.string.permission_refused);
                // The dialog is dismissed on the main thread 1500 ms after the refusal toast
                // instead of at once.
                new Handler(Looper.getMainLooper()).postDelayed(() -> dismissDialog(), 1500);
            }

            private void dismissDialog() {
                LoadingDialogManager.getInstance().dismiss();
            }
        });
    }

    /**
     * 自定义消息上面的用户信息,个人信息,主播接待区
     */
    public void createUserInfoHeader(ChatFragment chatFragment) {
        // Builds the profile header above the messages. The layout managers are set before the
        // chat user check, so with no chat user the inflated view is dropped and no header is
        // shown.
        if(chatFragment == null) {
            return;
        }
        // Inflated without a parent so it can be added to the fragment's header layout further
        // down.
        View inflate = LayoutInflater.from(chatFragment.getActivity()).inflate(R.layout.chat_msg_layout, null, false);
        CircleImageView icon_url = (CircleImageView)inflate.findViewById(R.id.rv_avatar);
        TextView userName = (BoldTextView)inflate.findViewById(R.id.text_name);
        TextView userInfo = (TextView)inflate.findViewById(R.id.text_desc);
        RecyclerView recycleViewBond = (RecyclerView) inflate.findViewById(R.id.recyclerView);
        // followText is stored on the fragment even when the header is never attached below.
        chatFragment.followText = (TextView) inflate.findViewById(R.id.text_follw);
        LinearLayout ll_photo = (LinearLayout) inflate.findViewById(R.id.ll_photo);
        LinearLayout ll_bg = (LinearLayout) inflate.findViewById(R.id.ll_bg);
        RecyclerView recycle_view = (RecyclerView) inflate.findViewById(R.id.recycle_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager( chatFragment.getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleViewBond.setLayoutManager(linearLayoutManager);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager( chatFragment.getActivity());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_view.setLayoutManager(linearLayoutManager2);


        if(chatFragment.chatUser == null){
            return;
        }
        // skipMemoryCache makes Glide bypass its in-memory cache for the avatar, and dontAnimate
        // turns off the load animation.
        Glide.with(chatFragment.getActivity()).load(chatFragment.chatUser.handImg)
                .skipMemoryCache(true).dontAnimate().into(icon_url);
        //相册集合
        List<String> photoList = new ArrayList<>();
        // Album photos are copied into a new list for the horizontal avatar strip; the item click
        // listener does nothing.
        if(!EmptyUtil.isEmptyList(chatFragment.chatUser.userAlbumInfo)) {
            photoList.addAll(chatFragment.chatUser.userAlbumInfo);
            BaseItemAdapter avatarAdapter = new AvatarAdapter(chatFragment.getActivity(), photoList);
            recycle_view.setAdapter(avatarAdapter);
            avatarAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,  int position, long id) {
                }
            });
        }

        // The photo row is made visible even when the album is empty and no adapter was set.
        ll_photo.setVisibility(View.VISIBLE);

        //前往个人详情
        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转至个人详情
                PersonInfoActivity.start(chatFragment.getActivity(), chatFragment.getChatUserId());
            }
        });

        // An empty signature hides the description line.
        if(EmptyUtil.isEmptyString(chatFragment.chatUser.t_autograph)){
            userInfo.setVisibility(View.GONE);
        }else{
            userInfo.setText(chatFragment.chatUser.t_autograph);
        }
        userName.setText(chatFragment.chatUser.nickName);
        // Tags are the label names; with no labels a single tag is built from the age, e.g. t_age
        // 25 gives "25" followed by the age string resource.
        List<String> bondList = new ArrayList<>();
        if(!EmptyUtil.isEmptyList(chatFragment.chatUser.lable)){
            for(LabelBean labelBean : chatFragment.chatUser.lable){
                bondList.add(labelBean.t_label_name);
            }
        }else{
            bondList.add(chatFragment.chatUser.t_age+AppHelper.getStringById(R.string.age));
        }
        TagNameAdapter tagNameAdapter = new TagNameAdapter(chatFragment.getActivity(),bondList);
        recycleViewBond.setAdapter(tagNameAdapter);

        // Only a chat user with t_sex 0 gets the header; the header layout is cleared first so
        // repeated calls leave a single header, then the new view is added.
        if(chatFragment.chatUser.t_sex == 0){
            chatFragment.headerLayout.setVisibility(View.VISIBLE);
            chatFragment.headerLayout.removeAllViews();
            chatFragment.headerLayout.addView(inflate);
        }
    }
}
