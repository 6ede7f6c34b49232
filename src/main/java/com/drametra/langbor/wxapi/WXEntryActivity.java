package com.drametra.langbor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drametra.langbor.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import app.model.PairHolder;
import app.model.TextHolder;
import app.util.AppHelper;
import app.util.ToastUtil;

/**
 * WeChat opens this screen with its answer to a request the app sent. An authorisation code is
 * posted on EventBus for the screen that asked: state "10001" is the account-binding request
 * (VerifyListActivity, TextHolder with the code), any other state is the login
 * (ScrollLoginActivity, PairHolder with the code and this device's address). The screen shows
 * nothing and closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // An intent that does not come from WeChat carries nothing to handle.
        if (!wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                SendAuth.Resp authResp = (SendAuth.Resp) resp;
                if ("10001".equals(authResp.state)) {
                    EventBus.getDefault().post(new TextHolder(authResp.code));
                } else {
                    EventBus.getDefault().post(new PairHolder(authResp.code, AppHelper.getIpAddress2()));
                }
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtil.showToast(R.string.login_cancel);
            } else {
                ToastUtil.showToast(R.string.login_fail);
            }
        }
        finish();
    }
}
