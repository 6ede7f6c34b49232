/*
 * Shows one user's profile inside its host activity. It takes the profile from the host activity
 * or fetches it, then fills a looping cover banner, nickname badge, call prices, online status,
 * follow icon and signature, and auto-plays a voice intro with a GIF animation. onActivityCreated
 * looks up the views, reads the id, loads the profile, hides the self-only controls and builds
 * three tabs, in that order. Click handlers work from the cached actorInfo, which getActorInfo
 * tries to refill when it is null. One MediaPlayer and the playing flag are shared by playVoice,
 * the play/pause tap and onDestroy.
 */
package com.drametra.langbor.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.PersonInfoActivity;
import com.drametra.langbor.activity.ReportActivity;
import com.drametra.langbor.activity.ShareActivity;
import com.drametra.langbor.activity.SlidePhotoActivity;
import com.zhouwei.mzbanner.MZBannerView;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseFragment;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.ActorInfoBean;
import com.drametra.langbor.bean.ChargeBean;
import com.drametra.langbor.bean.CoverUrlBean;
import com.drametra.langbor.bean.InfoRoomBean;
import com.drametra.langbor.bean.LabelBean;
import com.drametra.langbor.dialog.BottomListDialog;
import com.drametra.langbor.dialog.GiftDialog;
import com.drametra.langbor.dialog.ProtectListDialog;
import com.drametra.langbor.view.tab.TabPagerLayout5;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.pager.CachedPagerAdapter;
import app.pager.TabItemBuilder;
import pager.TabItemView;

import app.holder.ViewHolderFactory;

import app.holder.ViewBinder;

import api.ApiUrls2;

import app.util.ScreenUtils;
import app.util.DialogUtil;
import app.util.AppHelper;
import app.util.RequestParams;
import app.util.ToastUtil;
import app.util.EmptyUtil;

import app.chat2.UserActionApi;
import app.chat2.FollowCallback;
import app.chat2.JsonCallback;
import app.chat2.ChatCaller;

import okhttp3.Call;

