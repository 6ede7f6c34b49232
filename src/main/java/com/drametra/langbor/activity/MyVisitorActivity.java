/*
 * Shows the users who visited the current user, in pages of 10, with pull-to-refresh and load-more
 * handled by the activity itself. There are two requests: the visitor list uses request code 10006
 * and is first sent by initData, and user info uses request code 10003 and is sent on every
 * onResume. User info sets whether the bottom bar is shown, and showVisitors draws blurred avatar
 * previews in that bar only while it is visible. page advances only when a load-more reply
 * succeeds, and loadMore tells showVisitors whether to replace the list or add to it.
 */
package com.drametra.langbor.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.wisdom.VipListActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.BrowedBean;
import com.drametra.langbor.bean.UserCenterBean;
import com.drametra.langbor.databinding.ActivityVisitorBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adapter.VisitorAdapter;

import api.ApiUrls;

import app.chat.LocalCache;

import blur.BlurTransform;

import com.bumptech.glide.request.RequestOptions;

import app.util.JsonParser;
import app.util.ToastUtil;
import app.util.EmptyUtil;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.image.ApiClient;
import app.image.ResponseListener;

import org.json.JSONObject;

/**
 * 我的访客页面 (activity_visitor.xml)
 * 支持下拉刷新和分页加载更多
 */
public class MyVisitorActivity extends BaseNewActivity<ActivityVisitorBinding> implements ResponseListener, OnRefreshListener, OnLoadMoreListener {

    /** 访客列表适配器 */
    public VisitorAdapter visitorAdapter;
    /** 用户信息（判断是否VIP） */
    private UserCenterBean userInfo;

    /** 是否正在加载更多 */
    private boolean loadMore = false;
    /** 当前页码 */
    private int page = 1;
    /** 访客数据列表 */
    private List<BrowedBean> visitors = new ArrayList<>();

    /**
     * 加载访客列表
     */
    private void loadVisitors() {
        Map<String, Object> params = ApiClient.userParams();
        params.put("userId", getUserId_2());
        params.put("page", String.valueOf(page));
        // The page size is fixed at 10 items.
        params.put("size", "10");
        ApiClient.postRequest(ApiUrls.MY_VISITOR_LIST, params, 10006, this);
    }

