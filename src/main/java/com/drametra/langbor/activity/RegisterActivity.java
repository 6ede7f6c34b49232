/*
 * Runs a phone-number account screen that either registers a new user or sets a new password,
 * chosen by the "join_type" intent extra read in initData. Getting an SMS code is a chain:
 * showImageCodeDialog checks the phone and shows an image captcha, verifyImageCode checks the
 * typed captcha with the server, and only on success does sendSmsCode request the SMS and start a
 * 60-second resend countdown. For registration the confirm button first runs fetchIpAddress, and
 * each of its outcomes calls submitRegistration with some IP string; in reset mode the button
 * calls resetPassword directly. Both submit paths open PhoneLoginActivity and finish this screen
 * on a status of 1. The agreement flag is toggled in onClick and checked by both submit methods.
 */
package com.drametra.langbor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.ChatUserInfo;
import com.drametra.langbor.databinding.ActivityRegisterLayoutBinding;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import api.AppConfig;
import api.ApiUrls2;

import app.util.ChatClipboardHelper;
import app.util.LogUtils;
import app.util.DeviceInfo;
import app.util.AppHelper;
import app.util.RequestParams;
import app.util.ToastUtil;
import app.util.PhoneTickerUtil;
import app.util.EmptyUtil;

import app.chat2.JsonCallback;

import api.StoragePaths;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 注册
 */
public class RegisterActivity extends BaseNewActivity<ActivityRegisterLayoutBinding> {
    /**
     * Fallback for the "join_type" extra; 0 is the value that selects registration in onClick, so
     * a missing extra means register mode.
     */
    private final int defaultType = 0;
    /**
     * Holds the running resend timer so onFinish and onDestroy can cancel it; null whenever no
     * countdown is active.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set only in initData; 0 sends the confirm button to registration, and any other value sends
     * it to resetPassword.
     */
    private int joinType;
    /**
     * Starts false, so both submitRegistration and resetPassword refuse to run until the
     * cb_agree_private view has been tapped an odd number of times.
     */
    private boolean agreedToProtocol; // 用户是否点击了用户协议
    /**
     * Tracks whether passCodeEt currently shows plain text; flipped only by the img_open_bg case
     * in onClick, and it decides which icon and transformation come next.
     */
    boolean passwordVisible = false;
    boolean repeatPasswordVisible = false;

