package com.drametra.langbor.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseActivity1;
import com.drametra.langbor.base.BaseListResponse;
import com.drametra.langbor.bean.HelpCenterBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import api.AppConfig;
import app.adapter.HelpCenterAdapter;
import app.chat2.JsonCallback;
import app.util.RequestParams;

/**
 * The help centre (from the Mine page, settings and the banner): the server's questions, each
 * expanding to its answer.
 */
public class HelpCenterActivity extends BaseActivity1 {
    private static final String HELP_LIST_URL = AppConfig.getBaseUrl() + "app/getHelpCenterList.html";

    private HelpCenterAdapter adapter;

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_help_center);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.mine_help);
        RecyclerView contentRv = findViewById(R.id.content_rv);
        contentRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HelpCenterAdapter(this);
        contentRv.setAdapter(adapter);
        loadHelp();
    }

    private void loadHelp() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        OkHttpUtils.post().url(HELP_LIST_URL)
                .addParams("param", RequestParams.buildRequestParams(params))
                .build().execute(new JsonCallback<BaseListResponse<HelpCenterBean>>() {
            @Override
            public void onResponse(BaseListResponse<HelpCenterBean> response, int id) {
                if (isFinishing() || response == null || response.m_istatus != 1) {
                    return;
                }
                adapter.setItems(response.m_object);
            }
        });
    }
}
