/*
 * Runs a dialog-style payment screen that either lists server-provided payment options or, when
 * launched with a nonzero payment id, skips the list and places the order at once. Both paths post
 * the order to a VIP or a recharge endpoint, chosen by the isVip extra. handlePayResponse then
 * routes the reply by payType to an SDK, a web view, a browser or a mini program launch. The
 * selected option, charge id and cash amount sit in fields shared by the click handlers and the
 * network callbacks. Results come back through SDK callbacks, onActivityResult, an EventBus socket
 * event or a new intent carrying payCode, and these can finish the screen.
 */
package com.drametra.langbor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseListResponse;
import com.drametra.langbor.bean.PayOptionBean;
import com.drametra.langbor.view.recycle.ItemAdapter;
import com.drametra.langbor.view.recycle.ItemViewHolder;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tim.uikit.utils.ThreadHelper;
import com.unionpay.UPPayAssistEx;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alipay.PayResult;

import api.ApiUrls2;

import app.model.SocketEvent;

import app.chat2.JsonCallback;

import app.image.GlideImageLoader;

import pay.ExceptionLogger;
import pay.PageRefresher;

import report.RegisterReport;

import app.util.EmptyUtil;
import app.util.RequestParams;
import app.util.LogUtils;
import app.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import okhttp3.Call;

import org.greenrobot.eventbus.ThreadMode;

public class PayChooserActivity extends Activity {
    /**
     * Holds the list from the last successful load; clicks change the isSelected flags on these
     * same objects.
     */
    private List<PayOptionBean> payOptions;
    /**
     * Read from the "cash" extra and used only to report the recharge amount after a success.
     */
    public double cash = 0;

    public TextView titleText;
    public TextView leftButton;

    /**
     * Tracks the one option whose isSelected is true; it stays null until a default option or a
     * tap sets it, and the pay button refuses to continue while it is null.
     */
    private PayOptionBean selectedOption;
    /**
     * Set to this in onCreate before any request starts, so the callbacks can check isFinishing.
     */
    private Activity activity;

    /**
     * Chooses vipPayUrl over chargePayUrl in the pay button handler and in direct mode.
     */
    private boolean isVip;
    /**
     * Sent to the server as setMealId.
     */
    private int chargeId;

    /**
     * Built only in list mode; loadPayOptions writes into it, so it must exist before that call.
     */
    private ItemAdapter adapter;

