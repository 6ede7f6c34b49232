package com.drametra.langbor.activity;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.PageBean;
import com.drametra.langbor.bean.SearchBean;
import com.drametra.langbor.databinding.ActivitySearchBinding;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiUrls2;
import app.adapter.SearchAdapter;
import app.chat2.JsonCallback;
import app.util.RequestParams;
import app.util.ToastUtil;
import okhttp3.Call;

/**
 * Finds users by nickname or ID (opened from the home and message tabs); a row opens the profile.
 */
public class SearchActivity extends BaseNewActivity<ActivitySearchBinding> {

    private SearchAdapter adapter;

    @Override
    public void initView() {
        binding.include.titleTextTv.setText(R.string.search);
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.searchTv.setOnClickListener(this);
        binding.searchEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        binding.contentRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchAdapter(this);
        binding.contentRv.setAdapter(adapter);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            finish();
        } else if (v.getId() == R.id.search_tv) {
            search();
        }
    }

    private void search() {
        String keyword = binding.searchEt.getText().toString().trim();
        if (keyword.isEmpty()) {
            ToastUtil.showToast(R.string.search_empty);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AppManager.getInstance().getUserIdString());
        params.put("condition", keyword);
        params.put("page", "1");
        params.put("size", "20");
        showProgressDialog(this, true);
        OkHttpUtils.post().url(ApiUrls2.SEARCH_USER_LIST)
                .addParams("param", RequestParams.buildRequestParams(params)).build()
                .execute(new JsonCallback<BaseResponse<PageBean<SearchBean>>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        stopProgressDialog();
                    }

                    @Override
                    public void onResponse(BaseResponse<PageBean<SearchBean>> response, int id) {
                        stopProgressDialog();
                        if (isFinishing() || response == null) {
                            return;
                        }
                        if (response.m_istatus != 1) {
                            ToastUtil.showToastMessage(response.m_strMessage);
                            return;
                        }
                        List<SearchBean> found = response.m_object == null ? null : response.m_object.data;
                        adapter.setData(found);
                        if (found == null || found.isEmpty()) {
                            ToastUtil.showToast(R.string.search_none);
                        }
                    }
                });
    }
}
