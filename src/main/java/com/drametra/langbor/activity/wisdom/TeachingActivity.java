package com.drametra.langbor.activity.wisdom;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.CommonWebViewActivity;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.love.CourseAbleBean;
import com.drametra.langbor.bean.love.CourseListBean;
import com.drametra.langbor.bean.love.OneBean;
import com.drametra.langbor.databinding.ActivityTeachingBinding;

import org.json.JSONObject;

import java.util.Map;

import api.ApiUrls;
import app.image.ApiClient;
import app.image.ResponseListener;
import app.update.TeachingViewModel;
import app.util.AppHelper;
import app.util.EmptyUtil;
import app.util.JsonParser;
import app.util.Stopwatch;
import app.util.ToastUtil;
import cn.jzvd.Jzvd;

/**
 * One course: its player, title, price and collect button over the introduction and directory
 * tabs. The course comes as the "courseListBean" extra (course cards) or as its id in the "id"
 * extra (banner, order). Sections of a course not bought are locked; buying goes to PayActivity.
 */
public class TeachingActivity extends BaseNewActivity<ActivityTeachingBinding> implements ResponseListener {

    private static final int LOAD_COURSE = 20027;
    private static final int COLLECT = 20030;
    private static final int STUDY = 20031;

    /** The loaded course; null until the server answers. course is the same bean. */
    public CourseAbleBean courseAbleBean;
    public CourseAbleBean course;
    public TeachingViewModel teachingViewModel;
    public final SectionAudio audioPlayer = new SectionAudio();
    public AnimationDrawable audioAnimation;
    private String courseId;
    private int currentSection;

    /** The audio player the view model plays sections on, and its play/pause look. */
    public class SectionAudio {
        public final MediaPlayer player = new MediaPlayer();

        public void showPlaying() {
            binding.imgPlay.setImageResource(R.drawable.ic_aduit_un);
            audioAnimation.start();
            Stopwatch.getInstance().start();
        }

        public void showPaused() {
            binding.imgPlay.setImageResource(R.drawable.ic_aduit_bg);
            audioAnimation.stop();
            Stopwatch.getInstance().stop();
        }

        /** A finished video section that plays again is the playing section once more. */
        public void setPlayingBean(OneBean bean) {
            teachingViewModel.currentId = bean.id;
            teachingViewModel.playState = 1;
            teachingViewModel.startVideoReporting(bean);
        }
    }

    @Override
    public void initView() {
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.textPay.setOnClickListener(this);
        binding.textRead.setOnClickListener(this);
        binding.textCollect.setOnClickListener(this);
        binding.imgPlay.setOnClickListener(this);
        audioAnimation = (AnimationDrawable) binding.ivAudio.getDrawable();
        teachingViewModel = new ViewModelProvider(this).get(TeachingViewModel.class);
        teachingViewModel.mediaPlayer = audioPlayer.player;
    }

    @Override
    public void initData() {
        CourseListBean listBean = (CourseListBean) getIntent().getSerializableExtra("courseListBean");
        courseId = listBean != null ? String.valueOf(listBean.id) : getIntent().getStringExtra("id");
        loadCourse();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from paying: a course bought meanwhile is shown anew, its sections open.
        if (courseAbleBean != null && courseAbleBean.isBuy == 0) {
            loadCourse();
        }
    }

    private void loadCourse() {
        showProgressDialog(this, false);
        Map<String, Object> params = ApiClient.userParams();
        params.put("courseId", courseId);
        ApiClient.postRequest(ApiUrls.courseIntroUrl, params, LOAD_COURSE, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_btn) {
            finish();
        } else if (id == R.id.text_pay) {
            openPay();
        } else if (id == R.id.text_read) {
            openPage(teachingViewModel.imageText);
        } else if (id == R.id.text_collect) {
            Map<String, Object> params = ApiClient.userParams();
            params.put("courseId", courseId);
            ApiClient.postRequest(ApiUrls.collectCourseUrl, params, COLLECT, this);
        } else if (id == R.id.img_play) {
            if (audioPlayer.player.isPlaying()) {
                audioPlayer.player.pause();
                audioPlayer.showPaused();
            } else if (teachingViewModel.playState == 1) {
                audioPlayer.player.start();
                audioPlayer.showPlaying();
            }
        }
    }

