/*
 * A bottom-sheet dialog for picking party songs, with a rank tab (chart tabs plus keyword search)
 * and a second tab holding the room's music list from the server. Chart and search requests go
 * through activity.ktvViewModel, and results come back as MusicListHolder events on the main
 * thread. Those events pass through onEvent to showSongs, which fills whichever of the rank or
 * search lists is visible. page and loadingMore are shared by refresh, load-more and event
 * handling, so a refresh or a new search resets both before each first-page request. The EventBus
 * subscription lives from onCreate to onDestroy.
 */
package com.drametra.langbor.ktv;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.chat.PartyRoomActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.MusicBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.agora.musiccontentcenter.Music;
import io.agora.musiccontentcenter.MusicChartInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.ApiUrls;

import app.util.ScreenUtils;
import app.util.JsonParser;
import app.util.AppHelper;
import app.util.ToastUtil;
import app.util.EmptyUtil;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.image.ApiClient;
import app.image.ResponseListener;

import app.adapter.PartyMusicAdapter;
import app.model.MusicListHolder;

import ktv.SongListAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements the refresh, load-more and tab-click callbacks and the ResponseListener callbacks for
 * the server music list request.
 */
public class SongDialog extends DialogFragment implements OnRefreshListener, OnLoadMoreListener, ResponseListener, View.OnClickListener {

    private PartyRoomActivity activity;

    /**
     * The 1-based page for the next chart or search request, reset to 1 by refresh and search and
     * incremented by load-more.
     */
    public int page = 1;
    /**
     * True while the pending result is a load-more page, so showSongs appends instead of replacing
     * and onEvent keeps existing rows on an empty page.
     */
    private boolean loadingMore = false;

    /**
     * Chart used by the last refresh or load-more request, taken from chartInfos at the selected
     * tab position plus one.
     */
    public MusicChartInfo selectedChart = null;
    public List<MusicChartInfo> chartInfos = new ArrayList<>();
    /**
     * Backs the rank adapter; search results are kept separately in searchResults.
     */
    public List<Music> songs = new ArrayList<>();
    private final List<Music> searchResults = new ArrayList<>();
    public List<MusicBean> musicBeans = new ArrayList<>();
    public TabLayout chartTabLayout;
    public AppCompatTextView emptyView;
    public LinearLayout scrollContainer;
    public RecyclerView rankList, searchList, tvList;
    public TextView rankTab, tvTab;
    public EditText searchInput;
    public SmartRefreshLayout refreshLayout;

    /**
     * 0 for the rank tab, 1 for the server music list tab, set by onClick before switchTab.
     */
    public int selectedTab = 0;
    public SongListAdapter rankAdapter;
    public SongListAdapter searchAdapter;

    public PartyMusicAdapter tvAdapter;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; activity
     * is then filled in by onAttach.
     */
    public SongDialog() {
    }

    public SongDialog(PartyRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The activity is only replaced when the host really is a PartyRoomActivity, otherwise the
        // value given to the constructor is kept.
        if (context instanceof PartyRoomActivity) {
            activity = (PartyRoomActivity) context;
        }
    }

    /**
     * Posts the room and user id; the reply arrives in onSuccess2 with tag 40002 and replaces the
     * tv list adapter.
     */
    private void requestSongList() {
        Map<String, Object> params = ApiClient.userParams();
        params.put("roomId", activity.tRoomId);
        params.put("userId", activity.getUserId_2());
        // 40002 tags the party music list response
        ApiClient.postRequest(ApiUrls.PARTY_MUSIC_LIST, params, 40002, this);
    }

    /**
     * Starts a fresh first-page search; the results come back through onEvent.
     */
    private void search(String keyword) {
        this.page = 1;
        this.loadingMore = false;
        activity.ktvViewModel.searchSongs(keyword, this.page);
        AppHelper.hideKeyboard(activity);
    }

    /**
     * A new adapter is built on every call, so the list always shows the current musicBeans
     * reference.
     */
    public void bindTvAdapter() {
        tvAdapter = new PartyMusicAdapter(activity, musicBeans);
        tvList.setAdapter(tvAdapter);
    }

