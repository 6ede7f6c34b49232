/*
 * Pages through video albums, each page showing a cover image, the owner's avatar and owner
 * details fetched over the network. A locked album gets a blurred cover and a lock overlay, and
 * tapping the overlay opens a pay dialog; a successful payment marks the album as seen and
 * rebinds. Each holder stores its bound position, and its click handlers and getUserId/getIdCard
 * look up the album at that position in the shared albums list when they run. setAlbums does not
 * notify, so callers must refresh the adapter themselves. This adapter never starts playback:
 * resetHolder stops any playing video, clears the click view and shows the cover whenever a page
 * is attached, detached or recycled.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.PersonInfoActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.ActorPlayBean;
import com.drametra.langbor.bean.AlbumBean;
import com.drametra.langbor.bean.InfoRoomBean;
import com.drametra.langbor.bean.LabelBean;
import com.drametra.langbor.dialog.GiftDialog;
import com.drametra.langbor.dialog.PayVideoDialog;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import blur.BlurTransform;
import api.ApiUrls2;
import app.callback.ValueCallback;
import app.chat2.ChatCaller;
import app.chat2.FollowCallback;
import app.chat2.JsonCallback;
import app.image.ChatLauncher;
import app.util.ScreenUtils;
import app.util.RequestParams;
import app.util.ToastUtil;
import transform.ContextTransformation;

public class VideoPagerAdapter extends RecyclerView.Adapter<VideoPagerAdapter.VideoViewHolder> {

    /**
     * Owned by the adapter; setAlbums copies entries into it rather than keeping the caller's
     * list.
     */
    private List<AlbumBean> albums = new ArrayList<>();
    private Activity activity;

    public VideoPagerAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * isClear true replaces the contents, and false appends. For example, with 10 albums, passing
     * 10 more and false gives 20. A null list with isClear true just empties it.
     */
    public void setAlbums(List<AlbumBean> albums, boolean isClear) {
        if (isClear) this.albums.clear();
        if (albums != null) this.albums.addAll(albums);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list; holders call it with their
     * stored position.
     */
    public AlbumBean getAlbum(int position) {
        return albums.get(position);
    }

    // Invoked after an album has been unlocked
    public void onAlbumUnlocked() {
        throw null;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_pager, parent, false));
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        // The position is stored because later clicks and callbacks look up the album by it. The
        // lint suppression above covers keeping the bind position this way.
        holder.position = position;
        Context context = holder.itemView.getContext();
        AlbumBean albumBean = albums.get(position);
        // Either way, the cover is decoded at 720x1280 and skips the memory cache. When canSee is
        // false, it is blurred with BlurTransform(100, 5) and the lock overlay covers it.
        if (albumBean.canSee()) {
            Glide.with(context).load(albumBean.t_video_img).skipMemoryCache(true).dontAnimate().override(720, 1280).into(holder.coverImage);
            holder.lockLayout.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(albumBean.t_video_img).skipMemoryCache(true).dontAnimate().override(720, 1280).transform(new BlurTransform(100, 5)).into(holder.coverImage);
            holder.lockLayout.setVisibility(View.VISIBLE);
        }
        Glide.with(context).load(albumBean.t_handImg).dontAnimate().transform(new ContextTransformation(context)).placeholder(R.drawable.default_head_img).into(holder.headImage);
        // This clears the details and starts the request that fills them in.
        holder.bindAlbumInfo(albumBean);

    }

    /**
     * Stops playback only if the video is playing, then clears the video view's tag and the click
     * listener, and shows the cover again over any old frame.
     */
    public final void resetHolder(VideoViewHolder holder) {
        if (holder.videoView.isPlaying())
            holder.videoView.stopPlayback();
        holder.videoView.setTag(null);
        holder.clickView.setOnClickListener(null);
        holder.pauseIcon.setVisibility(View.GONE);
        holder.coverImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewRecycled(@NonNull VideoViewHolder holder) {
        resetHolder(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VideoViewHolder holder) {
        // Running the same reset on attach, detach and recycle means a page never enters or leaves
        // the window still playing or still clickable.
        resetHolder(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VideoViewHolder holder) {
        resetHolder(holder);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        /**
         * Index into albums, rewritten on each bind.
         */
        public int position;

        TextView ageText;
        public PLVideoTextureView videoView;
        public ImageView coverImage;
        ImageView headImage;
        public TextView nickText;
        TextView onlineText;
        public View clickView;
        View lockLayout, bottomLayout, sendGiftButton;
        /**
         * Both arrays are indexed by t_onLine in the order free, busy, offline. A value outside 0
         * to 2 throws ArrayIndexOutOfBoundsException.
         */
        int[] statusIndicators = new int[]{
                R.drawable.shape_free_indicator,
                R.drawable.shape_busy_indicator,
                R.drawable.shape_offline_indicator,
        };
        int[] statusTexts = new int[]{
                R.string.free,
                R.string.busy,
                R.string.offline,
        };
        /**
         * Stays false until a successful details response is bound; the chat buttons check it
         * first.
         */
        private boolean dataLoaded;
        public ImageView pauseIcon;
        TextView videoChatText;


        VideoViewHolder(View itemView) {
            super(itemView);
            ageText = (TextView) itemView.findViewById(R.id.age_tv);
            bottomLayout = itemView.findViewById(R.id.bottom_ll);
            onlineText = (TextView) itemView.findViewById(R.id.online_tv);
            clickView = itemView.findViewById(R.id.click_view);
            videoView = (PLVideoTextureView) itemView.findViewById(R.id.video_view);
            coverImage = (ImageView) itemView.findViewById(R.id.cover_iv);
            headImage = (ImageView) itemView.findViewById(R.id.head_iv);
            lockLayout = itemView.findViewById(R.id.lock_fl);
            sendGiftButton = itemView.findViewById(R.id.send_gift_btn);
            nickText = (TextView) itemView.findViewById(R.id.nick_tv);
            followText = (TextView) itemView.findViewById(R.id.follow_tv);
            videoChatText = (TextView) itemView.findViewById(R.id.video_chat_tv);
            pauseIcon = (ImageView) itemView.findViewById(R.id.pause_iv);
            // The selected flag holds the current follow state, and a click asks for the opposite.
            followText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFollow(v.isSelected());
                }
            });
            lockLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the album at the time of the click. t_file_type is set to 1 before the
                    // pay dialog gets the bean.
                    AlbumBean albumBean = albums.get(position);
                    albumBean.t_file_type = 1;
                    PayVideoDialog.showAlbumPayDialog(activity, albumBean, getUserId(), new ValueCallback<Boolean>() {
                        @Override
                        public void execute(Boolean obj) {
                            if (obj) {
                                // Setting is_see and rebinding everything redraws this page's
                                // cover without blur and without the lock overlay.
                                albumBean.is_see = 1;
                                notifyDataSetChanged();
                                onAlbumUnlocked();
                            }
                        }
                    });
                }
            });
            sendGiftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new GiftDialog(activity, getUserId()).show();
                }
            });
            headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonInfoActivity.start(activity, getUserId());
                }
            });
            View.OnClickListener chatClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without loaded details, the tap only shows a toast and asks for the details
                    // again.
                    if (!dataLoaded) {
                        ToastUtil.showToast(R.string.data_getting);
                        bindAlbumInfo(getAlbum(position));
                        return;
                    }
                    // A current user with t_sex 0 is stopped with a toast before any call is made.
                    if (AppManager.getInstance().getUserInfo().t_sex == 0) {
                        ToastUtil.showToast(R.string.sex_can_not_communicate);
                        return;
                    }
                    ChatCaller caller = new ChatCaller(activity, true, getUserId(), getIdCard());
                    // Only the video button carries a tag
                    Object tag = v.getTag();
                    if (tag != null)
                        caller.callVideo();
                    else
                        caller.callVoice();
                }
            };
            // An empty string is enough, because the handler only checks for a non-null tag.
            itemView.findViewById(R.id.video_chat_btn).setTag("");
            itemView.findViewById(R.id.video_chat_btn).setOnClickListener(chatClickListener);
            itemView.findViewById(R.id.audio_chat_btn).setOnClickListener(chatClickListener);
            itemView.findViewById(R.id.text_chat_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same loading check as the call buttons, and the chat is then opened with the
                    // owner's nick, ids and avatar.
                    if (!dataLoaded) {
                        ToastUtil.showToast(R.string.data_getting);
                        bindAlbumInfo(getAlbum(position));
                        return;
                    }
                    AlbumBean albumBean = albums.get(position);
                    ChatLauncher.startChat(activity, albumBean.t_nickName, albumBean.t_user_id, albumBean.t_idcard, albumBean.t_handImg);
                }
            });
        }

        TextView followText;

        /**
         * Sets the selected flag, label and top drawable together, so the next tap reads the state
         * that is shown.
         */
        private void updateFollowState(boolean is) {
            String have = activity.getString(R.string.have_focus);
            String follow = activity.getString(R.string.follow_main);
            followText.setSelected(is);
            followText.setText(is ? have : follow);
            int drawableId = is ? R.drawable.video_follow_actor_selected : R.drawable.video_follow_actor_unselected;
            followText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, drawableId, 0, 0);
        }

        /**
         * The view switches to the requested state when the request succeeds, as long as the
         * activity is not finishing.
         */
        private void toggleFollow(final boolean previous) {
            // The view only switches after a response with status 1, and not while the activity is
            // finishing.
            final boolean follow = !previous;
            new FollowCallback() {
                @Override
                public void onFollowResult(BaseResponse response, boolean result) {
                    if (response.m_istatus == 1 && activity != null && !activity.isFinishing())
                        updateFollowState(follow);
                }
            }.requestFollow(getUserId(), follow);
        }

        /**
         * Clears the previous owner's nick, follow state and bottom bar, so a recycled page shows
         * none of them while the new request is pending.
         */
        private void resetItem() {
            updateFollowState(false);
            bottomLayout.setVisibility(View.GONE);
            dataLoaded = false;
            nickText.setText(null);
            coverImage.setVisibility(View.VISIBLE);
        }

        public void bindAlbumInfo(final AlbumBean albumBean) {
            resetItem();
            Map<String, Object> params = new HashMap<>();
            // Sends the current user id, the album owner's id, the album id and a queryType of
            // "0", all packed into one "param" field.
            params.put("userId", AppManager.getInstance().getUserInfo().t_id);
            params.put("coverConsumeUserId", String.valueOf(getUserId()));
            params.put("albumId", String.valueOf(albumBean.t_id));
            params.put("queryType", String.valueOf(0));
            OkHttpUtils.post()
                    .url(ApiUrls2.ACTOR_PLAY_INFO)
                    .addParams("param", RequestParams.buildRequestParams(params))
                    .build()
                    .execute(new JsonCallback<BaseResponse<ActorPlayBean<LabelBean, InfoRoomBean>>>() {
                        @Override
                        public void onResponse(BaseResponse<ActorPlayBean<LabelBean, InfoRoomBean>> response, int id) {
                            if (activity.isFinishing())
                                return;
                            // The holder was rebound meanwhile; load the current album instead
                            if (albumBean != getAlbum(position)) {
                                bindAlbumInfo(getAlbum(position));
                                return;
                            }
                            // A failed or empty response leaves dataLoaded false, so a chat tap
                            // will request the details again.
                            if (response == null || response.m_istatus != 1 || response.m_object == null)
                                return;
                            final ActorPlayBean<LabelBean, InfoRoomBean> bean = response.m_object;
                            // The bottom bar with the chat and gift actions is shown only when the
                            // album owner is not the current user.
                            if (AppManager.getInstance().getUserInfo().t_id != getUserId())
                                bottomLayout.setVisibility(View.VISIBLE);

                            // The avatar is reloaded at a decode size of 50dp converted to pixels.
                            int dpivSize = ScreenUtils.dpToPx(activity, 50);
                            Glide.with(activity).load(albumBean.t_handImg)
                                    .placeholder(R.drawable.default_head_img)
                                    .override(dpivSize)
                                    .transform(new ContextTransformation(activity))
                                    .into(headImage);

                            nickText.setText(bean.t_nickName);
                            // For example, an age of 25 shows as "25岁".
                            ageText.setText(String.format("%s岁", bean.t_age));
                            updateFollowState(bean.isFollow == 1);
                            onlineText.setCompoundDrawablesRelativeWithIntrinsicBounds(statusIndicators[bean.t_onLine], 0, 0, 0);
                            onlineText.setText(statusTexts[bean.t_onLine]);
                            dataLoaded = true;
                        }
                    });
        }

        /**
         * Reads the album at the stored position when called, so it follows whatever the holder
         * was last bound to.
         */
        public int getUserId() {
            return albums.get(position).t_user_id;
        }

        public int getIdCard() {
            return albums.get(position).t_idcard;
        }
    }

}
