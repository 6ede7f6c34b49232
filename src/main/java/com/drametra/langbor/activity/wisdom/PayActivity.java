/*
 * Shows a course passed in the intent as courseAbleBean, with its image, title and price in gold,
 * and submits a purchase for it. The finish button posts the course id and current price as
 * request 20032. When the code is "1", the server message is shown, the order list opens and this
 * screen closes. Any other code shows the message and opens the charge screen.
 */
package com.drametra.langbor.activity.wisdom;

import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.ChargeActivity;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.love.CourseAbleBean;
import com.drametra.langbor.databinding.ActivityPayBinding;

import java.util.Map;

import api.ApiUrls;

import app.image.ApiClient;
import app.image.ResponseListener;

import app.util.AppHelper;
import app.util.EmptyUtil;
import app.util.ToastUtil;

import org.json.JSONObject;

public class PayActivity extends BaseNewActivity<ActivityPayBinding> implements ResponseListener {

    public CourseAbleBean courseBean;


    @Override
    public void initData() {
        courseBean = (CourseAbleBean)getIntent().getSerializableExtra("courseAbleBean");
        // Without the extra, the screen shows no course and submitOrder sends nothing.
        if(courseBean != null){
            Glide.with(this)
                    .load(courseBean.courseImg)
                    .into(binding.headIv);
            binding.textName.setText(courseBean.courseTitle);
            // Both price fields show the current price followed by the gold label text.
            binding.textCurrentPrice.setText(courseBean.courseCurrentPrice + AppHelper.getStringById(R.string.gold));
            binding.textPrice.setText(courseBean.courseCurrentPrice + AppHelper.getStringById(R.string.gold));
        }
    }

    @Override
    public void initView() {
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.include.titleTextTv.setText("确认支付");
        binding.finishTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.finish_tv:
                submitOrder();
                break;
        }
    }
    /**
     * 提交支付订单
     */
    private void submitOrder() {
        // Nothing is sent without a course, so no progress dialog is opened either.
        if(courseBean != null){
            showProgressDialog(PayActivity.this, false);
            Map<String, Object> params = ApiClient.userParams();
            params.put("courseId", courseBean.id);
            params.put("courseCurrentPrice",courseBean.courseCurrentPrice);
            ApiClient.postRequest(ApiUrls.payCourseUrl,params,20032,this);
        }
    }

    @Override
    public void onError2(Exception error) {
        stopProgressDialog();
    }

    @Override
    public void onSuccess2(JSONObject result, int serviceId, ApiResult code) {
        if (result != null && code != null &&!EmptyUtil.isEmptyString(code.getCode())) {
            if ("1".equals(code.getCode())) {
                 switch (serviceId){
                     case 20032:
                         ToastUtil.showToastMessage(code.getMsg());
                         startActivity(new Intent(PayActivity.this, OrderListActivity.class));
                         finish();
                         break;
                 }
            } else {
                // Any failure code both shows the server message and sends the user to the charge
                // screen, while this screen stays open beneath it.
                ToastUtil.showToastMessage(code.getMsg());
                startActivity(new Intent(PayActivity.this, ChargeActivity.class));
            }
        } else if (code != null) {
            // A response with no result or an empty code still shows the message whenever a code
            // object exists.
            ToastUtil.showToastMessage(code.getMsg());
        }
        // The dialog is closed on every response path.
        stopProgressDialog();
    }

    @Override
    public void onFinish2() {
        stopProgressDialog();
    }
}