    // 获取Ip
    private void fetchIpAddress() {
        // Every branch below ends in exactly one submitRegistration call, so the form checks in
        // that method run after this lookup returns, not before it starts; a slow lookup also
        // delays the agreement and phone toasts.
        OkHttpUtils.get()//
                .url(AppConfig.ipLookupUrl)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // The body is not parsed whole: the text from the first '{' through the
                        // first '}' is cut out and parsed, so a wrapped reply like
                        // prefix{"cip":"x"}suffix yields an object whose cip is x, and the payload
                        // has to be a flat object.
                        if (!TextUtils.isEmpty(response) && response.contains("{") && response.contains("}")) {
                            try {
                                // fastjson's getString returns null for a missing key, which the
                                // isEmpty check below treats the same as an empty value.
                                String cip = com.alibaba.fastjson.JSON.parseObject(response.substring(response.indexOf("{"), response.indexOf("}") + 1)).getString("cip");
                                if (!TextUtils.isEmpty(cip)) {
                                    submitRegistration(cip);
                                } else {
                                    // The lookup answered but gave no cip, so the address comes
                                    // from AppHelper.getIpAddress2 instead.
                                    submitRegistration(AppHelper.getIpAddress2());
                                }
                            } catch (Exception e) {
                                // Reached when the cut-out text is not valid JSON, or when a '}'
                                // comes before the first '{' and substring throws; registration
                                // still proceeds with the AppHelper address.
                                e.printStackTrace();
                                submitRegistration(AppHelper.getIpAddress2());
                            }
                        } else {
                            submitRegistration(AppHelper.getIpAddress2());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        submitRegistration("0.0.0.0");
                    }
                });
    }

    // 校验图片验证码
    private void verifyImageCode(String verifyCode, String phone) {
        // 请求参数
        Map<String, Object> params = new HashMap<>();
        // Phone and captcha go into one map that RequestParams.buildRequestParams turns into the
        // single "param" form field, the same request shape every call in this activity uses.
        params.put("phone", phone);
        params.put("verifyCode", verifyCode);
        OkHttpUtils.post()//
                .url(ApiUrls2.verifyImageCodeUrl)//
                .addParams("param", RequestParams.buildRequestParams(params))//
                .build()//
                .execute(new JsonCallback<BaseResponse>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The parent JsonCallback handling runs first; after it, transport errors
                        // and rejected codes end with the same wrong-code toast.
                        super.onError(call, e, id);
                        ToastUtil.showToast(R.string.wrong_image_code);
                    }

                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        // Status 1 means the captcha was accepted, and the same captcha text is
                        // passed on to sendSmsCode, which sends it again with the SMS request;
                        // sendSmsCode reads the phone from mobileEt again instead of taking this
                        // method's phone argument.
                        if (response != null && response.m_istatus == 1) {
                            sendSmsCode(verifyCode);
                        } else {
                            ToastUtil.showToast(R.string.wrong_image_code);
                        }
                    }
                });
    }

    /**
     * Checks the phone again because it is read from the field, which may have been edited since
     * the captcha dialog opened.
     */
    private void sendSmsCode(String verifyCode) {
        String phone = binding.mobileEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(R.string.phone_number_null);
            return;
        }
        if (!PhoneTickerUtil.isValidPhone(phone)) {
            ToastUtil.showToast(R.string.wrong_phone_number);
            return;
        }
        // Shown only after both phone checks pass, so the early returns above leave no dialog to
        // stop; both callbacks below stop it.
        showProgressDialog(this, false);
        // 请求参数
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        // resType is sent as "1" on every SMS request from this screen, for both the register and
        // reset modes.
        params.put("resType", "1");
        params.put("verifyCode", verifyCode);
        OkHttpUtils.post()//
                .url(ApiUrls2.sendSmsUrl)//
                .addParams("param", RequestParams.buildRequestParams(params))//
                .build()//
                .execute(new JsonCallback<BaseResponse>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        stopProgressDialog();
                        ToastUtil.showToast(R.string.system_error);
                    }

                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        LogUtils.logEvent("获取短信验证码==--", JSON.toJSONString(response));
                        stopProgressDialog();
                        // A status of 1 alone is not enough: the countdown starts only when the
                        // message also contains the localized send_success text, so status 1 with
                        // another message shows nothing and the send button stays clickable.
                        if (response != null && response.m_istatus == 1) {
                            String result = response.m_strMessage;
                            if (!TextUtils.isEmpty(result) && result.contains(getResources().getString(R.string.send_success))) {
                                ToastUtil.showToast(R.string.send_success_des);
                                // 设置验证码按钮为读秒
                                startCountdown();
                            }
                        } else if (response != null && response.m_istatus == 0) {
                            String result = response.m_strMessage;
                            if (!TextUtils.isEmpty(result)) {
                                ToastUtil.showToastMessage(result);
                            } else {
                                ToastUtil.showToast(R.string.send_code_fail);
                            }
                        } else {
                            ToastUtil.showToast(R.string.send_code_fail);
                        }
                    }
                });
    }

    /**
     * 提交注册
     *
     * @param ip
     */
    private void submitRegistration(String ip) {
        // The checks run in a fixed order and the first failure shows one toast and returns, all
        // before the progress dialog is shown.
        if (!agreedToProtocol) {
            ToastUtil.showToastMessage("请勾选服务协议");
            return;
        }
        String phone = binding.mobileEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(R.string.phone_number_null);
            return;
        }

        if (!PhoneTickerUtil.isValidPhone(phone)) {
            ToastUtil.showToast(R.string.wrong_phone_number);
            return;
        }

        // Only emptiness is checked here; whether the SMS code is right is left to the server's
        // reply.
        String verifyCode = binding.codeEt.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.showToast(R.string.verify_code_number_null);
            return;
        }

        // Both fields are trimmed, so leading and trailing spaces are dropped from the stored
        // password and an all-space entry counts as empty.
        String password = binding.passCodeEt.getText().toString().trim();
        String passwordConfirm = binding.passAgainEt.getText().toString().trim();
        if (EmptyUtil.isEmptyString(password) || EmptyUtil.isEmptyString(passwordConfirm)) {
            ToastUtil.showToast(R.string.please_input_password);
            return;
        }

        if (!password.equals(passwordConfirm)) {
            ToastUtil.showToastMessage("密码输入不一致,请重新输入");
            return;
        }

        // Bounds are inclusive on the trimmed length: 5 characters is rejected, 6 and 16 pass, 17
        // is rejected.
        if (password.length() < 6 || password.length() > 16) {
            ToastUtil.showToast(R.string.length_wrong);
            return;
        }
        showProgressDialog(this, false);
        // Because of the "Android " prefix this string is never empty, so the isEmpty checks below
        // always send the device text.
        String divice = "Android " + DeviceInfo.getDevice();
        String deviceNumber = AppHelper.getDeviceId();
        // 请求参数
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("smsCode", verifyCode);
        params.put("t_phone_type", "Android");
        params.put("t_system_version", TextUtils.isEmpty(divice) ? "" : divice);
        params.put("deviceNumber", deviceNumber);
        params.put("ip", ip);
        params.put("system", "1");
        params.put("core", TextUtils.isEmpty(divice) ? "" : divice);
        params.put("model", DeviceInfo.getModel());
        // 添加分享ID
        String channel = AppManager.getInstance().getChannel();
        // A user id found by ChatClipboardHelper wins over the app channel; with nothing found,
        // the channel is sent as shareUserId.
        String shareUserCode = ChatClipboardHelper.getChatUserId(this);
        params.put("shareUserId", !TextUtils.isEmpty(shareUserCode) ? shareUserCode : channel);
        params.put("adminId", StoragePaths.userDir);
        params.put("refereeId", AppManager.getInstance().getSessionSign());
        OkHttpUtils.post()//
                .url(ApiUrls2.registerUrl)//
                .addParams("param", RequestParams.buildRequestParams(params))//
                .build()//
                .execute(new JsonCallback<BaseResponse<ChatUserInfo>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        stopProgressDialog();
                        ToastUtil.showToast(R.string.system_error);
                    }

                    @Override
                    public void onResponse(BaseResponse<ChatUserInfo> response, int id) {
                        stopProgressDialog();
                        if (response != null) {
                            if (response.m_istatus == 1) {
                                // The stored referral is cleared only after a successful
                                // registration, so a failed attempt keeps it for the next try.
                                ChatClipboardHelper.clearClipboard(RegisterActivity.this);
                                ToastUtil.showToast(R.string.register_success);
                                // Registration does not sign the user in; it opens the phone login
                                // screen and finishes this one, so Back does not return to the
                                // filled-in form.
                                Intent toLogin = new Intent(RegisterActivity.this, PhoneLoginActivity.class);
                                startActivity(toLogin);
                                finish();
                            } else {
                                String result = response.m_strMessage;
                                if (!TextUtils.isEmpty(result)) {
                                    ToastUtil.showToastMessage(result);
                                } else {
                                    ToastUtil.showToast(R.string.register_fail);
                                }
                            }
                        } else {
                            ToastUtil.showToast(R.string.register_fail);
                        }
                    }
                });
    }

    /**
     * Wires the captcha dialog: the image URL is imageCodeUrl with the phone appended, tying the
     * captcha to the same phone that verifyImageCode later sends.
     */
    private void bindImageCodeDialog(View promptView, Dialog dialog, final String phone) {
        final ImageView codeImage = promptView.findViewById(R.id.code_iv);
        final String imageUrl = ApiUrls2.imageCodeUrl + phone;
        // Disk and memory caching are both off so each load fetches a fresh image; with caching,
        // the change button would redisplay the stored image for the unchanged URL.
        Glide.with(RegisterActivity.this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(codeImage);
        TextView change = promptView.findViewById(R.id.change_tv);
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Glide.with(RegisterActivity.this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(codeImage);
            }
        });
        final EditText code = promptView.findViewById(R.id.code_et);
        TextView confirm = promptView.findViewById(R.id.confirm_tv);
        // An empty code keeps the dialog open with a toast; otherwise the check is sent and the
        // dialog closes at once without waiting, so after a rejected code the user has to press
        // send again to get a new captcha.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String verifyCode = code.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtil.showToast(R.string.please_input_image_code);
                    return;
                }
                verifyImageCode(verifyCode, phone);
                dialog.dismiss();
            }
        });
    }

    /**
     * Blocks the send button for 60 seconds, relabelling it once per second.
     */
    private void startCountdown() {
        binding.sendVerifyTv.setClickable(false);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining milliseconds are floor-divided into whole seconds, so a tick at 45300
                // ms shows re_send_one + 45 + second.
                String text = getResources().getString(R.string.re_send_one) + millisUntilFinished / 1000
                        + getResources().getString(R.string.second);
                binding.sendVerifyTv.setText(text);
            }

            @Override
            public void onFinish() {
                binding.sendVerifyTv.setClickable(true);
                binding.sendVerifyTv.setText(R.string.get_code_one);
                // Clearing the field lets onDestroy skip a timer that has already finished; a
                // later countdown creates a new timer object.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        }.start();
    }

    /**
     * Applies the same empty and format checks to the phone as sendSmsCode, so no captcha is
     * fetched for an unusable number.
     */
    private void showImageCodeDialog() {
        String phone = binding.mobileEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(R.string.phone_number_null);
            return;
        }

        if (!PhoneTickerUtil.isValidPhone(phone)) {
            ToastUtil.showToast(R.string.wrong_phone_number);
            return;
        }
        Dialog dialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        // 获取Dialog布局
        View promptView = LayoutInflater.from(RegisterActivity.this).inflate(R.layout.dialog_sms_verify_layout, null);
        // Listeners are attached before the view is set as content; they capture the views from
        // promptView and the phone read above.
        bindImageCodeDialog(promptView, dialog, phone);
        dialog.setContentView(promptView);
        // 调整dialog背景大小
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Width is set to the full screen width from the display size, with the window
            // centred.
            layoutParams.width = size.x;
            window.setGravity(Gravity.CENTER);
        }
        // Touches outside do not close the dialog; only confirm with a non-empty code or the back
        // key does.
        dialog.setCanceledOnTouchOutside(false);
        // Skips showing the dialog when the activity is already finishing, so no window is
        // attached to a screen that is going away.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Same agreement, phone and SMS-code checks as registration, but only passCodeEt is read;
     * passAgainEt plays no part in a reset.
     */
    private void resetPassword() {
        if (!agreedToProtocol) {
            ToastUtil.showToastMessage("请勾选服务协议");
            return;
        }
        String phone = binding.mobileEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(R.string.phone_number_null);
            return;
        }
        if (!PhoneTickerUtil.isValidPhone(phone)) {
            ToastUtil.showToast(R.string.wrong_phone_number);
            return;
        }

        String verifyCode = binding.codeEt.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.showToast(R.string.verify_code_number_null);
            return;
        }

        String newPassword = binding.passCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.showToast(R.string.please_input_new_password);
            return;
        }

        // Same inclusive 6 to 16 length rule as registration, with a reset-specific message.
        if (newPassword.length() < 6 || newPassword.length() > 16) {
            ToastUtil.showToast(R.string.new_length_wrong);
            return;
        }
        // 请求参数
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", newPassword);
        params.put("smsCode", verifyCode);
        OkHttpUtils.post()//
                .url(ApiUrls2.resetPasswordUrl)//
                .addParams("param", RequestParams.buildRequestParams(params))//
                .build()//
                .execute(new JsonCallback<BaseResponse>() {
                    // The progress dialog is shown from onBefore, when the request is about to
                    // run, whereas submitRegistration shows it before building the request.
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressDialog(RegisterActivity.this, false);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToastUtil.showToast(R.string.set_new_password_fail);
                        stopProgressDialog();
                    }

                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        if (response != null) {
                            if (response.m_istatus == 1) {
                                ToastUtil.showToast(R.string.set_new_password_success);
                                Intent toLogin = new Intent(RegisterActivity.this, PhoneLoginActivity.class);
                                startActivity(toLogin);
                                finish();
                            } else {
                                String result = response.m_strMessage;
                                if (!TextUtils.isEmpty(result)) {
                                    ToastUtil.showToastMessage(result);
                                } else {
                                    ToastUtil.showToast(R.string.set_new_password_fail);
                                }
                            }
                        } else {
                            ToastUtil.showToast(R.string.set_new_password_fail);
                        }
                        // Runs after every response branch, so the dialog closes whether the reset
                        // succeeded or not.
                        stopProgressDialog();
                    }
                });
    }
    @Override
    public void initData() {
        // Only the value 1 changes the password hint; other non-zero values still take the reset
        // path on confirm but keep the default hint.
        joinType = getIntent().getIntExtra("join_type", defaultType);
        if (joinType == 1) {
            binding.passCodeEt.setHint(getString(R.string.please_set_new_password));
        }
    }

    @Override
    public void initView() {
        binding.sendVerifyTv.setOnClickListener(this);
        binding.confirmTv.setOnClickListener(this);
        binding.loginTv.setOnClickListener(this);

        binding.cbAgreePrivate.setOnClickListener(this);
        binding.titleLeftBtn.setOnClickListener(this);
        binding.privateTv.setOnClickListener(this);
        binding.agreeTv.setOnClickListener(this);
        binding.imgOpenBg.setOnClickListener(this);
        binding.imgOpenBg1.setOnClickListener(this);
        // Reads the extra into a local rather than the field; 0 labels the confirm button as
        // register and any other value as submit.
        int joinType = getIntent().getIntExtra("join_type", defaultType);
        if (joinType == 0) {
            binding.confirmTv.setText(AppHelper.getStringById(R.string.register));
        } else {
            binding.confirmTv.setText(AppHelper.getStringById(R.string.submit_verify));
        }

        // Each watcher swaps the background on every edit, one drawable while empty and another
        // once text is present.
        binding.mobileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (EmptyUtil.isEmptyString(binding.mobileEt.getText().toString())){
                    binding.mobileEt.setBackgroundResource(R.drawable.about_shape_resger);
                }else {
                    binding.mobileEt.setBackgroundResource(R.drawable.corner_stroke1_main);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        binding.codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For the code field the surrounding rlCode container is restyled, not the
                // EditText itself.
                if (EmptyUtil.isEmptyString(binding.codeEt.getText().toString())){
                    binding.rlCode.setBackgroundResource(R.drawable.about_shape_resger);
                }else {
                    binding.rlCode.setBackgroundResource(R.drawable.corner_stroke1_main);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        binding.passCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (EmptyUtil.isEmptyString(binding.passCodeEt.getText().toString())){
                    binding.passCodeEt.setBackgroundResource(R.drawable.about_shape_resger);
                }else {
                    binding.passCodeEt.setBackgroundResource(R.drawable.corner_stroke1_main);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        binding.passAgainEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               if (EmptyUtil.isEmptyString(binding.passAgainEt.getText().toString())){
                   binding.passAgainEt.setBackgroundResource(R.drawable.about_shape_resger);
               }else {
                   binding.passAgainEt.setBackgroundResource(R.drawable.corner_stroke1_main);
               }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                // 退出当前Activity
                this.finish();
                break;
            case R.id.cb_agree_private:
                // Flips the agreement flag and its checkbox image together so the icon always
                // matches what the submit methods will see.
                if (!agreedToProtocol) {
                    agreedToProtocol = true;
                    binding.cbAgreePrivate.setImageResource(R.drawable.vip_pay_way_select1);
                } else {
                    agreedToProtocol = false;
                    binding.cbAgreePrivate.setImageResource(R.drawable.vip_pay_way_not_select1);
                }
                break;
            case R.id.send_verify_tv:
                // Opens the captcha dialog; no SMS is requested until the captcha passes
                // verifyImageCode.
                showImageCodeDialog();
                break;
            case R.id.confirm_tv:
                // Uses the joinType field set in initData to pick between registration and
                // password reset.
                if (joinType == 0) {
                    // 注册
                    fetchIpAddress();
                } else {
                    // 设置新密码
                    resetPassword();
                }
                break;
            case R.id.register_tv:
                // Restarts this screen in registration mode and finishes the current instance.
                Intent intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("join_type", 0);
                startActivity(intent);
                finish();
                break;
            case R.id.login_tv:
                startActivity(new Intent(this, PhoneLoginActivity.class));
                finish();
                break;
            case R.id.private_tv:
                Intent toPrivate = new Intent(RegisterActivity.this, CommonWebViewActivity.class);
                toPrivate.putExtra("title", getResources().getString(R.string.private_detail));
                // The privacy page opens in CommonWebViewActivity with a localized title and a
                // remote page address.
                toPrivate.putExtra("url", "https://lapi.service.example/static/private_policy.html");
                startActivity(toPrivate);
                break;
            case R.id.agree_tv:
                Intent toAgree = new Intent(RegisterActivity.this, CommonWebViewActivity.class);
                toAgree.putExtra("title", getResources().getString(R.string.agree_detail));
                // The agreement page loads from a file bundled in the app's assets.
                toAgree.putExtra("url","file:///android_asset/agree.html");
                startActivity(toAgree);
                break;
            case R.id.img_open_bg:
                // 当前是否是密码可见状态
                if (!passwordVisible) {
                    // 密码可见
                    passwordVisible = true;
                    binding.imgOpenBg.setImageResource(R.mipmap.icon_open_bg);
                    // Shows the typed characters; the matching else branch restores dot masking.
                    binding.passCodeEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); //如果选中，显示密码
                } else {
                    // 密码隐藏
                    passwordVisible = false;
                    binding.imgOpenBg.setImageResource(R.mipmap.icon_close);
                    binding.passCodeEt.setTransformationMethod(PasswordTransformationMethod.getInstance());//否则隐藏密码
                }
                // Switching the transformation method resets the cursor, so it is moved back to
                // the end of the text.
                binding.passCodeEt.setSelection(binding.passCodeEt.getText().length());
                break;
            case R.id.img_open_bg1:
                // 当前是否是密码可见状态
                if (!repeatPasswordVisible) {
                    // 密码可见
                    repeatPasswordVisible = true;
                    binding.imgOpenBg1.setImageResource(R.mipmap.icon_open_bg);
                    binding.passAgainEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); //如果选中，显示密码
                } else {
                    // 密码隐藏
                    repeatPasswordVisible = false;
                    binding.imgOpenBg1.setImageResource(R.mipmap.icon_close);
                    binding.passAgainEt.setTransformationMethod(PasswordTransformationMethod.getInstance());//否则隐藏密码
                }
                // Same cursor restore for the confirm field after its visibility switch.
                binding.passAgainEt.setSelection(binding.passAgainEt.getText().length());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a countdown still in progress so its callbacks stop touching the binding after
        // the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
