/*
 * Runs phone-number login in two modes, SMS code or password, with the active mode chosen by which
 * input block is visible. For an SMS code, the user opens a captcha dialog, the image code is
 * checked with the server, and the SMS is then sent. The user types the SMS code, the client looks
 * up its public IP, and the login is posted. Password login posts at once. Both login requests and
 * the SMS send report back through onSuccess2, keyed by request code. A successful login stores
 * the user and moves on to another screen.
 */
package com.drametra.langbor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.ChatUserInfo;
import com.drametra.langbor.databinding.ActivityLoginLayoutBinding;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import api.AppConfig;
import api.ApiUrls2;
import api.StoragePaths;

import app.util.AppHelper;
import app.util.ChatClipboardHelper;
import app.util.DeviceInfo;
import app.util.RequestParams;
import app.util.JsonParser;
import app.util.ToastUtil;
import app.util.PhoneTickerUtil;
import app.util.EmptyUtil;

import app.chat2.JsonCallback;

import okhttp3.Call;

import app.image.ApiClient;
import app.image.ResponseListener;
import app.image.PrefsHelper;

import org.json.JSONObject;

/**
 * Implements ResponseListener so that ApiClient.postRequest delivers results to onSuccess2,
 * onError2 and onFinish2; every path through them ends by stopping the progress dialog.
 */
public class PhoneLoginActivity extends BaseNewActivity<ActivityLoginLayoutBinding> implements ResponseListener {

    /**
     * Holds the running resend countdown so that onFinish and onDestroy can cancel it; it is null
     * when no countdown is active.
     */
    private CountDownTimer countDownTimer;
    /**
     * 0 means SMS-code mode and 1 means password mode; togglePasswordLogin keeps it in step with
     * rlPass/llCodeBg visibility, but submission branches on rlPass visibility rather than on this
     * field.
     */
    public int loginMode = 0;
    /**
     * Tracks whether editPass shows plain text; it is flipped by the img_open_bg click and starts
     * false, so the password starts masked.
     */
    public boolean passwordVisible;
    /**
     * Starts false and is flipped by the agreement checkbox; submitPasswordLogin and
     * loginWithSmsCode both stop with a toast until it is true.
     */
    private boolean agreedToProtocol;

