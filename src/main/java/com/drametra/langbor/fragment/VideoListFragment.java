package com.drametra.langbor.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseFragment;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.AlbumBean;
import com.drametra.langbor.bean.PageBean;
import com.drametra.langbor.view.video.VideoPlayRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.AppConfig;
import app.adapter.VideoPagerAdapter2;
import app.chat2.JsonCallback;
import app.util.RequestParams;

/**
 * Users' videos, one a screen (VideoPagerAdapter2), newest first. The next page loads when the
 * last video shows. The first video plays only while the page is visible (shouldAutoPlay); the
 * playing video pauses when the page goes out of sight and goes on when it comes back.
 */
public class VideoListFragment extends BaseFragment {

    public static final String VIDEO_LIST_URL = AppConfig.getBaseUrl() + "app/video/getVideoList.html";
    private static final int PAGE_SIZE = 10;

    /** The page that shows, set by the adapter. */
    public int currentPosition;
    /** Whether the first video may start without a swipe: true while the page is visible. */
    public boolean shouldAutoPlay;

    private VideoPagerAdapter2 adapter;
    private final List<AlbumBean> albums = new ArrayList<>();
    private int page = 0;
    private boolean loading;
    private boolean lastPage;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        VideoPlayRecyclerView videoRv = view.findViewById(R.id.video_rv);
        adapter = new VideoPagerAdapter2(this);
        videoRv.setAdapter(adapter);
        videoRv.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (manager.findLastVisibleItemPosition() >= albums.size() - 1) {
                    loadPage(page + 1);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        loadPage(1);
    }

    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        shouldAutoPlay = isVisibleToUser;
        if (adapter == null || adapter.videoView == null) {
            return;
        }
        if (!isVisibleToUser) {
            adapter.videoView.pause();
        } else if (!adapter.userPaused) {
            adapter.videoView.start();
        }
    }

    private void loadPage(final int pageNumber) {
        if (loading || (pageNumber > 1 && lastPage)) {
            return;
        }
        loading = true;
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserIdString());
        params.put("page", pageNumber);
        params.put("size", PAGE_SIZE);
        OkHttpUtils.post().url(VIDEO_LIST_URL)
                .addParams("param", RequestParams.buildRequestParams(params)).build()
                .execute(new JsonCallback<BaseResponse<PageBean<AlbumBean>>>() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        loading = false;
                    }

                    @Override
                    public void onResponse(BaseResponse<PageBean<AlbumBean>> response, int id) {
                        loading = false;
                        if (getView() == null || response == null || response.m_istatus != 1 || response.m_object == null) {
                            return;
                        }
                        List<AlbumBean> data = response.m_object.data != null ? response.m_object.data : new ArrayList<>();
                        page = pageNumber;
                        lastPage = data.size() < PAGE_SIZE;
                        if (pageNumber == 1) {
                            albums.clear();
                        }
                        albums.addAll(data);
                        adapter.setAlbums(albums);
                        findViewById(R.id.empty_tv).setVisibility(albums.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
