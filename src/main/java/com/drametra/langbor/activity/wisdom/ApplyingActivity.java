package com.drametra.langbor.activity.wisdom;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.CouserBean;
import com.drametra.langbor.databinding.ActivityApplyingBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.ApiUrls;
import app.adapter.CourseSelectAdapter;
import app.image.ApiClient;
import app.image.ResponseListener;
import app.util.EmptyUtil;
import app.util.JsonParser;
import app.util.ToastUtil;

import org.json.JSONObject;

/**
 * Applying to become a love-coaching mentor: an introduction and the course subjects she teaches
 * (at least one). The application then waits for review, which the Mine page shows.
 */
public class ApplyingActivity extends BaseNewActivity<ActivityApplyingBinding> implements ResponseListener {

    private final List<CouserBean> subjects = new ArrayList<>();

    @Override
    public void initView() {
        binding.titleLeftBtn.setOnClickListener(this);
        binding.titleTextTv.setText(R.string.identity_authentication2);
        binding.submitTv.setOnClickListener(this);
        binding.recyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        binding.recyclerview.setAdapter(new CourseSelectAdapter(this, subjects));
    }

    @Override
    public void initData() {
        ApiClient.postRequest(ApiUrls.courseSubjectUrl, ApiClient.userParams(), 10053, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.submit_tv:
                String introduce = binding.introduceEt.getText().toString().trim();
                List<String> ids = new ArrayList<>();
                for (CouserBean subject : subjects) {
                    if (subject.isChoose) ids.add(String.valueOf(subject.id));
                }
                if (TextUtils.isEmpty(introduce)) {
                    ToastUtil.showToast(R.string.mentor_write_introduce);
                    return;
                }
                if (ids.isEmpty()) {
                    ToastUtil.showToast(R.string.mentor_choose_subject);
                    return;
                }
                showProgressDialog(this, false);
                Map<String, Object> params = ApiClient.userParams();
                params.put("mentorIntroduce", introduce);
                params.put("courseSubjectIds", TextUtils.join(",", ids));
                ApiClient.postRequest(ApiUrls.applyMentorUrl, params, 10054, this);
                break;
        }
    }

    @Override
    public void onSuccess2(JSONObject result, int flag, ApiResult apiResult) {
        stopProgressDialog();
        if (result == null || apiResult == null || EmptyUtil.isEmptyString(apiResult.getCode())) return;
        if (!"1".equals(apiResult.getCode())) {
            ToastUtil.showToastMessage(apiResult.getMessage());
            return;
        }
        if (flag == 10053) {
            subjects.clear();
            subjects.addAll(JsonParser.parseCouserList(result));
            binding.recyclerview.getAdapter().notifyDataSetChanged();
        } else if (flag == 10054) {
            ToastUtil.showToast(R.string.identity_authentication5);
            finish();
        }
    }

    @Override
    public void onError2(Exception e) {
        stopProgressDialog();
    }

    @Override
    public void onFinish2() {
        stopProgressDialog();
    }
}