    /**
     * Posts the phone and image code wrapped into a single "param" value; only a response with
     * m_istatus == 1 goes on to send the SMS, and a network error or any other status shows the
     * wrong-image-code toast.
     */
    private void verifyImageCode(final String code, final String phone) {
        Map params = new HashMap<>();
        params.put("phone", phone);
        params.put("verifyCode", code);
        OkHttpUtils.post().url(ApiUrls2.imageCodeVerifyUrl).addParams("param", RequestParams.buildRequestParams(params)).build().execute(new JsonCallback<BaseResponse>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtil.showToast(R.string.wrong_image_code);
            }

            @Override
            public void onResponse(BaseResponse baseResponse, int id) {
                if (baseResponse != null && baseResponse.m_istatus == 1) {
                    // The image code is passed on as verifyCode, so the SMS send request carries
                    // the captcha answer the server just accepted.
                    sendSmsCode(code);
                } else {
                    ToastUtil.showToast(R.string.wrong_image_code);
                }
            }
        });
    }

    /**
     * Checks, in order, the agreement, an empty phone, an empty password and the password length,
     * and stops at the first failure before any progress dialog appears.
     */
    private void submitPasswordLogin() {
        if (!agreedToProtocol) {
            ToastUtil.showToastMessage("请勾选服务协议");
            return;
        }
        String mobile = binding.mobileEt.getText().toString().trim();
        String core = DeviceInfo.getDevice();
        String password = binding.editPass.getText().toString().trim();

        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast(R.string.phone_number_null);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(R.string.please_input_password);
            return;
        }
        // Bounds are inclusive: a 5-character password is rejected, while 6 and 16 characters
        // pass.
        if (password.length() < 6 || password.length() > 16) {
            ToastUtil.showToast(R.string.length_wrong);
            return;
        }
        showProgressDialog(this, false);
        Map<String, Object> params = new HashMap<>();
        params.put("system", "1");
        params.put("core", TextUtils.isEmpty(core) ? "" : core);
        params.put("model", DeviceInfo.getModel());
        // Password login sends a fixed placeholder IP, unlike SMS login, which looks the IP up
        // first.
        params.put("ip", "0.0.0.0");
        params.put("phone", mobile);
        params.put("password", password);
        params.put("shareUserId", ChatClipboardHelper.getChatUserId(getApplicationContext()));
        params.put("adminId", StoragePaths.userDir);

        // Request code 1001 is the same one SMS login uses, so both share the login-success branch
        // in onSuccess2.
        ApiClient.postRequest(ApiUrls2.passwordLoginUrl, params, 1001, this);
    }

    /**
     * Validates the phone format and that a code is present, then defers to the IP lookup; the
     * agreement check happens only later, inside loginWithSmsCode, after the lookup has returned.
     */
    private void submitCodeLogin() {
        String mobile = binding.mobileEt.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast(R.string.phone_number_null);
            return;
        }
        if (!PhoneTickerUtil.isValidPhone(mobile)) {
            ToastUtil.showToast(R.string.wrong_phone_number);
            return;
        }

        String codeNum = binding.codeEt.getText().toString().trim();
        if (TextUtils.isEmpty(codeNum)) {
            ToastUtil.showToast(R.string.verify_code_number_null);
            return;
        }
        fetchIpAndLogin(mobile, codeNum);
    }

    /**
     * Re-reads the phone field at send time, so the SMS goes to whatever number is typed now,
     * while the captcha was tied to the number captured when its dialog opened.
     */
    private void sendSmsCode(String verifyCode) {
        String mobile = binding.mobileEt.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast(R.string.phone_number_null);
            return;
        }
        if (!PhoneTickerUtil.isValidPhone(mobile)) {
            ToastUtil.showToast(R.string.wrong_phone_number);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("phone", mobile);
        params.put("resType", "1");
        params.put("verifyCode", verifyCode);
        showProgressDialog(this, false);

        // Request code 10008 makes onSuccess2 start the resend countdown on success.
        ApiClient.postRequest(ApiUrls2.smsSendUrl, params, 10008, this);
    }

    /**
     * Reached only from fetchIpAndLogin's callbacks with an IP already resolved; core is sent both
     * as "core" and as "t_system_version".
     */
    private void loginWithSmsCode(String ip, String mobile, String smsCode) {
        if (!agreedToProtocol) {
            ToastUtil.showToastMessage("请勾选服务协议");
            return;
        }
        showProgressDialog(this, false);

        String core = DeviceInfo.getDevice();
        String shareUserId = ChatClipboardHelper.getChatUserId(getApplicationContext());
        String deviceNumber = AppHelper.getDeviceId();

        Map<String, Object> params = new HashMap<>();
        params.put("system", "1");
        params.put("core", TextUtils.isEmpty(core) ? "" : core);
        params.put("model", DeviceInfo.getModel());
        params.put("phone", mobile);
        params.put("smsCode", smsCode);
        params.put("t_phone_type", "Android");
        params.put("t_system_version", TextUtils.isEmpty(core) ? "" : core);
        params.put("deviceNumber", deviceNumber);
        params.put("ip", ip); //用户ip地址
        params.put("shareUserId", shareUserId);
        params.put("adminId", StoragePaths.userDir);
        params.put("refereeId", AppManager.getInstance().getSessionSign());

        ApiClient.postRequest(ApiUrls2.smsLoginUrl, params, 1001, this);
    }

    @Override
    public void onSuccess2(JSONObject jsonObj, int requestCode, ApiResult result) {
        // Treats a missing JSON body, result or code as a failure; the server message is shown
        // only when a result object exists.
        if (jsonObj == null || result == null || EmptyUtil.isEmptyString(result.getCode())) {
            if (result != null) ToastUtil.showToastMessage(result.getMsg());
        } else if ("1".equals(result.getCode())) {
            switch (requestCode) {
                case 1001:
                    // When parsing yields null, nothing further happens apart from closing the
                    // dialog below, so the user stays on this screen.
                    final ChatUserInfo loginUserInfo = JsonParser.parseChatUserInfo(jsonObj);
                    if (loginUserInfo != null) {
                        onLoginSuccess(loginUserInfo);
                    }
                    break;
                case 10008:
                    ToastUtil.showToastMessage(result.getMsg());
                    // Only a successful SMS send starts the countdown, so a failed send leaves the
                    // button clickable.
                    startCountdown();
                    break;
            }
        } else if ("-1".equals(result.getCode())) {
            // Code -1 opens a modal dialog with the server message and a link to the agreement
            // page; code -200 shows a fixed string resource instead of the server message.
            showCloseDialog(result.getMsg());
        } else if ("-200".equals(result.getCode())) {
            ToastUtil.showToast(R.string.seven_days);
        } else {
            ToastUtil.showToastMessage(result.getMsg());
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

    /**
     * Enter on the code field submits through the same visibility branch as the login button and
     * returns true so that the key is consumed.
     */
    @Override
    public void initView() {
        binding.codeEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (binding.rlPass.getVisibility() == View.VISIBLE) {
                        submitPasswordLogin();
                    } else {
                        submitCodeLogin();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Routes every listed view to onClick below, which dispatches on view id.
     */
    @Override
    public void initData() {
        binding.titleLeftBtn.setOnClickListener(this);
        binding.loginTv.setOnClickListener(this);
        binding.sendVerifyTv.setOnClickListener(this);
        binding.forgetTv.setOnClickListener(this);
        binding.registerTv.setOnClickListener(this);
        binding.cbAgreePrivate.setOnClickListener(this);
        binding.privateTv.setOnClickListener(this);
        binding.agreeTv.setOnClickListener(this);
        binding.imgOpenBg.setOnClickListener(this);
        binding.passLongTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_open_bg:
                if (!passwordVisible) {
                    passwordVisible = true;
                    binding.imgOpenBg.setImageResource(R.mipmap.icon_open_bg);
                    binding.editPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordVisible = false;
                    binding.imgOpenBg.setImageResource(R.mipmap.icon_close);
                    binding.editPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor to the end after switching the transformation method, so
                // further typing appends.
                binding.editPass.setSelection(binding.editPass.getText().length());
                break;
            case R.id.agree_tv:
                Intent intent3 = new Intent(getApplicationContext(), CommonWebViewActivity.class);
                intent3.putExtra("title", getResources().getString(R.string.agree_detail));
                intent3.putExtra("url", "file:///android_asset/agree.html");
                startActivity(intent3);
                break;
            case R.id.cb_agree_private:
                if (!agreedToProtocol) {
                    agreedToProtocol = true;
                    binding.cbAgreePrivate.setImageResource(R.drawable.vip_pay_way_select1);
                } else {
                    agreedToProtocol = false;
                    binding.cbAgreePrivate.setImageResource(R.drawable.vip_pay_way_not_select1);
                }
                break;
            case R.id.pass_long_tv:
                togglePasswordLogin();
                break;
            case R.id.login_tv:
                // Chooses the login type from rlPass visibility, matching the Enter-key handler in
                // initView.
                if (binding.rlPass.getVisibility() == View.VISIBLE) {
                    submitPasswordLogin();
                } else {
                    submitCodeLogin();
                }
                break;
            case R.id.forget_tv:
                // The forget and register entries both open RegisterActivity, with join_type 1 and
                // 0 respectively, and close this screen.
                Intent mIntent = new Intent(getApplicationContext(), RegisterActivity.class);
                mIntent.putExtra("join_type", 1);
                startActivity(mIntent);
                finish();
                break;
            case R.id.register_tv:
                Intent mIntent2 = new Intent(getApplicationContext(), RegisterActivity.class);
                mIntent2.putExtra("join_type", 0);
                startActivity(mIntent2);
                finish();
                break;
            case R.id.send_verify_tv:
                // Opens the captcha dialog first; the SMS itself is sent only after the image code
                // is verified.
                showImageCodeDialog();
                break;
            case R.id.private_tv:
                Intent intent2 = new Intent(getApplicationContext(), CommonWebViewActivity.class);
                intent2.putExtra("title", getResources().getString(R.string.private_detail));
                intent2.putExtra("url", "https://lapi.example/static/private.html");
                startActivity(intent2);
                break;
            case R.id.title_left_btn:
                finish();
                break;
        }
    }

    /**
     * Fills the dialog shown for response code -1: cancel only dismisses, while confirm opens the
     * agreement page and then dismisses.
     */
    private void bindAgreementDialog(View view, final Dialog dialog, String des) {
        TextView desText = (TextView) view.findViewById(R.id.des_tv);
        desText.setText(des);
        TextView cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView confirmTv = (TextView) view.findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(getApplicationContext(), CommonWebViewActivity.class);
                mIntent.putExtra("title", getResources().getString(R.string.agree_detail));
                mIntent.putExtra("url", "file:///android_asset/agree.html");
                startActivity(mIntent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Loads the captcha for this phone with the disk and memory caches bypassed, so each load,
     * including the change tap that reuses the same URL, fetches a fresh image.
     */
    private void bindImageCodeDialog(View dialogView, final Dialog dialog, final String phone) {
        final ImageView codeIv = (ImageView) dialogView.findViewById(R.id.code_iv);
        final String imageUrl = ApiUrls2.captchaBaseUrl + phone;
        Glide.with(this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(codeIv);
        TextView changeTv = (TextView) dialogView.findViewById(R.id.change_tv);
        changeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(PhoneLoginActivity.this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(codeIv);
            }
        });

        final EditText codeEt = (EditText) dialogView.findViewById(R.id.code_et);
        TextView confirmTv = (TextView) dialogView.findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String codeStr = codeEt.getText().toString().trim();
                if (TextUtils.isEmpty(codeStr)) {
                    ToastUtil.showToast(R.string.please_input_image_code);
                    return;
                }
                // Dismisses right after starting verification, so a wrong code means reopening the
                // dialog for a new image.
                verifyImageCode(codeStr, phone);
                dialog.dismiss();
            }
        });
    }

    /**
     * Swaps which input block is visible and the label of the switch link; rlPass visibility is
     * what the submit paths read.
     */
    private void togglePasswordLogin() {
        if (loginMode == 0) {
            // 切换到密码登录
            loginMode = 1;
            binding.rlPass.setVisibility(View.VISIBLE);
            binding.llCodeBg.setVisibility(View.GONE);
            binding.passLongTv.setText("验证码登录");
        } else {
            // 切换回验证码登录
            loginMode = 0;
            binding.llCodeBg.setVisibility(View.VISIBLE);
            binding.rlPass.setVisibility(View.GONE);
            binding.passLongTv.setText("密码登录");
        }
    }

    private void showCloseDialog(String des) {
        final Dialog dialog = new Dialog(mContext, R.style.DialogStyle_Dark_Background);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_been_close_layout, null);
        bindAgreementDialog(dialogView, dialog, des);
        dialog.setContentView(dialogView);

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Sets the window's width attribute to the full display width and centres the dialog.
            layoutParams.width = size.x;
            window.setGravity(Gravity.CENTER);
        }
        dialog.setCanceledOnTouchOutside(false);
        // Skips showing when the activity is finishing, since showing a dialog on a finishing
        // activity's window can fail.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Rejects an empty or invalid phone before building the dialog, because that phone is appended
     * to the captcha URL.
     */
    private void showImageCodeDialog() {
        String mobile = binding.mobileEt.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast(R.string.phone_number_null);
            return;
        }
        if (!PhoneTickerUtil.isValidPhone(mobile)) {
            ToastUtil.showToast(R.string.wrong_phone_number);
            return;
        }

        final Dialog dialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_sms_verify_layout, null);
        bindImageCodeDialog(dialogView, dialog, mobile);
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

    /**
     * Disables the send button for 60 seconds with one tick per second; the button becomes
     * clickable again only in onFinish.
     */
    private void startCountdown() {
        binding.sendVerifyTv.setClickable(false);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction: 45300 ms remaining shows 45 between the two
                // string resources.
                String strText = getResources().getString(R.string.re_send_one) + millisUntilFinished / 1000 + getResources().getString(R.string.second);
                binding.sendVerifyTv.setText(strText);
            }

            @Override
            public void onFinish() {
                binding.sendVerifyTv.setClickable(true);
                binding.sendVerifyTv.setText(R.string.get_code_one);
                // Clears the field so that onDestroy does not cancel an already finished timer.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        }.start();
    }

    /**
     * Publishes the user to AppManager and saves it to preferences before navigating, then
     * finishes this screen in either branch.
     */
    private void onLoginSuccess(ChatUserInfo userInfo) {
        AppManager.getInstance().setUserInfo(userInfo);
        PrefsHelper.saveLoginUser(getApplicationContext(), userInfo);
        ToastUtil.showToast(R.string.login_success);
        // A t_sex value of 2 goes to ChooseGenderActivity; every other value goes to MainActivity.
        if (userInfo.t_sex == 2) {
            Intent intent = new Intent(getApplicationContext(), ChooseGenderActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any countdown still running so that its callbacks do not touch binding views
        // after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Every outcome ends in loginWithSmsCode: a network error sends a fixed placeholder IP, and an
     * unusable response falls back to AppHelper.getIpAddress2().
     */
    private void fetchIpAndLogin(final String mobile, final String smsCode) {
        OkHttpUtils.get().url(AppConfig.ipLookupUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loginWithSmsCode("0.0.0.0", mobile, smsCode);
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response) && response.contains("{") && response.contains("}")) {
                    try {
                        // Takes the text from the first "{" through the first "}", so a reply like
                        // prefix{"cip":"x"}; yields {"cip":"x"}, and its "cip" value becomes the
                        // IP.
                        String ipInfo = response.substring(response.indexOf("{"), response.indexOf("}") + 1);
                        String ip = JSON.parseObject(ipInfo).getString("cip");
                        if (!TextUtils.isEmpty(ip)) {
                            loginWithSmsCode(ip, mobile, smsCode);
                        } else {
                            // An empty or missing "cip" uses the device-derived address, as does a
                            // parse exception below.
                            loginWithSmsCode(AppHelper.getIpAddress2(), mobile, smsCode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loginWithSmsCode(AppHelper.getIpAddress2(), mobile, smsCode);
                    }
                } else {
                    loginWithSmsCode(AppHelper.getIpAddress2(), mobile, smsCode);
                }
            }
        });
    }


}
