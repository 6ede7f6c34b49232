package com.drametra.langbor.bean;

import com.drametra.langbor.ktv.MusicSettingDialog;

/**
 * The KTV sound settings the setting dialog shows and changes; each change also goes to the
 * listener, which applies it to the engine and the music player.
 */
public class MusicSettingBean {
    /** In-ear monitoring on. */
    public boolean isEar;
    /** Microphone volume 0-100. */
    public int volMic;
    /** Music volume 0-100. */
    public int volMusic;
    /** Music pitch, -12 to 12 semitones. */
    public int toneValue;
    /** Voice effect preset index. */
    public int effect;
    /** 0 accompaniment, 1 original vocal. */
    public int model;
    public MusicSettingDialog.MusicSettingListener listener;

    public MusicSettingBean(boolean isEar, int volMic, int volMusic, int toneValue,
                            MusicSettingDialog.MusicSettingListener listener, int effect) {
        this.isEar = isEar;
        this.volMic = volMic;
        this.volMusic = volMusic;
        this.toneValue = toneValue;
        this.listener = listener;
        this.effect = effect;
    }
}
