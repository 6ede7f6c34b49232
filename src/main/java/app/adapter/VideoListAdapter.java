/*
 * Drives a paged video feed in which each row shows one AlbumBean's looping video, profile details
 * and action buttons. onBindViewHolder fills a row's text, images and click handlers. onItemBind,
 * and onBindViewHolder for position 0, switch the one shared player, currentVideoView: they stop
 * the previous player, take the row's PLVideoTextureView and pass it to playVideo. The shared
 * flags autoPlay, hasUserSwiped and userPaused decide whether playVideo starts or pauses, and what
 * a tap on the play area does. Chat, call and profile actions pause the current video and set
 * userPaused before leaving the feed.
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
import com.drametra.langbor.activity.wisdom.VideoListActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.AlbumBean;
import com.drametra.langbor.dialog.GiftDialog;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import app.callback2.CallbackAdapter;
import app.chat2.ChatCaller;
import app.chat2.FollowCallback;
import app.image.ChatLauncher;
import app.image.LoadingDialogManager;
import app.util.AppHelper;
import app.util.EmptyUtil;
import app.util.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class   VideoListAdapter extends CallbackAdapter<VideoListAdapter.ViewHolder> {

    /**
     * Used as the context for layouts, dialogs and permissions; onItemBind writes its
     * currentPosition and playVideo reads its shouldPlay.
     */
    public VideoListActivity activity;
    /**
     * Starts empty, so getItemCount returns 0 until setAlbums supplies a list.
     */
    private List<AlbumBean> albums;
    /**
     * Set by onItemBind: false for position 0 and true for any other position. When true,
     * playVideo starts at once.
     */
    public  boolean autoPlay = true;
    /**
     * Turns true the first time onItemBind sees a position other than 0 and is never reset in this
     * class; playVideo checks it when autoPlay is false.
     */
    public boolean hasUserSwiped = false;
    /**
     * Indexed by AlbumBean.t_online, so 0 shows free, 1 busy and 2 offline. The labels are read
     * once, when the class loads.
     */
    public static String[] statusLabels = new String[]{AppHelper.getStringById(R.string.free), AppHelper.getStringById(R.string.busy), AppHelper.getStringById(R.string.offline)};


    public VideoListAdapter(VideoListActivity activity) {
        this.activity = activity;
        this.albums = new ArrayList<AlbumBean>();
    }

    /**
     * The one player that may be playing; every switch to a new row stops it first.
     */
    public PLVideoTextureView currentVideoView;
    /**
     * True after the user pauses with a tap or leaves through profile, chat or call. The play-area
     * handler reads it to choose between start and pause.
     */
    public boolean userPaused;

    // Sends the inverted follow state and updates the button once the request succeeds
    private void toggleFollow(final boolean follow, final int idx, final TextView textView) {
        // The request carries the new state, not the current one. The button only changes in
        // onResult, so a request that fails or returns a status other than 1 leaves it as it was.
        final boolean newFollow = !follow;
        new FollowCallback() {
            @Override
            public void onResult(BaseResponse rb, boolean success) {
                if (activity == null || rb.m_istatus != 1)return;
                updateFollowView(newFollow, textView);
            }
        }.execute(idx, newFollow);
    }

    /**
     * Keeps the selected flag, text and top icon in step; for example, follow = true selects the
     * view, shows have_focus and uses the selected icon.
     */
    private void updateFollowView(boolean follow, TextView textView) {
        String haveFocus = AppHelper.getStringById(R.string.have_focus);
        String followMain = AppHelper.getStringById(R.string.follow_main);
        textView.setSelected(follow);
        textView.setText(!follow ? followMain : haveFocus);
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, follow? R.drawable.video_follow_actor_selected :R.drawable.video_follow_actor_unselected, 0, 0);
    }

    @Override
    public VideoListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_pager_video, parent, false);
        VideoListAdapter.ViewHolder viewHolder = new VideoListAdapter.ViewHolder(view);
        return viewHolder;
    }

    /**
     * Flags come from the position: position 0 sets autoPlay to false, while position 3 sets
     * hasUserSwiped and autoPlay to true. The position is then recorded on the activity and the
     * player is swapped.
     */
    @Override
    public void onItemBind(int position, View view) {
        if (position == 0){
            autoPlay = false;
        } else {
            if (!hasUserSwiped)
                hasUserSwiped = true;
            autoPlay = true;
        }

        activity.currentPosition = position;
        AlbumBean albumBean = albums.get(position);

        // Stopping the old player before taking the new view keeps two rows from playing at once.
        // Clearing userPaused makes the next play-area tap pause the new video.
        if (currentVideoView != null) {
            currentVideoView.stopPlayback();
            userPaused   = false;
        }
        // Looked up on the passed view; if it has no R.id.plv, currentVideoView becomes null and
        // nothing plays.
        currentVideoView  = view.findViewById(R.id.plv);

        if (currentVideoView != null)
            playVideo(currentVideoView, albumBean);
    }



    /**
     * Shows a loading dialog while camera, audio and Bluetooth permissions are requested, and
     * dismisses it in both outcomes. The call starts only when every permission is granted and the
     * user's t_sex is not 0. If only some permissions are granted, the dialog closes and nothing
     * else happens.
     */
    protected void startVideoCall(final AlbumBean albumBean) {
        LoadingDialogManager.getInstance().show(activity, AppHelper.getStringById(R.string.permission_camera_microphone));
        XXPermissions.with(activity).permission(AppHelper.cameraAudioBluetoothPermissions()).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                LoadingDialogManager.getInstance().dismiss();
                if (allGranted){
                    if (AppManager.getInstance().getUserInfo().t_sex == 0){
                        ToastUtil.showToast(R.string.sex_can_not_communicate);
                    } else {
                        userPaused = true;
                        if (currentVideoView != null) {
                            currentVideoView.pause();
                        }
                        ChatCaller caller = new ChatCaller(activity, true, albumBean.t_id,albumBean.t_idcard);
                        caller.callVideo();
                    }

                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                LoadingDialogManager.getInstance().dismiss();
            }
        });
    }

    /**
     * Follows the same permission flow as startVideoCall but ends in callVoice.
     */
    protected void startAudioCall(final AlbumBean albumBean) {
        LoadingDialogManager.getInstance().show(activity, AppHelper.getStringById(R.string.permission_camera_microphone));
        XXPermissions.with(activity).permission(AppHelper.cameraAudioBluetoothPermissions()).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                LoadingDialogManager.getInstance().dismiss();
                if (allGranted){
                    if (AppManager.getInstance().getUserInfo().t_sex == 0){
                        ToastUtil.showToast(R.string.sex_can_not_communicate);
                    } else {
                        userPaused = true;
                        if (currentVideoView != null) {
                            currentVideoView.pause();
                        }
                        ChatCaller caller = new ChatCaller(activity, true, albumBean.t_id,albumBean.t_idcard);
                        caller.callVoice();
                    }

                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                LoadingDialogManager.getInstance().dismiss();
            }
        });
    }

    /**
     * Does nothing if the view is null or the album has no URL. If autoPlay is set, it starts.
     * Otherwise it pauses only while the user has not swiped and the activity's shouldPlay is
     * false; in every other case it starts. So the first row waits paused on its first showing
     * unless the activity asks it to play.
     */
    public void playVideo(PLVideoTextureView videoView, final AlbumBean albumBean) {
        if (videoView != null && !EmptyUtil.isEmptyString(albumBean.t_addres_url)) {
            videoView .setVideoPath(albumBean.t_addres_url);
            videoView.setDisplayAspectRatio(2);
            // Looping keeps the video repeating until a switch calls stopPlayback.
            videoView.setLooping(true);
            if (autoPlay) {
                videoView.start();
            } else if (!hasUserSwiped&&!activity.shouldPlay) {
                videoView.pause();
            } else {
                videoView.start();
            }
            videoView.setOnBufferingUpdateListener(new PLOnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(int percent) {

                }
            });
        }

    }




    /**
     * Looks up every child view once per inflated row, so binding does not search the layout
     * again.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout playLayout;
        public ImageView complainIv;
        public ImageView imageBg;
        public PLVideoTextureView videoView;

        public CircleImageView headIv;
        public TextView nickTv;
        public TextView onlineTv;
        public TextView ageTv;

        public TextView textChatBtn;
        public TextView videoChatBtn;
        public TextView audioChatBtn;
        public TextView sendGiftBtn;
        public TextView followTv;

        ViewHolder(View itemView) {
            super(itemView);
            playLayout = itemView.findViewById(R.id.rl_play);
            complainIv = itemView.findViewById(R.id.complain_iv);
            imageBg = itemView.findViewById(R.id.image_bg);
            videoView = (PLVideoTextureView) itemView.findViewById(R.id.plv);
            headIv = itemView.findViewById(R.id.head_iv);
            nickTv = itemView.findViewById(R.id.nick_tv);
            onlineTv = itemView.findViewById(R.id.online_tv);
            ageTv = itemView.findViewById(R.id.age_tv);
            textChatBtn = itemView.findViewById(R.id.text_chat_btn);
            videoChatBtn = itemView.findViewById(R.id.video_chat_btn);
            audioChatBtn = itemView.findViewById(R.id.audio_chat_btn);
            sendGiftBtn = itemView.findViewById(R.id.send_gift_btn);
            followTv = itemView.findViewById(R.id.follow_tv);
        }
    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(final VideoListAdapter.ViewHolder holder, int position) {
        // Binds the row and installs click handlers that capture this album; only position 0 also
        // touches the player.
        final AlbumBean albumBean = albums.get(position);

        Glide
                .with(activity)
                .load(albumBean.t_handImg)
                .Oooooo0(true)
                .OooO0oO()
                .into(holder.headIv);
        holder.nickTv.setText("" + albumBean.t_nickName);
        // A missing age is drawn again on every bind, so a row scrolled back into view can show a
        // different age.
        if (albumBean.t_age > 0)
            holder.ageTv.setText(albumBean.t_age +AppHelper.getStringById(R.string.age));
        else {
            // No age given: show a random one between 18 and 27
            int age = (int) (Math.random() * 10.0 + 18.0);
            holder.ageTv.setText(age+AppHelper.getStringById(R.string.age));
        }
        // t_online selects the label directly.
        holder.onlineTv.setText(statusLabels[albumBean.t_online]);

        Glide
                .with(activity)
                .load(albumBean.t_video_img)
                .Oooooo0(true)
                .OooO0oO()
                .into(holder.imageBg);

        // The current follow state is read from the view's selected flag, which updateFollowView
        // keeps in step with the text and icon. A recycled row starts unfollowed, as a new one does.
        updateFollowView(false, holder.followTv);
        // Reads the selected flag at click time, so after each successful request the next tap
        // sends the opposite state.
        holder.followTv.setOnClickListener(v -> toggleFollow(v.isSelected(), albumBean.t_id, holder.followTv));
        holder.sendGiftBtn.setOnClickListener(v -> {
            GiftDialog dialog = new GiftDialog(activity, albumBean.t_id);
            dialog.show();
        });
        // Toggles the shared currentVideoView, which is the row on screen, and not this holder's
        // own videoView.
        holder.playLayout.setOnClickListener(v -> {
            if (!userPaused) {
                userPaused = true;
                if (currentVideoView != null) {
                    currentVideoView.pause();
                }
            } else {
                userPaused   = false;
                if (currentVideoView != null) {
                    currentVideoView.start();
                }
            }
        });
        // Pausing and setting userPaused before leaving means a tap on the play area after
        // returning resumes playback.
        holder.headIv.setOnClickListener(v -> {
            userPaused = true;
            if (currentVideoView != null) {
                currentVideoView.pause();
            }
            PersonInfoActivity.start(activity, albumBean.t_id,1);
        });
        // Pauses the same way as the profile tap before opening the chat with this album's name,
        // id, t_idcard and image.
        holder.textChatBtn.setOnClickListener(view -> {
            userPaused   = true;
            if (currentVideoView != null) {
                currentVideoView.pause();
            }
            ChatLauncher.startChat(activity, albumBean.t_nickName, albumBean.t_id,albumBean.t_idcard,albumBean.t_handImg);
        });
        holder.videoChatBtn.setOnClickListener(v -> startVideoCall(albumBean));
        holder.audioChatBtn.setOnClickListener(v ->startAudioCall(albumBean));
        // The reported id is passed to ReportActivity under the key "actor_id".
        holder.complainIv.setOnClickListener(v -> {
            Intent intent = new Intent(activity, ReportActivity.class);
            intent.putExtra("actor_id",albumBean.t_id);
            activity.startActivity(intent);
        });

        // The first row is started from binding with the same steps as onItemBind: stop the
        // previous player, reset userPaused, then play the holder's view.
        if (position == 0) {
            if (currentVideoView != null) {
                currentVideoView.stopPlayback();
                userPaused   = false;
            }
            currentVideoView  = holder.videoView;
            playVideo(currentVideoView, albumBean);
        }

    }

    /**
     * Keeps the caller's list as given and asks the RecyclerView to rebind every row.
     */
    public void setAlbums(List<AlbumBean> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

}
