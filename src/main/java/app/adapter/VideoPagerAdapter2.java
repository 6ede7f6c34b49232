/*
 * Drives a paged video feed. Each row shows one album's video and the actor's profile info, with
 * buttons to follow, send a gift, report, open the profile, or start a text, voice or video chat.
 * One PLVideoTextureView is active at a time. onItemBind, or the bind of position 0, stops the
 * previous player and starts the new page's video through playVideo. userPaused, autoPlay and
 * firstPlayDone are state shared by playVideo and the click handlers. The fragment's
 * currentPosition and shouldAutoPlay link the adapter to its host.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.PersonInfoActivity;
import com.drametra.langbor.activity.ReportActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.AlbumBean;
import com.drametra.langbor.dialog.GiftDialog;
import com.drametra.langbor.fragment.VideoListFragment;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import de.hdodenhof.circleimageview.CircleImageView;

import app.callback2.CallbackAdapter;
import app.chat2.ChatCaller;
import app.chat2.FollowCallback;
import app.image.ChatLauncher;
import app.image.LoadingDialogManager;
import app.util.AppHelper;
import app.util.EmptyUtil;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoPagerAdapter2 extends CallbackAdapter<VideoPagerAdapter2.VideoViewHolder> {

    /**
     * The host fragment. It supplies the context and activity, receives the current position, and
     * its shouldAutoPlay flag decides whether the first page plays.
     */
    public VideoListFragment fragment;
    private List<AlbumBean> albums;

    /**
     * 用户是否点击了暂停按钮
     */
    public boolean userPaused;
    /**
     * The player that is currently active, shared by every row's click handlers. It is replaced
     * each time a page is bound as current, after the old player is stopped.
     */
    public PLVideoTextureView videoView;
    //自动播放
    public boolean autoPlay = true;
    //是否第一次播放完成
    public boolean firstPlayDone = false;

    public VideoPagerAdapter2(VideoListFragment fragment) {
        this.fragment = fragment;
        this.albums = new ArrayList<>();
    }

    /**
     * The button's selected state mirrors the confirmed follow state, so the request asks for the
     * opposite. A selected button means the request is an unfollow.
     */
    private void requestFollow(boolean selected, int actorID, TextView followButton) {
        requestFollowCallback(!selected, actorID, followButton);
    }

    /**
     * The button is updated to the requested state only when the server accepts the change
     * (m_istatus 1). isSuccess is just the requested state.
     */
    private void requestFollowCallback(boolean follow, int actorID, TextView followButton) {

        new FollowCallback() {
            @Override
            public void onResult(BaseResponse baseResponse, boolean isSuccess) {
                // Skips the UI update once fragment has been cleared, because the callback can
                // arrive later, or when the server refused the change.
                if (fragment == null || baseResponse.m_istatus != 1) {
                    return;
                }
                updateFollowButton(follow, followButton);
            }
        }.request(actorID, follow);
    }

    /**
     * Keeps the selected state, label and top icon in step. The selected state is what the next
     * click reads to choose between follow and unfollow.
     */
    private void updateFollowButton(boolean follow, TextView followButton) {
        String haveFollow = AppHelper.getStringById(R.string.have_focus);
        String follow2 = AppHelper.getStringById(R.string.follow_main);
        followButton.setSelected(follow);
        followButton.setText(follow ? haveFollow : follow2);
        int img = follow ? R.drawable.video_follow_actor_selected : R.drawable.video_follow_actor_unselected;
        // Only the top drawable is set; passing 0 for the start, end and bottom slots leaves those
        // sides without an icon.
        followButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, img, 0, 0);
    }


    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_pager_video_change, parent, false);
        return new VideoViewHolder(view);
    }

    /**
     * Position 0 turns autoPlay off, so playVideo falls back to the firstPlayDone and
     * shouldAutoPlay check. Any later position sets firstPlayDone permanently and turns autoPlay
     * on. Example: landing on page 0 with shouldAutoPlay false and no earlier swipe leaves the
     * first video paused. After swiping to page 1 and back, firstPlayDone is true, so page 0
     * starts.
     */
    @Override
    public void onItemBind(int position, View view) {
        if (position == 0) {
            autoPlay = false;
        } else {
            if (!firstPlayDone) {
                firstPlayDone = true;
            }
            autoPlay = true;
        }
        fragment.currentPosition = position;
        AlbumBean albumBean = albums.get(position);
        // The previous page's player is stopped before the reference is replaced. The pause flag
        // is reset so the play/pause toggle treats the new page as playing.
        if (videoView != null) {
            videoView.stopPlayback();
            userPaused = false;
        }
        // The player is found inside the page view that was passed in, because onItemBind receives
        // only that view and not the holder.
        videoView = view.findViewById(R.id.plv);
        if (videoView != null) {
            playVideo(videoView, albumBean);
        }
    }

    //开始视频聊天
    protected void startVideoCall(final AlbumBean albumBean) {

        // The loading dialog opened here is dismissed in both permission outcomes.
        LoadingDialogManager.getInstance().show(fragment.getContext(), AppHelper.getStringById(R.string.permission_camera_microphone));
        // 申请权限
        XXPermissions.with(fragment).permission(AppHelper.cameraAudioBluetoothPermissions()).request(new OnPermissionCallback() {

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                LoadingDialogManager.getInstance().dismiss();
                // The call goes ahead only when every requested permission is granted. A partial
                // grant just closes the dialog.
                if (all) {
                    // A user whose t_sex is 0 gets a toast and no call is started.
                    if (AppManager.getInstance().getUserInfo().t_sex == 0) {
                        ToastUtil.showToast(R.string.sex_can_not_communicate);
                        return;
                    }
                    // The feed video is paused and marked as user-paused, so the next tap on the
                    // play area resumes it.
                    userPaused = true;
                    if (videoView != null) {
                        videoView.pause();
                    }
                    new ChatCaller(fragment.getActivity(), true, albumBean.t_id, albumBean.t_idcard).callVideo();
                }

            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // Runs the callback's default denial handling before closing the dialog.
                OnPermissionCallback.super.onDenied(permissions, never);
                LoadingDialogManager.getInstance().dismiss();
            }
        });
    }

    //开始音频聊天
    protected void startAudioCall(final AlbumBean albumBean) {

        // Same permission request and checks as startVideoCall; only the final step differs,
        // placing a voice call instead of a video call.
        LoadingDialogManager.getInstance().show(fragment.getContext(), AppHelper.getStringById(R.string.permission_camera_microphone));
        // 申请权限
        XXPermissions.with(fragment).permission(AppHelper.cameraAudioBluetoothPermissions()).request(new OnPermissionCallback() {

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                LoadingDialogManager.getInstance().dismiss();
                if (all) {
                    if (AppManager.getInstance().getUserInfo().t_sex == 0) {
                        ToastUtil.showToast(R.string.sex_can_not_communicate);
                        return;
                    }
                    userPaused = true;
                    if (videoView != null) {
                        videoView.pause();
                    }
                    new ChatCaller(fragment.getActivity(), true, albumBean.t_id, albumBean.t_idcard).callVoice();
                }

            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                OnPermissionCallback.super.onDenied(permissions, never);
                LoadingDialogManager.getInstance().dismiss();
            }
        });
    }

    public void playVideo(PLVideoTextureView videoView, AlbumBean albumBean) {
        // Returns without touching the view when there is no player or the album has no video URL.
        if (videoView == null) {
            return;
        }
        String url = albumBean.t_addres_url;
        if (EmptyUtil.isEmptyString(url)) {
            return;
        }
        videoView.setVideoPath(url);
        // 设置画面拉伸模式
        videoView.setDisplayAspectRatio(2);
        //设置循环播放
        videoView.setLooping(true);
        //播放
        if (autoPlay) {
            videoView.start();
        }else {
            // Reached only when autoPlay is off, that is for position 0. The video is loaded but
            // held paused only while no swipe has happened yet and the fragment's shouldAutoPlay
            // is false. If either condition fails, the video starts.
            if (!firstPlayDone && !fragment.shouldAutoPlay){
                videoView.pause();
            }else {
                videoView.start();
            }
        }
        videoView.setOnBufferingUpdateListener(new PLOnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(int i) {

            }
        });

    }

    /**
     * Binds per-row content and click handlers. Playback follows onItemBind, except that position
     * 0 is also started here when it is bound.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        final AlbumBean albumBean = albums.get(position);
        // skipMemoryCache keeps the avatar out of Glide's memory cache, and dontAnimate sets the
        // image without a transition.
        Glide.with(fragment).load(albumBean.t_handImg).skipMemoryCache(true).dontAnimate().into(holder.headImage);
        holder.nickText.setText("" + albumBean.t_nickName);
        // 年龄未设置时，随机显示 18 到 28 岁之间
        if (albumBean.t_age > 0) {
            holder.ageText.setText(albumBean.t_age + AppHelper.getStringById(R.string.age));
        } else {
            // Math.random() lies in [0, 1), so the age shown is 18 through 27. For example, 0.95
            // gives 18 + 9.5 = 27.5, which is cut to 27. A new value is drawn on every bind.
            int age = (int) (18 + (Math.random() * (10)));
            holder.ageText.setText(age + AppHelper.getStringById(R.string.age));
        }
        // t_online indexes onlineStatusTexts by array order: 0 is free, 1 is busy and 2 is
        // offline.
        holder.onlineText.setText(onlineStatusTexts[albumBean.t_online]);
        Glide.with(fragment).load(albumBean.t_video_img).skipMemoryCache(true).dontAnimate().into(holder.backgroundImage);
        // A recycled row starts unfollowed, as a new one does, instead of with the last actor's
        // state.
        updateFollowButton(false, holder.followText);
        holder.followText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the clicked view's selected state at click time, so each tap asks for the
                // opposite of the last state the server confirmed.
                requestFollow(v.isSelected(), albumBean.t_id, holder.followText);
            }
        });
        holder.giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GiftDialog(fragment.getActivity(), albumBean.t_id).show();
            }
        });
        //播放暂停
        holder.playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // userPaused and videoView are shared across rows, so tapping any row's play area
                // toggles whichever video is currently active.
                if (!userPaused) {//用户点了暂停
                    userPaused = true;
                    if (videoView != null) {
                        videoView.pause();
                    }
                } else {//用户点了播放
                    userPaused = false;
                    if (videoView != null) {
                        videoView.start();
                    }
                }
            }
        });

        //个人主页
        holder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses the feed before leaving and marks it as user-paused, so the next tap on
                // the play area resumes it.
                userPaused = true;
                if (videoView != null) {
                    videoView.pause();
                }
                PersonInfoActivity.start(fragment.getActivity(), albumBean.t_id, 1);
            }
        });
        holder.textChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userPaused = true;
                if (videoView != null) {
                    videoView.pause();
                }
                ChatLauncher.startTextChat(fragment.getActivity(), albumBean.t_nickName, albumBean.t_id, albumBean.t_idcard, albumBean.t_handImg);

            }
        });
        //视频聊天
        holder.videoChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startVideoCall(albumBean);
            }
        });
        //音频聊天
        holder.audioChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAudioCall(albumBean);
            }
        });
        //举报
        holder.complainIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(fragment.getActivity(), ReportActivity.class);
                intent.putExtra("actor_id", albumBean.t_id);
                fragment.startActivity(intent);
            }

        });
        //界面第一次加载
        if (position == 0) {
            // The same stop-then-replace as in onItemBind. On the very first bind, autoPlay still
            // holds its initial true, so this start does not depend on shouldAutoPlay.
            if (videoView != null) {
                videoView.stopPlayback();
                userPaused = false;
            }
            videoView = holder.videoView;
            playVideo(videoView, albumBean);
        }
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setAlbums(List<AlbumBean> albums) {
        this.albums = albums;
        this.notifyDataSetChanged();;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    /**
     * Looks up every row view once, when the row is inflated. videoView here is the same player
     * that onItemBind finds by id in the page view.
     */
    protected static class VideoViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout playLayout;
        public ImageView complainIcon;
        public TextView nickText;
        public TextView ageText;
        public TextView onlineText;
        public TextView followText;
        public TextView giftButton;
        public TextView audioChatButton;
        public TextView videoChatButton;
        public TextView textChatButton;

        public ImageView backgroundImage;
        public CircleImageView headImage;
        public PLVideoTextureView videoView;

        VideoViewHolder(View itemView) {
            super(itemView);
            playLayout = itemView.findViewById(R.id.rl_play);
            complainIcon = itemView.findViewById(R.id.complain_iv);
            backgroundImage = itemView.findViewById(R.id.image_bg);
            videoView = itemView.findViewById(R.id.plv);
            headImage = itemView.findViewById(R.id.head_iv);
            nickText = itemView.findViewById(R.id.nick_tv);
            onlineText = itemView.findViewById(R.id.online_tv);
            ageText = itemView.findViewById(R.id.age_tv);
            textChatButton = itemView.findViewById(R.id.text_chat_btn);
            videoChatButton = itemView.findViewById(R.id.video_chat_btn);
            audioChatButton = itemView.findViewById(R.id.audio_chat_btn);
            giftButton = itemView.findViewById(R.id.send_gift_btn);
            followText = itemView.findViewById(R.id.follow_tv);
        }
    }

    /**
     * Built once when the class is initialized, so the labels come from the string resources
     * available at that time.
     */
    public static String[] onlineStatusTexts = {AppHelper.getStringById(R.string.free),
            AppHelper.getStringById(R.string.busy), AppHelper.getStringById(R.string.offline)};
}