    /** Asks whether to buy the course whose locked section was tapped. */
    public void showBuyDialog() {
        if (courseAbleBean == null) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.course_buy)
                .setMessage(getString(R.string.course_buy_info, courseAbleBean.courseTitle, courseAbleBean.courseCurrentPrice))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.course_to_buy, (dialog, which) -> openPay())
                .show();
    }

    /** Tells the server the user studied the section. */
    public void recordSection(int sectionId) {
        Map<String, Object> params = ApiClient.userParams();
        params.put("courseId", courseId);
        params.put("sectionId", String.valueOf(sectionId));
        ApiClient.postRequest(ApiUrls.studyCourseUrl, params, STUDY, this);
    }

    /** The section now in the player; a newly played one counts as studied. */
    public void setCurrentSection(int sectionId) {
        if (sectionId != currentSection) {
            currentSection = sectionId;
            recordSection(sectionId);
        }
    }

    private void openPay() {
        if (courseAbleBean != null) {
            Intent intent = new Intent(this, PayActivity.class);
            intent.putExtra("courseAbleBean", courseAbleBean);
            startActivity(intent);
        }
    }

    private void openPage(String url) {
        if (!EmptyUtil.isEmptyString(url)) {
            Intent intent = new Intent(this, CommonWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", courseAbleBean.courseTitle);
            startActivity(intent);
        }
    }

    private void showCourse(CourseAbleBean bean) {
        boolean firstTime = courseAbleBean == null;
        if (!firstTime && bean.isBuy == 1 && courseAbleBean.isBuy == 0) {
            finish();
            startActivity(getIntent());
            return;
        }
        courseAbleBean = bean;
        course = bean;
        binding.include.titleTextTv.setText(bean.courseTitle);
        binding.textTitle.setText(bean.courseTitle);
        binding.textPrice.setText(bean.courseCurrentPrice > 0
                ? bean.courseCurrentPrice + AppHelper.getStringById(R.string.gold) : "免费");
        Glide.with(this).load(bean.courseImg).into(binding.ivCover);
        binding.textPay.setVisibility(bean.isBuy == 1 ? View.GONE : View.VISIBLE);
        showCollected();
        if (firstTime) {
            teachingViewModel.attachActivity(this);
        }
    }

    private void showCollected() {
        binding.textCollect.setText(courseAbleBean.isCollect == 1 ? R.string.course_collected : R.string.course_collect);
    }

    @Override
    public void onSuccess2(JSONObject response, int requestType, ApiResult result) {
        stopProgressDialog();
        if (response == null || result == null || requestType == STUDY) {
            return;
        }
        if (!"1".equals(result.getCode())) {
            ToastUtil.showToastMessage(result.getMessage());
            return;
        }
        if (requestType == LOAD_COURSE) {
            CourseAbleBean bean = JsonParser.parseCourseAble(response);
            if (bean != null) {
                showCourse(bean);
            }
        } else if (requestType == COLLECT && courseAbleBean != null) {
            JSONObject answer = response.optJSONObject("m_object");
            courseAbleBean.isCollect = answer != null ? answer.optInt("isCollect") : 0;
            showCollected();
            ToastUtil.showToastMessage(result.getMessage());
        }
    }

    @Override
    public void onError2(Exception error) {
        stopProgressDialog();
    }

    @Override
    public void onFinish2() {
        stopProgressDialog();
    }

    @Override
    protected void onDestroy() {
        teachingViewModel.stopPlayback();
        audioPlayer.player.release();
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }
}
