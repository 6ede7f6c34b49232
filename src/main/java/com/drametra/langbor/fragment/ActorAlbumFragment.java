/*
 * Shows a short horizontal preview of an actor's album, either videos or pictures, and opens the
 * full album screen when tapped. onActivityCreated hides the root view, reads the actor id from
 * the host activity's intent and the file type from the fragment tag, then calls loadAlbums.
 * loadAlbums posts a first-page request. The view is filled and shown only when the response has
 * status 1 and at least one item, and the fragment's activity and view still exist, so any other
 * outcome leaves the preview hidden.
 */
package com.drametra.langbor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.ActorVideoAlbumActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.AlbumBean;
import com.drametra.langbor.bean.PageBean;
import com.drametra.langbor.view.recycle.ItemAdapter;
import com.drametra.langbor.view.recycle.ItemViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiUrls;

import app.chat2.JsonCallback;
import app.util.ScreenUtils;
import app.util.RequestParams;

import blur.BlurTransform;

import transform.RoundTransformation;

public class ActorAlbumFragment extends Fragment {
    /**
     * Read from the host activity's "actor_id" extra, and 0 when that extra is absent.
     */
    private int actorId;
    private boolean isVideo;

    /**
     * Sent to the server and passed on to the full album screen; isVideo is derived from it as
     * fileType == 1.
     */
    private int fileType;

    private void loadAlbums() {
        Map<String, Object> map = new HashMap<>();
        // The map is serialized by RequestParams into a single "param" field; only page 1 is ever
        // requested, since the preview needs just the first items.
        map.put("userId", AppManager.getInstance().getUserInfo().t_id);
            map.put("coverUserId", actorId);
        map.put("page", 1);
        map.put("fileType", fileType);
        OkHttpUtils.post().url(ApiUrls.GET_ALBUM_LIST).addParams("param", RequestParams.buildRequestParams(map)).build().execute(new JsonCallback<BaseResponse<PageBean<AlbumBean>>>() {
            @Override
            public void onResponse(BaseResponse<PageBean<AlbumBean>> response, int i) {
                // The request finishes asynchronously, so the activity and view are checked again
                // here before any of them are used.
                if (ActorAlbumFragment.this.getActivity() != null && !ActorAlbumFragment.this.getActivity().isFinishing() && ActorAlbumFragment.this.getView() != null && response != null && response.m_istatus == 1 && response.m_object != null && response.m_object.data != null && response.m_object.data.size() > 0) {
                    // Trimming examples: five videos keep the first two, five pictures keep the
                    // first three, and two pictures are kept whole.
                    List<AlbumBean> albumBeans = new ArrayList<>();
                        // Preview shows at most two videos or three pictures
                        if (isVideo && response.m_object.data.size() > 2) {
                            albumBeans.addAll(response.m_object.data.subList(0, 2));
                        } else if (!isVideo && response.m_object.data.size() > 3) {
                            albumBeans.addAll(response.m_object.data.subList(0, 3));
                        } else {
                            albumBeans.addAll(response.m_object.data);
                        }
                    ActorAlbumFragment.this.getView().setVisibility(View.VISIBLE);
                    // The whole root view acts as the tap target and opens the album screen with
                    // the same actorId and fileType used for this request.
                    ActorAlbumFragment.this.getView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActorVideoAlbumActivity.start(ActorAlbumFragment.this.getActivity(), ActorAlbumFragment.this.actorId, ActorAlbumFragment.this.fileType);
                        }
                    });
                    RecyclerView recyclerView = (RecyclerView) ActorAlbumFragment.this.getView().findViewById(R.id.recycle_view);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setLayoutManager(new LinearLayoutManager(ActorAlbumFragment.this.getActivity(), 0, false));
                    DividerItemDecoration itemDecoration = new DividerItemDecoration(ActorAlbumFragment.this.getActivity(), 0);
                    itemDecoration.setDrawable(ActorAlbumFragment.this.getActivity().getResources().getDrawable(R.drawable.divider_vertical_trans20));
                    recyclerView.addItemDecoration(itemDecoration);
                    // Cells are 130 dp square for videos and 80 dp for pictures, converted to
                    // pixels and passed to Glide's override so images decode at cell size.
                    final int imageSize = ScreenUtils.dpToPx(ActorAlbumFragment.this.getActivity(), ActorAlbumFragment.this.isVideo ? 130.0f : 80.0f);
                    ItemAdapter itemAdapter = new ItemAdapter(new ItemAdapter.ViewTypeItem(ActorAlbumFragment.this.isVideo ? R.layout.item_actor_video : R.layout.item_actor_album, AlbumBean.class)) {
                        @Override
                        public void bindItem(ItemViewHolder holder, Object item) {
                            AlbumBean albumBean = (AlbumBean) item;
                            // Locked items show the lock overlay and are drawn with BlurTransform
                            // between the centre crop and the rounding; unlocked ones skip the
                            // blur.
                            holder.getView(R.id.lock_iv).setVisibility(albumBean.isLock() ? View.VISIBLE : View.GONE);
                            // t_file_type 0 loads the picture from t_addres_url; any other type
                            // loads its t_video_img thumbnail. Locked pictures and locked videos
                            // use different BlurTransform parameters.
                            if (albumBean.t_file_type == 0) {
                                if (albumBean.isLock()) {
                                    Glide.with(ActorAlbumFragment.this.getActivity()).load(albumBean.t_addres_url).override(imageSize, imageSize).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new BlurTransform(100, 5), new RoundTransformation(8)).into((ImageView) holder.getView(R.id.content_iv));
                                } else {
                                    Glide.with(ActorAlbumFragment.this.getActivity()).load(albumBean.t_addres_url).override(imageSize, imageSize).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundTransformation(8)).into((ImageView) holder.getView(R.id.content_iv));
                                }
                            } else {
                                if (albumBean.isLock()) {
                                    Glide.with(ActorAlbumFragment.this.getActivity()).load(albumBean.t_video_img).override(imageSize, imageSize).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new BlurTransform(100, 2), new RoundTransformation(8)).into((ImageView) holder.getView(R.id.content_iv));
                                } else {
                                    Glide.with(ActorAlbumFragment.this.getActivity()).load(albumBean.t_video_img).override(imageSize, imageSize).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundTransformation(8)).into((ImageView) holder.getView(R.id.content_iv));
                                }
                            }
                        }
                    };
                    recyclerView.setAdapter(itemAdapter);
                    itemAdapter.updateItems(albumBeans, true);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null && getView() != null) {
            ((RecyclerView) getView().findViewById(R.id.recycle_view)).setNestedScrollingEnabled(false);
            // Stays hidden until loadAlbums receives a usable response.
            getView().setVisibility(View.GONE);
            this.actorId = getActivity().getIntent().getIntExtra("actor_id", 0);
            // The fragment tag carries the file type; 1 means video
            if (getTag() != null) {
                // A tag that isn't an integer only prints a stack trace, leaving fileType 0 and
                // isVideo false, so the picture layout and sizes are used.
                try {
                    int type = Integer.parseInt(getTag());
                    this.fileType = type;
                    this.isVideo = type == 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Called only when both the activity and the view exist, so the checks inside the
            // callback start from a live fragment.
            loadAlbums();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_actor_album, container, false);
    }
}
