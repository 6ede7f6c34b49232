package com.drametra.langbor.im;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.ChatUserBean;
import com.drametra.langbor.bean.LabelBean;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import api.ApiUrls2;
import app.chat2.JsonCallback;
import app.image.ChatActions;
import app.image.SensitiveWordFilter;
import app.util.RequestParams;

/**
 * The 1:1 chat: the messages with the other user over the input row, his profile header and the
 * call, gift and picture buttons. What may be sent is checked in ChatActions against chatUser,
 * which is loaded when the screen opens; until then nothing is sent.
 */
public class ChatFragment extends Fragment {
    public ChatLayout chatLayout;
    public LinearLayout headerLayout;
    public TextView followText;
    public ChatUserBean chatUser;
    protected ChatInfo chatInfo;
    protected View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.chat_fragment, container, false);
        chatInfo = (ChatInfo) getActivity().getIntent().getSerializableExtra("chatInfo");
        chatLayout = root.findViewById(R.id.chat_layout);
        headerLayout = root.findViewById(R.id.header_layout);
        ((TextView) root.findViewById(R.id.chat_title)).setText(chatInfo.getChatName());
        SensitiveWordFilter.getInstance().fetchFilterWords();
        MessageInfoUtil.setImFilter(SensitiveWordFilter.getInstance());
        chatLayout.setChatInfo(chatInfo);
        bindButtons();
        loadChatUser();
        return root;
    }

    protected void bindButtons() {
        ChatActions.getInstance().bindChatButtons(root, this);
    }

    /** The other user's server id: from his loaded data, else from the chat info (0 if unknown). */
    public int getChatUserId() {
        return chatUser != null ? chatUser.t_id : chatInfo.getT_id();
    }

    public int getMyUserId() {
        return AppManager.getInstance().getUserInfo().t_id;
    }

    public int getMySex() {
        return AppManager.getInstance().getUserInfo().t_sex;
    }

    public int getMyRole() {
        return AppManager.getInstance().getUserInfo().t_role;
    }

    /** Loads the other user by server id, or by IM id (his idcard) when opened from the list. */
    private void loadChatUser() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getMyUserId());
        if (chatInfo.getT_id() > 0) {
            params.put("coverUserId", chatInfo.getT_id());
        } else {
            params.put("coverIdCard", chatInfo.getId());
        }
        OkHttpUtils.post().url(ApiUrls2.ACTOR_INFO).addParams("param", RequestParams.buildRequestParams(params)).build()
                .execute(new JsonCallback<BaseResponse<JSONObject>>() {
                    @Override
                    public void onResponse(BaseResponse<JSONObject> response, int id) {
                        if (getActivity() == null || response == null || response.m_istatus != 1 || response.m_object == null) {
                            return;
                        }
                        chatUser = toChatUser(response.m_object);
                        ChatActions.getInstance().createUserInfoHeader(ChatFragment.this);
                    }
                });
    }

    private static ChatUserBean toChatUser(JSONObject json) {
        ChatUserBean user = new ChatUserBean();
        user.t_id = json.getIntValue("t_id");
        user.t_idcard = json.getIntValue("t_idcard");
        user.t_role = json.getIntValue("t_role");
        user.t_sex = json.getIntValue("t_sex");
        user.t_age = json.getIntValue("t_age");
        user.nickName = json.getString("t_nickName");
        user.handImg = json.getString("t_handImg");
        user.t_autograph = json.getString("t_autograph");
        JSONArray labels = json.getJSONArray("labels");
        user.lable = labels == null ? new ArrayList<>() : labels.toJavaList(LabelBean.class);
        user.userAlbumInfo = new ArrayList<>();
        JSONArray covers = json.getJSONArray("lunbotu");
        for (int i = 0; covers != null && i < covers.size(); i++) {
            user.userAlbumInfo.add(covers.getJSONObject(i).getString("t_img_url"));
        }
        return user;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (C2CChatManagerKit.getInstance().getCurrentChatInfo() == chatInfo) {
            C2CChatManagerKit.getInstance().setCurrentChatInfo(null);
        }
    }
}
