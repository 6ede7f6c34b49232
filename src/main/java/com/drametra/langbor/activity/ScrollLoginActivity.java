/*
 * Login screen that offers phone, one-tap verification, QQ and WeChat sign-in, each held back
 * until the user accepts the agreement. Each path ends in a POST through ApiClient with this
 * activity as the ResponseListener, and onSuccess2 routes replies by request code. Code 10010 is a
 * login whose reply carries the user, and 10014 is a token exchange whose phone number is then
 * re-posted as a phone login. WeChat results arrive later as an EventBus PairHolder, and QQ
 * results arrive through QqLoginListener followed by an IP lookup. initView registers EventBus and
 * a close broadcast receiver, and onDestroy unregisters both.
 */
package com.drametra.langbor.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobads.action.BaiduAction;
import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.ChatUserInfo;
import com.drametra.langbor.databinding.ActivityScrollLoginLayoutBinding;
import com.drametra.langbor.dialog.WarningLoginDialog;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import api.AppConfig;
import api.ApiUrls2;
import api.StoragePaths;

import app.callback.ProgressCallback;

import app.chat.LocalCache;

import app.config.AppState;

import app.image.ApiClient;
import app.image.LoginAuthHelper;
import app.image.PrefsHelper;
import app.image.ResponseListener;

import app.model.PairHolder;

