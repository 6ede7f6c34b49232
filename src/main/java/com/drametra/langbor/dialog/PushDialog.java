package com.drametra.langbor.dialog;

import android.content.Intent;
import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.chat.PartyFriendActivity;
import com.drametra.langbor.activity.chat.PartyRoomActivity;
import com.drametra.langbor.activity.chat.PartyVideoActivity;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.ChatRoomIdBean;
import com.drametra.langbor.databinding.ActivityPushDialogBinding;

import org.json.JSONObject;

import java.util.Map;

import api.ApiUrls2;
import app.image.ApiClient;
import app.image.ResponseListener;
import app.util.JsonParser;
import app.util.ToastUtil;

/**
 * Create a party room (the hall's create button): its kind and name. The new room opens with the
 * user as its anchor, as a tap on one's own room in the hall does.
 */
public class PushDialog extends BaseNewActivity<ActivityPushDialogBinding> implements ResponseListener {

    private String type = "1";

    @Override
    public void initView() {
        binding.closeIv.setOnClickListener(this);
        binding.createBtn.setOnClickListener(this);
        binding.typeRg.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.type_sing) {
                type = "1";
            } else if (checkedId == R.id.type_chat) {
                type = "3";
            } else if (checkedId == R.id.type_live) {
                type = "2";
            } else {
                type = "4";
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_iv) {
            finish();
        } else if (v.getId() == R.id.create_btn) {
            String name = binding.nameEt.getText().toString().trim();
            if (name.isEmpty()) {
                ToastUtil.showToast(R.string.party_room_name_hint);
                return;
            }
            showProgressDialog(this, false);
            Map<String, Object> map = ApiClient.userParams();
            map.put("type", type);
            map.put("name", name);
            ApiClient.postRequest(ApiUrls2.createRoomUrl, map, 10003, this);
        }
    }

    @Override
    public void onSuccess2(JSONObject response, int requestId, ApiResult result) {
        stopProgressDialog();
        if (result == null || !"1".equals(result.getCode())) {
            ToastUtil.showToastMessage(result == null ? "" : result.getMessage());
            return;
        }
        ChatRoomIdBean ids = JsonParser.parseChatRoomId(response);
        if (ids == null) {
            return;
        }
        Intent intent;
        if ("1".equals(type)) {
            intent = new Intent(this, PartyRoomActivity.class);
        } else if ("2".equals(type)) {
            intent = new Intent(this, PartyVideoActivity.class);
        } else {
            intent = new Intent(this, PartyFriendActivity.class);
        }
        intent.putExtra("room_id", String.valueOf(ids.getChatRoomId()));
        intent.putExtra("t_room_id", String.valueOf(ids.getRoomId()));
        intent.putExtra("name", binding.nameEt.getText().toString().trim());
        intent.putExtra("isAnchor", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onError2(Exception error) {
        stopProgressDialog();
    }

    @Override
    public void onFinish2() {
        stopProgressDialog();
    }
}
