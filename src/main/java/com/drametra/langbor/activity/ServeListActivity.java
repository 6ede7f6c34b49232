package com.drametra.langbor.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.databinding.ActivityServeListBinding;
import com.drametra.langbor.im.ChatActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.AppConfig;
import app.adapter.BaseItemAdapter;
import app.adapter.CommonViewHolder;
import app.chat2.JsonCallback;
import app.util.RequestParams;

/**
 * 在线客服列表: the service staff; a tap opens the service chat (ChatActivity with "serve" "1")
 * with that staff member.
 */
public class ServeListActivity extends BaseNewActivity<ActivityServeListBinding> {

    /** No ApiUrls constant names the service list; the path is this screen's own. */
    private static final String SERVE_LIST_URL = AppConfig.getBaseUrl() + "app/getServeList.html";

    private final List<JSONObject> staff = new ArrayList<>();

    @Override
    public void initView() {
        binding.include.titleTextTv.setText(R.string.online_serve);
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.contentRv.setLayoutManager(new LinearLayoutManager(this));
        BaseItemAdapter adapter = new BaseItemAdapter(this, staff) {
            @Override
            public void bindItem(CommonViewHolder binder, int position) {
                binder.findTextView(R.id.name_tv).setText(staff.get(position).getString("t_nickName"));
            }

            @Override
            public int getLayoutRes(int viewType) {
                return R.layout.item_serve_list;
            }
        };
        adapter.setOnItemClickListener((parent, view, position, id) -> openChat(staff.get(position)));
        binding.contentRv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId_2());
        OkHttpUtils.post().url(SERVE_LIST_URL).addParams("param", RequestParams.buildRequestParams(params)).build()
                .execute(new JsonCallback<BaseResponse<JSONArray>>() {
                    @Override
                    public void onResponse(BaseResponse<JSONArray> response, int id) {
                        if (response == null || response.m_istatus != 1 || response.m_object == null) {
                            return;
                        }
                        staff.clear();
                        for (int i = 0; i < response.m_object.size(); i++) {
                            staff.add(response.m_object.getJSONObject(i));
                        }
                        binding.contentRv.getAdapter().notifyDataSetChanged();
                    }
                });
    }

    private void openChat(JSONObject serve) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(TIMConversationType.C2C);
        chatInfo.setId(serve.getString("t_idcard"));
        chatInfo.setChatName(serve.getString("t_nickName"));
        chatInfo.setT_id(serve.getIntValue("t_id"));
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.putExtra("serve", "1");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            finish();
        }
    }
}
