/*
 * Shows the user's verification and account-binding status for phone, identity, video, WeChat and
 * QQ, and starts the flow that fills in whichever item is missing. Each time the screen resumes it
 * posts a user-info request; the reply is parsed into verifyBean and the labels are redrawn from
 * it. QQ login goes through the Tencent SDK, whose listener passes the openid on to a bind
 * request. WeChat login sends an auth request, and the resulting code arrives later as an EventBus
 * TextHolder event that triggers a bind request. A successful bind reloads the user info, so the
 * labels always come from the server's latest reply.
 */
package com.drametra.langbor.activity;

import android.content.Intent;
import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.VerfyrsBean;
import com.drametra.langbor.databinding.ActivityVerifyListBinding;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Map;

import app.model.TextHolder;

import app.util.JsonParser;
import app.util.AppHelper;
import app.util.ToastUtil;
import app.util.EmptyUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.image.ApiClient;
import app.image.ResponseListener;

import api.ApiUrls2;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * All three posts use this activity as their ResponseListener, so every reply reaches onSuccess2
 * and is told apart by its integer request tag.
 */
public class VerifyListActivity extends BaseNewActivity<ActivityVerifyListBinding> implements ResponseListener {

    /**
     * Stays null until the first user-info reply is parsed, so the click handlers check it and
     * ignore taps before then.
     */
    private VerfyrsBean verifyBean;
    private Tencent tencent;
    private IWXAPI wxApi;

    /**
     * Runs on the main thread. Only a non-empty text is used, and it is sent as the WeChat auth
     * code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextHolder event) {
        if (!EmptyUtil.isEmptyString(event.text)) {
            bindWeChatCode(event.text);
        }
    }

    @Override
    public void initData() {
        // If SDK setup throws, the stack trace is printed and the field not yet assigned stays
        // null; requestWeChatLogin treats a null wxApi like WeChat not being installed.
        try {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only called from onSuccess2 after verifyBean has been checked for null.
     */
    private void refreshVerifyStatus() {
        if (verifyBean.is_binding_phone == 1) {
            binding.phoneTv.setText(AppHelper.maskPhone(verifyBean.t_phone));
        } else {
            binding.phoneTv.setText(getString(R.string.my_certification3));
        }

        // Index 0 is the same string the phone label shows when no phone is bound.
        String[] my_auditMsg = new String[]{ getString(R.string.my_certification3),
                getString(R.string.my_certification2),
                getString(R.string.my_certification1)};

        // Status 1 (under review) shows the index-1 label, any other nonzero status the index-2
        // label, and zero shows index 0.
        if (verifyBean.idcardIdentity != 0) {
            binding.identityTv.setText("" + my_auditMsg[verifyBean.idcardIdentity == 1 ? 1 : 2]);
        } else {
            binding.identityTv.setText("" + my_auditMsg[0]);
        }
        if (verifyBean.videoIdentity != 0) {
            binding.videoTv.setText("" + my_auditMsg[verifyBean.videoIdentity == 1 ? 1 : 2]);
        } else {
            binding.videoTv.setText("" + my_auditMsg[0]);
        }
//判断微信绑定状态
        if (verifyBean.is_binding_wx == 0) {
            // Zero shows bing_test1. Any other value shows bing_test, and the QQ label below uses
            // the same rule.
            binding.wxTv.setText(AppHelper.getStringById(R.string.bing_test1));
        } else {
            binding.wxTv.setText(AppHelper.getStringById(R.string.bing_test));
        }
//判断qq绑定状态
        if (verifyBean.is_binding_qq == 0) {
            binding.qqTv.setText(AppHelper.getStringById(R.string.bing_test1));
        } else {
            binding.qqTv.setText(AppHelper.getStringById(R.string.bing_test));
        }
    }

