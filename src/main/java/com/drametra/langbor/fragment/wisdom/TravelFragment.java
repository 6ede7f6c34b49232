/*
 * Shows a travel list from one server request, together with four category labels and a back
 * button. initView wires the list, pull-to-refresh and clicks. initData and each pull-to-refresh
 * call loadTravels, whose reply comes back to onSuccess2 under request id 20041. Tapping a
 * category label opens TravelTabActivity with that label's current text as the "name" extra, so
 * the next screen is driven by whatever text the layout shows.
 */
package com.drametra.langbor.fragment.wisdom;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.wisdom.TravelTabActivity;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.love.TravelBean;
import com.drametra.langbor.databinding.FragmentTravelBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adapter.TravelAdapter;

import app.util.JsonParser;
import app.util.ToastUtil;
import app.util.EmptyUtil;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.image.ApiClient;
import app.image.ResponseListener;

import api.ApiUrls;

import org.json.JSONObject;

/**
 * Only pull-to-refresh is handled; no load-more listener is registered.
 */
public class TravelFragment extends BaseNewActivity<FragmentTravelBinding> implements ResponseListener, OnRefreshListener {
    public TravelAdapter adapter;
    public List<TravelBean> travelList = new ArrayList<>();
    /**
     * loadTravels does not send page or pageSize, and this class only ever sets isLoadMore to
     * false, so each non-empty reply replaces the whole list.
     */
    private int page = 1;
    public int pageSize = 10;
    public boolean isLoadMore = false;

    @Override
    public void initView() {
        binding.recyclerview1.setLayoutManager(new LinearLayoutManager(this));
        binding.refreshLayout.setOnRefreshListener(this);
        // The list does not take part in nested scrolling with its parent views.
        binding.recyclerview1.setNestedScrollingEnabled(false);
        binding.textHotel.setOnClickListener( this);
        binding.textStrategy.setOnClickListener( this);
        binding.textTravel.setOnClickListener( this);
        binding.textTicket.setOnClickListener( this);
        adapter =new TravelAdapter(this,travelList);
        binding.recyclerview1.setAdapter(adapter);
        binding.titleLeftBtn.setOnClickListener( this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isLoadMore = false;
        page = 1;
        loadTravels();
    }

    @Override
    public void onClick(View view) {
        // The intent stays null for the back button and any unmatched id, so only the four label
        // taps start an activity.
        Intent intent = null;
        switch (view.getId()){
            case R.id.text_hotel:
                intent = new Intent(TravelFragment.this,TravelTabActivity.class);
                intent.putExtra("name",binding.textHotel.getText().toString());
                break;
            case R.id.text_strategy:
                intent = new Intent(TravelFragment.this,TravelTabActivity.class);
                intent.putExtra("name",binding.textStrategy.getText().toString());
                break;
            case R.id.text_travel:
                intent = new Intent(TravelFragment.this,TravelTabActivity.class);
                intent.putExtra("name",binding.textTravel.getText().toString());
                break;
            case R.id.text_ticket:
                intent = new Intent(TravelFragment.this,TravelTabActivity.class);
                intent.putExtra("name",binding.textTicket.getText().toString());
                break;
            case R.id.title_left_btn:
                finish();
                break;
        }
        if(intent!=null){
            startActivity(intent);
        }
    }

    @Override
    public void initData() {
        loadTravels();
    }

    @Override
    public void onError2(Exception e) {
        // No list changes on failure; the call only closes the dialog and the refresh indicator.
        stopProgressDialog();
        binding.refreshLayout.finishRefresh();
    }

    @Override
    public void onFinish2() {
        stopProgressDialog();
        binding.refreshLayout.finishRefresh();
    }

    @Override
    public void onSuccess2(JSONObject object, int id, ApiResult result) {
        // A null body, a null result or an empty code skips all handling, but the cleanup at the
        // end still runs.
        if (object != null && result != null && !EmptyUtil.isEmptyString(result.getCode())) {
            if ("1".equals(result.getCode())) {
                if(id == 20041){
                    List<TravelBean> list = JsonParser.parseTravelList(object);
                    // An empty reply keeps the previous entries on screen.
                    if (!EmptyUtil.isEmptyList(list)) {
                        appendTravels(list);
                    }
                }
            }else{
                ToastUtil.showToastMessage(result.getMsg());
            }
        }
        stopProgressDialog();
        binding.refreshLayout.finishRefresh();
    }

    private void appendTravels(List<TravelBean> list) {
        // Because isLoadMore is false here, the old entries are cleared before the new ones are
        // added.
        if(!isLoadMore){
            travelList.clear();
        }
        travelList.addAll(list);
        this.adapter.setTravelList(travelList);
    }

    public void loadTravels() {
        // The request carries only the base user parameters, with no paging fields.
        showProgressDialog(this, false);
        Map<String, Object> map = ApiClient.userParams();
        ApiClient.postRequest(ApiUrls.travelUrl, map, 20041, this);
    }
}
