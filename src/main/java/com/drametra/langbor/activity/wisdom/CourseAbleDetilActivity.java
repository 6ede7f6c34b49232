package com.drametra.langbor.activity.wisdom;

import android.view.View;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.love.CourseAbleBean;
import com.drametra.langbor.bean.love.RecommendBean;
import com.drametra.langbor.databinding.ActivityCourseAbleDetilBinding;
import com.drametra.langbor.fragment.wisdom.TeachingFragment;

/**
 * A mentor and the mentor's courses (TeachingFragment, which reads courseType and mentorId from
 * here). The mentor comes as "recommendBean" (mentor cards) or as the "courseAbleBean" of one of
 * the mentor's courses (the course's introduction).
 */
public class CourseAbleDetilActivity extends BaseNewActivity<ActivityCourseAbleDetilBinding> {

    /** 0: courses of every type. */
    public int courseType = 0;
    public String mentorId;

    @Override
    public void initView() {
        binding.include.titleLeftBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        RecommendBean mentor = (RecommendBean) getIntent().getSerializableExtra("recommendBean");
        CourseAbleBean course = (CourseAbleBean) getIntent().getSerializableExtra("courseAbleBean");
        if (mentor != null) {
            mentorId = String.valueOf(mentor.userId);
            showMentor(mentor.mentorNickName, mentor.mentorIntroduce);
            Glide.with(this).load(mentor.mentorHandImg).into(binding.headIv);
        } else if (course != null) {
            mentorId = String.valueOf(course.mentorId);
            showMentor(course.mentorNickName, course.mentorIntroduce);
        }
        TeachingFragment fragment = new TeachingFragment();
        // The fragment loads once it is told it is shown, as in a pager.
        fragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_box, fragment).commit();
    }

    private void showMentor(String name, String introduce) {
        binding.include.titleTextTv.setText(name);
        binding.textName.setText(name);
        binding.textDesc.setText(introduce);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            finish();
        }
    }
}
