/*
 * Records a voice signature of up to 30 seconds into sign.mp3 in the app's files directory while
 * showing a random saying for the user to read aloud. Tapping start requests audio and storage
 * permissions, then runs a 5-second countdown before recorder.play(). The AudioPlayer listener
 * updates the UI and keeps the shared fields seconds and recordFinished current; these two fields
 * decide whether completing (at least 10 s), continuing (under 30 s) and uploading are allowed.
 * Upload sends audioFile through CosUploader under "/record/", and the lifecycle methods stop the
 * recorder and cancel a pending countdown.
 */
package com.drametra.langbor.activity.wisdom;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.databinding.ActivityRecorderBinding;

import java.io.File;
import java.util.List;
import java.util.Random;

import app.player.AudioPlayer;

import app.util.LogUtils;
import app.util.AppHelper;
import app.util.ToastUtil;

import app.image.CosUploader;
import app.image.ResponseListener;
import app.image.ContentRepository;
import app.image.LoadingDialogManager;

import org.json.JSONObject;

public class Mp3RecorderActivity extends BaseNewActivity<ActivityRecorderBinding> implements ResponseListener {
    /**
     * Filled from ContentRepository in the constructor; showRandomSentence reads indices 0 to 11,
     * so the list needs at least 12 entries.
     */
    public List<String> sentences;
    public AudioPlayer recorder;
    public File audioFile;
    /**
     * initView fills this from audioFile and initData passes the current value to the recorder, so
     * initView has to run first for the recorder to get the real path.
     */
    public String audioPath = "";
    private Random random = new Random();
    /**
     * True after pause, stop, maximum duration or the complete button; false after start, release
     * or reset. Together with seconds it decides whether uploadRecording proceeds.
     */
    public boolean recordFinished = false;
    /**
     * Whole seconds recorded so far, written by onProgress and read by the complete, continue and
     * upload checks.
     */
    public int seconds = 0;
    /**
     * Non-null only while a countdown is pending; onFinish clears it and onDestroy cancels it.
     */
    CountDownTimer countDownTimer = null;

    public Mp3RecorderActivity() {
        sentences = ContentRepository.getInstance().getSayings();
    }

    @Override
    public void onSuccess2(JSONObject data, int requestCode, ApiResult apiResult) {
    }

    /**
     * 显示随机文本
     */
    private void showRandomSentence() {
        // nextInt(12) returns 0 to 11, so the same sentence can come up twice in a row.
        binding.textContent.setText(sentences.get(random.nextInt(12)));
    }

    @Override
    public void onFinish2() {
    }

    @Override
    public void onError2(Exception e) {
    }

