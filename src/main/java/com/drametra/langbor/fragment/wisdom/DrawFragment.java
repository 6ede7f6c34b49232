/*
 * Pages through the recommendMentorUrl endpoint with pull-to-refresh and load-more, while the list
 * shows a fixed set of image URLs built in initView. The listeners and the network callbacks share
 * pageNum and isLoadMore. Refresh resets to page 1, load-more moves ahead one page before asking,
 * and a failed load-more steps back. Replies do not change the list, and each callback stops both
 * refresh states and the progress dialog.
 */
package com.drametra.langbor.fragment.wisdom;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.base.BaseNewFragment;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.databinding.FragmentPutBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.ApiUrls;

import app.adapter.PhotoGridAdapter;

import app.image.ApiClient;
import app.image.ResponseListener;

import app.util.EmptyUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.json.JSONObject;

public class DrawFragment extends BaseNewFragment<FragmentPutBinding> implements ResponseListener, OnLoadMoreListener, OnRefreshListener {
    // 页码
    private int pageNum = 1;
    /**
     * True while the latest request is a load-more, so onError2 knows whether to undo the page
     * step.
     */
    private boolean isLoadMore = false;
    // 每页大小
    public int pageSize = 10;

    public PhotoGridAdapter imageAdapter;

    @Override
    public void onError2(Exception error) {
        // E.g. at page 3 a failed load-more sets pageNum back to 2, so the next load-more asks for
        // page 3 again; after a failed refresh it stays at 1.
        if (isLoadMore && pageNum > 1) {
            pageNum--;
        }
        dismissProgressDialogDelayed();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isLoadMore = true;
        // Stepped before the request so the new page is sent; onError2 undoes it if the request
        // fails.
        pageNum++;
        requestPage();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isLoadMore = false;
        pageNum = 1;
        requestPage();
    }


    @Override
    public void onFinish2() {
        dismissProgressDialogDelayed();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    //请求接口
    private void requestPage() {
        showProgressDialog(getActivity(), false);

        Map<String, Object> params = ApiClient.userParams();
        // Both paging values are sent as strings.
        params.put("size", String.valueOf(pageSize));
        params.put("page", String.valueOf(pageNum));
        ApiClient.postRequest(ApiUrls.recommendMentorUrl, params, 20021, this);
    }

    @Override
    public void onSuccess2(JSONObject response, int requestType, ApiResult apiResult) {
        if (response != null && apiResult != null && !EmptyUtil.isEmptyString(apiResult.getCode())) {
            if ("1".equals(apiResult.getCode())) {

            }
        }
        dismissProgressDialogDelayed();
        // Both loading states are stopped whether or not the reply was accepted, so the layout
        // leaves its spinner after each reply.
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }


    private List<String> imageUrls = new ArrayList<>();

    @Override
    protected void initView() {
        //刷新控件
        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.setOnLoadMoreListener(this);

        //设置线性布局

        binding.recycleView.setLayoutManager(new LinearLayoutManager(getContext()));

        // A fixed set of four images is built here, and the adapter is given this list object.
        imageUrls.add("https://img2.baidu.com/it/u=2546290954,811864095&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=281");
        imageUrls.add("https://img1.baidu.com/it/u=3302184040,3713353210&fm=253&fmt=auto&app=138&f=JPEG?w=889&h=500");
        imageUrls.add("https://img0.baidu.com/it/u=1435639120,2241364006&fm=253&fmt=auto&app=138&f=JPEG?w=800&h=500");
        imageUrls.add("https://img2.baidu.com/it/u=4010367258,1752169979&fm=253&fmt=auto&app=138&f=JPEG?w=750&h=500");
        imageAdapter = new PhotoGridAdapter(getContext(), imageUrls);
        binding.recycleView.setAdapter(imageAdapter);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
    }
}
