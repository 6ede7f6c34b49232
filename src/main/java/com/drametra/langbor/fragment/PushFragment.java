/*
 * Shows a paged list of system messages for the current user in a pull-to-refresh RecyclerView.
 * Refresh and load-more gestures set page and isLoadMore, then call loadData2 to post the request.
 * The reply arrives in onSuccess2 or onError2, which replaces or extends the shared messages list
 * and closes both refresh indicators. The page counter moves before the request is sent and steps
 * back when a load-more fails, so the next load-more asks for the same page again.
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

import app.util.EmptyUtil;
import app.util.JsonParser;
import app.util.ToastUtil;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.image.ApiClient;
import app.image.ResponseListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.json.JSONObject;

/**
 * 通知
 */
public class PushFragment extends BaseNewFragment<FragmentNoteBinding> implements ResponseListener, OnRefreshListener, OnLoadMoreListener {

    private SystemMessageAdapter adapter;

    /**
     * One-based page number sent with each request; it changes before the request is sent, not
     * after it succeeds.
     */
    public int page = 1;
    /**
     * Decides whether a successful page replaces or extends messages, and whether a failure must
     * step page back.
     */
    public boolean isLoadMore;
    /**
     * The adapter is given this same list instance; it is changed in place and then passed again
     * through setMessages.
     */
    private List<SystemMessageBean> messages = new ArrayList<>();
    @Override
    public void onClick(View view) {

    }

    @Override
    protected void initView() {
        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.setOnLoadMoreListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.recycleView.setLayoutManager(layoutManager);
        binding.recycleView.setNestedScrollingEnabled(false);
        // The listeners are registered before the first load, so a pull works at once; the first
        // request uses page 1.
        adapter = new SystemMessageAdapter(getActivity(), messages, 2);
        binding.recycleView.setAdapter(adapter);
        loadData2();
    }

    @Override
    protected void loadData() {

    }

    private void loadData2(){
        Map<String, Object> params = ApiClient.userParams();
        params.put("page", String.valueOf(page));
        params.put("userId", AppManager.getInstance().getUserInfo().t_id+"");
        // Tag 10006 is what onSuccess2 checks to recognise this reply; refreshes and load-mores
        // both use it.
        ApiClient.postRequest(ApiUrls2.SYSTEM_MESSAGE_LIST, params, 10006, this);
    }
    @Override
    public void onSuccess2(JSONObject response, int tag, ApiResult apiResult) {
        // A null response, a null result or a blank code falls to the outer else and is handled as
        // a failure.
        if(response!=null&&apiResult!=null&& !EmptyUtil.isEmptyString(apiResult.getCode())){
            if("1".equals(apiResult.getCode())){
                if(tag == 10006){
                    List<SystemMessageBean> temp = JsonParser.parseSystemMessageList(response);
                    if(!EmptyUtil.isEmptyList(temp)){
                        showMessages(temp);
                    }else if(page == 1){
                        messages.clear();
                        adapter.setMessages(messages);
                        binding.noDataView.setVisibility(View.VISIBLE);
                    }
                }
            }else{
                // Example: at page 2, a load-more moves page to 3; if the server answers with a
                // code other than "1", page returns to 2 and the next load-more asks for 3 again.
                if(isLoadMore){
                    page--;
                }
                ToastUtil.showToastMessage(apiResult.getMessage());
            }
        }else{
            if(isLoadMore){
                page--;
            }
            if(apiResult!=null){
                ToastUtil.showToastMessage(apiResult.getMessage());
            }
        }
        // Both indicators are finished because the handler does not record which gesture started
        // the request.
        binding.refreshLayout.finishLoadMore();
        binding.refreshLayout.finishRefresh();
        dismissProgressDialogDelayed();
    }

    @Override
    public void onError2(Exception e) {
        if(isLoadMore){
            page--;
        }
        binding.refreshLayout.finishLoadMore();
        binding.refreshLayout.finishRefresh();
        dismissProgressDialogDelayed();
    }

    @Override
    public void onFinish2() {
        binding.refreshLayout.finishLoadMore();
        binding.refreshLayout.finishRefresh();
        dismissProgressDialogDelayed();
    }

    private void showMessages(List<SystemMessageBean> temp){
        binding.noDataView.setVisibility(View.GONE);
        // A refresh replaces the list; a load-more keeps earlier pages and appends the new items
        // after them.
        if(!isLoadMore){
            messages.clear();
        }
        messages.addAll(temp);
        adapter.setMessages(messages);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isLoadMore = true;
        page++;
        loadData2();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isLoadMore = false;
        page = 1;
        loadData2();
    }
}
