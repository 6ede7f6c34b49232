package com.drametra.langbor.activity.wisdom;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.love.EnterBowBean;
import com.drametra.langbor.bean.love.LoveInfo;
import com.drametra.langbor.databinding.ActivityEqRainbowBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adapter.EnterBowOptionAdapter;

import app.util.EmptyUtil;
import app.util.JsonParser;
import app.util.ToastUtil;

import app.image.ApiClient;
import app.image.ResponseListener;

import api.ApiUrls;

import org.json.JSONObject;

/**
 * The EQ test: the questions one at a time, an option tap answers and moves on; after the last
 * one the answers are sent and the score opens on the result page (EQResultbowActivity).
 */
public class EQRainbowActivity extends BaseNewActivity<ActivityEqRainbowBinding> implements ResponseListener {

    public List<EnterBowBean> problems = new ArrayList<>();
    public List<String> answers = new ArrayList<>();
    public EnterBowOptionAdapter adapter;

    @Override
    public void initView() {
        binding.titleLeftBtn.setOnClickListener(this);
        binding.titleTextTv.setText("情商测试");
        binding.recyclerview.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        showProgressDialog(this, false);
        ApiClient.postRequest(ApiUrls.eqTestProblemUrl, ApiClient.userParams(), 20022, this);
    }

    private void showProblem(int index) {
        EnterBowBean problem = problems.get(index);
        binding.textNumber.setText((index + 1) + "/" + problems.size());
        binding.textProblem.setText(problem.eqTestProblemName);
        // A new adapter per question: the base adapter counts the list it was made with.
        adapter = new EnterBowOptionAdapter(this, problem.eqTestOptionList);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                answer(problem.eqTestOptionList.get(position));
            }
        });
        binding.recyclerview.setAdapter(adapter);
    }

    private void answer(EnterBowBean.EqTestOptionListDTO option) {
        answers.add(option.id);
        if (answers.size() < problems.size()) {
            showProblem(answers.size());
            return;
        }
        showProgressDialog(this, false);
        Map<String, Object> params = ApiClient.userParams();
        params.put("eqTestOptionIds", String.join(",", answers));
        ApiClient.postRequest(ApiUrls.eqTestResultUrl, params, 20023, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            finish();
        }
    }

    @Override
    public void onSuccess2(JSONObject result, int flag, ApiResult apiResult) {
        if (result != null && apiResult != null && !EmptyUtil.isEmptyString(apiResult.getCode())) {
            if ("1".equals(apiResult.getCode())) {
                switch (flag) {
                    case 20022:
                        problems = JsonParser.parseEnterBowList(result);
                        answers.clear();
                        if (!EmptyUtil.isEmptyList(problems)) {
                            showProblem(0);
                        }
                        break;
                    case 20023:
                        LoveInfo loveInfo = JsonParser.parseLoveInfo(result);
                        if (loveInfo != null) {
                            startActivity(new Intent(this, EQResultbowActivity.class).putExtra("loveInfo", loveInfo));
                            finish();
                        }
                        break;
                }
            } else {
                ToastUtil.showToastMessage(apiResult.getMessage());
                if (flag == 20023) {
                    // The answers are refused as a whole (e.g. the questions changed): start over.
                    answers.clear();
                    showProblem(0);
                }
            }
        }
        stopProgressDialog();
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
