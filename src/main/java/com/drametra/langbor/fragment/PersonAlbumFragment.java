package com.drametra.langbor.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseFragment;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.AlbumBean;
import com.drametra.langbor.bean.PageBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiUrls;

import app.adapter.AlbumAdapter2;
import app.chat2.JsonCallback;
import app.util.RequestParams;

/**
 * A user's album of one kind as a grid (AlbumAdapter2): argument "fileType" 1 for videos, 0 for
 * photos; the user is the host screen's "actor_id". Pages of 10 load as the grid is scrolled to its
 * end. Paid items not bought show locked with their price; a tap goes through the pay dialog and
 * then opens the photo (PhotoActivity) or plays the video (ActorVideoPlayActivity).
 */
public class PersonAlbumFragment extends BaseFragment {

    private static final int PAGE_SIZE = 10;

    private int actorId;
    private int fileType;
    private int page;
    private boolean loading;
    private boolean hasMore = true;
    private final List<AlbumBean> albums = new ArrayList<>();
    private AlbumAdapter2 adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person_album;
    }

    @Override
    protected void initView(View view, android.os.Bundle savedInstanceState) {
        actorId = requireActivity().getIntent().getIntExtra("actor_id", 0);
        fileType = getArguments() != null ? getArguments().getInt("fileType", 0) : 0;
        RecyclerView albumRv = view.findViewById(R.id.album_rv);
        albumRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new AlbumAdapter2(getActivity());
        albumRv.setAdapter(adapter);
        albumRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(1)) {
                    loadPage(page + 1);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        loadPage(1);
    }

    private void loadPage(final int pageNumber) {
        if (loading || (pageNumber > 1 && !hasMore)) {
            return;
        }
        loading = true;
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AppManager.getInstance().getUserInfo().t_id);
        params.put("coverUserId", actorId);
        params.put("page", pageNumber);
        params.put("fileType", fileType);
        OkHttpUtils.post().url(ApiUrls.GET_ALBUM_LIST)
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
                        List<AlbumBean> data = response.m_object.data != null ? response.m_object.data : new ArrayList<AlbumBean>();
                        if (pageNumber == 1) {
                            albums.clear();
                        }
                        albums.addAll(data);
                        page = pageNumber;
                        hasMore = data.size() >= PAGE_SIZE;
                        adapter.setAlbums(albums, actorId);
                        findViewById(R.id.empty_tv).setVisibility(albums.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
