/*
 * Runs a karaoke room on top of Agora: it joins the voice channel, drives the music content center
 * and its player, and keeps every member's lyrics in step. joinChannel creates the engine and asks
 * for a room token; only when a token arrives does it join and call initMusicCenter, which builds
 * the content center, data stream, player and settings listener. The singer's player position is
 * broadcast over the data stream as small JSON messages. Receivers parse them in
 * handleStreamMessage to load lyrics, move the lyric view or stop. The activity passed to setup is
 * shared throughout for UI, tokens and playback flags.
 */
package com.drametra.langbor.ktv;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.chat.PartyRoomActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.bean.CustomMessageBean;
import com.drametra.langbor.bean.GiftBean;
import com.drametra.langbor.bean.MusicSettingBean;
import com.drametra.langbor.databinding.ActivityPartyRoomBinding;
import com.drametra.langbor.dialog.GiftDialog;
import com.tencent.imsdk.TIMCustomElem;

import io.agora.lyricsview.DownloadManager;
import io.agora.mediaplayer.Constants;
import io.agora.mediaplayer.IMediaPlayerObserver;
import io.agora.mediaplayer.data.PlayerUpdatedInfo;
import io.agora.mediaplayer.data.SrcInfo;
import io.agora.musiccontentcenter.IAgoraMusicContentCenter;
import io.agora.musiccontentcenter.IAgoraMusicPlayer;
import io.agora.musiccontentcenter.MusicContentCenterConfiguration;
import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.DataStreamConfig;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;
import io.agora.rtc2.RtcEngineEx;

import java.util.HashMap;
import java.util.Map;

import lyrics.LyricsLoader;

import app.callback.ValueCallback;

import app.util.LogUtils;
import app.util.AppHelper;
import app.util.EmptyUtil;

import app.chat2.ChatCaller;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the room's audio controller and as the player observer, so the player's state and
 * position callbacks below drive auto-play, stop handling and lyric broadcasting.
 */
public class KtvController extends ViewModel implements IMediaPlayerObserver {
    /**
     * Last lyric URL taken from a stream message; null means none is loaded yet, and a stop marker
     * (-1) clears it so the next message loads lyrics again.
     */
    private String currentLrcUrl = null;
    //声音
    private int playoutVolume = 100;
    private int recordingVolume = 100;
    /**
     * Set by setup, which must run before any other method, since nearly every method reaches into
     * this activity or its binding.
     */
    public PartyRoomActivity activity;
    //房间id
    public String roomId;
    //是否是主播
    public boolean isBroadcaster;
    //声网ktv
    public ChannelMediaOptions channelOptions = new ChannelMediaOptions();
    /**
     * Created in joinChannel and set back to null by release; stays null if engine creation fails,
     * so later calls that use it without a check would fail.
     */
    public RtcEngineEx rtcEngine;
    //音乐播放器
    public IAgoraMusicContentCenter musicContentCenter;
    //音乐播放配置
    public MusicContentCenterConfiguration musicCenterConfig;
    /**
     * Exists only after initMusicCenter, which runs only once a non-empty room token has arrived;
     * the play, pause, resume and stop methods quietly do nothing while it is null.
     */
    public IAgoraMusicPlayer musicPlayer;
    //数据流id
    public int dataStreamId;
    /**
     * Its model field records which audio track is selected and is flipped between 0 and 1 by
     * toggleOriginal.
     */
    public MusicSettingBean musicSetting;

    /**
     * Only starts the request; the lyric comes back asynchronously through the content center's
     * event handler, which initMusicCenter sets to the activity.
     */
    public void loadLyric(long mMusicId, int lyricType) {
        musicContentCenter.getLyric(mMusicId, lyricType);
    }

    /**
     * Does nothing before joinChannel has created the engine or after release.
     */
    private void setRecordingVolume(int vol) {
        if (rtcEngine != null) {
            rtcEngine.adjustRecordingSignalVolume(vol);
        }
    }

