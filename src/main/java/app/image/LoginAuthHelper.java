/*
 * Sets up and launches one-tap phone-number login through the JVerification SDK for a
 * ScrollLoginActivity. startLoginAuth shows a progress dialog and clears the SDK's pre-login
 * cache. It then installs the page built by buildUiConfig and calls loginAuth, whose callback
 * either passes the token to the activity or turns the error code into a toast. buildUiConfig
 * styles the SDK's authorization page and adds a caption plus a row of WeChat and phone-number
 * entries, whose clicks call back into the same activity.
 */
package app.image;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.PrivacyBean;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.PhoneLoginActivity;
import com.drametra.langbor.activity.ScrollLoginActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.AppHelper;
import app.util.ScreenUtils;
import app.util.EmptyUtil;
import app.util.LogUtils;
import app.util.ToastUtil;

import org.json.JSONObject;

public class LoginAuthHelper {


    /**
     * Public and mutable; getInstance fills it on first use and returns it afterwards.
     */
    public static LoginAuthHelper instance = null;

    /**
     * Creates the object on the first call and returns that same object on later calls; the class
     * keeps no other state.
     */
    public static LoginAuthHelper getInstance() {
        if (instance == null) {
            instance = new LoginAuthHelper();
        }
        return instance;

    }

    /**
     * Every call builds a new config with new views, using the given activity as the Context for
     * views and the toast and as the target of the click handlers.
     */
    public JVerifyUIConfig buildUiConfig(ScrollLoginActivity context) {
        //设置授权页
        JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();
        builder.setPrivacyTextCenterGravity(true);
        //标语文字颜色
        builder.setSloganTextColor(0xFF333333);
        //logo图片距离标题栏的偏移
        builder.setLogoOffsetY(103);

        // Resource ids are passed as their decimal text, since these image setters take strings;
        // appending "" does the int-to-string conversion.
        builder.setLogoImgPath(R.mipmap.ic_launcher + "");

        //一键登录页使用沉浸式状态栏
        builder.setNavTransparent(true);
        //手机号码文字的字体颜色
        builder.setNumberColor(0xFF333333);
        // The logo, number field and login button use growing Y offsets (103, 190, 255), so they
        // stack top to bottom in that order.
        builder.setNumFieldOffsetY(190);
        //登录按钮图片
        builder.setLogBtnImgPath(R.drawable.about_shape_login + "");
        //登录按钮的文字颜色
        builder.setLogBtnTextColor(Color.WHITE);
        //登录按钮上的文字
        builder.setLogBtnText("一键登录");
        builder.setLogBtnOffsetY(255);
        //协议复选框默认不勾选
        builder.setPrivacyState(false);
        //设置校验提示toast
        builder.enableHintToast(true, Toast.makeText(context, "请勾选服务协议", Toast.LENGTH_SHORT));

        // The checkbox images use the same id-as-string form as the logo.
        String checkImg = R.drawable.vip_pay_way_select1 + "";
        String unCheckImg = R.drawable.vip_pay_way_not_select1 + "";
        //设置checkbox背景图片
        builder.setCheckedImgPath(checkImg);
        builder.setUncheckedImgPath(unCheckImg);
        //设置登录按钮的宽高
        builder.setLogBtnWidth(300);
        builder.setLogBtnHeight(45);

        builder.setAuthBGImgPath(R.mipmap.group_188 + "");

        //设置协议文字的颜色
        builder.setAppPrivacyColor(0xFF333333, 0xFF333333);
        //隐私条款（授权页相关隐私协议）
        builder.setPrivacyText("同意《", "");
        // The list has one entry, which links the agreement wording to its web page.
        List<PrivacyBean> mPrivacyList = new ArrayList<>();
        PrivacyBean bean = new PrivacyBean("》《用户协议》", "https://app.example/static/user_agreement.html", "");
        mPrivacyList.add(bean);
        builder.setPrivacyNameAndUrlBeanList(mPrivacyList);

        builder.setPrivacyCheckboxHidden(false);
        // The privacy text may span the full screen width as ScreenUtils reports it.
        builder.setPrivacyTextWidth(ScreenUtils.getScreenWidth(context));

        //协议复选框居中并设置大小
        builder.setPrivacyCheckboxInCenter(true);
        builder.setPrivacyCheckboxSize(20);
        //设置隐私条款文字大小
        builder.setPrivacyTextSize(13);

        //自定义控件
        LinearLayout ll = new LinearLayout(context);
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.setMargins(0, ScreenUtils.dpToPx(context, 320f), 0, 0);
        llp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        llp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        llp.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        ll.setLayoutParams(llp);

        // The caption is pinned 400dp below the top and centred horizontally, between the button
        // and the entry row.
        RelativeLayout.LayoutParams llpkt = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        llpkt.setMargins(0, ScreenUtils.dpToPx(context, 400f), 0, 0);
        llpkt.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        llpkt.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        TextView tvkt = new TextView(context);
        tvkt.setText(AppHelper.getStringById(R.string.other_login));
        tvkt.setTextColor(context.getResources().getColor(R.color.black33));
        tvkt.setTextSize(15);
        tvkt.setLayoutParams(llpkt);


        // The entry row sits 460dp from the top. Its forced left-to-right direction keeps WeChat
        // on the left and phone login on the right even in right-to-left locales.
        LinearLayout lb = new LinearLayout(context);
        RelativeLayout.LayoutParams lbp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lbp.setMargins(0, ScreenUtils.dpToPx(context, 460f), 0, 0);
        lbp.addRule(RelativeLayout.ALIGN_PARENT_TOP,
                RelativeLayout.TRUE);
        lbp.addRule(RelativeLayout.CENTER_HORIZONTAL,
                RelativeLayout.TRUE);
        lbp.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        lb.setLayoutParams(lbp);

        TextView tv = new TextView(context);
        TextView tvPhone = new TextView(context);
        // The WeChat login flow itself lives in the activity; the label only forwards the tap.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.loginWithWeChat();
            }
        });

        // Opens the code or password login screen and finishes the current activity, so Back does
        // not return to the one-tap page.
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转手机号登录
                Intent loginIntent = new Intent(context, PhoneLoginActivity.class);
                context.startActivity(loginIntent);
                context.finish();
            }
        });
        // Putting the drawable in the top slot places each icon above its label.
        tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.share_we_chat, 0, 0);
        tvPhone.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.share_save, 0, 0);
        tv.setText(AppHelper.getStringById(R.string.we_chat_login));
        tv.setGravity(Gravity.CENTER);
        tvPhone.setGravity(Gravity.CENTER);
        tvPhone.setText(AppHelper.getStringById(R.string.phone_number_login));
        tv.setTextColor(Color.parseColor("#333333"));
        tvPhone.setTextColor(Color.parseColor("#333333"));

        tv.setTextSize(13);
        tvPhone.setTextSize(13);

        // Both entries share one params object; 40px on each side gives an 80px gap between the
        // two entries.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(40, 0, 40, 0);

        lb.addView(tv, layoutParams);
        lb.addView(tvPhone, layoutParams);

        // Only the caption and the row are registered, and each gets a null listener because the
        // entries handle their own clicks.
        builder.addCustomView(tvkt, false, null);
        builder.addCustomView(lb, false, null);

        return builder.build();


    }

    /**
     * Call order matters: the dialog and settings come first, then the cache is cleared and the
     * custom UI installed, and only then does loginAuth run.
     */
    public void startLoginAuth(ScrollLoginActivity context)
    {

        // The dialog stays up until the result callback stops it.
        context.showProgressDialog(context,false);
        //设置授权页
        LoginSettings settings = new LoginSettings();

        settings.setAutoFinish(true);
        //设置登录的超时时间
        settings.setTimeout(15 * 1000);
        // Clearing the cache before each attempt makes the SDK fetch a fresh pre-login result
        // rather than reuse an old one.
        JVerificationInterface.clearPreLoginCache();

        LoginAuthHelper instance = LoginAuthHelper.getInstance();
        // The UI config must be set before loginAuth so that the page opens with this styling.
        JVerificationInterface.setCustomUIWithConfig(instance.buildUiConfig(context));

        // Authorization-page events are received but ignored.
        settings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
            }
        });

        //极光一键登录回调
        JVerificationInterface.loginAuth(context, settings, new VerifyListener() {
            @Override
            public void onResult(int code, String content, String s1, JSONObject message) {
                // Stopping the dialog first closes it on success and on every error path.
                context.stopProgressDialog();
                LogUtils.logWarning("code=" + code + ", message=" + message.toString() + "s1=" + s1);
                // 6000 is the success code; content carries the token, which the activity sends on
                // for verification.
                if (code == 6000) {
                    context.postVerifyToken(content);
                } else {
                    // Every branch below assigns a non-empty message, so any failure code leads to
                    // a toast.
                    String errorMsg = "";
                    if (code == 2003) {
                        errorMsg = "网络连接不通";
                    } else if (code == 2016) {
                        errorMsg = "请打开数据流量方可使用一键登录";
                    } else if(code == 80004){
                        errorMsg = "未开启读取手机状态权限";
                    }else if(code == 6001){
                        // For 6001 the cache is cleared and phone login opens, but the current
                        // activity is not finished, unlike the phone entry's click.
                        JVerificationInterface.clearPreLoginCache();
                        Intent loginIntent = new Intent(context, PhoneLoginActivity.class);
                        context.startActivity(loginIntent);
                        errorMsg = "当前设备暂不支持获取手机号,请使用验证码或密码登录~";
                    }
                    else if(code == 6006){
                        // Clearing the cache on 6006 makes the next attempt fetch a new pre-login
                        // result.
                        JVerificationInterface.clearPreLoginCache();
                        errorMsg = "预取号结果超时，需要重新预取号";
                    }else {
                        // Any code not listed falls here, clears the cache and shows the generic
                        // unsupported-device message.
                        JVerificationInterface.clearPreLoginCache();
                        errorMsg = "当前设备暂不支持获取手机号,请使用验证码或密码登录";
                    }

                    if (!EmptyUtil.isEmptyString(errorMsg)) {
                        ToastUtil.showToastMessage(errorMsg);
                    }
                }
            }
        });

    }

}
