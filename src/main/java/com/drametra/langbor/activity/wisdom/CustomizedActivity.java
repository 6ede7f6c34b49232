package com.drametra.langbor.activity.wisdom;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.love.PoisonousBean;
import com.drametra.langbor.databinding.ActivityCustomizedBinding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.adapter.CustomizedAdapter;
import app.adapter.CustomizedWordAdapter;
import app.model.CodeHolder;

import app.util.EmptyUtil;
import app.util.JsonParser;
import app.util.ToastUtil;

import app.image.ApiClient;
import app.image.ResponseListener;

import api.ApiUrls;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Customizes the soup channels the user follows: the upper chips are my channels (tap to pick,
 * then delete), the lower ones the system channels I don't have yet (tap to pick, then add). A
 * change is told to the channel page (CodeHolder event), which reloads its strip.
 */
public class CustomizedActivity extends BaseNewActivity<ActivityCustomizedBinding> implements ResponseListener {

    public List<PoisonousBean> myChannels = new ArrayList<>();
    public List<PoisonousBean> otherChannels = new ArrayList<>();
    public CustomizedAdapter myAdapter;
    public CustomizedWordAdapter otherAdapter;

    @Override
    public void initView() {
        binding.titleLeftBtn.setOnClickListener(this);
        binding.titleTextTv.setText("频道定制");
        binding.textDelete.setOnClickListener(this);
        binding.textConfirm.setOnClickListener(this);
    }

    @Override
    public void initData() {
        requestChannels();
    }

    /** My channels first (20018), then all channels (20019) to find the ones I don't have. */
    private void requestChannels() {
        showProgressDialog(this, false);
        ApiClient.postRequest(ApiUrls.selectedChannelUrl, ApiClient.userParams(), 20018, this);
    }

    private void changeChannels(String url, Collection<String> ids, int tag) {
        if (ids.isEmpty()) {
            ToastUtil.showToastMessage("请选择频道");
            return;
        }
        showProgressDialog(this, false);
        Map<String, Object> params = ApiClient.userParams();
        params.put("chickenSoupChannelIds", String.join(",", ids));
        ApiClient.postRequest(url, params, tag, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.text_delete:
                changeChannels(ApiUrls.delChannelUrl, myAdapter == null ? new ArrayList<>() : myAdapter.selectedChannels.values(), 20020);
                break;
            case R.id.text_confirm:
                changeChannels(ApiUrls.addChannelUrl, otherAdapter == null ? new ArrayList<>() : otherAdapter.selectedWords.values(), 20021);
                break;
        }
    }

    @Override
    public void onSuccess2(JSONObject result, int flag, ApiResult apiResult) {
        if (result != null && apiResult != null && !EmptyUtil.isEmptyString(apiResult.getCode())) {
            if ("1".equals(apiResult.getCode())) {
                switch (flag) {
                    case 20018:
                        myChannels = JsonParser.parsePoisonousList(result);
                        // "0" is the all-channels entry: always there, never removed.
                        for (Iterator<PoisonousBean> it = myChannels.iterator(); it.hasNext(); ) {
                            if ("0".equals(it.next().id)) it.remove();
                        }
                        ApiClient.postRequest(ApiUrls.allChannelUrl, ApiClient.userParams(), 20019, this);
                        return;
                    case 20019:
                        otherChannels = JsonParser.parsePoisonousList(result);
                        for (Iterator<PoisonousBean> it = otherChannels.iterator(); it.hasNext(); ) {
                            String id = it.next().id;
                            for (PoisonousBean mine : myChannels) {
                                if (mine.id.equals(id)) {
                                    it.remove();
                                    break;
                                }
                            }
                        }
                        showChannels();
                        break;
                    case 20020:
                    case 20021:
                        ToastUtil.showToastMessage(apiResult.getMessage());
                        EventBus.getDefault().post(new CodeHolder(flag));
                        requestChannels();
                        return;
                }
            } else {
                ToastUtil.showToastMessage(apiResult.getMessage());
            }
        }
        stopProgressDialog();
    }

    private void showChannels() {
        myAdapter = new CustomizedAdapter(this, myChannels);
        binding.recyclerview.setLayoutManager(new GridLayoutManager(this, 4));
        binding.recyclerview.setAdapter(myAdapter);
        otherAdapter = new CustomizedWordAdapter(this, otherChannels);
        binding.recyclerview1.setLayoutManager(new GridLayoutManager(this, 4));
        binding.recyclerview1.setAdapter(otherAdapter);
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