    /**
     * Applies the same level to local playout and to the signal published to the channel, so the
     * singer and listeners hear the music change together.
     */
    private void setMusicVolume(int vol) {
        if (musicPlayer != null) {
            musicPlayer.adjustPlayoutVolume(vol);
            musicPlayer.adjustPublishSignalVolume(vol);
        }
    }

    /**
     * Confirming clears the lyric download cache, stops the song, which broadcasts the stop
     * marker, and refreshes room state; cancelling or touching outside only dismisses the dialog.
     */
    public void showConfirmDialog() {
        Dialog dialog = new Dialog(activity, R.style.DialogStyle_Dark_Background);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_gps_layout1, null);

        TextView tvConfirm = contentView.findViewById(R.id.confirm_tv);
        contentView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DownloadManager.getInstance().clearCache(activity);
                stopSong();
                activity.refreshRoomState();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires window features to be requested before content is added, so this has to
        // come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * Starts the preload and closes the song picker right away without waiting; the result of
     * isPreloaded is not used here.
     */
    public void preloadSong(long mMusicId) {
        musicContentCenter.preload(mMusicId, null);
        musicContentCenter.isPreloaded(mMusicId);
        activity.songDialog.dismiss();
    }

    /**
     * Pages are fixed at 10 items; the list arrives later through the content center event
     * handler.
     */
    public void loadChartMusic(int mCurrentChartId, int nextPage) {
        musicContentCenter.getMusicCollectionByMusicChartId(mCurrentChartId, nextPage, 10);
    }

    public void searchSongs(String key, int page) {
        musicContentCenter.searchMusic(key, page, 10);
    }

