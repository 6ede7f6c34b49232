package com.drametra.langbor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.ChatUserInfo;
import com.drametra.langbor.databinding.ActivityPhoneBingBinding;

import java.util.HashMap;
import java.util.Map;

import api.ApiUrls2;

import app.image.ApiClient;
import app.image.PrefsHelper;
import app.image.ResponseListener;

import app.util.EmptyUtil;
import app.util.JsonParser;
import app.util.PhoneTickerUtil;
import app.util.ToastUtil;

import org.json.JSONObject;

/**
 * Binds a phone number to the signed-in user who has none. The SMS code is sent the way the phone
 * login sends it (image captcha first); the number and code then go to the phone login endpoint
 * with the user's id, which binds the number to that user. Then the main screen follows.
 */
public class PhoneBingActivity extends BaseNewActivity<ActivityPhoneBingBinding> implements ResponseListener {

    private static final int CODE_IMAGE_VERIFY = 10013;
    private static final int CODE_SEND_SMS = 10008;
    private static final int CODE_BIND = 10010;

    private CountDownTimer countDownTimer;
    /**
     * The captcha typed in the dialog, sent again with the SMS request once it has passed.
     */
    private String imageCode;
    /**
     * The number sent with the bind request, stored on the user when the server accepts it.
     */
    private String bindingPhone;

    @Override
    public void initView() {
        binding.include.titleTextTv.setText(R.string.bind_phone_title);
    }

    @Override
    public void initData() {
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.sendVerifyTv.setOnClickListener(this);
        binding.confirmTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.send_verify_tv:
                showImageCodeDialog();
                break;
            case R.id.confirm_tv:
                bindPhone();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the typed number, or null after a toast when it is empty or not a valid number.
     */
    private String checkedPhone() {
        String mobile = binding.mobileEt.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast(R.string.phone_number_null);
            return null;
        }
        if (!PhoneTickerUtil.isValidPhone(mobile)) {
            ToastUtil.showToast(R.string.wrong_phone_number);
            return null;
        }
        return mobile;
    }

    private void showImageCodeDialog() {
        final String phone = checkedPhone();
        if (phone == null) {
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_sms_verify_layout, null);
        final ImageView codeIv = dialogView.findViewById(R.id.code_iv);
        // The captcha is keyed by phone; the memory cache is skipped so "change" shows a new one.
        final String imageUrl = ApiUrls2.captchaBaseUrl + phone;
        loadCaptcha(imageUrl, codeIv);
        dialogView.findViewById(R.id.change_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCaptcha(imageUrl, codeIv);
            }
        });
        final EditText codeEt = dialogView.findViewById(R.id.code_et);
        TextView confirmTv = dialogView.findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEt.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast(R.string.please_input_image_code);
                    return;
                }
                verifyImageCode(phone, code);
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = size.x;
            window.setGravity(Gravity.CENTER);
        }
        dialog.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void loadCaptcha(String imageUrl, ImageView codeIv) {
        Glide.with(this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(codeIv);
    }

    private void verifyImageCode(String phone, String code) {
        imageCode = code;
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("verifyCode", code);
        ApiClient.postRequest(ApiUrls2.imageCodeVerifyUrl, params, CODE_IMAGE_VERIFY, this);
    }

    /**
     * Sent only after the captcha passed; the same captcha goes with it.
     */
    private void sendSmsCode() {
        String phone = checkedPhone();
        if (phone == null) {
            return;
        }
        showProgressDialog(this, false);
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("resType", "1");
        params.put("verifyCode", imageCode);
        ApiClient.postRequest(ApiUrls2.smsSendUrl, params, CODE_SEND_SMS, this);
    }

    private void bindPhone() {
        String phone = checkedPhone();
        if (phone == null) {
            return;
        }
        String smsCode = binding.codeEt.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.showToast(R.string.verify_code_number_null);
            return;
        }
        bindingPhone = phone;
        showProgressDialog(this, false);
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("phone", phone);
        params.put("smsCode", smsCode);
        ApiClient.postRequest(bindUrl(), params, CODE_BIND, this);
    }

    /** The phone login binds the number to the user whose id it gets. */
    protected String bindUrl() {
        return ApiUrls2.PHONE_LOGIN;
    }

    @Override
    public void onSuccess2(JSONObject response, int requestCode, ApiResult apiResult) {
        stopProgressDialog();
        if (response == null || apiResult == null || EmptyUtil.isEmptyString(apiResult.getCode())) {
            return;
        }
        boolean ok = "1".equals(apiResult.getCode());
        switch (requestCode) {
            case CODE_IMAGE_VERIFY:
                if (ok) {
                    sendSmsCode();
                } else {
                    ToastUtil.showToast(R.string.wrong_image_code);
                }
                break;
            case CODE_SEND_SMS:
                ToastUtil.showToastMessage(apiResult.getMessage());
                if (ok) {
                    startCountdown();
                }
                break;
            case CODE_BIND:
                if (ok) {
                    onBound(JsonParser.parseChatUserDetail(response));
                } else {
                    ToastUtil.showToastMessage(apiResult.getMessage());
                }
                break;
            default:
                break;
        }
    }

    /**
     * The phone and the new session tokens (the phone login answers a fresh session, which ends
     * the old one) change on the signed-in user; the rest stays as it is.
     */
    private void onBound(ChatUserInfo answered) {
        ChatUserInfo userInfo = AppManager.getInstance().getUserInfo();
        userInfo.phone = bindingPhone;
        if (answered != null) {
            userInfo.t_token = answered.t_token;
            userInfo.t_new_token = answered.t_new_token;
        }
        AppManager.getInstance().setUserInfo(userInfo);
        PrefsHelper.saveLoginUser(getApplicationContext(), userInfo);
        ToastUtil.showToast(R.string.bind_phone_success);
        showNext();
        finish();
    }

    /** After binding, the main screen follows. */
    protected void showNext() {
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Disables resend for 60 s and shows the seconds left.
     */
    private void startCountdown() {
        binding.sendVerifyTv.setClickable(false);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String text = getResources().getString(R.string.re_send_one) + millisUntilFinished / 1000
                        + getResources().getString(R.string.second);
                binding.sendVerifyTv.setText(text);
            }

            @Override
            public void onFinish() {
                binding.sendVerifyTv.setClickable(true);
                binding.sendVerifyTv.setText(R.string.get_code_one);
                countDownTimer = null;
            }
        }.start();
    }

    @Override
    public void onError2(Exception e) {
        stopProgressDialog();
    }

    @Override
    public void onFinish2() {
        stopProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
