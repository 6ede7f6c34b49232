/*
 * Shows the invite-to-earn page. initView reads an intro string from the launch intent and sets up
 * a vertical feed list and a four-column reward grid. initData fires the progress-list and
 * claim-feed requests, and onSuccess2 handles each reply by request code: 10015 for the progress
 * list, 10017 for a claim and 10018 for the feed. Tapping a qualifying reward posts a claim, after
 * which both lists reload. The share and red buttons both ask for storage permission, then open a
 * share dialog with four targets.
 */
package com.drametra.langbor.activity;

import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.OnClick;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.ReceiveBean;
import com.drametra.langbor.bean.RedList;
import com.drametra.langbor.databinding.ActivityInviteMoneryBinding;
import com.drametra.langbor.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.adapter.RedListAdapter;
import app.adapter.ReceiveAdapter;

import api.ApiUrls2;

import app.util.JsonParser;
import app.util.AppHelper;
import app.util.ToastUtil;
import app.util.EmptyUtil;

import app.share.CopyLinkAction;
import app.share.PosterAction;
import app.share.WeChatTimelineShareAction;
import app.share.WeChatSessionShareAction;

import app.image.ApiClient;
import app.image.LoadingDialogManager;
import app.image.ResponseListener;

import org.json.JSONObject;

/**
 * 邀请赚钱
 */
public class InviteMoneryActivity extends BaseNewActivity<ActivityInviteMoneryBinding> implements ResponseListener {
    /**
     * Recreated after each successful progress-list load; its item click handler is what starts a
     * reward claim.
     */
    public RedListAdapter listAdapter;
    public ReceiveAdapter bannerAdapter;//banner 数据   通知信息
    public RedList redList;

    /**
     * Read from the "activity_introduce" extra; when it is null or empty, the llTab row is hidden
     * instead of showing the text.
     */
    public String activityIntroduce;//列表描述

    /**
     * Replaced by the parsed feed on each successful 10018 reply, then handed to a new banner
     * adapter.
     */
    private List<ReceiveBean> receiveList = new ArrayList<>();
    /**
     * bindRedList swaps this list, and the click handler reads it at tap time, so positions index
     * the newest data.
     */
    private List<RedList.ResultListDTO> resultList = new ArrayList<>();

    @Override
    public void initView() {
        activityIntroduce = getIntent().getStringExtra("activity_introduce");
        binding.titleTextTv.setText(AppHelper.getStringById(R.string.invite_earn));
        binding.titleLeftBtn.setOnClickListener(this);
        binding.textShare.setOnClickListener(this);
        binding.textRed.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.recyclerView1.setLayoutManager(linearLayoutManager);

        if (EmptyUtil.isEmptyString(activityIntroduce)) {
            binding.llTab.setVisibility(View.GONE);
        } else {
            // Example: an intro of "Invite 3 friends" is shown as "* Invite 3 friends".
            binding.textName.setText("* " + activityIntroduce);
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        binding.recycleView.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void initData() {
        // The two requests go out back to back; their replies are handled independently, in
        // whatever order they arrive.
        loadRedList();
        loadReceiveList();
    }

    /**
     * With no ids, the ButterKnife binding attaches this handler to the root view as well; a root
     * click falls through the switch unless its id matches a case.
     */
    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            // text_red and text_share lead to the same share panel.
            case R.id.text_red:
                showSharePanel();
                break;
            case R.id.text_share:
                showSharePanel();
                break;
        }
    }