import app.util.AppHelper;
import app.util.ChatClipboardHelper;
import app.util.ClipboardHelper;
import app.util.DeviceInfo;
import app.util.EmptyUtil;
import app.util.JsonParser;
import app.util.ToastUtil;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScrollLoginActivity extends BaseNewActivity<ActivityScrollLoginLayoutBinding>
    implements ProgressCallback, ResponseListener {

  /**
   * Created in initView and left null if SDK setup throws; loginWithWeChat then treats the null as
   * WeChat not being installed.
   */
  private IWXAPI wxApi;
  /**
   * Holds the QQ session; QqLoginListener writes the openid and token into it, and postQqLogin
   * reads the openid back.
   */
  private Tencent tencent;

  private CloseReceiver closeReceiver;
  /**
   * Replaced on each showBeenCloseDialog call; onDestroy dismisses whichever one was created last.
   */
  Dialog beenCloseDialog;
  /**
   * Consent flag, false on start. Login buttons open WarningLoginDialog while it is false, and
   * onProgress sets it to true after the dialog's action runs.
   */
  private boolean agreeChecked;
  /**
   * Set by onClick before the consent check: 1 is phone, 3 is WeChat and 4 is one-tap
   * verification; 2 arrives only as an onProgress action. A value of 4 makes every response path
   * close the verification auth page.
   */
  public int loginType;
  /**
   * Filled only by postQqLogin; onLoginSuccess copies it and headImgUrl onto the server's user
   * when nickName is non-empty.
   */
  public String headImgUrl = "";
  public String nickName = "";
  /**
   * Set from the verify-token reply; onLoginSuccess uses it to override the phone returned by the
   * server.
   */
  private String phoneNumber;

  /**
   * Needs the openid that QqLoginListener stored in tencent; without it, a toast is shown and
   * nothing is sent. Null profile fields are sent as "" so every key is present. Request code
   * 10010 sends the reply into onLoginSuccess.
   */
  private void postQqLogin(JSONObject info, String ip) {
    String openId = tencent.getOpenId();
    if (TextUtils.isEmpty(openId)) {
      ToastUtil.showToast(R.string.qq_fail);
      return;
    }
    showProgressDialog(this, false);

    // Stored in fields rather than locals so onLoginSuccess can apply them when the login reply
    // arrives.
    nickName = info.getString("nickname");
    headImgUrl = info.getString("figureurl_qq_2");
    // The avatar prefers figureurl_qq_2 and falls back to figureurl_2 when that key is empty.
    if (TextUtils.isEmpty(headImgUrl)) {
      headImgUrl = info.getString("figureurl_2");
    }
    String city = info.getString("city");
    String device = "Android " + DeviceInfo.getDevice();
    String deviceId = AppHelper.getDeviceId();

    Map<String, Object> params = new HashMap<>();
    params.put("system", "1");
    params.put("core", TextUtils.isEmpty(device) ? "" : device);
    params.put("model", DeviceInfo.getModel());
    params.put("openId", TextUtils.isEmpty(openId) ? "" : openId);
    params.put("nickName", TextUtils.isEmpty(nickName) ? "" : nickName);
    params.put("handImg", TextUtils.isEmpty(headImgUrl) ? "" : headImgUrl);
    params.put("city", TextUtils.isEmpty(city) ? "" : city);
    params.put("t_phone_type", "Android");
    params.put("t_system_version", TextUtils.isEmpty(device) ? "" : device);
    params.put("deviceNumber", deviceId);
    params.put("ip", ip);
    params.put("shareUserId", ChatClipboardHelper.getChatUserId(this));
    params.put("adminId", StoragePaths.userDir);
    params.put("refereeId", AppManager.getInstance().getSessionSign());
    ApiClient.postRequest(ApiUrls2.QQ_LOGIN, params, 10010, this);
  }

  /**
   * code is the WeChat OAuth code and ip comes from the same EventBus event. No nickname is sent,
   * so onLoginSuccess keeps the server's name unless an earlier QQ attempt in this activity left
   * nickName filled.
   */
  private void postWeChatLogin(String code, String ip) {
    showProgressDialog(this, false);
    String device = "Android " + DeviceInfo.getDevice();
    String deviceId = AppHelper.getDeviceId();
    String chatUserId = ChatClipboardHelper.getChatUserId(this);

    Map<String, Object> params = new HashMap<>();
    params.put("t_phone_type", "Android");
    params.put("t_system_version", TextUtils.isEmpty(device) ? "" : device);
    params.put("deviceNumber", deviceId);
    params.put("ip", ip);
    params.put("weixinCode", code);
    params.put("shareUserId", chatUserId);
    params.put("refereeId", AppManager.getInstance().getSessionSign());
    ApiClient.postRequest(ApiUrls2.WECHAT_LOGIN, params, 10010, this);
  }

  /**
   * Cancel only closes the dialog. Confirm opens the bundled agreement page in a web view and then
   * closes the dialog.
   */
  private void bindCloseDialogButtons(final View dialogView, final Dialog dialog, String des) {
    ((TextView) dialogView.findViewById(R.id.des_tv)).setText(des);
    TextView cancelButton = dialogView.findViewById(R.id.cancel_tv);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    TextView sureButton = dialogView.findViewById(R.id.confirm_tv);
    sureButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getApplicationContext(), CommonWebViewActivity.class);
        intent.putExtra("title", getResources().getString(R.string.agree_detail));
        intent.putExtra("url", "file:///android_asset/agree.html");
        startActivity(intent);

        dialog.dismiss();
      }
    });
  }

  /**
   * Saves an inviter id read from the clipboard, skipping empty values and "0"; called once from
   * initView.
   */
  private void saveShareUserId() {
    String userId = ChatClipboardHelper.getClipboardUserId(getApplicationContext());
    if (!TextUtils.isEmpty(userId) && !userId.equals("0")) {
      PrefsHelper.setShareUserId(getApplicationContext(), userId);
    }
  }

  /**
   * Reached from initView extras, from onSuccess2 on code "-1" and from CloseReceiver. Touching
   * outside does not cancel it, so the user must press a button. The isFinishing check avoids
   * attaching a window to an activity that is going away.
   */
  private void showBeenCloseDialog(String des) {
    beenCloseDialog = new Dialog(activity, R.style.DialogStyle_Dark_Background);
    View dialogView =
        LayoutInflater.from(activity).inflate(R.layout.dialog_been_close_layout, null);
    bindCloseDialogButtons(dialogView, beenCloseDialog, des);
    beenCloseDialog.setContentView(dialogView);

    Point outSize = new Point();
    getWindowManager().getDefaultDisplay().getSize(outSize);
    // Full screen width, centered
    Window dialogWindow = beenCloseDialog.getWindow();
    if (dialogWindow != null) {
      WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
      layoutParams.width = outSize.x;
      dialogWindow.setGravity(Gravity.CENTER);
    }
    beenCloseDialog.setCanceledOnTouchOutside(false);
    if (!isFinishing() && !beenCloseDialog.isShowing()) {
      beenCloseDialog.show();
    }
  }

  /**
   * Clears the clipboard so the share id is not reused, then stores the user in AppManager,
   * LocalCache and PrefsHelper. It then picks the next screen: t_sex 2 goes to gender choice, an
   * empty phone goes to PhoneBingActivity, and anything else goes to MainActivity. For example, a
   * QQ login with t_sex 0 and no phone opens PhoneBingActivity, and finish() closes this screen.
   */
  private void onLoginSuccess(ChatUserInfo chatUserInfo) {
    ChatClipboardHelper.clearClipboard(this);
    if (!EmptyUtil.isEmptyString(nickName)) {
      chatUserInfo.t_nickName = nickName;
      chatUserInfo.headUrl = headImgUrl;
    }
    if (!EmptyUtil.isEmptyString(phoneNumber)) {
      chatUserInfo.phone = phoneNumber;
    }
    AppManager.getInstance().setUserInfo(chatUserInfo);
    LocalCache.setUserInfo(chatUserInfo);
    PrefsHelper.saveLoginUser(this, chatUserInfo);
    ToastUtil.showToast(R.string.login_success);
    // The gender screen receives the QQ nickname and avatar, which are empty for the other login
    // paths.
    if (chatUserInfo.t_sex == 2) {
      Intent intent = new Intent(this, ChooseGenderActivity.class);
      intent.putExtra("nick_name", nickName);
      intent.putExtra("mine_head_url", headImgUrl);
      startActivity(intent);
    } else {
      if (EmptyUtil.isEmptyString(chatUserInfo.phone)) {
        Intent intent = new Intent(this, PhoneBingActivity.class);
        startActivity(intent);
      } else {
        startActivity(new Intent(this, MainActivity.class));
      }
    }
    if (loginType == 4) {
      JVerificationInterface.dismissLoginAuthActivity();
    }
    finish();
  }

  /**
   * Second step of one-tap login. It posts the phone from the verify-token reply to PHONE_LOGIN
   * with request code 10010, so the reply is handled as a normal login. The ip is fixed, and the
   * local named openId actually carries the chat user id sent as shareUserId.
   */
  private void postBindPhone(String phone) {
    showProgressDialog(this, false);
    String openId = ChatClipboardHelper.getChatUserId(this);
    String deviceSystem = "Android " + DeviceInfo.getDevice();
    String deviceId = AppHelper.getDeviceId();
    Map<String, Object> params = new HashMap<>();
    params.put("userId", getUserId_2());
    params.put("system", "1");
    params.put("core", TextUtils.isEmpty(deviceSystem) ? "" : deviceSystem);
    params.put("model", DeviceInfo.getModel());
    params.put("ip", "0.0.0.0");
    params.put("phone", phone);
    params.put("deviceNumber", deviceId);
    params.put("adminId", StoragePaths.userDir);
    params.put("shareUserId", openId);
    params.put("refereeId", AppManager.getInstance().getSessionSign());
    ApiClient.postRequest(ApiUrls2.PHONE_LOGIN, params, 10010, this);
  }

  /**
   * Shows no message; it only closes the verification page for type 4 and hides the progress
   * dialog.
   */
  @Override
  public void onError2(Exception e) {
    if (loginType == 4) {
      JVerificationInterface.dismissLoginAuthActivity();
    }
    stopProgressDialog();
  }

  @Override
  public void onFinish2() {
    if (loginType == 4) {
      JVerificationInterface.dismissLoginAuthActivity();
    }
    stopProgressDialog();
  }

  /**
   * Branches on the server code first and then, for success, on the request code. A null response
   * or result, or an empty code, shows nothing but still stops the progress dialog.
   */
  @Override
  public void onSuccess2(org.json.JSONObject response, int apiCode, ApiResult apiResult) {
    if (response != null && apiResult != null && !EmptyUtil.isEmptyString(apiResult.getCode())) {
      if ("1".equals(apiResult.getCode())) {
        if (apiCode == 10010) {
          // If the parsed user is null, the login ends silently.
          ChatUserInfo chatUserInfo = JsonParser.parseChatUserDetail(response);
          if (chatUserInfo != null) {
            onLoginSuccess(chatUserInfo);
          }
        } else if (apiCode == 10014) {
          org.json.JSONObject m_object = response.optJSONObject("m_object");
          phoneNumber = m_object.optString("phone");
          if (!EmptyUtil.isEmptyString(phoneNumber)) {
            // The early return keeps the progress dialog up across the chained phone-login
            // request; an empty phone instead falls through and stops it.
            postBindPhone(phoneNumber);
            return;
          }
        }
      } else if ("-1".equals(apiResult.getCode())) {
        // "-1" shows the account-closed dialog with the server's message, "-200" shows a fixed
        // toast, and any other code toasts the server message.
        showBeenCloseDialog(apiResult.getMessage());
      } else if ("-200".equals(apiResult.getCode())) {
        ToastUtil.showToast(R.string.seven_days);
      } else {
        ToastUtil.showToastMessage(apiResult.getMessage());
      }
    }
    stopProgressDialog();
  }

  /**
   * The action values mirror loginType: 1 phone, 2 QQ, 3 WeChat, 4 one-tap. Any other value only
   * records consent. Consent is set after the dispatch, so the started flow does not depend on it.
   */
  @Override
  public void onProgress(int action) {
    switch (action) {
      case 1:
        JVerificationInterface.dismissLoginAuthActivity();
        Intent intent = new Intent(this, PhoneLoginActivity.class);
        startActivity(intent);
        break;
      case 2:
        loginWithQq();
        break;
      case 3:
        loginWithWeChat();
        break;
      case 4:
        startVerifyLogin();
        break;
      default:
        break;
    }
    agreeChecked = true;
    binding.cbAgreePrivate.setImageResource(
        R.drawable.check_box_selected);
  }

  /**
   * When carrier verification is available, any open auth page is closed before LoginAuthHelper
   * starts a new one. Otherwise it falls back to the phone-login screen.
   */
  public void startVerifyLogin() {
    if (JVerificationInterface.checkVerifyEnable(this)) {
      JVerificationInterface.dismissLoginAuthActivity();
      LoginAuthHelper.getInstance().startLoginAuth(this);
    } else {
      Intent intent = new Intent(this, PhoneLoginActivity.class);
      startActivity(intent);
    }
  }

  /**
   * Request code 10014 makes onSuccess2 read m_object.phone and chain into postBindPhone. No
   * progress dialog is shown for this first request.
   */
  public void postVerifyToken(String token) {
    Map<String, Object> params = new HashMap<>();
    params.put("token", token);
    ApiClient.postRequest(ApiUrls2.VERIFY_TOKEN, params, 10014, this);
  }

  /**
   * With no valid session, it starts QQ login and closes the verification page. With a valid
   * session, it logs out first so the login always runs again and QqLoginListener gets a fresh
   * token.
   */
  public void loginWithQq() {
    if (!tencent.isSessionValid()) {
      tencent.login(this, "all", new QqLoginListener());
      JVerificationInterface.dismissLoginAuthActivity(true, new RequestCallback<String>() {
        @Override
        public void onResult(int i, String s) {
          String result = "[dismissLoginAuthActivity] code = " + i + " desc = " + s;
        }
      });
    } else {
      tencent.logout(this);
      tencent.login(this, "all", new QqLoginListener());
    }
  }

  /**
   * Requires the SDK instance and an installed WeChat app. On a successful send, AppManager is
   * marked not ready, and the auth code returns later as a PairHolder event handled in onEvent.
   */
  public void loginWithWeChat() {
    if (wxApi == null || !wxApi.isWXAppInstalled()) {
      ToastUtil.showToast(R.string.not_install_we_chat);
      return;
    }

    // send oauth request
    final SendAuth.Req req = new SendAuth.Req();
    req.scope = "snsapi_userinfo";
    req.state = "wechat_sdk_微信登录";
    if (wxApi.sendReq(req)) {
      AppManager.getInstance().setReady(false);
    }
  }

  /**
   * Only phone, WeChat, one-tap and the two policy links get listeners here; QQ login is reached
   * only through onProgress action 2.
   */
  @Override
  public void initData() {
    binding.phoneTv.setOnClickListener(this);
    binding.weChatTv.setOnClickListener(this);
    binding.privateTv.setOnClickListener(this);
    binding.agreeTv.setOnClickListener(this);
    binding.verifylLoginTv.setOnClickListener(this);
  }

  @Override
  public void initView() {
    AppState.getInstance().setState(8);
    reserveHook();
    // Must be registered before any WeChat login so onEvent receives the PairHolder; onDestroy
    // unregisters it.
    EventBus.getDefault().register(this);
    checkPhonePermission();
    saveShareUserId();
    PreferenceManager.getDefaultSharedPreferences(activity)
        .edit()
        .putBoolean("AlertAutoMsg", true)
        .apply();

    binding.llCheck.setOnClickListener(this);

    // SDK creation is wrapped so a failure only logs, leaving wxApi or tencent null.
    try {
      wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
      wxApi.registerApp("YOUR_WECHAT_APP_ID");

      tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // One receiver handles two actions: the close action finishes this screen and the beenclose
    // action shows the closed dialog.
    closeReceiver = new CloseReceiver();
    IntentFilter closeFilter = new IntentFilter();
    closeFilter.addAction("com.drametra.langbor.close");
    closeFilter.addAction("com.drametra.langbor.beenclose");
    registerReceiver(closeReceiver, closeFilter);

    // A launch with been_close shows the dialog with the given text, or the default suspension
    // string when the text is empty.
    final boolean beenClose = getIntent().getBooleanExtra("been_close", false);
    if (beenClose) {
      String des = getIntent().getStringExtra("been_close_des");
      if (!TextUtils.isEmpty(des)) {
        showBeenCloseDialog(des);
      } else {
        showBeenCloseDialog(getResources().getString(R.string.been_suspend));
      }
    }
  }

  /**
   * Forwards QQ results to the SDK. Each call gets a new QqLoginListener, so no state lives in the
   * listener and results end up in the shared tencent field.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    Tencent.onActivityResultData(requestCode, resultCode, intent, new QqLoginListener());
    if (requestCode == Constants.REQUEST_API) {
      if (resultCode == Constants.REQUEST_LOGIN) {
        Tencent.handleResultData(intent, new QqLoginListener());
      }
    }
  }

  @Override
  public void onClick(View view) {
    // Every click, including the policy links, copies the clipboard text into the session sign
    // that later login requests send as refereeId.
    String clipboardText = ClipboardHelper.getClipboardText(this);
    AppManager.getInstance().setSessionSign(clipboardText);
    switch (view.getId()) {
      // Toggles consent and swaps the checkbox image between the selected and unselected
      // drawables.
      case R.id.ll_check:
        if (!agreeChecked) {
          agreeChecked = true;
          binding.cbAgreePrivate.setImageResource(
              R.drawable.vip_pay_way_select1);
          String device = AppHelper.getDeviceId();
        } else {
          agreeChecked = false;
          binding.cbAgreePrivate.setImageResource(
              R.drawable.vip_pay_way_not_select1);
        }
        break;

      case R.id.phone_tv:
        loginType = 1;
        if (!agreeChecked) {
          new WarningLoginDialog(this, this, loginType).show();
        } else {
          Intent intent = new Intent(this, PhoneLoginActivity.class);
          startActivity(intent);
        }
        break;

      case R.id.we_chat_tv:
        loginType = 3;
        if (!agreeChecked) {
          new WarningLoginDialog(this, this, loginType).show();
        } else {
          loginWithWeChat();
        }
        break;
      case R.id.private_tv:
        Intent privateIntent = new Intent(this, CommonWebViewActivity.class);
        privateIntent.putExtra("title", getResources().getString(R.string.private_detail));
        privateIntent.putExtra("url", "https://lapi.app.example/static/private_policy.html");
        startActivity(privateIntent);
        break;
      case R.id.agree_tv:
        Intent agreeIntent = new Intent(this, CommonWebViewActivity.class);
        agreeIntent.putExtra("title", getResources().getString(R.string.agree_detail));
        agreeIntent.putExtra("url", "file:///android_asset/agree.html");
        startActivity(agreeIntent);
        break;
      case R.id.verifyl_login_tv:
        loginType = 4;
        if (!agreeChecked) {
          new WarningLoginDialog(this, this, loginType).show();
        } else {
          startVerifyLogin();
        }
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Dismissing here avoids leaking the dialog window once the activity is gone.
    if (beenCloseDialog != null) {
      beenCloseDialog.dismiss();
      beenCloseDialog = null;
    }
    JVerificationInterface.dismissLoginAuthActivity();
    // Pairs with the registration in initView; the null check covers the case where initView never
    // ran.
    if (closeReceiver != null) {
      unregisterReceiver(closeReceiver);
    }
    EventBus.getDefault().unregister(this);
  }

  /**
   * Runs on the main thread. first is the WeChat auth code and second is the ip passed to
   * postWeChatLogin; an event with an empty code is ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PairHolder pairHolder) {
    if (!EmptyUtil.isEmptyString(pairHolder.first)) {
      postWeChatLogin(pairHolder.first, pairHolder.second);
    }
  }

  /**
   * Forwards results to BaiduAction only when READ_PHONE_STATE is among the requested permissions,
   * and the break forwards them at most once.
   */
  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    for (int i = 0; i < permissions.length; i++) {
      if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
        BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
      }
    }
  }

  private void reserveHook() {

  }

  /**
   * Looks up the public IP and then calls postQqLogin. A network error, a body without braces, a
   * missing cip or a parse exception all fall back to AppHelper.getIpAddress2, so each reply leads
   * to one postQqLogin call.
   */
  public void fetchIpThenQqLogin(JSONObject userInfo) {
    OkHttpUtils.get()
        .url(AppConfig.ipLookupUrl)
        .build()
        .execute(new StringCallback() {
          @Override
          public void onError(Call call, Exception e, int id) {
            postQqLogin(userInfo, AppHelper.getIpAddress2());
          }

          @Override
          public void onResponse(String response, int id) {
            if (!TextUtils.isEmpty(response)
                &&
                response.contains("{")
                &&
                response.contains("}")) {
              try {
                // The span from the first "{" to the first "}" is parsed, so the object is read as
                // flat. For example, for callback({"cip":"A"}); start is 9 and the substring is
                // {"cip":"A"}.
                int start = response.indexOf("{");
                int end = response.indexOf("}");
                String ipstr = response.substring(start, end + 1);
                String ip = JSON.parseObject(ipstr).getString("cip");
                if (!TextUtils.isEmpty(ip)) {
                  postQqLogin(userInfo, ip);
                } else {
                  postQqLogin(userInfo, AppHelper.getIpAddress2());
                }
              } catch (Exception e) {
                e.printStackTrace();
                postQqLogin(userInfo, AppHelper.getIpAddress2());
              }
            } else {
              postQqLogin(userInfo, AppHelper.getIpAddress2());
            }
          }
        });
  }

  /**
   * On completion it stores the openid, token and expiry in tencent. A parse failure is logged,
   * and the flow continues with whatever session tencent already holds. It then fetches the QQ
   * profile, parses it with fastjson and chains into fetchIpThenQqLogin.
   */
  private class QqLoginListener implements IUiListener {
    @Override
    public void onComplete(Object response) {
      try {
        String openId = ((org.json.JSONObject) response).getString("openid");
        tencent.setOpenId(openId);
        tencent.setAccessToken(((org.json.JSONObject) response).getString("access_token"),
            ((org.json.JSONObject) response).getString("expires_in"));
      } catch (Exception e) {
        e.printStackTrace();
      }

      QQToken qqToken = tencent.getQQToken();
      UserInfo userInfo = new UserInfo(getApplicationContext(), qqToken);
      userInfo.getUserInfo(new IUiListener() {
        @Override
        public void onError(UiError uiError) {
          ToastUtil.showToast(R.string.login_fail);
        }

        @Override
        public void onComplete(Object o) {
          try {
            if (!TextUtils.isEmpty(o.toString())) {
              JSONObject object = JSON.parseObject(o.toString());
              fetchIpThenQqLogin(object);
            } else {
              ToastUtil.showToast(R.string.login_fail);
            }
          } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(R.string.login_fail);
          }
        }

        @Override
        public void onCancel() {
          ToastUtil.showToast(R.string.login_cancel);
        }

        @Override
        public void onWarning(int i) {

        }
      });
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
    public void onWarning(int i) {

    }
  }

  /**
   * The beenclose action shows the closed dialog with the been_close extra as text; any other
   * action received, here the close action, finishes the activity.
   */
  class CloseReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (!TextUtils.isEmpty(action) && action.equals("com.drametra.langbor.beenclose")) {
        String des = intent.getStringExtra("been_close");
        showBeenCloseDialog(des);
      } else {
        finish();
      }
    }
  }
}