    /**
     * Advances page before the request, so the first load-more after a refresh asks for page 2.
     */
    @Override
    public void onLoadMore(RefreshLayout macawRefresh) {
        page++;
        loadingMore = true;
        // A visible search list means the user is searching, so paging continues the current query
        // text instead of the chart.
        if (searchList.getVisibility() == View.VISIBLE) {
            activity.ktvViewModel.searchSongs(searchInput.getText().toString(), page);
            return;
        }
        selectedChart = this.chartInfos.get(getSelectedChartPosition());
        activity.ktvViewModel.loadChartMusic(selectedChart.type, page);
    }

    @Override
    public void onSuccess2(JSONObject responseJSON, int tag, ApiResult data) {
        if (responseJSON == null ||
                data == null ||
                EmptyUtil.isEmptyString(data.getCode())) {
            return;
        }

        // Code "1" marks success; any other non-empty code shows the server's message. Successful
        // replies with tags other than 40002 are ignored.
        if ("1".equals(data.getCode())) {
            if (tag == 40002) {
                musicBeans = JsonParser.parseMusicList(responseJSON);
                // A missing list is shown as an empty one.
                if (musicBeans == null) {
                    musicBeans = new ArrayList<>();
                }
                bindTvAdapter();
            }
        } else {
            ToastUtil.showToastMessage(data.getMessage());
        }
    }

