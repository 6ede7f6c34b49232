package com.drametra.langbor.activity;

import android.view.View;
import android.widget.SeekBar;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.databinding.ActivitySetBeautyBinding;
import com.faceunity.nama.data.FaceBeautyAndFilterDataFactory;
import com.faceunity.nama.data.disksource.facebeauty.DisksourceHelp;

import java.util.HashMap;
import java.util.Map;

import app.util.ToastUtil;

/**
 * Beauty settings of the camera in calls: smoothing, whitening and rosiness levels and the filter
 * intensity, each 0 to 1 (a bar of 0 to 100). They are kept on the phone through DisksourceHelp,
 * where the camera's beauty renderer reads them.
 */
public class SetBeautyActivity extends BaseNewActivity<ActivitySetBeautyBinding> {

    /** FaceUnity's names of the beauty parameters, in the order of the bars. */
    private static final String[] PARAMS = {"blur_level", "color_level", "red_level"};

    private SeekBar[] bars;

    @Override
    public void initView() {
        binding.titleLeftBtn.setOnClickListener(this);
        binding.titleTextTv.setText(R.string.mine_beauty);
        binding.submitTv.setOnClickListener(this);
        bars = new SeekBar[]{binding.blurSb, binding.whiteSb, binding.redSb};
        DisksourceHelp.get().setBaseContext(getApplicationContext());
    }

    @Override
    public void initData() {
        Map<String, String> saved = DisksourceHelp.get().loadFormSp();
        for (int i = 0; i < PARAMS.length; i++) {
            String value = saved == null ? null : saved.get(PARAMS[i]);
            bars[i].setProgress(value == null ? 0 : percent(value));
        }
        binding.filterSb.setProgress(percent(DisksourceHelp.get().getFilterIntensity()));
    }

    private static int percent(String value) {
        return (int) Math.round(Double.parseDouble(value) * 100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.submit_tv:
                HashMap<String, FaceBeautyAndFilterDataFactory.FaceBeautyGetParamInterface> mapping = new HashMap<>();
                for (int i = 0; i < PARAMS.length; i++) {
                    double value = bars[i].getProgress() / 100.0;
                    mapping.put(PARAMS[i], () -> value);
                }
                DisksourceHelp.get().saveFaceBeautyGetMapping(mapping);
                DisksourceHelp.get().saveToFilter(binding.filterSb.getProgress() / 100.0);
                ToastUtil.showToast(R.string.beauty_saved);
                finish();
                break;
        }
    }
}
