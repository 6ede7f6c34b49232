/*
 * Lets the user pick a nearby place by running a single Baidu location request with the POI list
 * enabled and showing the returned places in a list. initData shows a progress dialog and starts
 * the client. The LocationReceiver callback stops the client after its first result, keeps the POI
 * list and builds the adapter only when the list has entries. Tapping a row sends that place's
 * name back to the caller and closes the screen, and onDestroy unregisters the listener and stops
 * the client.
 */
package com.drametra.langbor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.databinding.ActivityBaiduListBinding;

import java.util.List;

import app.adapter.PoiAdapter;

import app.util.LogUtils;

public class BaiDuiListActivity extends BaseNewActivity<ActivityBaiduListBinding> {
    /**
     * Stays null if initData throws before construction, which is why onDestroy checks it.
     */
    public LocationClient locationClient = null;
    /**
     * Created with the activity, registered in initData and unregistered in onDestroy.
     */
    private LocationReceiver locationListener = new LocationReceiver();
    /**
     * Replaced by each location callback; the item click reads from this same list.
     */
    private List<Poi> poiList;
    private PoiAdapter adapter;

    @Override
    public void initData() {
        try {
            showProgressDialog(this, false);
            LocationClient.setAgreePrivacy(true);
            locationClient = new LocationClient(getApplicationContext());
            locationClient.registerLocationListener(locationListener);
            LocationClientOption option = new LocationClientOption();
            // Without this option getPoiList in the callback would carry no rows and the list
            // would stay empty.
            option.setIsNeedLocationPoiList(true);
            locationClient.setLocOption(option);
            locationClient.start();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logMessage("exception=" + e.getMessage());
            // The dialog is closed here only on failure; on success onReceiveLocation closes it.
            stopProgressDialog();
        }
    }

    private void setupAdapter() {
        adapter = new PoiAdapter(this, poiList);
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into poiList, which is the list the adapter was built
                // from.
                Poi poi = poiList.get(position);
                String content = poi.getName();
                Intent intent = new Intent();
                intent.putExtra("address", content);
                // The caller gets result code 102 with the place name under the "address" extra.
                setResult(102, intent);
                finish();
            }
        });
    }

    @Override
    public void initView() {
        binding.include.titleTextTv.setText("选择地址");
        binding.include.titleLeftBtn.setOnClickListener(this);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:// 返回
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        super.onDestroy();
    }

    // 百度地图定位监听
    public class LocationReceiver extends BDAbstractLocationListener {
        /**
         * 定位请求回调函数
         *
         * @param location 定位结果
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null != location) {
                String content = location.getNrlResult(); // 当前定位详细数据
                LogUtils.logMessage(content);
                // Stopping after the first result makes this a one-shot lookup rather than
                // continuous tracking.
                locationClient.stop();
                poiList = location.getPoiList();
                // A null or empty list leaves the RecyclerView without an adapter, so nothing is
                // shown.
                if (poiList != null && poiList.size() > 0) {
                    setupAdapter();
                }
            }
            // Also runs for a null location, so the dialog never stays open after a callback.
            stopProgressDialog();
        }
    }
}