    /**
     * Engine setup runs synchronously, but the join happens only inside the token callback. If
     * creation throws, the error is logged and the method returns with rtcEngine still null.
     */
    public void joinChannel() {
        RtcEngineConfig config = new RtcEngineConfig();
        config.mContext = AppManager.getInstance();
        config.mAppId = "YOUR_AGORA_APP_ID";
        config.mEventHandler = new IRtcEngineEventHandler() {
            @Override
            public void onStreamMessage(int uid, int streamId, byte[] data) {
                // Decoded with the platform default charset, matching the getBytes() calls the
                // send methods use.
                String message = new String(data);
                handleStreamMessage(message);
            }

            @Override
            public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            }

            @Override
            public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            }
        };
        config.mChannelProfile = 1;
        config.mAudioScenario = 7;
        try {
            // The cast relies on RtcEngine.create returning the extended engine, since join and
            // data-stream calls go through RtcEngineEx.
            rtcEngine = (RtcEngineEx) RtcEngine.create(config);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logMessage("RtcEngine.create() called error: " + e);
            return;
        }
        rtcEngine.loadExtensionProvider("agora_drm_loader");
        rtcEngine.setChannelProfile(1);
        rtcEngine.enableVideo();
        rtcEngine.enableAudio();
        rtcEngine.setAudioProfile(4, 3);
        rtcEngine.enableAudioVolumeIndication(30, 10, true);
        rtcEngine.setParameters("{\"rtc.audio.opensl.mode\":0}");
        rtcEngine.setParameters("{\"rtc.audio_fec\":[3,2]}");
        rtcEngine.setParameters("{\"rtc.audio_resend\":false}");
        rtcEngine.setParameters("{\"che.audio.custom_bitrate\":128000}");
        rtcEngine.setParameters("{\"che.audio.custom_payload_type\":78}");

        rtcEngine.setClientRole(isBroadcaster ? 1 : 2);//1主播，2观众

        rtcEngine.enableAudioVolumeIndication(30, 10, true);
        rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
        // roomId must be a decimal integer string, otherwise parseInt throws before any token
        // request is sent.
        ChatCaller.requestRoomToken(Integer.parseInt(roomId), new ValueCallback<String>() {
            @Override
            public void execute(String rtcToken) {
                // With an empty token the room is neither joined nor given a music center, so the
                // player and data stream stay unset.
                if (!EmptyUtil.isEmptyString(rtcToken)) {
                    int uid = AppManager.getInstance().getUserInfo().t_id;
                    channelOptions.channelProfile = 1;
                    channelOptions.clientRoleType = isBroadcaster ? 1 : 2;
                    channelOptions.autoSubscribeAudio = true;
                    // joinChannel returns 0 or a negative error code; Math.abs turns, for example,
                    // -17 into 17 so getErrorDescription can look it up for the log.
                    LogUtils.logMessage("加入房间：" + RtcEngine.getErrorDescription(Math.abs(rtcEngine.joinChannel(rtcToken, roomId, uid, channelOptions))));
                    // Audience members get non-publishing options and a hidden bottom bar right
                    // after joining.
                    if (!isBroadcaster) {
                        setAudience();
                    }
                    activity.refreshRoomState();
                    // Runs last because it needs the engine created above and the activity's
                    // rtmToken.
                    initMusicCenter();
                } else {
                    LogUtils.logWarning("创建失败，请重试");
                }
            }
        });
    }


    /**
     * Turns on microphone publishing and the broadcaster role for an existing connection, and
     * shows the bottom control bar; rtcEngine must already exist.
     */
    public void setBroadcaster() {
        channelOptions.publishCameraTrack = false;
        channelOptions.publishMicrophoneTrack = true;
        channelOptions.publishCustomAudioTrack = false;
        channelOptions.enableAudioRecordingOrPlayout = true;
        channelOptions.autoSubscribeAudio = true;
        channelOptions.clientRoleType = 1;
        rtcEngine.updateChannelMediaOptions(channelOptions);
        ((ActivityPartyRoomBinding) activity.binding).rlBottom.setVisibility(View.VISIBLE);
    }


    /**
     * Only stores references; no engine work happens until joinChannel.
     */
    public void setup(PartyRoomActivity activity, boolean isBroadcaster, String channelId) {
        this.activity = activity;
        this.isBroadcaster = isBroadcaster;
        this.roomId = channelId;
    }

    /**
     * Order matters: the content center is created from the engine, the player from the content
     * center, and the settings listener works on both.
     */
    public void initMusicCenter() {
        musicCenterConfig = new MusicContentCenterConfiguration();
        musicCenterConfig.appId = "YOUR_AGORA_APP_ID";
        musicCenterConfig.mccUid = AppManager.getInstance().getUserInfo().t_id;
        musicCenterConfig.token = activity.rtmToken;
        musicCenterConfig.eventHandler = activity;
        musicContentCenter = IAgoraMusicContentCenter.create(rtcEngine);
        musicContentCenter.initialize(musicCenterConfig);
        //数据流
        if (dataStreamId == 0) {
            DataStreamConfig config = new DataStreamConfig();
            config.syncWithAudio = false;
            config.ordered = false;
            dataStreamId = rtcEngine.createDataStream(config);
        }
        // Registering this controller is what routes open, play, stop and position events back to
        // onPlayerStateChanged and onPositionChanged.
        musicPlayer = musicContentCenter.createMusicPlayer();
        musicPlayer.registerPlayerObserver(this);
        musicPlayer.adjustPlayoutVolume(50);
        musicPlayer.adjustPublishSignalVolume(50);
        // The listener turns each control of the music settings dialog into engine or player
        // calls, and each handler checks its target for null first.
        musicSetting = new MusicSettingBean(false, 100, 50, 0, new MusicSettingDialog.MusicSettingListener() {
            @Override
            public void onEffectChanged(int effect) {
                LogUtils.logWarning("effect=" + effect);
                if (rtcEngine != null) {
                    // Lower effect values issue more calls: effect 0 makes four calls, 1 three, 2
                    // two, 3 one and 4 none, and all five then reach the shared call after the
                    // switch; any other value returns without touching the engine.
                    switch (effect) {
                        case 0:
                            rtcEngine.setVoiceBeautifierParameters(0, 0, 0);
                            rtcEngine.setVoiceBeautifierParameters(16908544, 1, 2);
                            rtcEngine.setVoiceBeautifierParameters(16908544, 1, 1);
                            rtcEngine.setVoiceBeautifierParameters(16908544, 2, 2);
                            break;
                        case 1:
                            rtcEngine.setVoiceBeautifierParameters(16908544, 1, 2);
                            rtcEngine.setVoiceBeautifierParameters(16908544, 1, 1);
                            rtcEngine.setVoiceBeautifierParameters(16908544, 2, 2);
                            break;
                        case 2:
                            rtcEngine.setVoiceBeautifierParameters(16908544, 1, 1);
                            rtcEngine.setVoiceBeautifierParameters(16908544, 2, 2);
                            break;
                        case 3:
                            rtcEngine.setVoiceBeautifierParameters(16908544, 2, 2);
                            break;
                        case 4:
                            break;
                        default:
                            return;
                    }
                    rtcEngine.setVoiceBeautifierParameters(16908544, 2, 1);
                }
            }

            @Override
            public void onPresetChanged(int type) {
                LogUtils.logWarning("effect=" + type);
                if (rtcEngine != null) {
                    // Types 1 to 8 map to fixed preset values; every other type sends 0.
                    rtcEngine.setAudioEffectPreset(getEffectPreset(type));
                }
            }

            @Override
            public void onRecordingVolumeChanged(int progress) {
                LogUtils.logWarning("vol=" + progress);
                setRecordingVolume(progress);
            }

            @Override
            public void onReverbChanged(int type) {
            }

            @Override
            public void onMusicVolumeChanged(int progress) {
                LogUtils.logWarning("vol=" + progress);
                setMusicVolume(progress);
            }

            @Override
            public void onPitchChanged(int type) {
                if (musicPlayer != null) {
                    musicPlayer.setAudioPitch(type);
                }
            }

            @Override
            public void onEarMonitorChanged(boolean isEar) {
                LogUtils.logWarning("isEar=" + isEar);
                if (rtcEngine != null) {
                    rtcEngine.enableInEarMonitoring(isEar, 1);
                }
            }

            @Override
            public void onEffectParamsChanged(int type, int params) {
                if (rtcEngine != null) {
                    // Type 0 is sent with 0 as its preset argument, while every other type goes
                    // with one fixed preset value.
                    if (type == 0) {
                        rtcEngine.setAudioEffectParameters(0, type, params);
                    } else {
                        rtcEngine.setAudioEffectParameters(33816832, type, params);
                    }
                }
            }

            @Override
            public void onDebugChanged(boolean isDebug) {
                // Enabling also starts an audio frame dump with fixed size and duration limits;
                // disabling sends only the debug-off parameter.
                if (isDebug) {
                    rtcEngine.setParameters("{\"rtc.debug.enable\": true}");
                    rtcEngine.setParameters("{\"che.audio.frame_dump\":{\"location\":\"all\",\"action\":\"start\",\"max_size_bytes\":\"120000000\",\"uuid\":\"123456789\",\"duration\":\"1200000\"}}");
                } else {
                    rtcEngine.setParameters("{\"rtc.debug.enable\": false}");
                }
            }

        }, 0);
        // Requests the chart list right away; the charts come back through the activity as event
        // handler.
        musicContentCenter.getMusicCharts();
    }


    /**
     * Mirror of setBroadcaster: stops all publishing but keeps playout and audio subscription, so
     * listeners still hear the room, and hides the bottom bar.
     */
    public void setAudience() {
        channelOptions.publishCameraTrack = false;
        channelOptions.publishMicrophoneTrack = false;
        channelOptions.publishCustomAudioTrack = false;
        channelOptions.enableAudioRecordingOrPlayout = true;
        channelOptions.autoSubscribeAudio = true;
        channelOptions.clientRoleType = 2;
        rtcEngine.updateChannelMediaOptions(channelOptions);
        ((ActivityPartyRoomBinding) activity.binding).rlBottom.setVisibility(View.GONE);
    }

    /**
     * open is asynchronous; playback actually starts when onPlayerStateChanged reports
     * PLAYER_STATE_OPEN_COMPLETED. The options then publish the player's audio by its id alongside
     * the microphone.
     */
    public void openSong(long mMusicId) {
        musicPlayer.open(mMusicId, 0);
        channelOptions.autoSubscribeAudio = true;
        channelOptions.publishCameraTrack = false;
        channelOptions.publishScreenCaptureVideo = false;
        channelOptions.publishMicrophoneTrack = true;
        channelOptions.enableAudioRecordingOrPlayout = true;
        channelOptions.publishMediaPlayerId = musicPlayer.getMediaPlayerId();
        channelOptions.publishMediaPlayerAudioTrack = true;
        rtcEngine.updateChannelMediaOptions(channelOptions);
    }

    /**
     * Tears down in reverse order of creation, with the engine last because the content center and
     * player were built on it; each field is set to null, so a second call does nothing.
     */
    public void release() {
        if (musicPlayer != null) {
            musicPlayer.unRegisterPlayerObserver(this);
            musicPlayer.destroy();
            musicPlayer = null;
        }
        if (musicContentCenter != null) {
            musicContentCenter.unregisterEventHandler();
            IAgoraMusicContentCenter.destroy();
            musicContentCenter = null;
        }
        if (musicCenterConfig != null) {
            musicCenterConfig.eventHandler = null;
            musicCenterConfig = null;
        }
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
            RtcEngine.destroy();
            rtcEngine = null;
        }
    }

    public void playSong() {
        if (musicPlayer != null) {
            musicPlayer.play();
        }
    }

    /**
     * Besides stopping locally, it sends the -1 marker so receivers stop and clear their lyrics
     * too. It then resets the activity's record id and asks it for lyrics again.
     */
    public void stopSong() {
        if (musicPlayer != null) {
            musicPlayer.stop();
            //清除歌词
            ((ActivityPartyRoomBinding) activity.binding).lrcView.reset();
            ((ActivityPartyRoomBinding) activity.binding).lrcView.setLabel(AppHelper.getStringById(R.string.ktv_room_no_sing));
            activity.isPlaying = false;
            sendLrcTime(-1);
            activity.songRecordId = 0;
            activity.requestLyricOfRecord();
        }
    }

    /**
     * Sends -2 before pausing; receivers act only on positive times and -1, so -2 leaves their
     * lyric view where it is.
     */
    public void pauseSong() {
        if (musicPlayer != null) {
            sendLrcTime(-2);
            musicPlayer.pause();
        }
    }

    public void resumeSong() {
        if (musicPlayer != null) {
            musicPlayer.resume();
        }
    }

    /**
     * Sends JSON such as {"cmd":"setLrcTime","lrcId":3,"duration":15000,"lrcUrl":"…"}. Here
     * duration holds a position or a marker (-1 stop, -2 pause), and the URL comes from
     * activity.lyricUrl. A negative return is only logged, so the message is not sent again.
     */
    public void sendLrcTime(long time) {
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "setLrcTime");
        map.put("lrcId", dataStreamId);
        map.put("duration", time);
        map.put("lrcUrl", activity.lyricUrl);
        JSONObject json = new JSONObject(map);
        int ret = rtcEngine.sendStreamMessage(dataStreamId, json.toString().getBytes());
        if (ret < 0) {
            LogUtils.logMessage("sendSyncLrc() sendStreamMessage called returned: ret = [%s]  " + ret);
        }
    }

    /**
     * 通过数据流发送歌词地址和歌曲总时长
     */
    public void sendLrcInfo(String lrcUrl) {
        // Uses the key maxDuration, not duration, so handleStreamMessage reads duration as 0 and
        // acts on this message only through its lrcUrl.
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "setLrcTime");
        map.put("lrcId", dataStreamId);
        map.put("maxDuration", musicPlayer.getDuration());
        map.put("lrcUrl", lrcUrl);
        JSONObject json = new JSONObject(map);
        int ret = rtcEngine.sendStreamMessage(dataStreamId, json.toString().getBytes());
        if (ret < 0) {
            LogUtils.logMessage("sendSyncLrc() sendStreamMessage called returned: ret = [%s]  " + ret);
        }
    }

    public void toggleOriginal() {
        // Flips between audio tracks 1 and 0 and keeps the switch label, checked state and lyric
        // dragging in step; lyrics can be dragged only while model is 0.
        if (musicSetting.model == 0) {//伴奏
            ((ActivityPartyRoomBinding) activity.binding).switchOriginal.setText(R.string.ktv_room_accompany);
            ((ActivityPartyRoomBinding) activity.binding).switchOriginal.setChecked(true);
            ((ActivityPartyRoomBinding) activity.binding).lrcView.setEnableDrag(false);
            musicPlayer.selectAudioTrack(1);
            musicSetting.model = 1;
        } else {//原唱
            ((ActivityPartyRoomBinding) activity.binding).switchOriginal.setText(R.string.ktv_room_original);
            ((ActivityPartyRoomBinding) activity.binding).switchOriginal.setChecked(false);
            ((ActivityPartyRoomBinding) activity.binding).lrcView.setEnableDrag(true);
            musicPlayer.selectAudioTrack(0);
            musicSetting.model = 0;
        }
    }

    /**
     * The gift dialog is built for the host, so activity.actorId must parse as an integer.
     */
    public void showGiftDialog() {
        GiftDialog dialog = new GiftDialog(activity, Integer.parseInt(activity.actorId)) {
            @Override
            public void onRewardSent(GiftBean gift, int userId) {
                // The reward is shared as a type "1" custom message serialized with fastjson and
                // carrying the sender's nickname and avatar, so other members can show the gift.
                CustomMessageBean mBossInfo = new CustomMessageBean();
                mBossInfo.type = "1";
                mBossInfo.gift_id = gift.t_gift_id;
                mBossInfo.gift_name = gift.t_gift_name;
                mBossInfo.gift_still_url = gift.t_gift_still_url;
                mBossInfo.gift_gif_url = gift.t_gift_gif_url;
                mBossInfo.gold_number = gift.t_gift_gold;
                mBossInfo.nickName = AppManager.getInstance().getUserInfo().t_nickName;
                mBossInfo.headUrl = AppManager.getInstance().getUserInfo().headUrl;
                String boss = JSON.toJSONString(mBossInfo);
                // A blank serialization sends nothing.
                if (!TextUtils.isEmpty(boss)) {
                    TIMCustomElem timCustomElem = new TIMCustomElem();
                    timCustomElem.setData(boss.getBytes());
                    timCustomElem.setDesc(AppHelper.getStringById(R.string.get_a_gift));
                    activity.sendElement(timCustomElem);
                }
            }
        };
        dialog.show();
    }

    /**
     * Unknown types, including 0, fall through to 0.
     */
    private int getEffectPreset(int type) {
        switch (type) {
            case 1:
                return 33620224;
            case 2:
                return 33620480;
            case 3:
                return 33620736;
            case 4:
                return 33620992;
            case 5:
                return 33621504;
            case 6:
                return 33621760;
            case 7:
                return 33751552;
            case 8:
                return 33751296;
        }
        return 0;
    }

    /**
     * 消息回调
     */
    private void handleStreamMessage(String message) {
        // Stream callbacks arrive off the UI thread, so all parsing and view updates are posted to
        // it. A JSONException is rethrown unchecked on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject msg = new JSONObject(message);
                    long duration = msg.optLong("duration");
                    String lrcUrl = msg.optString("lrcUrl");
                    // Checks run in order. While currentLrcUrl is empty, any message loads lyrics,
                    // even with an empty URL, and its time is skipped. Later, a new non-empty URL
                    // reloads; the same URL with duration 5000 moves the view to 5000. For -1, the
                    // stop branch runs, and -2 or 0 does nothing.
                    if (EmptyUtil.isEmptyString(currentLrcUrl) || (!EmptyUtil.isEmptyString(lrcUrl) && !lrcUrl.equals(currentLrcUrl))) {
                        currentLrcUrl = lrcUrl;
                        LyricsLoader.getInstance().loadLyrics(lrcUrl, activity);
                    } else if (duration > 0) {
                        ((ActivityPartyRoomBinding) activity.binding).lrcView.updateTime(duration);
                    } else if (duration == -1) {
                        currentLrcUrl = null;
                        // The local stop and reset run only if this device has a player;
                        // currentLrcUrl is cleared either way.
                        if (musicPlayer != null) {
                            musicPlayer.stop();
                            //清除歌词
                            ((ActivityPartyRoomBinding) activity.binding).lrcView.reset();
                            ((ActivityPartyRoomBinding) activity.binding).lrcView.setLabel(AppHelper.getStringById(R.string.ktv_room_no_sing));
                            activity.isPlaying = false;
                            activity.songRecordId = 0;
                            activity.requestLyricOfRecord();
                        }
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

            }
        });
    }

    /**
     * PLAYER_STATE_OPEN_COMPLETED starts playback automatically, so openSong needs no separate
     * play call. On completion stopSong runs, which also tells listeners to stop; other states are
     * ignored.
     */
    @Override
    public void onPlayerStateChanged(Constants.MediaPlayerState state, Constants.MediaPlayerError error) {
        switch (state) {
            case PLAYER_STATE_OPEN_COMPLETED:
                playSong();
                break;
            case PLAYER_STATE_PLAYING:
                activity.isPlaying = true;
                break;
            case PLAYER_STATE_PAUSED:
                activity.isPlaying = false;
                break;
            case PLAYER_STATE_PLAYBACK_ALL_LOOPS_COMPLETED:
                LogUtils.logMessage("onPlayerStateChanged    PLAYER_STATE_PLAYBACK_ALL_LOOPS_COMPLETED");
                stopSong();
                break;
        }
    }

    @Override
    public void onPositionChanged(long position) {
        // Positions of 0 or less are skipped, so a broadcast time never matches the -1 or -2
        // markers. Each positive position both moves the local lyric view and goes out over the
        // data stream.
        if (position > 0) {
            ((ActivityPartyRoomBinding) activity.binding).lrcView.updateTime(position);
            sendLrcTime(position);
        }
    }


    /**
     * This and the callbacks below only log or do nothing; playback control relies on the state
     * and position callbacks above.
     */
    @Override
    public void onPlayerEvent(Constants.MediaPlayerEvent eventCode, long elapsedTime, String message) {
        LogUtils.logWarning("onPlayerEvent   eventCode=" + eventCode + " elapsedTime=" + elapsedTime + " message=" + message);
    }

    @Override
    public void onMetaData(Constants.MediaPlayerMetadataType type, byte[] data) {
        LogUtils.logWarning("onMetaData   type=" + type + " data=" + data);
    }

    @Override
    public void onPlayBufferUpdated(long playCachedBuffer) {
    }

    @Override
    public void onPreloadEvent(String src, Constants.MediaPlayerPreloadEvent event) {
        LogUtils.logWarning("onPreloadEvent   src=" + src + " event=" + event.toString());
    }

    @Override
    public void onAgoraCDNTokenWillExpire() {
        LogUtils.logWarning("onAgoraCDNTokenWillExpire");
    }

    @Override
    public void onPlayerSrcInfoChanged(SrcInfo from, SrcInfo to) {
        LogUtils.logWarning("onPlayerSrcInfoChanged   from=" + from + " to=" + to);
    }

    @Override
    public void onPlayerInfoUpdated(PlayerUpdatedInfo info) {
        LogUtils.logWarning("onPlayerInfoUpdated   info=" + info);
    }

    /**
     * Volume indications from the player are ignored.
     */
    @Override
    public void onAudioVolumeIndication(int volume) {
    }


}
