package com.drametra.langbor.activity.wisdom;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.WisBean;
import com.drametra.langbor.bean.love.LoveBean;
import com.drametra.langbor.databinding.ActivityWisBinding;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.ApiUrls;
import app.adapter.WisListAdapter2;
import app.image.ApiClient;
import app.image.ResponseListener;
import app.util.JsonParser;
import app.util.ToastUtil;

/**
 * The dialogues of one line type, paged. Opened from a topic tile (extras name and
 * speechcraftTypeId) or from a sub-type of the library (extra listDTO). The server says with each
 * page whether the user has VIP (vipStatus "0") and whether lines are held back for VIP
 * (vipSwitch); the adapter offers VIP under the last row unless either is "0".
 */
public class WisActivity extends BaseNewActivity<ActivityWisBinding> implements ResponseListener, OnRefreshListener, OnLoadMoreListener {
    private static final int PAGE_SIZE = 10;

    public String vipStatus = "0";
    public String vipSwitch = "0";
    private final List<WisBean> wisList = new ArrayList<>();
    private WisListAdapter2 adapter;
    private String typeId;
    private int page = 1;

    @Override
    public void initView() {
        String name = getIntent().getStringExtra("name");
        typeId = getIntent().getStringExtra("speechcraftTypeId");
        LoveBean.SpeechcraftSonTypeListDTO son = (LoveBean.SpeechcraftSonTypeListDTO) getIntent().getSerializableExtra("listDTO");
        if (son != null) {
            name = son.speechcraftTypeName;
            typeId = son.id;
        }
        binding.include.titleTextTv.setText(name);
        binding.include.titleLeftBtn.setOnClickListener(this);
        adapter = new WisListAdapter2(this, wisList);
        binding.recyclerview.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerview.setAdapter(adapter);
        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void initData() {
        load(1);
    }

    private void load(int page) {
        Map<String, Object> params = ApiClient.userParams();
        params.put("speechcraftTypeId", typeId);
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(PAGE_SIZE));
        ApiClient.postRequest(ApiUrls.speechcraftDetailUrl, params, page, this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        load(1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        load(page + 1);
    }

    @Override
    public void onSuccess2(JSONObject json, int requestPage, ApiResult apiResult) {
        binding.refreshLayout.finishRefresh();
        if (!"1".equals(apiResult.getCode())) {
            binding.refreshLayout.finishLoadMore();
            ToastUtil.showToastMessage(apiResult.getMessage());
            return;
        }
        List<WisBean> found = JsonParser.parseWisList(json);
        JSONObject object = json.optJSONObject("m_object");
        vipStatus = object.optString("vipStatus", "0");
        vipSwitch = object.optString("vipSwitch", "0");
        if (requestPage == 1) {
            wisList.clear();
        }
        wisList.addAll(found);
        page = requestPage;
        adapter.setWisList(wisList);
        binding.refreshLayout.finishLoadMore();
        binding.refreshLayout.setNoMoreData(found.size() < PAGE_SIZE);
    }

    @Override
    public void onError2(Exception e) {
        onFinish2();
    }

    @Override
    public void onFinish2() {
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            finish();
        }
    }
}
