/*
 * Shows notification settings: two local toggles for tip sound and vibration, plus three
 * server-backed switches for video, audio and private chat. initData calls initSwitches, which
 * reads the cached user-center bean and falls back to loadUserInfo. That request caches the result
 * and calls initSwitches again, which re-reads the cache and sets the switch states. Each server
 * switch sends the opposite of its current selected state. The view flips only after the server
 * reports success.
 */
package com.drametra.langbor.activity;

import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.UserCenterBean;
import com.drametra.langbor.databinding.ActivitySettingSwitchBinding;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import api.ApiUrls;

import app.chat.LocalCache;

import app.chat2.JsonCallback;

import app.image.PrefsHelper;

import app.util.RequestParams;
import app.util.ToastUtil;

import okhttp3.Call;

public class SettingSwitchActivity extends BaseNewActivity<ActivitySettingSwitchBinding> {

    /**
     * Null until it is read from cache or loaded. A switch tapped while it is null starts a load
     * instead of sending a change.
     */
    private UserCenterBean userInfo;

    private void loadUserInfo() {

        Map<String, Object> params = new HashMap<>();
        params.put("userId", AppManager.getInstance().getUserInfo().t_id);

        OkHttpUtils.post().url(ApiUrls.USER_CENTER)
                .addParams("param", RequestParams.buildRequestParams(params))
                .build()
                .execute(new JsonCallback<BaseResponse<UserCenterBean>>() {
                    @Override
                    public void onResponse(BaseResponse<UserCenterBean> response, int id) {
                        // Skips the update when the screen is already finishing, so views are not
                        // touched after finish.
                        if (isFinishing()) {
                            return;
                        }
                        if (response != null && response.m_istatus == 1) {
                            if (response.m_object != null) {
                                // Stores the bean in LocalCache as well as the field, so the
                                // following initSwitches finds it in the cache and sets the
                                // switches.
                                LocalCache.setUserCenterBean(userInfo = response.m_object);
                                initSwitches();
                            }
                        }
                    }

                });
    }
    private void initSwitches() {
        View videoChatSwitch = findViewById(R.id.video_chat_iv);
        View audioChatSwitch = findViewById(R.id.audio_chat_iv);
        View privateChatSwitch = findViewById(R.id.private_chat_iv);

        //在本地先读  没有的话再去请求
        userInfo = LocalCache.getUserCenterBean();
        if(userInfo!=null){
            audioChatSwitch.setSelected(userInfo.t_voice_switch == 1);
            privateChatSwitch.setSelected(userInfo.t_text_switch == 1);
            videoChatSwitch.setSelected(userInfo.t_is_not_disturb == 1);
        }else{
            loadUserInfo();
        }


        // The tags carry the chat type sent to the server: 1 video, 2 audio, 3 private chat. Each
        // tag minus one is also the index into the toast message array below.
        videoChatSwitch.setTag(1);
        audioChatSwitch.setTag(2);
        privateChatSwitch.setTag(3);

        View.OnClickListener clickListener = v -> {
            if (userInfo == null) {
                loadUserInfo();
                return;
            }
            showProgressDialog(SettingSwitchActivity.this, false);
            int chatType = Integer.parseInt(v.getTag().toString());//1视频通话 2语音通话 3私信
            // A selected view means "on". Tapping an unselected switch sends switchType 1; tapping
            // a selected one sends switchType 0.
            boolean rejectSwitch = !v.isSelected();


            Map<String, Object> params = new HashMap<>();
            params.put("userId", mContext.getUserId_2());
            params.put("chatType", chatType);
            params.put("switchType", rejectSwitch ? 1 : 0);

            OkHttpUtils.post().url(ApiUrls.UPDATE_CHAT_SWITCH)
                    .addParams("param", RequestParams.buildRequestParams(params))
                    .build()
                    .execute(new JsonCallback<BaseResponse>() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                            if (isFinishing()) {
                                return;
                            }
                            stopProgressDialog();
                        }
                        @Override
                        public void onResponse(BaseResponse response, int id) {
                            if (isFinishing()) {
                                return;
                            }
                            stopProgressDialog();
                            if (response != null && response.m_istatus == 1) {
                                // The selected state changes only on success. After an error or a
                                // failed status the view keeps its old state.
                                v.setSelected(rejectSwitch);
                                AppManager.getInstance().refreshUserInfo();
                                // 更改成功后提示结果
                                if (!rejectSwitch) {
                                    int[] msgList = new int[]{
                                            R.string.swtich_off_alert_video,
                                            R.string.swtich_off_alert_audio,
                                            R.string.swtich_off_alert_private
                                    };
                                    int msgResId = msgList[chatType - 1];

                                    ToastUtil.showToast(msgResId);
                                }

                            } else {
                                ToastUtil.showToast(R.string.system_error);
                            }
                        }

                    });
        };

        videoChatSwitch.setOnClickListener(clickListener);
        audioChatSwitch.setOnClickListener(clickListener);
        privateChatSwitch.setOnClickListener(clickListener);
    }

    @Override
    public void initView() {
        mViewBinding.include.titleTextTv.setText(getString(R.string.notsettings));
        mViewBinding.include.titleLeftBtn.setOnClickListener(this);
        mViewBinding.soundIv.setOnClickListener(this);
        mViewBinding.vibrateIv.setOnClickListener(this);
        // Sound and vibration are read from local preferences only, with no server request.
        boolean isTipSound = PrefsHelper.isTipSound(this); // 提示音
        mViewBinding.soundIv.setSelected(isTipSound);
        boolean isTipVibrate = PrefsHelper.isTipVibrate(this); // 震动
        mViewBinding.vibrateIv.setSelected(isTipVibrate);
    }

    @Override
    public void initData() {
        initSwitches();
    }


    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        switch (viewID) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.sound_iv:
                // Each toggle flips the view and saves the new value to preferences at once.
                if (mViewBinding.soundIv.isSelected()) {
                    mViewBinding.soundIv.setSelected(false);
                    PrefsHelper.setTipSound(this,false);
                } else {
                    mViewBinding.soundIv.setSelected(true);
                    PrefsHelper.setTipSound(this,true);
                }
                break;
            case R.id.vibrate_iv:
                if (mViewBinding.vibrateIv.isSelected()) {
                    mViewBinding.vibrateIv.setSelected(false);
                    PrefsHelper.setTipVibrate(this,false);
                } else {
                    mViewBinding.vibrateIv.setSelected(true);
                    PrefsHelper.setTipVibrate(this,true);
                }
                break;
        }
    }



}
