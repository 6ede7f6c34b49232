/*
 * Shows the system notices as a paged list with pull-to-refresh and load-more. All requests go to
 * the system message endpoint under tag 10006 through loadNotices. The reply is handled in
 * onSuccess2, which fills the adapter through showMessages. Every reply ends both refresh
 * animations and the progress dialog, whether it succeeds or fails.
 */
package com.drametra.langbor.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewFragment;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.SystemMessageBean;
import com.drametra.langbor.databinding.FragmentNoteBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adapter.SystemMessageAdapter;
import api.ApiUrls2;
import app.image.ApiClient;
import app.image.ResponseListener;
import app.util.EmptyUtil;
import app.util.JsonParser;
import app.util.ToastUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.json.JSONObject;

/**
 * Paged notice list. Pull resets page to 1, and load-more requests the next page and raises it once that page arrives.
 */
public class NotFragment extends BaseNewFragment<FragmentNoteBinding> implements ResponseListener,
        OnRefreshListener, OnLoadMoreListener {
    public int page = 1;
    /**
     * Stays true after a load-more until the next pull, which sets it back to false.
     */
    public boolean loadingMore;
    private SystemMessageAdapter adapter;
    private List<SystemMessageBean> messages = new ArrayList<>();

    private void loadNotices() {
        Map<String, Object> params = ApiClient.userParams();
        // Load-more asks for the page after the current one; for example, with page 2, load-more
        // sends "3" and a pull sends "1".
        params.put("page", String.valueOf(loadingMore ? page + 1 : page));
        params.put("userId", "" + AppManager.getInstance().getUserInfo().t_id);
        ApiClient.postRequest(ApiUrls2.SYSTEM_MESSAGE_LIST, params, 10006, this);
    }

    private void showMessages(List<SystemMessageBean> lbean) {
        binding.noDataView.setVisibility(View.GONE);
        // A pull replaces the whole list, while a load-more appends to it and then counts the page
        // as loaded.
        if (!loadingMore) {
            messages.clear();
        } else {
            page++;
        }
        messages.addAll(lbean);
        adapter.setMessages(messages);
    }

    @Override
    public void onError2(Exception e) {
        binding.refreshLayout.finishLoadMore();
        binding.refreshLayout.finishRefresh();
        dismissProgressDialogDelayed();
    }

    /**
     * Left empty because initView already triggers the first request.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadingMore = true;
        // page advances only when the next page arrives with notices.
        loadNotices();
    }

    @Override
    public void onFinish2() {
        binding.refreshLayout.finishLoadMore();
        binding.refreshLayout.finishRefresh();
        dismissProgressDialogDelayed();
    }

    @Override
    public void onSuccess2(JSONObject obj, int requestTag, ApiResult apiResult) {
        if (null != obj && null != apiResult && !EmptyUtil.isEmptyString(apiResult.getCode())) {
            if ("1".equals(apiResult.getCode())) {
                switch (requestTag) {
                    case 10006:
                        List<SystemMessageBean> lbean = JsonParser.parseSystemMessageList(obj);
                        // An empty first page shows the no-data view; an empty extra page just
                        // leaves the list and page number unchanged.
                        if (!EmptyUtil.isEmptyList(lbean)) {
                            showMessages(lbean);
                        } else if (!loadingMore) {
                            binding.noDataView.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            } else {
                // A non-"1" code shows the server's message as a toast.
                ToastUtil.showToastMessage(apiResult.getMessage());
            }
        }
        // Reached for any reply, including null or failed ones, so the spinners always stop.
        binding.refreshLayout.finishLoadMore();
        binding.refreshLayout.finishRefresh();
        dismissProgressDialogDelayed();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadingMore = false;
        page = 1;
        loadNotices();
    }

    @Override
    protected void initView() {
        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.setOnLoadMoreListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        binding.recycleView.setLayoutManager(manager);
        binding.recycleView.setNestedScrollingEnabled(false);
        adapter = new SystemMessageAdapter(getActivity(), messages, 1);
        binding.recycleView.setAdapter(adapter);
        // The first load runs with loadingMore false and page 1, so it fills an empty list.
        loadNotices();
    }

    @Override
    public void onClick(View v) {

    }
}