    /**
     * 根据 t_is_svip 控制底部栏的显示/隐藏
     */
    private void updateBottomVisibility() {
        // The bar is hidden only when user info is present and t_is_svip is 0; with no user info
        // it stays visible.
        if (null != userInfo && userInfo.t_is_svip == 0) {
            binding.bottomLl.setVisibility(View.GONE);
        } else {
            binding.bottomLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError2(Exception e) {
        binding.refreshLayout.finishLoadMore();
        binding.refreshLayout.finishRefresh();
        stopProgressDialog();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Both onSuccess2 and showVisitors read loadMore to choose between appending and
        // replacing.
        loadMore = true;
        // The next page is requested; page advances only once that page arrives.
        page++;
        // loadVisitors reads page into its parameters before the decrement. For example, page 1
        // sends "2" and then returns to 1.
        loadVisitors();
        page--;
    }

    @Override
    public void onFinish2() {
        binding.refreshLayout.finishLoadMore();
        binding.refreshLayout.finishRefresh();
        stopProgressDialog();
    }

    @Override
    public void onSuccess2(JSONObject response, int requestCode, ApiResult apiResult) {
        // A reply with no body or no result code only closes the indicators.
        if (null == response || null == apiResult || EmptyUtil.isEmptyString(apiResult.getCode())) {
            onFinish2();
            return;
        }

        if ("1".equals(apiResult.getCode())) {
            switch (requestCode) {
                case 10003:
                    userInfo = JsonParser.parseUserCenterObject(response);
                    if (null != userInfo) {
                        // The parsed user info is also stored in LocalCache, so other screens can
                        // read it.
                        LocalCache.setUserCenterBean(userInfo);
                        updateBottomVisibility();
                    }
                    break;
                case 10006:
                    List<BrowedBean> visitorList = JsonParser.parseBrowedList(response);
                    if (loadMore) {
                        // This runs on any successful load-more reply, even one with an empty
                        // list.
                        page++;
                    }
                    // An empty page changes neither the avatars nor the list.
                    if (!EmptyUtil.isEmptyList(visitorList)) {
                        showVisitors(visitorList);
                    }
                    break;
            }
        } else {
            ToastUtil.showToastMessage(apiResult.getMessage());
        }

        // These three calls do the same work as onFinish2.
        binding.refreshLayout.finishLoadMore();
        binding.refreshLayout.finishRefresh();
        stopProgressDialog();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadMore = false;
        // Setting page to 1 and clearing loadMore makes showVisitors build a new list and adapter.
        page = 1;
        loadVisitors();
    }

    /**
     * 展示访客
     * 底部栏可见时以模糊效果显示最多3个访客头像，然后更新列表
     *
     * @param visitorList 访客数据列表
     */
    public void showVisitors(List<BrowedBean> visitorList) {
        // Previews depend on the bar's visibility at the moment the list arrives, which is set
        // only once the user info reply has been handled.
        if (visitorList.size() >= 3 && binding.bottomLl.getVisibility() == View.VISIBLE) {
            // 显示3个访客头像（模糊效果）
            binding.ivTab2.setVisibility(View.VISIBLE);
            binding.ivTab3.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(visitorList.get(0).t_handImg)
                    .apply(RequestOptions.bitmapTransform(new BlurTransform(25, 1)))
                    .into(binding.ivTab1);
            Glide.with(this)
                    .load(visitorList.get(1).t_handImg)
                    .apply(RequestOptions.bitmapTransform(new BlurTransform(25, 1)))
                    .into(binding.ivTab2);
            Glide.with(this)
                    .load(visitorList.get(2).t_handImg)
                    .apply(RequestOptions.bitmapTransform(new BlurTransform(25, 1)))
                    .into(binding.ivTab3);
        } else if (visitorList.size() == 2 && binding.bottomLl.getVisibility() == View.VISIBLE) {
            // 显示2个访客头像
            binding.ivTab2.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(visitorList.get(0).t_handImg)
                    .apply(RequestOptions.bitmapTransform(new BlurTransform(25, 1)))
                    .into(binding.ivTab1);
            Glide.with(this)
                    .load(visitorList.get(1).t_handImg)
                    .apply(RequestOptions.bitmapTransform(new BlurTransform(25, 1)))
                    .into(binding.ivTab2);
            binding.ivTab3.setVisibility(View.GONE);
        } else if (visitorList.size() == 1 && binding.bottomLl.getVisibility() == View.VISIBLE) {
            // 显示1个访客头像
            Glide.with(this)
                    .load(visitorList.get(0).t_handImg)
                    .apply(RequestOptions.bitmapTransform(new BlurTransform(25, 1)))
                    .into(binding.ivTab1);
            binding.ivTab2.setVisibility(View.GONE);
            binding.ivTab3.setVisibility(View.GONE);
        }

        // 更新 RecyclerView 列表
        if (!loadMore || null == visitorAdapter) {
            visitors.clear();
            visitors.addAll(visitorList);
            // Each first page builds a new adapter, as does any page shown before an adapter
            // exists, so the load-more branch below always has one.
            visitorAdapter = new VisitorAdapter(this, visitors);
            binding.recycleView.setAdapter(visitorAdapter);
        } else {
            // Load-more adds the new page to the same list and hands that list back to the
            // existing adapter.
            visitors.addAll(visitorList);
            visitorAdapter.updateData(visitors);
        }
    }

    /**
     * 获取用户信息
     * 在 onResume 时调用，确保VIP状态为最新
     */
    public void getUserInfo() {
        Map<String, Object> params = ApiClient.userParams();
        // The user id comes from the user info stored in AppManager and is sent as a string.
        params.put("userId", "" + AppManager.getInstance().getUserInfo().t_id);
        ApiClient.postRequest(ApiUrls.USER_INFO, params, 10003, this);
    }

    @Override
    public void initView() {
        // The activity itself is the refresh and load-more listener, which is how onRefresh and
        // onLoadMore above get called.
        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.setOnLoadMoreListener(this);

        binding.include.titleTextTv.setText(R.string.my_visitor);
        binding.include.titleLeftBtn.setOnClickListener(this);
        // The VIP text opens the VIP list; its click is handled in onClick.
        binding.vipTv.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        binding.recycleView.setLayoutManager(manager);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_btn) {
            finish();
        } else if (id == R.id.vip_tv) {
            // 跳转到VIP列表页面
            startActivity(new Intent(this, VipListActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // User info is fetched on every resume, so the bar follows the latest t_is_svip value.
        getUserInfo();
    }

    @Override
    public void initData() {
        // Only the visitor list is loaded here; user info comes from onResume.
        loadVisitors();
    }
}
