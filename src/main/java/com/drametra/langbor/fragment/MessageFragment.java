/*
 * Shows the chat conversation list together with an optional banner strip and a bar asking the
 * user to turn on notifications. Conversation rows live in the public messages and messageIds
 * lists. loadConversations resets them, unless loadingMore is set, and then hands the fragment
 * itself to MessageLoader. refreshList pushes the list to the adapter and ends both refresh
 * animations. Reloads come from pull-to-refresh, the clear button, Marker events and, only while
 * the fragment is resumed, incoming IM messages after a 600 ms delay. Banners and system messages
 * are read from the local cache first and are requested from the server, with tags 10007 and
 * 10006, only when that cache is empty.
 */
package com.drametra.langbor.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.CommonWebViewActivity;
import com.drametra.langbor.activity.MainActivity;
import com.drametra.langbor.activity.SearchActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewFragment;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.BannerBean;
import com.drametra.langbor.bean.MessageBean;
import com.drametra.langbor.bean.SystemMessageBean;
import com.drametra.langbor.databinding.FragmentMessageLayoutBinding;
import com.drametra.langbor.dialog.SexWarningDialog;
import com.drametra.langbor.view.recycle.SwipeItemLayout;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.ConversationAdapter;
import api.ApiUrls2;
import app.chat.LocalCache;
import app.callback.ValueCallback;
import app.model.Marker;
import app.model.UnReadHolder;
import app.image.ApiClient;
import app.image.ChatLauncher;
import app.image.MessageLoader;
import app.image.ResponseListener;
import app.chat.notify.MessageNotifier;
import app.util.EmptyUtil;
import app.util.LogUtils;
import app.util.PrefsUtils;
import app.util.JsonParser;
import app.util.StatusBarUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MessageFragment extends BaseNewFragment<FragmentMessageLayoutBinding> implements TIMMessageListener, ResponseListener,
        OnRefreshListener, OnLoadMoreListener {
    /**
     * Conversation rows for the adapter; on a full reload index 0 holds null as a header
     * placeholder.
     */
    public List<MessageBean> messages = new ArrayList<>();
    /**
     * Kept index-aligned with messages: both lists get their null placeholder at index 0 together.
     */
    public List<String> messageIds = new ArrayList<>();
    public ConversationAdapter adapter;
    /**
     * Cleared on every full reload, together with the two lists.
     */
    public SparseArray<Object> sparseMap = new SparseArray<>();
    /**
     * When true, loadConversations keeps the existing rows instead of resetting them; every reload
     * path except onLoadMore sets it false first.
     */
    public boolean loadingMore = false;
    /**
     * Gate for the system notification in onNewMessages: it fires only while this is 0, then it is
     * set to 1.
     */
    public int notified = 0;
    /**
     * Reset to 0 on each full reload; updateMainBadge passes it to MainActivity as the message
     * count.
     */
    public int messageIndex;
    public List<SystemMessageBean> systemMessages;
    /**
     * Once the user taps ignore, the notify bar stays hidden for the life of this fragment.
     */
    private boolean notifyIgnored;

    /**
     * 加载Banner数据
     */
    private void loadBanners() {
        // Banners are requested only for users whose t_sex is 0; others never get the banner strip
        // from this path.
        if (AppManager.getInstance().getUserInfo().t_sex == 0) {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", AppManager.getInstance().getUserInfo().t_id);
            params.put("t_banner_type", 0);
            // Tag 10007 routes the reply to the banner branch of onSuccess2.
            ApiClient.postRequest(ApiUrls2.BANNER_LIST, params, 10007, this);
        }
    }

    private void openWebPage(String url) {
        // A null or empty link does nothing, so a banner without a link is not clickable in
        // effect.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
            intent.putExtra("title", getActivity().getResources().getString(R.string.app_name));
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    @Override
    public void onError2(Exception e) {

    }

    private void loadMessages() {
        Map<String, Object> params = ApiClient.userParams();
        params.put("page", String.valueOf(1));
        params.put("userId", "" + AppManager.getInstance().getUserInfo().t_id);
        // Only page 1 is fetched, and the parsed result is just stored in systemMessages under tag
        // 10006.
        ApiClient.postRequest(ApiUrls2.SYSTEM_MESSAGE_LIST, params, 10006, this);
    }

    /**
     * 检查通知状态，按返回的提示文字显示或隐藏提示条
     */
    private void setupNotifyBar() {
        if (notifyIgnored) {
            return;
        }
        // The callback text decides the bar: empty text hides it, and non-empty text is shown as
        // the title unless the user already ignored it.
        MessageNotifier.getInstance().openNotificationChecker(getActivity(), new ValueCallback<String>() {
            @Override
            public void execute(String str) {
                // The click listeners are set again on each callback; setting them replaces the
                // earlier ones.
                binding.ignoreTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyIgnored = true;
                        binding.notifyLl.setVisibility(View.GONE);
                    }
                });
                binding.openTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageNotifier.getInstance().openNotificationSettings();
                    }
                });
                binding.titleTv.setText(str);
                binding.notifyLl.setVisibility(TextUtils.isEmpty(str) || notifyIgnored ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Expects a non-empty list because it reads index 0 directly; both callers check for emptiness
     * first. Only the first two banners are shown, and any further entries are ignored.
     */
    private void showBanners(List<BannerBean> lbean) {
        binding.llBanner.setVisibility(View.VISIBLE);
        Glide.with(this).load(lbean.get(0).t_img_url).into(binding.leftIv);
        binding.leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage(lbean.get(0).t_link_url);
            }
        });
        if (lbean.size() > 1) {
                // Copied into a final local so the click listener opens this banner's own link.
                final BannerBean bean = lbean.get(1);
                Glide.with(this).load(bean.t_img_url).into(binding.rightIv);
                binding.rightIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWebPage(bean.t_link_url);
                    }
                });
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Setting this before loading makes the loader append to the current rows rather than
        // rebuild them.
        loadingMore = true;
        loadConversations();
    }

    @Override
    public void onFinish2() {


    }

    @Override
    public void onSuccess2(JSONObject obj, int requestTag, ApiResult apiResult) {
        // Replies that are null, have no code or have a code other than "1" are dropped without
        // any message to the user.
        if (null == obj || null == apiResult || EmptyUtil.isEmptyString(apiResult.getCode()) || !"1".equals(apiResult.getCode()))
            return;

        switch (requestTag) {
            case 10006:
                // Only stored; nothing on screen is updated here.
                systemMessages = JsonParser.parseSystemMessageList(obj);
                break;
            case 10007:
                List<BannerBean> bannerBeans = JsonParser.parseBannerList(obj);
                if (!EmptyUtil.isEmptyList(bannerBeans)) {
                    showBanners(bannerBeans);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData() {
        LogUtils.logMessage("******************MessageFragment********************");
        // The one-time warning dialog is checked before any data loads.
        showAutoMsgAlert();
        List<BannerBean> lbean = LocalCache.getBannerList();
        systemMessages = LocalCache.getSystemMessageList();
        // Fresh system messages are requested only when none are cached.
        if (EmptyUtil.isEmptyList(systemMessages))
            loadMessages();
        if (!EmptyUtil.isEmptyList(lbean)) {
            showBanners(lbean);
        } else {
            // With no cached banners, the strip stays hidden until the tag 10007 reply arrives.
            loadBanners();
        }
        loadConversations();

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadingMore = false;
        loadConversations();
        // Besides reloading the list, a pull also calls ChatLauncher.refresh.
        ChatLauncher.refresh();

    }

    /**
     * 加载会话列表
     */
    public void loadConversations() {
        // 清空老状态
        if (!loadingMore) {
            messages.clear();
            messageIds.clear();
            sparseMap.clear();
            // 头部占位
            messages.add(0, null);
            messageIds.add(0, null);
            messageIndex = 0;
        }

        // 加载数据
        MessageLoader.getInstance().loadConversations(this);
    }

    public void refreshList() {
        // Both finishRefresh and finishLoadMore are called whichever gesture started the load.
        adapter.setMessages(messages);
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    protected void showAutoMsgAlert() {
        // The preference defaults to "0", so the dialog appears the first time and "1" is stored
        // after it has been shown.
        if ("0".equals(PrefsUtils.getString3(getActivity(), "alertAutoMsg", "0"))) {
            try {
                SexWarningDialog sexWarningDialog = new SexWarningDialog(getActivity());
                sexWarningDialog.show();
                // If show throws, the exception is caught before this line, the flag stays "0" and
                // the dialog is tried again on the next load.
                PrefsUtils.putString(getActivity(), "alertAutoMsg", "1");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 把消息数同步给 MainActivity
     */
    public void updateMainBadge() {
        // getActivity returns null once the fragment is detached, which the null check covers; the
        // cast assumes the host is MainActivity.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.viewModel.setMessageCount(messageIndex);
        }
    }

    @Override
    protected void initView() {
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        binding.searchBtn.setOnClickListener(this);
        // A fully transparent status bar combined with translucent mode lets the layout draw under
        // it.
        StatusBarUtils.setStatusBarColor(getActivity(), Color.parseColor("#00000000"));
        StatusBarUtils.setStatusBarTranslucent(getActivity(), true, true);
        binding.clearTv.setOnClickListener(this);
        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.setOnLoadMoreListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // Lets rows be swiped sideways to reveal item actions.
        binding.contentRv.addOnItemTouchListener(new SwipeItemLayout.SwipeTouchListener(getActivity()));
        binding.contentRv.setNestedScrollingEnabled(false);
        binding.mNestedScrollView.setFillViewport(true);
        binding.contentRv.setLayoutManager(manager);
        adapter = new ConversationAdapter(this);
        binding.contentRv.setAdapter(adapter);
        setupNotifyBar();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                getActivity().startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.clear_tv:
                // Clearing counts as a full reload, so the next loadConversations call rebuilds
                // from scratch.
                loadingMore = false;
                MessageLoader.getInstance().clearConversations(this);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if registered, matching the guarded register in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnReadHolder event) {
        // Events that arrive before initView has built the adapter, or that carry no unRead data,
        // are ignored.
        if (adapter != null) {
            if (event.unRead != null) {
                adapter.setUnReadBean(event.unRead);
            }
        }
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        // An empty or null batch is ignored and does not trigger a reload.
        if (EmptyUtil.isEmptyList(list)) {
            return false;
        }
        if (!EmptyUtil.isEmptyList(list)) {
            if (list.get(0).getConversation() != null) {
                if (notified == 0) {
                    notified = 1;
                    MessageNotifier.getInstance().showNotification(list.get(0).getConversation().getLastMsg());
                }
            }
        }
        // Each non-empty batch schedules a full reload 600 ms later; several batches in quick
        // succession each schedule their own reload.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingMore = false;
                loadConversations();
            }
        }, 600);
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The IM listener is attached only between onResume and onPause, so messages received
        // while paused do not trigger a reload here.
        TIMManager.getInstance().removeMessageListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TIMManager.getInstance().addMessageListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Marker event) {
        // A Marker event always forces a full reload, never an append.
        loadingMore = false;
        loadConversations();
    }
}
