package com.drametra.langbor.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.SlidePhotoActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseFragment;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.AlbumBean;
import com.drametra.langbor.bean.PageBean;
import com.drametra.langbor.view.recycle.ItemAdapter;
import com.drametra.langbor.view.recycle.ItemViewHolder;
import com.drametra.langbor.view.recycle.OnItemClickListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiUrls;

import app.chat2.JsonCallback;
import app.util.RequestParams;

import blur.BlurTransform;

import transform.RoundTransformation;

/**
 * A user's album of one kind as a grid: argument "fileType" 1 for videos, 0 for photos; the user is
 * the host screen's "actor_id". Pages of 10 load as the grid is scrolled to its end. Bought or free
 * items show as they are, the others blurred with a lock; tapping a visible photo opens the
 * visible photos full screen.
 */
public class PersonAlbumFragment extends BaseFragment {

    private static final int PAGE_SIZE = 10;

    private int actorId;
    private int fileType;
    private int page;
    private boolean loading;
    private boolean hasMore = true;
    private final List<AlbumBean> albums = new ArrayList<>();
    private ItemAdapter adapter;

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
        adapter = new ItemAdapter(new ItemAdapter.ViewTypeItem(R.layout.item_person_album, AlbumBean.class)) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item) {
                bindAlbum(holder, (AlbumBean) item);
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int position) {
                openPhoto((AlbumBean) item);
            }
        });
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
                        adapter.setItems(new ArrayList<>(albums));
                        findViewById(R.id.empty_tv).setVisibility(albums.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private void bindAlbum(ItemViewHolder holder, AlbumBean album) {
        holder.getView(R.id.lock_iv).setVisibility(album.isLock() ? View.VISIBLE : View.GONE);
        holder.getView(R.id.play_iv).setVisibility(album.t_file_type == 1 ? View.VISIBLE : View.GONE);
        String url = album.t_file_type == 0 ? album.t_addres_url : album.t_video_img;
        ImageView contentIv = holder.getView(R.id.content_iv);
        if (album.isLock()) {
            Glide.with(this).load(url).transform(new CenterCrop(), new BlurTransform(100, 5), new RoundTransformation(6)).into(contentIv);
        } else {
            Glide.with(this).load(url).transform(new CenterCrop(), new RoundTransformation(6)).into(contentIv);
        }
    }

    /** Locked items and videos stay where they are; a photo opens among the visible photos. */
    private void openPhoto(AlbumBean album) {
        if (album.isLock() || album.t_file_type != 0) {
            return;
        }
        ArrayList<String> urls = new ArrayList<>();
        int position = 0;
        for (AlbumBean each : albums) {
            if (each.t_file_type == 0 && !each.isLock()) {
                if (each == album) {
                    position = urls.size();
                }
                urls.add(each.t_addres_url);
            }
        }
        SlidePhotoActivity.start(getActivity(), urls, position);
    }
}