    //分享链接
    protected void showSharePanel() {
        // The loading dialog covers the permission request and is dismissed in both the denied and
        // granted callbacks.
        LoadingDialogManager.getInstance().show(this, AppHelper.getStringById(R.string.permission_camera));
        XXPermissions.with(this).permission(AppHelper.storageOnlyPermissions()).request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> permissions, boolean never) {
                OnPermissionCallback.super.onDenied(permissions, never);
                LoadingDialogManager.getInstance().dismiss();
            }

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                LoadingDialogManager.getInstance().dismiss();
                // Four share targets, each built from an icon, a label and the action it runs:
                // WeChat chat, WeChat moments, poster, and copy link.
                List<ShareDialog.ShareItem> shareItems = Arrays.asList(new ShareDialog.ShareItem(R.drawable.share_we_chat, getString(R.string.wx_friends),
                                new WeChatSessionShareAction()),
                        new ShareDialog.ShareItem(R.drawable.share_we_circle, getString(R.string.wx_friends_quan),
                                new WeChatTimelineShareAction()),
                        new ShareDialog.ShareItem(R.drawable.share_poster1, getString(R.string.wx_friends_book),
                                new PosterAction()),
                        new ShareDialog.ShareItem(R.drawable.share_copy, getString(R.string.wx_friends_copy),
                                new CopyLinkAction()));
                ShareDialog shareDialog = new ShareDialog(activity, shareItems);
                shareDialog.show();
            }
        });
    }

    //领取瑞包
    public void receiveReward(String ConfigId) {
        showProgressDialog(this, false);
        Map<String, Object> params = ApiClient.userParams();
        // The empty-string concatenation turns the user's t_id into a string parameter.
        params.put("userId", AppManager.getInstance().getUserInfo().t_id + "");
        params.put("rewardConfigId", ConfigId);

        // Reply code 10017 sends onSuccess2 to toast the server message and refresh both lists.
        ApiClient.postRequest(ApiUrls2.rewardUrl, params, 10017, this);
    }

    //进度列表
    public void loadRedList() {
        showProgressDialog(this, false);
        Map<String, Object> params = ApiClient.userParams();
        params.put("userId", AppManager.getInstance().getUserInfo().t_id + "");

        ApiClient.postRequest(ApiUrls2.redListUrl, params, 10015, this);
    }

    //获取领取滚动内容
    public void loadReceiveList() {
        showProgressDialog(this, false);

        Map<String, Object> params = ApiClient.userParams();
        params.put("userId", AppManager.getInstance().getUserInfo().t_id + "");
        // The feed is always requested from page "1"; no later page is fetched.
        params.put("page", "1");

        ApiClient.postRequest(ApiUrls2.receiveListUrl, params, 10018, this);
    }

    @Override
    public void onSuccess2(JSONObject jsonObject, int requestCode, ApiResult baseResult) {
        // Replies missing JSON, a result or a code are dropped except for stopping the progress
        // dialog; a code other than "1" only toasts the message.
        if (jsonObject != null && baseResult != null && !EmptyUtil.isEmptyString(baseResult.getCode())) {
            if ("1".equals(baseResult.getCode())) {//数据返回正确
                switch (requestCode) {
                    case 10015:
                        redList = JsonParser.parseRedList(jsonObject);
                        if (!EmptyUtil.isEmpty(redList)) {
                            bindRedList(redList);
                        }
                        break;
                    case 10017:
                        ToastUtil.showToastMessage(baseResult.getMessage());
                        // Both lists are reloaded so the grid shows the claimed item's new status
                        // and the feed shows the new claim.
                        loadReceiveList();
                        loadRedList();
                        break;
                    case 10018:
                        receiveList = JsonParser.parseReceiveList(jsonObject);
                        // An empty feed keeps whatever banner adapter was set before.
                        if (!EmptyUtil.isEmptyList(receiveList)) {
                            setupBannerList();
                        }
                        break;
                }
            } else {
                ToastUtil.showToastMessage(baseResult.getMessage());
            }
        }
        // Reached for every reply regardless of code, so each request's progress dialog is stopped
        // here or in onError2 or onFinish2.
        stopProgressDialog();
    }

    private void bindRedList(RedList redList) {
        // If the new list is empty, nothing is rebound.
        resultList = redList.resultList;

        if (!EmptyUtil.isEmptyList(resultList)) {
            listAdapter = new RedListAdapter(this, resultList);
            binding.recycleView.setAdapter(listAdapter);
            listAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Example: a tap at position 0 whose dto has qualify_status 1 and id "12"
                    // posts a claim with rewardConfigId "12"; any other status ignores the tap.
                    RedList.ResultListDTO dto = resultList.get(position);
                    if (dto.qualify_status == 1) {
                        receiveReward(dto.id);
                    }
                }
            });
        }
    }


    //设置banner数据
    private void setupBannerList() {
        bannerAdapter = new ReceiveAdapter(this, receiveList);
        binding.recyclerView1.setAdapter(bannerAdapter);
        // The adapter is attached first, then loop mode is set and the banner is started over the
        // fresh feed.
        binding.recyclerView1.setLoopEnabled(true);//设置循环模式
        binding.recyclerView1.start();//启动Banner
    }


    @Override
    public void onError2(Exception e) {
        stopProgressDialog();
    }

    @Override
    public void onFinish2() {
        stopProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.recyclerView1.cancelLongPress();
    }
}