    /**
     * Posts the userId, wrapped by RequestParams into a single "param" field, and fills the list;
     * any failure closes the screen because there is nothing left to choose.
     */
    private void loadPayOptions() {
        Map paramsMap = new HashMap();
        paramsMap.put("userId", AppManager.getInstance().getUserInfo().t_id);

        OkHttpUtils.post().url(ApiUrls2.payOptionsUrl)
                .addParams("param", RequestParams.buildRequestParams(paramsMap))
                .build().execute(new JsonCallback<BaseListResponse<PayOptionBean>>() {
            @Override
            public void onResponse(BaseListResponse<PayOptionBean> response, int id) {
                // The reply can arrive after the user has closed the screen; returning here avoids
                // touching a finishing activity.
                if (activity.isFinishing()) {
                    return;
                }
                // A null response, a status other than 1, or a null or empty list all close the
                // screen.
                if (!(response != null && response.m_istatus == 1 && response.m_object != null && response.m_object.size() > 0)) {
                    finish();
                } else {
                    // Only the first option with isdefault 1 is preselected, and the break keeps
                    // the selection single; if none has it, the user must tap one.
                    for (PayOptionBean payOptionBean : response.m_object) {
                        if (payOptionBean.isdefault == 1) {
                            payOptionBean.isSelected = true;
                            selectedOption = payOptionBean;
                            break;
                        }
                    }
                    // Assigned after the default is flagged, so the first bind already draws the
                    // check mark.
                    payOptions = response.m_object;
                    adapter.setItems(payOptions);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (activity.isFinishing()) {
                    return;
                }
                // A network error closes the screen without a toast.
                finish();
            }
        });
    }

    /**
     * Sends every value as a string, e.g. chargeId 12, payType -2, payDeployId 5 become "12",
     * "-2", "5". The same payType is passed on to handlePayResponse, so the reply is handled the
     * way the request asked.
     */
    private void postPayRequest(final Activity activity, String url, int chargeId, final int payType, int payDeployId) {
        Map paramsMap = new HashMap();
        paramsMap.put("userId", AppManager.getInstance().getUserInfo().t_id);
        paramsMap.put("setMealId", String.valueOf(chargeId));
        paramsMap.put("payType", String.valueOf(payType));
        paramsMap.put("payDeployId", String.valueOf(payDeployId));

        OkHttpUtils.post().url(url)
                .addParams("param", RequestParams.buildRequestParams(paramsMap))
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(final String response, int id) {
                if (activity.isFinishing()) {
                    return;
                }
                handlePayResponse(activity, payType, response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (activity.isFinishing()) {
                    return;
                }
                // Only a toast; the screen stays open.
                ToastUtil.showToast(R.string.system_error);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏

        getWindow().setGravity(Gravity.CENTER);
        // Registered before any request so socket events that arrive during payment reach onEvent;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        activity = this;
        isVip = getIntent().getBooleanExtra("isVip", false);
        chargeId = getIntent().getIntExtra("chargeId", 0);
        cash = getIntent().getDoubleExtra("cash", 0);
        LogUtils.logMessage("cash=" + cash);
        int payType = getIntent().getIntExtra("payType", 0);
        int payDeployId = getIntent().getIntExtra("payId", 0);
        // payId 0 means list mode. launchCharge and launchVip always pass 0; a nonzero id pays
        // straight away and sets no layout.
        if (payDeployId == 0) {
            setContentView(R.layout.pay_chooser_activity);
            titleText = findViewById(R.id.title_text_tv);
            leftButton = findViewById(R.id.title_left_btn);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            titleText.setText("提交订单");
            // Widens the window to full width once the layout is set.
            getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
            RecyclerView rv = findViewById(R.id.rv);
            rv.setLayoutManager(new LinearLayoutManager(this));
            adapter = new ItemAdapter(new ItemAdapter.ViewTypeItem(R.layout.item_pay_option_layout, PayOptionBean.class)) {
                @Override
                public void bindItem(ItemViewHolder holder, Object item) {
                    PayOptionBean item1 = (PayOptionBean) item;
                    GlideImageLoader.loadPlain(item1.payIcon, (ImageView) holder.getView(R.id.icon_iv));
                    ((TextView) holder.getView(R.id.name_tv)).setText(item1.payName);
                    // The check icon shows the option's isSelected flag through its selected
                    // state.
                    holder.getView(R.id.check_iv).setSelected(item1.isSelected);
                }

                @Override
                public void onViewHolderCreated(final ItemViewHolder holder) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the item at the holder's current position. The previous choice
                            // is cleared only when it differs, so tapping the same row keeps it
                            // selected. With A selected, tapping B sets A false, B true and
                            // selectedOption to B, and notifyDataSetChanged redraws both rows.
                            PayOptionBean item = (PayOptionBean) getItems().get(holder.getItemPosition());
                            if (selectedOption != null && selectedOption != item) {
                                selectedOption.isSelected = false;
                            }
                            item.isSelected = true;
                            selectedOption = item;
                            notifyDataSetChanged();
                        }
                    });
                }
            };
            rv.setAdapter(adapter);
            findViewById(R.id.go_pay_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reached when no option was a default and none was tapped.
                    if (selectedOption == null) {
                        String string = getString(R.string.please_choose_pay_way);
                        ToastUtil.showToastMessage(string);
                        return;
                    }
                    // The option's payType and t_id serve as the payType and payDeployId of the
                    // order.
                    if (isVip) {
                        requestVipPay(activity, chargeId, selectedOption.payType, selectedOption.t_id);
                    } else {
                        requestChargePay(activity, chargeId, selectedOption.payType, selectedOption.t_id);
                    }
                }
            });

            // Called last, after the adapter exists, because the response handler calls
            // adapter.setItems.
            loadPayOptions();
        } else {
            // Direct mode uses the payType and payId extras exactly as the launcher passed them.
            if (isVip) {
                requestVipPay(activity, chargeId, payType, payDeployId);
            } else {
                requestChargePay(activity, chargeId, payType, payDeployId);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the text "1" closes the screen and sends the chargeclose broadcast to any registered
     * receivers; other texts are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SocketEvent socketEvent) {
        String result = socketEvent.getText();
        if ("1".equals(result)) {
            finish();
            Intent intent = new Intent("com.drametra.langbor.chargeclose");
            sendBroadcast(intent);
        }
    }

    /**
     * Runs when an intent is delivered to this existing instance; a data Uri whose payCode query
     * parameter is "2" closes the screen the same way as the socket event.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri data = intent.getData();
        if (data != null && "2".equals(data.getQueryParameter("payCode"))) {
            finish();
            Intent intent1 = new Intent("com.drametra.langbor.chargeclose");
            sendBroadcast(intent1);
        }
    }

    /**
     * Opens list mode for a VIP order: isVip true, payType and payId 0.
     */
    public static void launchVip(Activity activity, int chargeId, double cash) {
        launchCharge(activity, chargeId, true, cash);
    }

    /**
     * Opens list mode, because payType and payId are both 0.
     */
    public static void launchCharge(Activity activity, int chargeId, boolean isVip, double cash) {
        launchPayChooser(activity, chargeId, 0, 0, isVip, cash);
    }

    /**
     * The extra keys must match those read in onCreate; "payId" is read back into payDeployId.
     */
    public static void launchPayChooser(Activity activity, int chargeId, int payType, int payId, boolean isVip, double cash) {
        Intent intent2Pay = new Intent(activity, PayChooserActivity.class);
        intent2Pay.putExtra("isVip", isVip);
        intent2Pay.putExtra("chargeId", chargeId);
        intent2Pay.putExtra("payType", payType);
        intent2Pay.putExtra("payId", payId);
        intent2Pay.putExtra("cash", cash);
        activity.startActivity(intent2Pay);
    }

    /**
     * Puts the same extras as launchPayChooser.
     */
    public static void launchPayChooserWithType(Activity activity, int chargeId, int payType, int payId, boolean isVip, double cash) {
        Intent intent2Pay = new Intent(activity, PayChooserActivity.class);
        intent2Pay.putExtra("isVip", isVip);
        intent2Pay.putExtra("chargeId", chargeId);
        intent2Pay.putExtra("payType", payType);
        intent2Pay.putExtra("payId", payId);
        intent2Pay.putExtra("cash", cash);
        activity.startActivity(intent2Pay);
    }

    /**
     * An empty response is ignored. Success needs m_istatus present and equal to 1, and otherwise
     * a non-empty m_strMessage is shown. A payType with no case does nothing and leaves the screen
     * open.
     */
    private void handlePayResponse(Activity activity, int payType, String response) {
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObj = JSON.parseObject(response);
            if (jsonObj.containsKey("m_istatus") && jsonObj.getIntValue("m_istatus") == 1) {
                switch (payType) {
                    // Here m_object is a string passed as is to the Alipay SDK.
                    case -1:
                        String pay_data = jsonObj.getString("m_object");
                        if (!TextUtils.isEmpty(pay_data)) {
                            startAlipay(activity, pay_data);
                        } else {
                            ToastUtil.showToast(R.string.pay_vip_fail);
                        }
                        break;

                    // Here m_object is an object whose fields fill the WeChat PayReq.
                    case -2:
                        JSONObject payObject = jsonObj.getJSONObject("m_object");
                        LogUtils.logMessage("payObject=" + payObject);
                        startWechatPay(activity, payObject);
                        break;

                    // return_msg is loaded as a URL in PayInnerWebViewActivity, and this screen
                    // finishes after it starts so it is not left underneath.
                    case -3:
                        String returnMsg = jsonObj.getJSONObject("m_object").getString("return_msg");
                        if (!TextUtils.isEmpty(returnMsg)) {
                            Intent intentReturnMsg = new Intent(activity, PayInnerWebViewActivity.class);
                            intentReturnMsg.putExtra("title", activity.getString(R.string.pay));
                            intentReturnMsg.putExtra("url", returnMsg);
                            activity.startActivity(intentReturnMsg);
                            finish();
                        } else {
                            ToastUtil.showToast(R.string.pay_vip_fail);
                        }
                        break;
                    // Cases -5 and -13 are handled alike: userName and path from m_object go to
                    // launchMiniProgram.
                    case -5:
                        JSONObject data = jsonObj.getJSONObject("m_object");
                        launchMiniProgram(data.getString("userName"), data.getString("path"));
                        break;
                    // Reads the nested path m_object.expend.pay_info and opens it like case -3.
                    case -12:
                        String payInfo = jsonObj.getJSONObject("m_object").getJSONObject("expend").getString("pay_info");
                        LogUtils.logWarning("pay_info=" + payInfo);
                        if (!EmptyUtil.isEmptyString(payInfo)) {
                            Intent intentWebView = new Intent(activity, PayInnerWebViewActivity.class);
                            intentWebView.putExtra("title", activity.getString(R.string.pay));
                            intentWebView.putExtra("url", payInfo);
                            activity.startActivity(intentWebView);
                            finish();
                        } else {
                            ToastUtil.showToast(R.string.pay_vip_fail);
                        }
                        break;
                    case -13:
                        JSONObject dataWithoutRedirect = jsonObj.getJSONObject("m_object");
                        launchMiniProgram(dataWithoutRedirect.getString("userName"), dataWithoutRedirect.getString("path"));
                        break;
                    // Cases -7, -9 and -8 all pass m_object as a string to
                    // ExceptionLogger.startPay.
                    case -7:
                        ExceptionLogger.startPay(activity, jsonObj.getString("m_object"));
                        break;
                    // The path from m_object opens in PayWebViewActivity.
                    case -6:
                        JSONObject dataWithRedirect = jsonObj.getJSONObject("m_object");
                        openPayWebView(activity, dataWithRedirect.getString("path"));
                        break;
                    case -9:
                        ExceptionLogger.startPay(activity, jsonObj.getString("m_object"));
                        break;
                    // openPayUrl checks the order code before opening the returned URL.
                    case -11:
                        JSONObject data1 = jsonObj.getJSONObject("m_object");
                        openPayUrl(data1);
                        break;
                    case -8:
                        String pay_data1 = jsonObj.getString("m_object");
                        LogUtils.logMessage("payObject=" + pay_data1);
                        ExceptionLogger.startPay(activity, pay_data1);
                        break;
                }
            } else if (jsonObj.containsKey("m_strMessage") && !TextUtils.isEmpty(jsonObj.getString("m_strMessage"))) {
                ToastUtil.showToastMessage(jsonObj.getString("m_strMessage"));
            }
        }
    }

    /**
     * Registers with the app id carried in the order info and builds the path by joining the
     * prefix and "token_id=" with the token, e.g. prefix "pages/pay?" and token "abc" give
     * "pages/pay?token_id=abc". Integer.parseInt throws NumberFormatException if the mini program
     * type is not numeric.
     */
    public static void launchWechatMiniProgram(Context context, PageRefresher orderInfo) {
        String appId = orderInfo.getAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = orderInfo.getUserName();
        String path = orderInfo.getPathPrefix()+"token_id=" + orderInfo.getTokenId();
        req.path = path;
        int miniprogramType = Integer.parseInt(orderInfo.getMiniProgramType());
        req.miniprogramType = miniprogramType;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * Finishes right after the start call, so the web view replaces this screen.
     */
    public void openPayWebView(Activity activity, String returnMsg) {
        PayWebViewActivity.start(activity, returnMsg);
        finish();
    }

    /**
     * Any code other than "000000" shows the create-order failure toast and closes the screen.
     */
    private void openPayUrl(JSONObject data1) {
        if (!data1.getString("code").equals("000000")) {
            ToastUtil.showToast(R.string.pay_create_order_fail);
            finish();
            return;
        }

        String payUrl = data1.getString("payUrl");
        new StringBuilder().append("支付地址:").append(payUrl);
        Uri uri = Uri.parse(payUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity checks that some app can handle the URL, because startActivity would
        // throw ActivityNotFoundException without one; the screen finishes either way.
        if (intent.resolveActivity(getPackageManager()) != null) {//验证是否浏览器
            startActivity(intent);
        } else {
            ToastUtil.showToast(R.string.pay_vip_fail);
        }
        finish();
    }

    /**
     * miniprogramType 0 is fixed here. The screen finishes right after sendReq, so no result from
     * the mini program comes back to it.
     */
    public void launchMiniProgram(String userName, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(AppManager.getInstance(), "your_wechat_app_id");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = 0;
        api.sendReq(req);
        finish();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // A null data intent or a result other than RESULT_OK is ignored.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 10) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                String pay_result = bundle.getString("pay_result");
                String message;
                if (pay_result != null) {
                    // pay_result is compared ignoring case; only "success" reports the cash
                    // amount, and a missing or unknown value gives the generic error message.
                    if (pay_result.equalsIgnoreCase("success")) {
                        RegisterReport.getInstance().onRecharge(new BigDecimal(cash));
                        message = "支付成功";
                    } else if (pay_result.equalsIgnoreCase("fail")) {
                        message = "支付失败";
                    } else if (pay_result.equalsIgnoreCase("cancel")) {
                        message = "用户取消支付";
                    } else {
                        message = "支付异常";
                    }
                } else {
                    message = "支付异常";
                }
                ToastUtil.showToastMessage(message);
                finish();
            } else if (requestCode == 100) {
                PageRefresher orderInfo = (PageRefresher) data.getSerializableExtra("orderInfo");

                // A non-empty token id takes priority over payUrl; if both are empty, nothing
                // happens.
                if (orderInfo != null) {
                    if (!TextUtils.isEmpty(orderInfo.getTokenId())) {
                        PayChooserActivity.launchWechatMiniProgram(activity, orderInfo);
                    } else if (!TextUtils.isEmpty(orderInfo.getPayUrl())) {
                        PayChooserActivity.startUnionPay(activity, orderInfo.getPayUrl());
                    }
                }
            }
        }
    }

    /**
     * Hands payUrl to UPPayAssistEx.startPay with the fixed mode string shown and null for the
     * first two order arguments.
     */
    public static void startUnionPay(Context context, String payUrl) {
        UPPayAssistEx.startPay(context, null, null, payUrl, "00");
    }

    /**
     * Fields read from the server's keys fill the request, with a constant packageValue. Missing
     * fields or other errors show the failure toast, and a missing WeChat app shows its own toast.
     * On a successful send, the app is marked not in the foreground; the screen finishes in every
     * branch without waiting for the payment result.
     */
    private void startWechatPay(Context context, JSONObject payObject) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "your_wechat_app_id", true);
        api.registerApp("your_wechat_app_id");
        if (api.isWXAppInstalled()) {
            try {
                PayReq payReq = new PayReq();
                payReq.appId = payObject.getString("appid");
                payReq.partnerId = payObject.getString("partnerid");
                payReq.prepayId = payObject.getString("prepayid");
                payReq.packageValue = "Sign=WXPay";
                payReq.nonceStr = payObject.getString("noncestr");
                payReq.timeStamp = payObject.getString("timestamp");
                payReq.sign = payObject.getString("sign");
                boolean res = api.sendReq(payReq);
                if (res) {
                    AppManager.getInstance().setForeground(false);
                }
                LogUtils.logWarning("res : " + res);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(R.string.pay_vip_fail);
            }
        } else {
            ToastUtil.showToast(R.string.not_install_we_chat);
        }
        finish();
    }

    /**
     * payV2 blocks, so it runs on ThreadHelper's executor and posts its result back with
     * runOnUiThread. Only result status "9000" counts as success and reports the cash amount; the
     * screen finishes in both cases unless it is already finishing.
     */
    private void startAlipay(final Activity activity, final String pay_data) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(pay_data, true);

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (activity.isFinishing()) {
                            return;
                        }
                        PayResult payResult = new PayResult(result);
                        String resultInfo = payResult.getResultStatus();
                        String resultStatus = resultInfo;
                        if (TextUtils.equals(resultStatus, "9000")) {
                            RegisterReport.getInstance().onRecharge(new BigDecimal(cash));
                            ToastUtil.showToast(R.string.pay_vip_success);
                        } else {
                            ToastUtil.showToast(R.string.pay_vip_fail);
                        }
                        finish();
                    }
                };
                runOnUiThread(runnable);
            }
        };
        ThreadHelper.INST.execute(payRunnable);
    }

    /**
     * Places the order on the VIP endpoint.
     */
    public void requestVipPay(Activity activity, int chargeId, int payType, int payDeployId) {
        postPayRequest(activity, ApiUrls2.vipPayUrl, chargeId, payType, payDeployId);
    }

    /**
     * Places the order on the recharge endpoint.
     */
    public void requestChargePay(Activity activity, int chargeId, int payType, int payDeployId) {
        postPayRequest(activity, ApiUrls2.chargePayUrl, chargeId, payType, payDeployId);
    }
}