    @Override
    public void initView() {
        // Paired with the unregister call in onDestroy so the activity receives WeChat codes only
        // while it exists.
        EventBus.getDefault().register(this);

        binding.include.titleTextTv.setText(getString(R.string.my_certification));
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.videoTv.setOnClickListener(this);
        binding.phoneTv.setOnClickListener(this);
        binding.identityTv.setOnClickListener(this);
        binding.wxTv.setOnClickListener(this);
        binding.qqTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.qq_tv:
                loginQq();
                break;
            case R.id.wx_tv:
                requestWeChatLogin();
                break;
            case R.id.phone_tv:
                // Each form opens only when its status is 0. For example, an idcardIdentity of 1
                // or 2 makes the identity tap do nothing.
                if (verifyBean != null && verifyBean.is_binding_phone == 0) {
                    intent.setClass(mContext, VerifyPhoneActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.identity_tv:
                if (verifyBean != null && verifyBean.idcardIdentity == 0) {
                    intent.setClass(mContext, VerifyIdentityActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.video_tv:
                if (verifyBean != null && verifyBean.videoIdentity == 0) {
                    intent.setClass(mContext, ApplyUploadVideoActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    private void loginQq() {
        tencent.login(this, "all", new QqLoginListener());
    }

    private void requestWeChatLogin() {
        if (wxApi == null || !wxApi.isWXAppInstalled()) {
            ToastUtil.showToast(R.string.not_install_we_chat);
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "10001";
            // The AppManager ready flag is cleared only when sendReq reports that the request was
            // dispatched.
            boolean suc = wxApi.sendReq(req);
            if (suc) {
                AppManager.getInstance().setReady(false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the Tencent SDK. When the request code is 10100
        // and the result code is 11101, the data is also passed to handleResultData. Both calls
        // use a new QqLoginListener, so a completed login ends in bindQqOpenId.
        Tencent.onActivityResultData(requestCode, resultCode, data, new QqLoginListener());
        if (requestCode == 10100) {
            if (resultCode == 11101) {
                Tencent.handleResultData(data, new QqLoginListener());
            }
        }
    }

    private class QqLoginListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            try {
                // A reply that is not a JSONObject or has no openid field throws here; the catch
                // prints it and no bind request is sent.
                JSONObject response = (JSONObject) o;
                String openId = response.getString("openid");
                bindQqOpenId(openId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtil.showToast(R.string.qq_login_fail);
        }

        @Override
        public void onCancel() {
            ToastUtil.showToast(R.string.login_cancel);
        }

        @Override
        public void onWarning(int p1) {
        }
    }

    public void bindQqOpenId(String openId) {
        Map params = ApiClient.userParams();
        // String concatenation turns a null openId into the text "null" rather than dropping the
        // parameter.
        params.put("openId", "" + openId);
        ApiClient.postRequest(ApiUrls2.BIND_QQ_OPEN_ID, params, 41007, this);
    }

    @Override
    public void onError2(Exception e) {

    }

    public void bindWeChatCode(String code) {
        Map params = ApiClient.userParams();
        params.put("weixinCode", "" + code);
        ApiClient.postRequest(ApiUrls2.BIND_WE_CHAT_CODE, params, 41008, this);
    }

    public void getUserInfo() {
        Map<String, Object> params = ApiClient.userParams();
        ApiClient.postRequest(ApiUrls2.USER_INFO, params, 41009, this);
    }

    @Override
    public void onFinish2() {

    }

    @Override
    public void onSuccess2(JSONObject response, int requestType, ApiResult result) {
        // A reply missing the response, the result or its code is dropped without a message. A
        // code of "1" counts as success, and any other code shows the server's message.
        if (response != null && result != null && !EmptyUtil.isEmptyString(result.getCode())) {
            if("1".equals(result.getCode())){
                switch (requestType) {
                // Both bind tags show the server's message and then reload user info, so the new
                // binding appears in the labels.
                case 41007:
                case 41008:
                    ToastUtil.showToastMessage("" + result.getMessage());
                    getUserInfo();
                    break;
                case 41009:
                    // If parsing returns null, verifyBean is set to null. The labels keep their
                    // old text, and the phone, identity and video taps do nothing until a later
                    // reply parses.
                    verifyBean = JsonParser.parseVerify(response);
                    if (verifyBean != null) {
                        refreshVerifyStatus();
                    }
                    break;
                }
            }else{
                ToastUtil.showToastMessage("" + result.getMessage());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, for example after VerifyPhoneActivity closes, so
        // the statuses are fetched again.
        getUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
