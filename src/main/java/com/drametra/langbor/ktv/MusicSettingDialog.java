package com.drametra.langbor.ktv;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.chat.PartyRoomActivity;
import com.drametra.langbor.bean.MusicSettingBean;

/**
 * KTV sound settings as a bottom sheet: in-ear monitoring, microphone and music volume, music
 * pitch and the voice effect. Each change is kept in the setting and handed to its listener.
 */
public class MusicSettingDialog extends DialogFragment {

    /** What the KTV engine does with each setting. */
    public interface MusicSettingListener {
        void onEffectChanged(int effect);

        void onPresetChanged(int type);

        void onRecordingVolumeChanged(int progress);

        void onReverbChanged(int type);

        void onMusicVolumeChanged(int progress);

        void onPitchChanged(int type);

        void onEarMonitorChanged(boolean isEar);

        void onEffectParamsChanged(int type, int params);

        void onDebugChanged(boolean isDebug);
    }

    private static final int PITCH_RANGE = 12;
    private static final int[] EFFECT_IDS = {R.id.effect0, R.id.effect1, R.id.effect2, R.id.effect3, R.id.effect4};

    private MusicSettingBean setting;
    private final PartyRoomActivity activity;

    public MusicSettingDialog(MusicSettingBean setting, PartyRoomActivity activity) {
        this.setting = setting;
        this.activity = activity;
    }

    /** How the framework makes the sheet again (a rotation, a restored process). */
    public MusicSettingDialog() {
        this(null, null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_music_setting, container, false);
        if (setting == null) {
            // Made again by the framework: the setting is the room's, kept in its view model, which
            // a restored process has not set up yet.
            setting = ((PartyRoomActivity) requireActivity()).ktvViewModel.musicSetting;
            if (setting == null) {
                dismiss();
                return null;
            }
        }
        Switch ear = view.findViewById(R.id.switch_ear);
        ear.setChecked(setting.isEar);
        ear.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setting.isEar = isChecked;
                setting.listener.onEarMonitorChanged(isChecked);
            }
        });
        SeekBar mic = view.findViewById(R.id.sb_mic);
        mic.setProgress(setting.volMic);
        mic.setOnSeekBarChangeListener(new Change() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setting.volMic = progress;
                setting.listener.onRecordingVolumeChanged(progress);
            }
        });
        SeekBar music = view.findViewById(R.id.sb_music);
        music.setProgress(setting.volMusic);
        music.setOnSeekBarChangeListener(new Change() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setting.volMusic = progress;
                setting.listener.onMusicVolumeChanged(progress);
            }
        });
        SeekBar pitch = view.findViewById(R.id.sb_pitch);
        pitch.setMax(PITCH_RANGE * 2);
        pitch.setProgress(setting.toneValue + PITCH_RANGE);
        pitch.setOnSeekBarChangeListener(new Change() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setting.toneValue = progress - PITCH_RANGE;
                setting.listener.onPitchChanged(setting.toneValue);
            }
        });
        RadioGroup effects = view.findViewById(R.id.rg_effect);
        effects.check(EFFECT_IDS[Math.max(0, Math.min(setting.effect, EFFECT_IDS.length - 1))]);
        effects.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < EFFECT_IDS.length; i++) {
                    if (EFFECT_IDS[i] == checkedId) {
                        setting.effect = i;
                        setting.listener.onEffectChanged(i);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    private abstract static class Change implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