import app.image.LoadingDialogManager;
import app.image.ShareUrlLoader;
import app.image.GlideImageLoader;
import app.image.ChatLauncher;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PersonInfoFragment extends BaseFragment {
    /**
     * Play/pause icon of the voice bar, switched between the playing and paused drawables by
     * playVoice and the iv_left tap.
     */
    public ImageView leftIcon;


    @Override
    protected int getLayoutId() {
        // Layout inflated by BaseFragment; every findViewById in this class searches this view
        // tree.
        return R.layout.fragment_person_info;
    }

    /**
     * Set in onCreateView and released in onDestroyView, so it covers the fragment's view
     * lifetime.
     */
    Unbinder unbinder;
    public ImageView followImageView;///关注图标;
    /**
     * Target user id from the activity's "actor_id" extra, 0 when the extra is absent; it is sent
     * with every request and compared with the logged-in user's id.
     */
    private int actorId;
    /**
     * Cached profile, null until the host activity supplies it or a network response is bound;
     * click handlers do nothing while it is null.
     */
    private ActorInfoBean<CoverUrlBean, LabelBean, ChargeBean, InfoRoomBean> actorInfo;
    /**
     * Set by setupBanner from the first cover entry.
     */
    String firstCoverUrl;//第一张封面Url


    public GifImageView gifBg;
    /**
     * One player for the fragment's whole life; playVoice configures it and onDestroy releases it.
     */
    public MediaPlayer player = new MediaPlayer();
    /**
     * Intended playback state, set by playVoice and the iv_left tap and cleared on completion; it
     * can be true while the player is still preparing.
     */
    boolean playing = false;
    public TextView distanceText;
    public RelativeLayout soundLayout;

    /**
     * Returns early on a null or empty list, so no banner is built; bindActorInfo avoids this by
     * first adding a default cover.
     */
    private void setupBanner(final List<CoverUrlBean> lunbotu) {
        if(lunbotu == null || lunbotu.size() == 0){
            return;
        }

        firstCoverUrl = lunbotu.get(0).t_img_url;
        MZBannerView my_banner = findViewById(R.id.my_banner);
        // A non-null tag makes the method stop here, after firstCoverUrl is updated, so existing
        // pages are not set up again.
        if (my_banner.getTag() != null)
            return;

        my_banner.setIndicatorRes(R.drawable.banner_indicator_point_unselected, R.drawable.banner_indicator_point_selected);
        my_banner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // The preview list is built from the full cover list at click time, so the clicked
                // position indexes the same image in the slide viewer.
                ArrayList<String> previewUrls = new ArrayList<>();
                for (CoverUrlBean r : lunbotu) {
                    previewUrls.add(r.t_img_url);
                }
                SlidePhotoActivity.start(getActivity(), previewUrls, position);
            }
        });

        my_banner.setIndicatorVisible(false);
        final TextView tvPage = findViewById(R.id.banner_index_tv);
        // The counter is 1-based: with 3 covers it starts as "1/3", and selecting position 2 shows
        // "3/3".
        final int pageCount = lunbotu.size();
        tvPage.setText(String.format("%1$s/%2$s", "1", lunbotu.size()));
        my_banner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tvPage.setText(String.format("%1$s/%2$s", position + 1, pageCount));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        my_banner.setIndicatorAlign(MZBannerView.IndicatorAlign.CENTER);
        // Each page gets a new BannerViewHolder, which inflates its view and then binds the
        // CoverUrlBean at that position.
        my_banner.setPages(lunbotu, new ViewHolderFactory<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        // Looping is turned on before start(), so autoplay wraps from the last cover back to the
        // first.
        my_banner.setCanLoop(true);
        my_banner.start();


    }


    /**
     * Page holder for the banner: createView inflates one image page and keeps its ImageView, and
     * bind loads the cover URL into that view.
     */
    static class BannerViewHolder implements ViewBinder<CoverUrlBean> {
        private ImageView contentImage;

        @Override
        public View createView(Context context) {
            // Inflated with a null parent because the banner attaches the page view itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_info_image_vp_layout, null);
            contentImage = view.findViewById(R.id.content_iv);
            return view;
        }

        @Override
        public void bind(Context context, int i, CoverUrlBean r) {
            // Entries with a null bean or an empty URL leave the page blank; others are loaded at
            // screen width by 360dp, the same for every page.
            if (r != null && !TextUtils.isEmpty(r.t_img_url))
                GlideImageLoader.loadSizedFade(
                        r.t_img_url,
                        contentImage,
                        ScreenUtils.getScreenWidth(AppManager.getInstance()),
                        ScreenUtils.dpToPx(AppManager.getInstance(), 360.0F));
        }
    }


    /**
     * Prefers the profile held by PersonInfoActivity, which is bound at once. Otherwise it POSTs
     * userId and coverUserId packed into one "param" field, and binds the result later, on the
     * callback.
     */
    private void loadActorInfo() {

        if (getActivity() instanceof PersonInfoActivity)
            actorInfo = ((PersonInfoActivity) getActivity()).getActorInfo();

        if (actorInfo == null) {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", AppManager.getInstance().getUserInfo().t_id);
            params.put("coverUserId", actorId);
            OkHttpUtils.post()
                    .url(ApiUrls2.ACTOR_INFO)
                    .addParams("param", RequestParams.buildRequestParams(params))
                    .build()
                    .execute(new JsonCallback<BaseResponse<ActorInfoBean<CoverUrlBean, LabelBean, ChargeBean, InfoRoomBean>>>() {
                        @Override
                        public void onResponse(BaseResponse<ActorInfoBean<CoverUrlBean, LabelBean, ChargeBean, InfoRoomBean>> response, int id) {
                            // The response can arrive after the user has left; binding then would
                            // touch views of a finished activity.
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            if (response == null) {
                                return;
                            }
                            // Only status 1 counts as success; any other status is dropped
                            // silently, so the page keeps its layout defaults.
                            if (response.m_istatus != 1) {
                                return;
                            }
                            bindActorInfo(response.m_object);
                        }
                    });
        }else{

            bindActorInfo(actorInfo);
        }

    }


    /**
     * Stores the bean as the cache, then fills every profile view; a null bean changes nothing.
     */
    private void bindActorInfo(ActorInfoBean<CoverUrlBean, LabelBean, ChargeBean, InfoRoomBean> actorInfo) {
        if (actorInfo == null) {
            return;
        }
        this.actorInfo = actorInfo;

        List<CoverUrlBean> bannerList = actorInfo.lunbotu;
        // With no covers, a single default picture is chosen by sex (t_sex 1 gets the first, any
        // other value the second). It is stored back on the bean, so later clicks and previews see
        // the same one-item list.
        if (bannerList == null || bannerList.size() == 0) {
            bannerList = new ArrayList<>();
            actorInfo.lunbotu = bannerList;
            CoverUrlBean defaultPic = new CoverUrlBean();
            if (actorInfo.t_sex == 1) {
                defaultPic.t_img_url = "https://assets.example/static/202005210537223834.png";
            } else {
                defaultPic.t_img_url = "https://assets.example/static/202005210537423174.png";
            }
            actorInfo.lunbotu.add(defaultPic);
        }
        setupBanner(actorInfo.lunbotu);
        ((TextView) findViewById(R.id.id_tv)).setText(actorInfo.t_idcard + "");
        if (!EmptyUtil.isEmpty(actorInfo.url)) {
            // The voice intro starts playing on its own as soon as a non-empty url is bound.
            playVoice(actorInfo.url);
        }
        TextView nickTv = findViewById(R.id.nick_tv);
        nickTv.setText(actorInfo.t_nickName);
        // The badge follows these checks in order: t_is_svip 0 gives group_165, otherwise t_is_vip
        // 0 gives group_168, otherwise no end drawable.
        if (actorInfo.t_is_svip == 0) {
            nickTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.group_165, 0);
        } else if (actorInfo.t_is_vip == 0) {
            nickTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.group_168, 0);
        } else {
            nickTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }

        // For t_role 1, the video and voice prices come from the first anchorSetup entry; a null
        // or empty list throws here, is logged, and leaves the price views as laid out. For any
        // other role the whole price row is hidden.
        try {
            if (actorInfo.t_role == 1) {
                TextView price_tv = findViewById(R.id.price_tv);
                TextView audio_tv = findViewById(R.id.audio_tv);
                price_tv.setText(String.valueOf(actorInfo.anchorSetup.get(0).t_video_gold));
                audio_tv.setText(String.valueOf(actorInfo.anchorSetup.get(0).t_voice_gold));


            } else {
                findViewById(R.id.price_ll).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        updateOnlineStatus(actorInfo.t_onLine);
        // The selected state set here is what the follow_iv click later reads to decide which way
        // to toggle.
        if (actorInfo.isFollow == 1) {
            followImageView.setSelected(true);
            followImageView.setImageResource(R.drawable.person_info_follow_selected);
        } else {
            followImageView.setSelected(false);
            followImageView.setImageResource(R.drawable.person_info_follow_unselected);
        }
        ((TextView) findViewById(R.id.sign_tv)).setText(!TextUtils.isEmpty(actorInfo.t_autograph) ? actorInfo.t_autograph : getString(R.string.lazy));
    }


    /**
     * When the viewed id equals the logged-in user's id, the bottom action bar is removed. The
     * follow icon goes INVISIBLE, which keeps its space, and the pager's bottom margin is zeroed
     * and relaid out so it fills the space the bar used.
     */
    private void hideOwnControls() {
        if (actorId == AppManager.getInstance().getUserInfo().t_id) {
            findViewById(R.id.bottom_ll).setVisibility(View.GONE);
            findViewById(R.id.follow_iv).setVisibility(View.INVISIBLE);
            View pagerView = findViewById(R.id.view_pager);
            ((ViewGroup.MarginLayoutParams) pagerView.getLayoutParams()).bottomMargin = 0;
            pagerView.requestLayout();
        }
    }

    /**
     * 在线状态：0 空闲，1 忙碌，2 离线
     */
    private void updateOnlineStatus(int onLine) {
        // Values outside 0..2 return before status_tv is touched, so it keeps its layout state.
        if (onLine < 0 || onLine > 2) {
            return;
        }
        // The four arrays are parallel and indexed by onLine: for example, 2 gives the offline
        // text, gray #868686 text, the offline background and the offline dot.
        String[] statusTexts = {getString(R.string.free), getString(R.string.busy), getString(R.string.offline)};
        int[] statusColors = {Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), Color.parseColor("#868686")};
        TextView statusTv = findViewById(R.id.status_tv);
        statusTv.setVisibility(View.VISIBLE);
        statusTv.setText(statusTexts[onLine]);
        statusTv.setTextColor(statusColors[onLine]);
        statusTv.setBackgroundResource(new int[]{R.drawable.state_online, R.drawable.state_busy,
                R.drawable.state_offline}[onLine]);
        statusTv.setCompoundDrawablesWithIntrinsicBounds(new int[]{R.drawable.state_point_online,
                R.drawable.state_point_busy, R.drawable.state_point_offline}[onLine], 0, 0, 0);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are looked up here rather than in onCreateView because findViewById goes
        // through the fragment's created view.
        followImageView = findViewById(R.id.follow_iv);
        gifBg = findViewById(R.id.gif_bg);
        distanceText = findViewById(R.id.text_distance);
        soundLayout = findViewById(R.id.rl_sound);
        leftIcon = findViewById(R.id.iv_left);
        // actorId must be set before loadActorInfo and hideOwnControls, because both read it.
        actorId = requireActivity().getIntent().getIntExtra("actor_id", 0);
        loadActorInfo();
        hideOwnControls();
        //获取分享链接
        ShareUrlLoader.getShareUrl(false);
        setupTabs();
    }

    /**
     * Builds three tabs on one pager: profile data, then two PersonAlbumFragment tabs told apart
     * by the "fileType" argument, 1 for the video tab and 0 for the photo tab.
     */
    private void setupTabs() {
        ViewPager viewPager = findViewById(R.id.view_pager);
        TabPagerLayout5 tabLayout = findViewById(R.id.person_info_tl);
        new CachedPagerAdapter(getChildFragmentManager(), viewPager)
                .addTabs(TabItemBuilder.newBuilder()
                                .setTitle(getString(R.string.edit_info))
                                .setFragment(PersonDataFragment.class)
                                .setTabView(new TabItemView(tabLayout))
                                .build(),
                        TabItemBuilder.newBuilder()
                                .setTitle(getString(R.string.video_des_one))
                                .putInt("fileType", 1)
                                .setFragment(PersonAlbumFragment.class)
                                .setTabView(new TabItemView(tabLayout))
                                .build(),
                        TabItemBuilder.newBuilder()
                                .setTitle(getString(R.string.photo_tsp))
                                .putInt("fileType", 0)
                                .setFragment(PersonAlbumFragment.class)
                                .setTabView(new TabItemView(tabLayout))
                                .build());
        // Tabs are attached only after the adapter has added all pages, so the tab layout sees the
        // full list.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Shows the voice bar, sets the animation and the playing icon, then loads the URL
     * asynchronously. A RuntimeException or an IOException from the player is logged and leaves
     * the bar showing with playing set.
     */
    public void playVoice(String singleUrl) {
        try {
            soundLayout.setVisibility(View.VISIBLE);
            gifBg.setImageResource(R.drawable.group_2282);
            leftIcon.setImageResource(R.drawable.group2283);
            // Shows actorInfo.distance with an "s" suffix, so 12 gives "12s"; it relies on
            // actorInfo already being set, which bindActorInfo does before calling here.
            distanceText.setText(actorInfo.distance + "s");
            playing = true;
            player.setDataSource(singleUrl);
            // prepareAsync() returns at once, and playback starts when the source is ready.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.prepareAsync();
            // On completion the player rewinds to 0, so the next iv_left tap's start() replays
            // from the beginning; the GIF is reset and stopped and playing is cleared.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.seekTo(0);
                    // The cast assumes the drawable set by playVoice decodes as a GifDrawable.
                    GifDrawable drawable = (GifDrawable) gifBg.getDrawable();
                    if (drawable != null && !drawable.isRecycled()) {
                        drawable.reset();
                        drawable.stop();
                    }
                    playing = false;
                }
            });
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Back needs no profile. All other buttons go through getActorInfo, which may only start a
     * fetch and return null, so a tap made before the profile arrives is ignored.
     */
    @OnClick
    public void onClick(View view) {

        if (view.getId() == R.id.back_iv) {
            getActivity().finish();
        } else {
            ActorInfoBean actorBean = getActorInfo();
            if (actorBean == null) {
                return;
            }

                switch (view.getId()) {
                    case R.id.share_btn: {
                        if (getActorInfo() == null)
                            return;
                        //分享链接为空，直接退出分享
                        String shareUrl = ShareUrlLoader.getShareUrl(true);
                        if (TextUtils.isEmpty(shareUrl)) {
                            return;
                        }
                        ShareActivity.start(
                                getActivity(), new ShareActivity.ShareParams()
                                        .typeTextImage()
                                        .setImageUrl(actorInfo.t_handImg)
                                        .setTitle(getString(R.string.share_title).replace("#", actorInfo.t_nickName))
                                        .setSummary(getString(R.string.please_check))
                                        .setContentUrl(shareUrl), "1"
                        );
                        break;
                    }
                    case R.id.chat_call:
                        // When isSameSexToast returns true the action is abandoned; the same check
                        // gates call, gift, greet, chat and protect.
                        if (AppManager.getInstance().getUserInfo().isSameSexToast(getActivity(), actorInfo.t_sex))
                            return;
                        requestCallPermission();
                        break;
                    case R.id.chat_gift:
                        if (AppManager.getInstance().getUserInfo().isSameSexToast(getActivity(), actorInfo.t_sex))
                            return;
                        GiftDialog giftDialog = new GiftDialog(getActivity(), actorId);
                        giftDialog.show();
                        break;
                    case R.id.chat_hello:
                        if (AppManager.getInstance().getUserInfo().isSameSexToast(getActivity(), actorInfo.t_sex))
                            return;
                        // isGreet 1 blocks a second greeting. sendGreet sets it after a successful
                        // reply, so a repeat tap in the same session is caught here without a
                        // request.
                        if (actorInfo.isGreet == 1) {
                            ToastUtil.showToastMessage(getString(R.string.mutual_day));
                            return;
                        }
                        sendGreet();
                        break;
                    case R.id.chat_im:
                        if (AppManager.getInstance().getUserInfo().isSameSexToast(getActivity(), actorInfo.t_sex))
                            return;
                        ChatLauncher.startChat(getActivity(),
                                actorInfo.t_nickName,
                                actorId,
                                actorInfo.t_idcard,
                                actorInfo.t_handImg
                        );
                        break;
                    case R.id.chat_protect:
                        if (AppManager.getInstance().getUserInfo().isSameSexToast(getActivity(), actorInfo.t_sex))
                            return;
                        ProtectListDialog protectListDialog = new ProtectListDialog(getActivity(), actorId);
                        protectListDialog.show();
                        break;
                    case R.id.dian_black_iv:

                        // The menu index maps 0 to share, 1 to report and 2 to blacklist, in the
                        // order of the strings passed.
                        new BottomListDialog.Builder(getActivity())
                                .addItems(new String[]{getString(R.string.share), getString(R.string.report_one), getString(R.string.share_add_ok)}, new DialogInterface.OnClickListener() {


                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        switch (which) {
                                            case 0: {
                                                //分享链接为空，直接退出分享
                                                if (getActorInfo() == null)
                                                    return;
                                                String shareUrl = ShareUrlLoader.getShareUrl(true);
                                                if (TextUtils.isEmpty(shareUrl)) {
                                                    return;
                                                }
                                                ShareActivity.start(
                                                        getActivity(), new ShareActivity.ShareParams()
                                                                .typeTextImage()
                                                                .setImageUrl(actorInfo.t_handImg)
                                                                .setTitle(getString(R.string.share_title).replace("#", actorInfo.t_nickName))
                                                                .setSummary(getString(R.string.please_check))
                                                                .setContentUrl(shareUrl), "1"
                                                );
                                                break;
                                            }
                                            // The report screen gets the target through the same
                                            // "actor_id" extra this fragment reads.
                                            case 1: {
                                                Intent intent = new Intent(getActivity(), ReportActivity.class);
                                                intent.putExtra("actor_id", actorId);
                                                startActivity(intent);
                                                break;
                                            }
                                            // Asks for confirmation first; confirming posts the
                                            // user action with true, then shows black_add_ok and
                                            // dismisses the dialog from the result callback.
                                            case 2: {
                                                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                                                        .setMessage(getString(R.string.black_alert).replace("#", actorInfo.t_nickName))
                                                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                new UserActionApi() {
                                                                    @Override
                                                                    public void onResult(BaseResponse response, boolean isFollow) {
                                                                        ToastUtil.showToast(R.string.black_add_ok);
                                                                        dialog.dismiss();
                                                                    }
                                                                }.postUserAction(actorId, true);
                                                            }
                                                        })
                                                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                            }
                                                        })
                                                        .create();
                                                alertDialog.show();
                                                // Styling is applied after show(), when the dialog's
                                                // buttons exist.
                                                DialogUtil.styleDialogButtons(alertDialog);
                                                break;
                                            }
                                        }
                                    }
                                })
                                .show();

                        break;
                    case R.id.follow_iv:
                        // The icon's selected state is the current follow state; toggleFollow
                        // requests its opposite.
                        toggleFollow(view.isSelected());
                        break;
                    case R.id.iv_left:
                            // If playing is set and the player is running, the tap pauses both
                            // audio and GIF. If playing is set but the player is still preparing,
                            // it does nothing. When not playing, it resumes only if a voice url
                            // exists and the GIF drawable is present.
                            GifDrawable drawable = (GifDrawable) gifBg.getDrawable();
                            if (playing){
                                if (player.isPlaying()) {
                                    leftIcon.setImageResource(R.drawable.group2285);
                                    drawable.pause();
                                    playing = false;
                                    player.pause();
                                    playing = false;
                                }
                            } else if (!player.isPlaying() && !EmptyUtil.isEmpty(actorInfo.url) && drawable != null) {
                                leftIcon.setImageResource(R.drawable.group2283);
                                drawable.start();
                                player.start();
                                playing = true;
                            }
                        break;
                }

        }
    }

    /**
     * Requests the opposite of the current state. Whenever the callback runs while the activity is
     * alive, it shows the server message and sets the icon to the requested state.
     */
    private void toggleFollow(final boolean beforeFollow) {
        final boolean newFollow = !beforeFollow;
        FollowCallback callback = new FollowCallback() {
            @Override
            public void onFollowResult(BaseResponse response, boolean isFollow) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                ToastUtil.showToastMessage(response.m_strMessage);
                updateFollowState(newFollow);
            }
        };
        callback.follow(actorId, newFollow);
    }

    /**
     * Keeps the selected flag and the image in step, because the next follow tap reads the flag.
     */
    private void updateFollowState(boolean follow) {
        followImageView.setSelected(follow);
        followImageView.setImageResource(
                follow ? R.drawable.person_info_follow_selected : R.drawable.person_info_follow_unselected
        );
    }

    /**
     * If the cache is empty it starts loadActorInfo; the host-activity path fills the cache before
     * returning, but the network path leaves it null until the reply arrives.
     */
    private ActorInfoBean getActorInfo() {
        if (actorInfo == null) {
            loadActorInfo();
        }
        return actorInfo;
    }

    /**
     * 打招呼
     */
    private void sendGreet() {
        // POSTs userId and anchorUserId as the single "param" field. A network error shows a fixed
        // failure toast, and any response shows the server message.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AppManager.getInstance().getUserInfo().t_id);
        params.put("anchorUserId", actorId);
        OkHttpUtils.post()
                .url(ApiUrls2.GREET)
                .addParams("param", RequestParams.buildRequestParams(params))
                .build()
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        ToastUtil.showToastMessage("打招呼失败");
                    }

                    @Override
                    public void onResponse(BaseResponse<String> response, int id) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        if (response == null) {
                            return;
                        }
                        // Only on status 1 is a chat text sent to t_idcard and isGreet set, which
                        // stops the next greet tap before it sends a request.
                        if (response.m_istatus == 1) {
                            ChatLauncher.sendTextMessage(
                                    actorInfo.t_idcard,
                                    getString(R.string.chat_en),
                                    null
                            );
                            actorInfo.isGreet = 1;
                        }
                        ToastUtil.showToastMessage(response.m_strMessage);
                    }
                });
    }

    /**
     * Shows a loading dialog while camera and microphone permissions are requested, and dismisses
     * it on both outcomes. On grant, t_role 1 selects a video call and any other role a voice
     * call.
     */
    protected void requestCallPermission() {
        LoadingDialogManager.getInstance().show(getContext(), AppHelper.getStringById(R.string.permission_camera_microphone));
        XXPermissions.with(this)
                .permission(AppHelper.cameraAudioPermissions())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        LoadingDialogManager.getInstance().dismiss();
                        boolean isVideo = getActorInfo().t_role == 1;
                        new ChatCaller(getActivity(), isVideo, actorId, actorInfo.t_idcard).showCallChoice();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        OnPermissionCallback.super.onDenied(permissions, never);
                        LoadingDialogManager.getInstance().dismiss();
                    }
                });
    }

    /*
     * ButterKnife的绑定
     * */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding runs on the view BaseFragment created, so the @OnClick handler receives taps
        // from this layout.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }


    /*
     * 释放语音动画
     * */
    @Override
    public void onDestroy() {
        // The GIF is recycled only when the voice bar is visible, which happens only after
        // playVoice ran; the player is released in every case.
        super.onDestroy();
        if (soundLayout.getVisibility() == View.VISIBLE) {
            GifDrawable drawable = (GifDrawable) gifBg.getDrawable();
            if (drawable != null) {
                drawable.recycle();
            }
        }
        player.release();
    }

    @Override
    public void onDestroyView() {
        // The banner is paused before super.onDestroyView, and the binding is released after it.
        MZBannerView my_banner = findViewById(R.id.my_banner);
        if (my_banner != null) {
            // The banner is paused whenever its view is destroyed.
            my_banner.pause();
        }
        super.onDestroyView();
        unbinder.unbind();
    }
}
