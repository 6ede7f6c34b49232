/*
 * Shows a bottom dialog, two thirds of the screen high, that lists channels for the
 * PushCustomizedActivity that opened it and writes the picked channel back into that activity.
 * initView sizes the window, wires the close and complete buttons, and requests the channel list
 * with request code 20008. onSuccess2 parses the list, and bindChannels drops entries whose id is
 * "0", fills the adapter and preselects the first channel. The selection goes straight into the
 * activity's channelId and its textChoose label, so both buttons only need to dismiss.
 */
package com.drametra.langbor.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.wisdom.PushCustomizedActivity;
import com.drametra.langbor.base.BaseDialog;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.love.PoisonousBean;
import com.drametra.langbor.databinding.ActivityCustomizedPushBinding;
import com.drametra.langbor.databinding.DialogSettingTalkBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adapter.CustomizedTalkAdapter;

import api.ApiUrls;

import app.util.EmptyUtil;
import app.util.JsonParser;
import app.util.ScreenUtils;
import app.util.ToastUtil;

import app.image.ApiClient;
import app.image.ResponseListener;

import org.json.JSONObject;

public class PushChannelDialog extends BaseDialog<DialogSettingTalkBinding>
        implements View.OnClickListener, ResponseListener {

    private PushCustomizedActivity activity;
    /**
     * Replaced whole by each successful response, then filtered in place by bindChannels. Adapter
     * positions index into this filtered list.
     */
    public List<PoisonousBean> channels = new ArrayList<>();
    public CustomizedTalkAdapter channelAdapter;

    public PushChannelDialog(PushCustomizedActivity activity) {
        super(activity, R.style.BottomToTopAnim);
        this.activity = activity;
    }

    @Override
    public void initView() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        window.getAttributes().width = ScreenUtils.getScreenWidth(activity);
        // The height is two thirds of the screen, so a 1920 px screen gives 1280.
        window.getAttributes().height = ScreenUtils.getScreenHeight(activity) * 2 / 3;
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Re-applies the attributes object edited above, so the width and height changes take
        // effect on the window.
        window.setAttributes(layoutParams);

        binding.textClose.setOnClickListener(this);
        binding.textComplete.setOnClickListener(this);
        binding.recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // 加载渠道
        loadChannels();
    }

    // 加载渠道
    private void loadChannels() {
        Map<String, Object> map = ApiClient.userParams();
        ApiClient.postRequest(ApiUrls.selectedChannelUrl, map, 20008, this);
    }

    // 绑定渠道数据
    private void bindChannels() {
        // 过滤id为"0"的渠道
        for (int i=0;i<channels.size();i++) {
            // The i-- after remove steps back, so the element that shifted into the removed slot
            // is checked too. For ids 0, 0, 5, only 5 is left.
            if ("0".equals(channels.get(i).id)) {
                channels.remove(i--);
            }
        }
        channelAdapter = new CustomizedTalkAdapter(getContext(), channels);
        binding.recyclerview.setAdapter(channelAdapter);
        // Preselects the first remaining channel on the activity, so a channel is set even if
        // complete is tapped without a choice. If every entry was filtered out, the activity is
        // left unchanged.
        if (!channels.isEmpty()) {
            activity.channelId = channels.get(0).id;
            ((ActivityCustomizedPushBinding)activity.binding).textChoose.setText(channels.get(0).channelName);
        }
        channelAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the filtered channels list that the adapter was built from.
                activity.channelId = channels.get(position).id;
                ((ActivityCustomizedPushBinding)activity.binding).textChoose.setText(channels.get(position).channelName);
                channelAdapter.setSelectedPosition(position);
                channelAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onSuccess2(JSONObject jsonObject, int what, ApiResult response) {
        // Only status "1" with a non-empty parsed list binds channels. Any other status shows the
        // server message. A null object or an empty status does nothing.
        if (jsonObject != null && response != null && !EmptyUtil.isEmptyString(response.getStatus())) {
            if ("1".equals(response.getStatus())) {
                switch (what) {
                    case 20008:
                        // 渠道
                        channels = JsonParser.parsePoisonousList(jsonObject);
                        if (!EmptyUtil.isEmptyList(channels)) {
                            bindChannels();
                        }
                        break;
                }
            } else {
                ToastUtil.showToastMessage(response.getMessage());
            }
        }
    }

    @Override
    public void onError2(Exception e) {

    }

    @Override
    public void onFinish2() {

    }

    @Override
    public void onClick(View v) {
        // Both buttons only dismiss, because each tap on a channel already wrote the choice to the
        // activity.
        switch (v.getId()) {
            case R.id.text_close:
                dismiss();
                break;
            case R.id.text_complete:
                dismiss();
                break;
        }
    }
}
