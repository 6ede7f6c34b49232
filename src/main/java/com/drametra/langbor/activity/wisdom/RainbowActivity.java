/*
 * Fetches 200 random rainbow texts under flag 20016 on start and shows them as a swipeable card
 * stack. initData sends the request. A non-empty reply replaces rainBeans and calls setupCards,
 * which builds a new adapter around that list and loops back to the first card when the last one
 * is shown.
 */
package com.drametra.langbor.activity.wisdom;

import android.view.View;

import com.huxq17.swipecardsview.SwipeCardsView;
import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.love.RainBean;
import com.drametra.langbor.databinding.ActivityRainbowBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adapter.RainbowCardAdapter;

import app.util.JsonParser;
import app.util.ToastUtil;
import app.util.EmptyUtil;

import app.image.ApiClient;
import app.image.ResponseListener;

import api.ApiUrls;

import org.json.JSONObject;

public class RainbowActivity extends BaseNewActivity<ActivityRainbowBinding> implements ResponseListener {

    public List<RainBean> rainBeans= new ArrayList<>();
    public int cardCount=10;
    public RainbowCardAdapter adapter;

    /**
     * Creates a new adapter on every call, so each successful reply rebuilds the stack around the
     * current rainBeans list.
     */
    private void setupCards() {
        binding.swipCardsView.retainLastCard(true);
        adapter = new RainbowCardAdapter(rainBeans, this);
        binding.swipCardsView.setAdapter(adapter);
        binding.swipCardsView.setCardsSlideListener(new SwipeCardsView.CardsSlideListener() {
            @Override
            public void onShow(int pos) {
                // 显示到最后一张时从头开始
                if (pos == rainBeans.size() - 1) {
                    binding.swipCardsView.notifyDatasetChanged(0);
                }
            }

            @Override
            public void onItemClick(View view, int pos) {
            }

            @Override
            public void onCardVanish(int pos, SwipeCardsView.SlideType direction) {
            }
        });
    }

    private void requestRandomRainbows() {
        showProgressDialog(this, false);
        Map<String, Object> params = ApiClient.userParams();
        // Asks for 200 entries in one request; no further pages are requested.
        params.put("randomCount", String.valueOf(200));
        ApiClient.postRequest(ApiUrls.randomReadUrl, params, 20016, this);
    }

    @Override
    public void onSuccess2(JSONObject result, int flag, ApiResult mApiResult) {
        if (result != null && mApiResult != null && !EmptyUtil.isEmptyString(mApiResult.getCode())) {
            //成功返回1
            if ("1".equals(mApiResult.getCode())) {
                switch (flag) {
                    case 20016:
                        // The field is reassigned rather than filled, and an empty reply leaves
                        // the cards unbuilt without any message.
                        rainBeans = JsonParser.parseRainList(result);
                        if (!EmptyUtil.isEmptyList(rainBeans)) {
                            setupCards();
                        }
                        break;
                }
            } else {
                ToastUtil.showToastMessage(mApiResult.getMessage());
            }
        }
        // Runs for every reply, so the dialog from requestRandomRainbows always closes.
        stopProgressDialog();
    }

    @Override
    public void initData() {
        requestRandomRainbows();
    }

    @Override
    public void initView() {
        binding.titleLeftBtn.setOnClickListener(this);
        binding.titleTextTv.setText("彩虹屁");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
        }
    }

    @Override
    public void onError2(Exception e) {
        stopProgressDialog();
    }

    @Override
    public void onFinish2() {
        stopProgressDialog();
    }
}
