/*
 * Fragment with a pull-to-refresh list of images. initView fills the adapter with three fixed
 * image addresses, and refresh or load-more post a paged request for the image list. The response
 * handler checks the result code but renders nothing from it, so the three seeded images stay on
 * screen. Every callback only closes the progress dialog and stops the refresh and load-more
 * indicators; loadData and onClick do nothing.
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

import app.adapter.PhotoGridAdapter;

import api.ApiUrls;

import app.util.EmptyUtil;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import app.image.ApiClient;
import app.image.ResponseListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.json.JSONObject;

public class PutFragment extends BaseNewFragment<FragmentPutBinding> implements ResponseListener, OnLoadMoreListener, OnRefreshListener {

    public PhotoGridAdapter imageAdapter;
    private List<String> imageUrls=new ArrayList<>();
    /**
     * Reset to 1 by onRefresh and incremented by onLoadMore before each request.
     */
    private int page = 1;
    private boolean isLoadMore=false;
    /**
     * Sent as the size parameter of every image-list request.
     */
    public int pageSize=10;


    @Override
    protected void loadData() {

    }


    @Override
    public void onClick(View v) {

    }

    /*
    获取图文列表
     */
    private void requestImageList() {
        // Closed by whichever of onSuccess2, onFinish2 or onError2 runs.
        showProgressDialog(getActivity(),false);

        Map<String, Object> params = ApiClient.userParams();
        params.put("size", String.valueOf(pageSize));
        params.put("page", String.valueOf(page));

        String url = ApiUrls.recommendMentorUrl;
        int requestTag = 20021;
        ApiClient.postRequest(url, params, requestTag, this);
    }

    @Override
    protected void initView() {
        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.setOnLoadMoreListener(this);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        binding.recycleView.setLayoutManager(linearLayoutManager);

        // Seeded before the adapter is built, so these three images are shown without any request.
        imageUrls.add("https://img2.baidu.com/it/u=2868393532,862853407&fm=253&fmt=auto&app=120&f=JPEG?w=1280&h=800");
        imageUrls.add("https://img1.baidu.com/it/u=4270144465,1604793144&fm=253&fmt=auto&app=120&f=JPEG?w=1280&h=800");
        imageUrls.add("https://img2.baidu.com/it/u=4035668667,403139825&fm=253&fmt=auto&app=138&f=JPEG?w=889&h=500");

        imageAdapter=new PhotoGridAdapter(getContext(),imageUrls);
        binding.recycleView.setAdapter(imageAdapter);

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advances the page, for example 1 to 2, and requests it; nothing rolls the page back if
        // the request fails.
        isLoadMore=true;
        page++;
        requestImageList();
    }

    @Override
    public void onSuccess2(JSONObject response, int requestTag, ApiResult ar) {
        if(response!=null && ar!=null) {
            if (!EmptyUtil.isEmptyString(ar.getCode())) {
                // Both branches are empty, so neither success nor an error code changes the
                // displayed images.
                if ("1".equals(ar.getCode())) {

                }else {

                }
            }

        }

        // Runs after every response so the dialog and both indicators stop.
        dismissProgressDialogDelayed();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void onFinish2() {
        dismissProgressDialogDelayed();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void onError2(Exception exception) {
        dismissProgressDialogDelayed();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Restarts from page 1; the response still leaves the list unchanged.
        isLoadMore=false;
        page=1;
        requestImageList();
    }
}
