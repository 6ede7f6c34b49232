/*
 * Shows three muted, looping video previews of users from the GIRL_LIST API and lets the user call
 * one, swap one slot for another user, or reload the whole set. initData sets up and refreshes a
 * PagedCallback, whose result goes to bindGirls; bindGirls builds the three VideoItemHolder views
 * once and binds the first three items. Each holder tags its player with the URL it is loading, so
 * a late prepare callback for an earlier URL is ignored. Visibility changes start or pause every
 * preview, and the requesting flag, together with the loader's busy state, stops reloads and swaps
 * from overlapping.
 */
package com.drametra.langbor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.wisdom.VipListActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseFragment;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.GirlListBean;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.tencent.qcloud.tim.uikit.utils.ThreadHelper;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiUrls2;

import app.util.EmptyUtil;
import app.util.RequestParams;
import app.util.ToastUtil;

import app.chat2.ChatCaller;
import app.chat2.JsonCallback;
import app.chat2.PagedCallback;

import app.image.GlideImageLoader;

import okhttp3.Call;

public class RandomChatFragment extends BaseFragment implements View.OnClickListener {

    public LinearLayout videoContainer;
    public ImageView headImage;
    public PagedCallback<GirlListBean> girlListLoader;
    public LinearLayout vipLayout;
    public TextView confirmButton;
    public TextView updateButton;
    /**
     * True from the moment a swap request is sent until its error or a response for a live
     * activity returns; both the swap and reload paths check it.
     */
    private boolean requesting;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_random_chat;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        videoContainer = rootView.findViewById(R.id.video_ll);
        headImage = rootView.findViewById(R.id.head_iv);
        confirmButton = rootView.findViewById(R.id.confirm_tv);
        vipLayout = rootView.findViewById(R.id.vip_ll);
        updateButton = rootView.findViewById(R.id.update_tv);
        updateButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        ((RequestBuilder) Glide.with(getActivity()).load(AppManager.getInstance().getUserInfo().headUrl).placeholder(R.drawable.default_head)).into(headImage);
    }

    /**
     * Holds the preview slots in screen order; bindGirls fills it once and onDestroyView empties
     * it.
     */
    private List<VideoItemHolder> itemHolders = new ArrayList<>(3);

    @Override
    protected void initData() {
        super.initData();
        girlListLoader = new PagedCallback<GirlListBean>() {
            @Override
            public void onDataLoaded(List<GirlListBean> data, boolean refresh) {
                // Each loaded page goes straight to bindGirls, which rebinds all three slots,
                // whatever the refresh flag says.
                bindGirls(data);
            }
        };
        girlListLoader.setApi(ApiUrls2.GIRL_LIST);
        girlListLoader.addParam("queryType", 4);
        // Up to 20 items per page are requested, but bindGirls shows only the first three.
        girlListLoader.setPageSize(20);
        girlListLoader.refresh();
    }

    private void requestChat(final VideoItemHolder holder) {
        if (holder == null || holder.girl == null) {
            return;
        }
        // A swap is refused while another swap or a list reload is in flight, so the two do not
        // overlap.
        if (requesting || girlListLoader.isLoading()) {
            ToastUtil.showToastMessage("您的手速太快啦");
            return;
        }
        requesting = true;
        // The server gets the current user's id and the id of the user in this slot, packed into
        // one "param" field by RequestParams.buildRequestParams.
        Map params = new HashMap<>();
        params.put("userId", AppManager.getInstance().getUserInfo().t_id);
        params.put("anotherId", holder.girl.t_id);
        OkHttpUtils.post().url(ApiUrls2.REPLACE_GIRL).addParams("param", RequestParams.buildRequestParams(params)).build()
                .execute(new JsonCallback<BaseResponse<GirlListBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        requesting = false;
                    }

                    @Override
                    public void onResponse(BaseResponse<GirlListBean> response, int id) {
                        // If the activity is gone or finishing, the response is dropped before any
                        // view is touched.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        requesting = false;
                        // A null m_object means no replacement: the slot keeps its current user
                        // and a toast is shown.
                        if (response.m_object == null) {
                            ToastUtil.showToastMessage("没有更多主播了");
                            return;
                        }
                        holder.bind(response.m_object);
                    }
                });
    }

    private void bindGirls(List<GirlListBean> items) {
        // The three item views are inflated only on the first load; later loads reuse them and
        // just rebind.
        if (itemHolders.size() == 0) {
            for (int i = 0; i <= 2; i++) {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_random_chat, videoContainer, false);

                VideoItemHolder h = new VideoItemHolder(v);
                itemHolders.add(h);
                videoContainer.addView(v);
            }
        }

        for (int i = 0; i < itemHolders.size(); i++) {
            VideoItemHolder holder = itemHolders.get(i);
            // Slots past the end of the list, or all slots when items is null, are bound to null
            // and become invisible but keep their space in the row. Example: a list of two items
            // fills slots 0 and 1 and hides slot 2.
            holder.bind(items != null && i < items.size() ? items.get(i) : null);
        }
    }

    private void pauseAllVideos() {
        // The pause loop is handed to ThreadHelper.INST instead of running inline.
        ThreadHelper.INST.execute(new Runnable() {
            @Override
            public void run() {
                for (VideoItemHolder holder : itemHolders) {
                    holder.pause();
                }
            }
        });
    }

    private void startAllVideos() {
        for (VideoItemHolder holder : itemHolders) {
            holder.start();
        }
    }

    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            startAllVideos();
        } else {
            pauseAllVideos();
        }
    }

    @Override
    public void onClick(View v) {
        // The confirm button opens the VIP list; the update button reloads all three slots unless
        // a swap or a load is still running.
        switch (v.getId()) {
            case R.id.confirm_tv:
                if (getActivity() != null) {
                    getActivity().startActivity(new Intent(getActivity(), VipListActivity.class));
                }
                break;
            case R.id.update_tv:
                if (requesting || girlListLoader.isLoading()) {
                    ToastUtil.showToastMessage("您的手速太快啦");
                    return;
                }
                girlListLoader.refresh();
                break;
        }
    }

    private class VideoItemHolder {
        PLVideoTextureView videoView;
        ImageView thumbView;
        GirlListBean girl;
        View itemView;

        /**
         * Holds one preview slot: its player, cover image, root view and the user bound now, which
         * both click handlers read when clicked.
         */
        VideoItemHolder(View v) {
            videoView = (PLVideoTextureView) v.findViewById(R.id.video_view);
            thumbView = v.findViewById(R.id.img_iv);
            itemView = v;

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on an empty slot does nothing; otherwise ChatCaller offers the call
                    // options for the bound user.
                    if (girl == null) {
                        return;
                    }
                    new ChatCaller(getActivity(), true, girl.t_id, girl.t_idcard).showCallChoice();
                }
            });

            v.findViewById(R.id.del_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete icon swaps only this slot for another user, through requestChat.
                    requestChat(VideoItemHolder.this);
                }
            });
        }

        private void bind(GirlListBean item) {
            girl = item;
            itemView.setVisibility(item == null ? View.INVISIBLE : View.VISIBLE);

            // Every bind first resets the slot: the cover is shown and cleared, old playback is
            // stopped and the tag removed, so a slot bound to null or to an item with no video URL
            // shows no stale video.
            thumbView.setVisibility(View.VISIBLE);
            thumbView.setImageResource(0);

            if (videoView != null) {
                videoView.stopPlayback();
                videoView.setTag(null);
            }

            if (item == null || videoView == null || EmptyUtil.isEmptyString(item.t_addres_url)) {
                return;
            }

            GlideImageLoader.loadRoundedSized(item.t_cover_img, thumbView, 0, 200, 350);

            final String url = item.t_addres_url;

            videoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT);
            // The tag records which URL this bind started; onPrepared compares against it.
            videoView.setTag(url);

            videoView.setLooping(true);
            videoView.setVideoPath(url);

            // Zero volume on both channels keeps every preview muted.
            videoView.setVolume(0, 0);

            videoView.setOnPreparedListener(new PLOnPreparedListener() {
                @Override
                public void onPrepared(int i) {
                    // If the slot was rebound after this URL was set, the tag differs or is null
                    // and this stale callback is ignored. Example: swapping a slot from URL A to
                    // URL B sets the tag to B, so a late prepare for A returns here.
                    if (!url.equals(videoView.getTag())) {
                        // 不匹配
                        return;
                    }
                    // Prepare can finish while the fragment is hidden; the player is then paused
                    // so it does not play off screen.
                    if (isFragmentVisible()) {
                        videoView.start();
                    } else {
                        videoView.pause();
                    }
                    // The cover fades out over 300 ms and is then set to GONE, showing the running
                    // video.
                    AlphaAnimation animation = new AlphaAnimation(1, 0);
                    animation.setDuration(300);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            thumbView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    thumbView.startAnimation(animation);
                }
            });
        }

        private void pause() {
            // Only slots bound to a user are paused.
            if (girl != null) {
                videoView.pause();
            }
        }

        private void start() {
            videoView.start();
        }
    }

    @Override
    public void onDestroyView() {
        // Every preview is stopped before the view is torn down, and a new view gets new holders.
        for (VideoItemHolder holder : itemHolders) {
            holder.videoView.stopPlayback();
        }
        itemHolders.clear();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
