/*
 * Loads a list of channels and shows them as a horizontal strip of keyword tabs above a view pager
 * with one PoisonousFragment per channel. The channel request, service 20007, returns to
 * onSuccess2, which rebuilds the strip and the pager through setupTabs. Swiping a page or tapping
 * a tab keeps the two in step and stores that channel's id in selectedId. From initView until
 * onDestroy the activity is registered on EventBus, and any CodeHolder event reloads the channel
 * list. The push entry is shown only when the user's t_role is 1.
 */
package com.drametra.langbor.activity.wisdom;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.love.PoisonousBean;
import com.drametra.langbor.databinding.ActivityPoisonousBinding;
import com.drametra.langbor.fragment.wisdom.PoisonousFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adapter.ChannelPagerAdapter;
import app.adapter.KeywordAdapter;

import app.model.CodeHolder;

import app.util.EmptyUtil;
import app.util.JsonParser;
import app.util.ToastUtil;

import api.ApiUrls;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.image.ApiClient;
import app.image.ResponseListener;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PoisonousActivity extends BaseNewActivity<ActivityPoisonousBinding> implements ResponseListener {

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ChannelPagerAdapter pagerAdapter;
    public KeywordAdapter poisonousAdapter;
    public List<PoisonousBean> poisonousList = new ArrayList<>();

    /**
     * Id of the channel currently shown; setupTabs sets it to the first channel, and each tab or
     * page change updates it.
     */
    public String selectedId = "0";

    @Override
    public void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recyclerview.setLayoutManager(layoutManager);
        requestPoisonousList();
    }

    @Override
    public void initView() {
        // This registration pairs with the unregister in onDestroy; without it onEvent would never
        // be called.
        EventBus.getDefault().register(this);
        binding.imgRight.setOnClickListener(this);
        // Only t_role 1 sees the push button, though its click listener is attached either way.
        if(AppManager.getInstance().getUserInfo().t_role ==1){
            binding.llPush.setVisibility(View.VISIBLE);
        }else{
            binding.llPush.setVisibility(View.GONE);
        }
        binding.llPush.setOnClickListener(this);
        binding.titleLeftBtn.setOnClickListener(this);
        binding.textName.setText("毒鸡汤");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.ll_push://推送
                startActivity(new Intent(PoisonousActivity.this, PushCustomizedActivity.class));
                break;
            case R.id.img_right:
                startActivity(new Intent(PoisonousActivity.this, CustomizedActivity.class));
                break;
        }
    }

    @Override
    public void onError2(Exception error) {
        stopProgressDialog();
    }

    @Override
    public void onSuccess2(JSONObject result, int serviceId, ApiResult code) {
        if (result != null && code!= null) {
            if (!EmptyUtil.isEmptyString(code.getCode())) {
                if ("1".equals(code.getCode())) {
                    switch (serviceId){
                        case 20007:
                            // The field is replaced by the new list, and the page and tab
                            // listeners read it when they fire, so they use the latest channels.
                            poisonousList = JsonParser.parsePoisonousList(result);
                            // An empty list leaves the previous tabs and pages in place.
                            if(!EmptyUtil.isEmptyList(poisonousList)){
                                setupTabs();
                            }
                            break;
                    }
                }else {
                    ToastUtil.showToastMessage(code.getMsg());
                }
            }
        }
        stopProgressDialog();
    }

    @Override
    public void onFinish2() {
        stopProgressDialog();
    }


    public void requestPoisonousList() {
        Map<String, Object> params = ApiClient.userParams();
        // The response is routed in onSuccess2 by service id 20007.
        ApiClient.postRequest(ApiUrls.selectedChannelUrl, params, 20007, this);
    }

    private void setupTabs() {
        // Fragments and both adapters are rebuilt on each call, so a reload from an event replaces
        // every page instead of adding more; the fragment list holds one entry per channel, in the
        // same order.
        fragments.clear();
        poisonousAdapter = new KeywordAdapter(this,poisonousList);
        binding.recyclerview.setAdapter(poisonousAdapter);
        for (int i = 0; i < poisonousList.size(); i++) {
            fragments.add(new PoisonousFragment());
        }
        // Index 0 exists because setupTabs is only called for a non-empty list.
        selectedId = poisonousList.get(0).id;
        pagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager(), fragments,poisonousList);
        binding.mViewPager.setAdapter(pagerAdapter);

        binding.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedId = poisonousList.get(position).id;

                // Swiping moves the tab highlight and scrolls the strip so the matching tab comes
                // into view.
                poisonousAdapter.setSelectedIndex(position);
                binding.recyclerview.smoothScrollToPosition(position);

                binding.mViewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Tapping a tab does the same in the other direction and moves the pager to that channel's
        // page.
        poisonousAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedId = poisonousList.get(position).id;
                poisonousAdapter.setSelectedIndex(position);
                binding.recyclerview.smoothScrollToPosition(position);
                binding.mViewPager.setCurrentItem(position);
            }
        });
        // Keeps up to five pages on each side of the current one alive, so nearby channels are not
        // rebuilt while swiping.
        binding.mViewPager.setOffscreenPageLimit(5);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CodeHolder holder){
        // Any CodeHolder event, delivered on the main thread, reloads the channels whatever the
        // holder carries.
        requestPoisonousList();
    }

}