    private void startCountdown() {
        binding.ivStart.setVisibility(View.GONE);
        binding.llBegin.setVisibility(View.VISIBLE);
        binding.textNumer.setVisibility(View.VISIBLE);
        // Runs 5000 ms with a tick every 1000 ms; onTick shows whole seconds left by integer
        // division, e.g. 4990 ms left shows "4".
        countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                binding.textNumer.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                binding.textNumer.setVisibility(View.GONE);
                // Recording starts only when the countdown ends; the timer is then cancelled and
                // nulled so onDestroy has nothing left to cancel.
                recorder.play();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        }.start();
    }

    //请求录制权限
    public void requestRecordPermission() {
        // The loading dialog covers the permission request; onGranted dismisses it at once,
        // onDenied after 1500 ms.
        LoadingDialogManager.getInstance().show(Mp3RecorderActivity.this, AppHelper.getStringById(R.string.permission_camera_microphone1));
        XXPermissions.with(Mp3RecorderActivity.this).permission(AppHelper.audioStoragePermissions()).request(new OnPermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissions, boolean all) {
                LoadingDialogManager.getInstance().dismiss();
                startCountdown();//调用启动倒计时功能
            }

            @Override
            public void onDenied(@NonNull List<String> permissions, boolean never) {
                OnPermissionCallback.super.onDenied(permissions, never);
                ToastUtil.showToast(R.string.permission_refused);
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // 1500ms后隐藏Loading
                    dismissLoadingDialog();
                }, 1500);
            }

            private static void dismissLoadingDialog() {
                LoadingDialogManager.getInstance().dismiss();
            }
        });
    }

    //上传录音文件
    public void uploadRecording() {
        // Both conditions must hold: a recording paused at 12 s passes, one still running at 25 s
        // or stopped at 8 s shows the toast.
        if (!recordFinished || seconds < 10) {
            ToastUtil.showToastMessage("为展现更好的自己,请录制10s以上语音介绍");
            return;
        }
        // 调用上传方法
        showProgressDialog(Mp3RecorderActivity.this,false);
        // The callbacks only log; the returned value is not stored or shown.
        new CosUploader().setCallback(new CosUploader.UploadCallback() {
            @Override
            public void onUploadSuccess(File file,String fileExt) {
                LogUtils.logWarning ("url="+fileExt);
            }

            @Override
            public void onUploadFail(File file) {
                  LogUtils.logMessage ("记录上传失败");
            }
        }).uploadFileWithExt(audioFile,"/record/");
        // The progress dialog is closed as soon as uploadFileWithExt returns, not from the upload
        // callbacks.
        stopProgressDialog();
    }
    @Override
    public void initData() {
        showRandomSentence();
        recorder = new AudioPlayer();
        // Caps recording at 30 seconds; the listener below drives the screen state through the
        // recording.
        recorder.setFilePath(audioPath).setDurationSeconds(30).setListener(new AudioPlayer.PlayerListener() {
            @Override
            public void onStart() {
                // A new start clears recordFinished and shows the recording, reset and complete
                // controls.
                recordFinished = false;
                binding.textStart.setText("录制中");
                binding.cnpbProgressSecond.setTextVisibility(View.VISIBLE);
                binding.llTranscribe.setVisibility(View.VISIBLE);
                binding.rlComplete.setVisibility(View.GONE);
                binding.llResetting.setVisibility(View.VISIBLE);
                binding.llComplete.setVisibility(View.VISIBLE);
                LogUtils.logMessage("onStart 开始录制了");
            }

            @Override
            public void onResume() {
                LogUtils.logMessage("onResume 录制恢复了");
            }

            @Override
            public void onRelease() {
                recordFinished = false;
                LogUtils.logMessage("onResume 录制重置了");
                binding.textStart.setText("开始录制");
            }

            @Override
            public void onPause() {
                LogUtils.logMessage("onPause 录制暂停了");
                binding.textStart.setText("录制暂停");
                // A pause counts as finished, so a paused recording of 10 s or more can be
                // uploaded.
                recordFinished = true;
            }

            @Override
            public void onProgress(double percent, double duration) {
                // percent is handled as elapsed milliseconds: 12500 gives 12 seconds and 12500 /
                // 1000 / 30 * 100 = 41.67, cut to 41 percent.
                int seconds = (int) (percent / 1000.0); // 转换为当前进度秒数
                int progressPercent = (int) (percent / 1000.0 / 30.0 * 100); // 转换为百分比
                Mp3RecorderActivity.this.seconds = seconds;
                // Single digits get a leading zero, so 7 shows "00:07" and 12 shows "00:12"; the
                // 30-second cap keeps the minutes at 00.
                if (Mp3RecorderActivity.this.seconds < 10) {
                    binding.textTime.setText("00:0" + Mp3RecorderActivity.this.seconds);
                    binding.textEnd.setText("00:0" + Mp3RecorderActivity.this.seconds);
                } else {
                    binding.textTime.setText("00:" + Mp3RecorderActivity.this.seconds);
                    binding.textEnd.setText("00:" + Mp3RecorderActivity.this.seconds);
                }
                binding.cnpbProgressSecond.setProgress(progressPercent);
            }

            @Override
            public void onFinish() {
                //录制已达最大时长
                LogUtils.logMessage("onMaxDurationReached=  当前录制已达最大时长");
                binding.textStart.setText("录制完成");
                // Reaching the 30-second cap marks the recording finished and swaps to the
                // completed panel, hiding the complete button.
                recordFinished = true;
                binding.cnpbProgressSecond.setTextVisibility(View.GONE);
                binding.llTranscribe.setVisibility(View.GONE);
                binding.rlComplete.setVisibility(View.VISIBLE);
                binding.llComplete.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onStop(int action) {
                LogUtils.logMessage("action=" + action);
                binding.textStart.setText("录制停止");
                recordFinished = true;
            }
        });
    }

    @Override
    public void initView() {
        // The recording lives in the app's private files directory; uploadRecording sends this
        // same File.
        audioFile = new File(getFilesDir(), "sign.mp3");
        audioPath = audioFile.getAbsolutePath();
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.include.titleTextTv.setText("录音签名");
        binding.ivStart.setOnClickListener(this);
        binding.llResetting.setOnClickListener(this);
        binding.llComplete.setOnClickListener(this);
        binding.textSumber.setOnClickListener(this);
        binding.textRefresh.setOnClickListener(this);
        binding.cnpbProgressSecond.setTextVisibility(View.GONE);
        binding.llTranscribe.setOnClickListener(this);
        binding.rlComplete.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_start) {
            requestRecordPermission();
        } else if (id == R.id.ll_resetting) {
            //重新录制
            recordFinished = false;
            // Reset runs release, then stop with action 3, then play to record again from the
            // start.
            recorder.release();
            recorder.stop(3);
            recorder.play();
        } else if (id == R.id.ll_complete) {
            //完成录制
            if (seconds < 10) {
                // Completing needs at least 10 recorded seconds; at 9 seconds only this toast
                // appears.
                ToastUtil.showToastMessage("为展现更好的自己,请录制10s以上语音介绍");
            } else {
                recordFinished = true;
                binding.llComplete.setVisibility(View.INVISIBLE);
                binding.llTranscribe.setVisibility(View.GONE);
                binding.rlComplete.setVisibility(View.VISIBLE);
                binding.textStart.setText("录制完成");
                // The UI is switched to the completed state before the recorder is stopped with
                // action 3.
                recorder.stop(3);
            }
        } else if (id == R.id.text_sumber) {
            //音频上报
            uploadRecording();
        } else if (id == R.id.text_refresh) {
            //文本刷新
            showRandomSentence();
        } else if (id == R.id.rl_complete) {
            //未达最大时长时继续录制
            if (seconds < 30) {
                // Continuing is allowed only below the 30-second cap; at 30 seconds the tap does
                // nothing.
                binding.rlComplete.setVisibility(View.GONE);
                binding.llTranscribe.setVisibility(View.VISIBLE);
                recorder.play();
            }
        } else if (id == R.id.ll_transcribe) {
            //暂停录制
            binding.rlComplete.setVisibility(View.VISIBLE);
            binding.llTranscribe.setVisibility(View.GONE);
            // Pausing goes through the recorder, whose onPause callback sets recordFinished to
            // true.
            recorder.pause();
        } else if (id == R.id.title_left_btn) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen runs resume, stop with action 3 and release, in that order.
        recorder.resume();
        recorder.stop(3);
        recorder.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running would start recording after the screen has gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
