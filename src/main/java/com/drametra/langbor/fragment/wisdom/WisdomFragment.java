/*
 * Shows a script library screen. On start it requests a list of script types and a set of banners,
 * and the responses come back through onSuccess2, keyed by request code 20001 for the list and
 * 10007 for the banners. The list is kept in loveList and pushed to the adapter built in initView,
 * while banners are only stored and later read by openTopic. Four topic tiles map to indices 0 to
 * 3, and openTopic uses that same index to pick both the screen title and the banner whose link
 * value is passed on as the type id. Pull to refresh reloads only the list.
 */
package com.drametra.langbor.fragment.wisdom;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.chat.ChatGptActivity;
import com.drametra.langbor.activity.wisdom.SearchLoveActivity;
import com.drametra.langbor.activity.wisdom.WisActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.BannerBean;
import com.drametra.langbor.bean.love.LoveBean;
import com.drametra.langbor.databinding.FragmentWisdomBinding;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adapter.WisdomAdapter;

import api.ApiUrls;
import api.ApiUrls2;

import app.util.JsonParser;
import app.util.ToastUtil;
import app.util.EmptyUtil;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.image.ApiClient;
import app.image.ResponseListener;

import org.json.JSONObject;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class WisdomFragment extends BaseNewActivity<FragmentWisdomBinding> implements ResponseListener, OnRefreshListener {
    public WisdomAdapter adapter;
    /**
     * Handed to the adapter when it is built, then refilled in place by appendLoveList.
     */
    public List<LoveBean> loveList = new ArrayList<>();
    /**
     * Stays null until the banner response is parsed, which is why openTopic checks it before use.
     */
    public List<BannerBean> banners;
    private int page = 1;
    public int pageSize = 10;
    public boolean isLoadMore = false;

    /**
     * The response reaches onSuccess2 under request code 10007.
     */
    private void loadBanners() {
        Map<String, Object> params = ApiClient.userParams();
        params.put("size", String.valueOf(pageSize));
        params.put("page", String.valueOf(1));
        ApiClient.postRequest(ApiUrls2.loveBannerUrl, params, 10007, this);
    }

    /**
     * Replaces the rows unless isLoadMore is set, in which case the new rows go after the old
     * ones. It relies on the adapter created in initView, and would fail with a null dereference
     * before that.
     */
    private void appendLoveList(List<LoveBean> loveLst) {
        if (!isLoadMore) {
            loveList.clear();
        }
        loveList.addAll(loveLst);
        adapter.updateData(loveList);
    }

    /**
     * Ends the progress dialog and the refresh animation on failure, so the pull-to-refresh header
     * does not keep spinning.
     */
    @Override
    public void onError2(Exception ex) {
        stopProgressDialog();
        binding.refreshLayout.finishRefresh();
    }

    @Override
    public void onFinish2() {
        stopProgressDialog();
        binding.refreshLayout.finishRefresh();
    }

    @Override
    public void onSuccess2(JSONObject json, int requestCode, ApiResult apiResult) {
        // Only a non-null body with a non-empty code is handled. Code "1" means success; any other
        // code shows the server message as a toast.
        if (json != null && apiResult != null && !EmptyUtil.isEmptyString(apiResult.getCode())) {
            if ("1".equals(apiResult.getCode())) {
                switch (requestCode) {
                    case 20001://话术类型列表
                        List<LoveBean> loveLst = JsonParser.parseLoveList(json);
                        // An empty or missing list skips appendLoveList, so after a refresh the
                        // previous rows stay on screen instead of being cleared.
                        if (!EmptyUtil.isEmptyList(loveLst)) {
                            appendLoveList(loveLst);
                        }
                        break;
                    case 10007://轮播图
                        banners = JsonParser.parseLoveBannerList(json);
                        break;
                }
            } else {
                ToastUtil.showToastMessage(apiResult.getMessage());
            }

        }
        // Runs for every response, including ignored or failed ones, so the loading state always
        // ends.
        stopProgressDialog();
        binding.refreshLayout.finishRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting isLoadMore makes appendLoveList replace the list rather than add to it.
        // Banners are not reloaded here.
        isLoadMore = false;
        page = 1;
        loadLoveList();
    }

    /**
     * The index picks both the title and the banner at the same position, so a tap does nothing
     * until banners hold at least index + 1 entries.
     */
    public void openTopic(int sex){
        if (banners == null || banners.size() <= sex) {
            return;
        }
        Intent intent = new Intent(this, WisActivity.class);
        // An index above 3 passes the guard only if enough banners exist, and the intent then
        // carries the type id but no name extra.
        switch (sex){
            case 0:
                intent.putExtra("name","要照片");
                break;
            case 1:
                intent.putExtra("name","哄女生");
                break;
            case 2:
                intent.putExtra("name","话题升级");
                break;
            case 3:
                intent.putExtra("name","聊天开头");
                break;
        }
        // For example, with four banners loaded, openTopic(2) sends banners.get(2).t_link_url as
        // the type id.
        intent.putExtra("speechcraftTypeId",(Serializable) banners.get(sex).t_link_url);
        startActivity(intent);
    }


    public void loadLoveList(){
        Map<String, Object> params = ApiClient.userParams();
        // The response reaches onSuccess2 under request code 20001.
        ApiClient.postRequest(ApiUrls.speechcraftTypeUrl, params, 20001, this);
    }


    @Override
    public void initData() {
        loadLoveList();
        loadBanners();
    }

    @Override
    public void initView() {
        binding.recyclerview1.setLayoutManager(new LinearLayoutManager(this));
        binding.refreshLayout.setOnRefreshListener(this);
        // Each view registered here is dispatched by its id in onClick.
        binding.flowView.setOnClickListener(this);



        binding.include.titleTextTv.setText("话术库");
        binding.include.titleRightTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_page_search, 0, 0, 0);
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.include.titleRightTv.setOnClickListener(this);

        binding.llPoisonous.setOnClickListener(this);
        binding.llRainbow.setOnClickListener(this);
        binding.llEmotional.setOnClickListener(this);
        binding.llSign.setOnClickListener(this);
        adapter = new WisdomAdapter(this,loveList);
        binding.recyclerview1.setNestedScrollingEnabled(false);
        binding.recyclerview1.setAdapter(adapter);
        binding.recyclerview1.setNestedScrollingEnabled(false);
        // The avatar follows the stored user's t_sex: the value 1 gets one drawable, and any other
        // value gets the second.
        if (AppManager.getInstance().getUserInfo().t_sex==1){
            binding.headIv.setImageResource(R.drawable.robot_1);
        }else {
            binding.headIv.setImageResource(R.drawable.robot_2);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_btn://返回
                finish();
                break;
            case R.id.title_right_tv://搜索
                startActivity(new Intent(this, SearchLoveActivity.class));
                break;
            case R.id.flowView://强大的AIGPT
                startActivity(new Intent(this, ChatGptActivity.class));
                break;
            // The tile ids do not follow index order. Each index here matches a title case and a
            // banner position in openTopic; for example, ll_poisonous opens index 3.
            case R.id.ll_poisonous://聊天开头
                openTopic(3);
                break;
            case R.id.ll_emotional://哄女生
                openTopic(1);
                break;
            case R.id.ll_rainbow://要照片
                openTopic(0);
                break;
            case R.id.ll_sign://话题升级
                openTopic(2);
                break;
        }

    }
}