    /**
     * Index 0 shows the rank list and the search and chart bars; any other index hides them, shows
     * the tv list and asks the server for the music list again on every switch.
     */
    public void switchTab(int index) {
        if (index == 0) {
            rankTab.setTextColor(Color.parseColor("#009FFF"));
            tvTab.setTextColor(Color.parseColor("#7e7e7e"));
            rankList.setVisibility(View.VISIBLE);
            tvList.setVisibility(View.GONE);
            searchInput.setVisibility(View.VISIBLE);
            scrollContainer.setVisibility(View.VISIBLE);
        } else {
            rankList.setVisibility(View.GONE);
            searchList.setVisibility(View.GONE);
            tvList.setVisibility(View.VISIBLE);
            searchInput.setVisibility(View.GONE);
            scrollContainer.setVisibility(View.GONE);
            rankTab.setTextColor(Color.parseColor("#7e7e7e"));
            tvTab.setTextColor(Color.parseColor("#009FFF"));

            requestSongList();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        loadingMore = false;
        if (searchList.getVisibility() == View.VISIBLE) {
            activity.ktvViewModel.searchSongs(searchInput.getText().toString(), page);
            return;
        }
        selectedChart = this.chartInfos.get(getSelectedChartPosition());
        activity.ktvViewModel.loadChartMusic(selectedChart.type, page);
    }

    public void initViews(View view) {
        emptyView = view.findViewById(R.id.llEmpty);
        scrollContainer = view.findViewById(R.id.hScrollView);
        searchList = view.findViewById(R.id.receiver_search);
        rankTab = view.findViewById(R.id.text_tab1);
        tvTab = view.findViewById(R.id.text_tab2);
        tvTab.setOnClickListener(this);
        rankTab.setOnClickListener(this);
        searchInput = view.findViewById(R.id.etSearch);
        chartTabLayout = view.findViewById(R.id.tabLayout);
        refreshLayout = view.findViewById(R.id.smart_refresh_layout);

        rankList = view.findViewById(R.id.rvRankList);
        tvList = view.findViewById(R.id.receiver_tv);
        rankList.setLayoutManager(new LinearLayoutManager(activity));
        tvList.setLayoutManager(new LinearLayoutManager(activity));
        searchList.setLayoutManager(new LinearLayoutManager(activity));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Enter or Search runs the query when the key is released, so one press triggers one
        // search.
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only Search and Enter releases are consumed; other keys pass through.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER) {
                        search(searchInput.getText().toString());
                        AppHelper.hideKeyboard(activity);
                        return true;
                    }
                }
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text switches to the search list and hides the chart bar. Clearing the text
                // returns to the rank list without requesting it again.
                if (s != null && s.length() != 0) {
                    searchList.setVisibility(View.VISIBLE);
                    rankList.setVisibility(View.GONE);
                    tvList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    scrollContainer.setVisibility(View.GONE);
                } else {
                    rankList.setVisibility(View.VISIBLE);
                    tvList.setVisibility(View.GONE);
                    searchList.setVisibility(View.GONE);
                    scrollContainer.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        });

        //初始排行榜列表
        setChartList(activity.chartInfos, 0);
    }

    /**
     * Tabs are added from index 1, so chart 0 never gets a tab and tab position p maps to
     * chartInfos[p + 1]. For example, tab 0 shows chartInfos[1].
     */
    public void setChartList(List<MusicChartInfo> infos, int index) {
        this.chartInfos = infos;
        for (int i = 1; i < chartInfos.size(); i++) {
            chartTabLayout.addTab(chartTabLayout.newTab().setText(chartInfos.get(i).name));
        }
        // index is a tab position, not a chart index. When no tab exists at it, as with one chart
        // or fewer, no first request is made.
        TabLayout.Tab tab = chartTabLayout.getTabAt(index);
        if (tab != null) {
            chartTabLayout.selectTab(tab);
            onRefresh(refreshLayout);
        }
        // The listener is attached after the initial selection, so that selection loads once,
        // through the explicit onRefresh above, and every later selection reloads the chart.
        chartTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onRefresh(refreshLayout);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Routes by which list is visible, checking the rank list first. When neither is visible, as
     * on the tv tab, the page is dropped.
     */
    public void showSongs(List<Music> list) {
        if (rankList.getVisibility() == View.VISIBLE) {
            // A first page replaces the rows and builds a new adapter; a later page is appended to
            // the same list and handed to the existing adapter.
            if (!loadingMore) {
                this.songs.clear();
                this.songs.addAll(list);
                rankAdapter = new SongListAdapter(activity, songs);
                rankList.setAdapter(rankAdapter);
            } else {
                this.songs.addAll(list);
                rankAdapter.updateSongs(songs);
            }
        } else if (searchList.getVisibility() == View.VISIBLE) {
            if (!loadingMore) {
                this.searchResults.clear();
                this.searchResults.addAll(list);
                searchAdapter = new SongListAdapter(activity, searchResults);
                searchList.setAdapter(searchAdapter);
            } else {
                searchResults.addAll(list);
                searchAdapter.updateSongs(searchResults);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_tab1:
                this.selectedTab = 0;
                switchTab(selectedTab);
                break;
            case R.id.text_tab2:
                this.selectedTab = 1;
                switchTab(selectedTab);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Dialog_Bottom);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Pins the dialog to the bottom at full width and two thirds of the screen height, e.g.
        // 1920 px gives 1920 * 2 / 3 = 1280. The multiply comes before the divide so integer
        // division loses less.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ScreenUtils.getScreenHeight(AppManager.getInstance()) * 2 / 3;
        window.setAttributes(windowParams);
        View view = inflater.inflate(R.layout.ktv_dialog_choose_song, container);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFinish2() {

    }

    @Override
    public void onError2(Exception error) {

    }

    /**
     * Runs on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicListHolder holder) {
        // An empty first page clears the song lists; the empty view is shown only while searching.
        if (!EmptyUtil.isEmptyList(holder.musics)) {
            showSongs(holder.musics);
        } else {
            // An empty load-more page leaves the rows already shown, and only an empty first page
            // clears them.
            if (rankAdapter != null && !loadingMore) {
                songs.clear();
                rankAdapter.notifyDataSetChanged();
            }
            if (searchAdapter != null && !loadingMore) {
                searchResults.clear();
                searchAdapter.notifyDataSetChanged();
            }
            if (this.searchList.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        // Both indicators are finished whatever the outcome, since the event does not say whether
        // it answered a refresh or a load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Adds one to match the tab offset set in setChartList. With no selected tab, TabLayout
     * returns -1, giving chart 0.
     */
    public int getSelectedChartPosition() {
        return chartTabLayout.getSelectedTabPosition() + 1;
    }
}
