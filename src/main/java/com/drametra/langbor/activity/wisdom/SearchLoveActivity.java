package com.drametra.langbor.activity.wisdom;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.WisBean;
import com.drametra.langbor.bean.love.HotBean;
import com.drametra.langbor.databinding.ActivitySearchLoveBinding;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.ApiUrls;
import app.adapter.HotTagAdapter;
import app.adapter.WisListAdapter;
import app.image.ApiClient;
import app.image.ResponseListener;
import app.util.JsonParser;
import app.util.ToastUtil;

/**
 * Search of the chat lines by a word, with the most searched words to tap. A search without a
 * word is refused before it is sent. The server says with the results whether the user may see
 * all of them (vipState "0"); otherwise the last row offers VIP.
 */
public class SearchLoveActivity extends BaseNewActivity<ActivitySearchLoveBinding> implements ResponseListener {
    private static final int HOT = 1;
    private static final int SEARCH = 2;
    private static final int PAGE_SIZE = 20;

    public String vipState = "0";
    private final List<HotBean> hotWords = new ArrayList<>();
    private final List<WisBean> results = new ArrayList<>();
    private HotTagAdapter hotAdapter;
    private WisListAdapter resultAdapter;

    @Override
    public void initView() {
        binding.include.titleTextTv.setText("话术搜索");
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.searchTv.setOnClickListener(this);
        binding.searchEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        hotAdapter = new HotTagAdapter(this, hotWords);
        hotAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                binding.searchEt.setText(hotWords.get(position).searchContent);
                search();
            }
        });
        binding.hotRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.hotRv.setAdapter(hotAdapter);
        resultAdapter = new WisListAdapter(this, results);
        binding.resultRv.setLayoutManager(new LinearLayoutManager(this));
        binding.resultRv.setAdapter(resultAdapter);
    }

    @Override
    public void initData() {
        ApiClient.postRequest(ApiUrls.speechcraftPopularUrl, ApiClient.userParams(), HOT, this);
    }

    private void search() {
        String word = binding.searchEt.getText().toString().trim();
        if (word.isEmpty()) {
            ToastUtil.showToast(R.string.search_empty);
            return;
        }
        showProgressDialog(this, true);
        Map<String, Object> params = ApiClient.userParams();
        params.put("searchContent", word);
        params.put("page", "1");
        params.put("size", String.valueOf(PAGE_SIZE));
        ApiClient.postRequest(ApiUrls.speechcraftSearchUrl, params, SEARCH, this);
    }

    @Override
    public void onSuccess2(JSONObject json, int requestCode, ApiResult apiResult) {
        stopProgressDialog();
        if (!"1".equals(apiResult.getCode())) {
            ToastUtil.showToastMessage(apiResult.getMessage());
            return;
        }
        if (requestCode == HOT) {
            hotWords.clear();
            hotWords.addAll(JsonParser.parseHotList(json));
            hotAdapter.notifyDataSetChanged();
            return;
        }
        List<WisBean> found = JsonParser.parseWisList(json);
        vipState = json.optJSONObject("m_object").optString("vipState", "0");
        results.clear();
        results.addAll(found);
        resultAdapter.updateData(results);
        if (found.isEmpty()) {
            ToastUtil.showToastMessage("没有找到相关话术");
        }
    }

    @Override
    public void onError2(Exception e) {
        stopProgressDialog();
    }

    @Override
    public void onFinish2() {
        stopProgressDialog();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            finish();
        } else if (v.getId() == R.id.search_tv) {
            search();
        }
    }
}
