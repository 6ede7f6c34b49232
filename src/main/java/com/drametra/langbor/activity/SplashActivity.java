/*
 * Launch screen that adds one to a stored launch counter and, once the user has accepted the
 * agreement, prefetches banners, ads and greeting lists into LocalCache; after one second it
 * routes on to the next screen. initView must run first, because it sets prefs and loads the
 * stored login user that navigateNext branches on. Banner and greeting replies come back through
 * the ResponseListener callbacks keyed by request code, while the ad list uses its own
 * JsonCallback. Any reply may land after navigation, and only non-empty results reach the cache.
 */
package com.drametra.langbor.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

import com.baidu.mobads.action.BaiduAction;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewActivity1;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.AdBean;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.BannerBean;
import com.drametra.langbor.bean.ChatUserInfo;
import com.drametra.langbor.bean.HelloBean;
import com.drametra.langbor.bean.SystemMessageBean;
import com.drametra.langbor.databinding.ActivitySplashLayoutBinding;
import com.drametra.langbor.dialog.AgreementDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ads.RetentionReporter;

import api.ApiUrls2;

import app.chat.LocalCache;

import app.chat2.JsonCallback;

import app.image.ApiClient;
import app.image.PrefsHelper;
import app.image.ResponseListener;

import app.util.EmptyUtil;
import app.util.PrefsUtils;
import app.util.JsonParser;
import app.util.StatusBarUtils;
import app.util.ToastUtil;

import okhttp3.Call;

import org.json.JSONObject;

public class SplashActivity extends BaseNewActivity1<ActivitySplashLayoutBinding> implements ResponseListener {


    /**
     * Default shared preferences; its "agree" flag gates both the prefetch in initData and the
     * routing of logged-out users in navigateNext.
     */
    private SharedPreferences prefs;
    /**
     * Login user read from PrefsHelper in initView; navigateNext routes on it, while the prefetch
     * methods read AppManager's user instead.
     */
    private ChatUserInfo userInfo;
    /**
     * Kept so onDestroy can cancel the delayed navigation.
     */
    private Handler handler;

    /**
     * Requests up to 100 type-2 ads and caches them. The "to" value is "TW" when the country is TW
     * or HK or the locale string is zh_CN_#Hant, and otherwise the lowercase language: en_US sends
     * "en", zh_HK sends "TW", ja_JP sends "ja". No request is made when the AppManager user id is
     * 0.
     */
    private void loadAds() {
        String language = Locale.getDefault().getCountry();
        String country = "TW";
        if (!country.equals(language) && !"zh_CN_#Hant".equals(Locale.getDefault().toString()) && !"HK".equals(Locale.getDefault().getCountry())) {
            country = Locale.getDefault().getLanguage().toLowerCase();
        }
        if (AppManager.getInstance().getUserInfo().t_id == 0) {
            return;
        }
        OkHttpUtils.get().url(ApiUrls2.GET_AD_LIST)
                .addParams("userId", "" + AppManager.getInstance().getUserInfo().t_id)
                .addParams("type", "2")
                .addParams("to", "" + country)
                .addParams("page", "1")
                .addParams("size", "100")
                .build()
                .execute(new JsonCallback<BaseResponse<List<AdBean>>>() {
                    @Override
                    public void onResponse(BaseResponse<List<AdBean>> response, int id) {
                        // Only status 1 with a non-empty list replaces the cached ads; errors and
                        // empty lists leave LocalCache untouched.
                        if (response != null && response.m_istatus == 1) {
                            if (response.m_object != null && response.m_object.size() > 0) {
                                LocalCache.setAdList(response.m_object);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    /**
     * Posts the user id to the greeting list endpoint under request code 10011, which onSuccess2
     * uses to parse and cache the reply; skipped when the id is not positive.
     */
    private void loadHellos() {
        Map<String, Object> params;
        if (AppManager.getInstance().getUserInfo().t_id > 0) {
            params = new HashMap<>();
            params.put("userId", AppManager.getInstance().getUserInfo().t_id);
            ApiClient.postRequest(ApiUrls2.GET_HELLO_LIST, params, 10011, SplashActivity.this);
        }
    }

    /**
     * Requests page 1 of banners with the shared user params plus userId under request code 10007,
     * parsed in onSuccess2; skipped for a non-positive id.
     */
    private void loadBanners() {
        Map<String, Object> params;
        if (AppManager.getInstance().getUserInfo().t_id > 0) {
            params = ApiClient.userParams();
            params.put("page", String.valueOf(1));
            params.put("userId", AppManager.getInstance().getUserInfo().t_id + "");
            ApiClient.postRequest(ApiUrls2.GET_BANNER_LIST, params, 10007, SplashActivity.this);
        }
    }

    private void prepareUserData() {

    }

    @Override
    public void initData() {
        // Counts launches: the stored value, 0 if absent, grows by one on every initData call, so
        // 3 becomes 4.
        int adThredshold = PrefsUtils.getInt2(AppManager.getInstance(), "key_action_threshold", 0);
        int sub = 1;
        adThredshold += sub;
        PrefsUtils.putInt(AppManager.getInstance(), "key_action_threshold", adThredshold);
        // Prefetching happens only after the user has accepted the agreement.
        if (prefs.getBoolean("agree", false)) {
            prepareUserData();
            loadBanners();
            loadAds();
            loadHellos();
        }

        // Navigation fires after 1000 ms unless the screen is destroyed first, whether or not the
        // prefetch requests above have answered.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navigateNext();
            }
        }, 1000);
    }

    /**
     * Routes from the stored login user. With a positive id, t_sex 2 goes to gender choice.
     * Otherwise a non-empty access token leads to phone binding when no phone is stored, or to
     * MainActivity, and a missing token leads to login. Each of these reports retention with 8 and
     * closes the splash. With no id, users who agreed go to login and the splash closes; others
     * see the AgreementDialog and the splash stays open beneath it.
     */
    private void navigateNext() {
        if (userInfo.t_id > 0) {
            if (userInfo.t_sex == 2) {
                startActivity(new Intent(this, ChooseGenderActivity.class));
            } else {
                if (userInfo.t_new_token != null && !EmptyUtil.isEmptyString(userInfo.t_new_token.accessToken)) {
                    if (EmptyUtil.isEmptyString(userInfo.phone)) {
                        startActivity(new Intent(this, PhoneBingActivity.class));
                    } else {
                        startActivity(new Intent(this, MainActivity.class));
                    }
                } else {
                    startActivity(new Intent(this, ScrollLoginActivity.class));
                }
            }
            RetentionReporter.getInstance().reportRetention(8);
            finish();
        } else {
            if (prefs.getBoolean("agree", false)) {
                startActivity(new Intent(getApplicationContext(), ScrollLoginActivity.class));
                finish();
            } else {
                AgreementDialog scrollLoginActivity = new AgreementDialog(this);
                scrollLoginActivity.show();
            }
        }
    }

    @Override
    public void initView() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Set only on API 28 and later, where layoutInDisplayCutoutMode exists.
            lp.layoutInDisplayCutoutMode = 1;
            getWindow().setAttributes(lp);
        }
        StatusBarUtils.setNavBarVisible(this, false);
        // Read here so it is ready before initData schedules navigateNext.
        userInfo = PrefsHelper.getLoginUser(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to BaiduAction once, and only when READ_PHONE_STATE was among the
        // requested permissions; the break prevents a second hand-off.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    public void onSuccess2(JSONObject response, int requestCode, ApiResult apiResult) {
        // Replies lacking a response, a result or a code are ignored. Code "1" dispatches by
        // request code to the matching parser and cache, and an empty parsed list leaves that
        // cache unchanged; any other code falls to the toast below.
        if (response != null && apiResult != null && !EmptyUtil.isEmptyString(apiResult.getCode())) {
            if ("1".equals(apiResult.getCode())) {
                List<BannerBean> banners;
                List<SystemMessageBean> systemMessageList;
                List<HelloBean> helloList;
                switch (requestCode) {
                    case 10006:
                        systemMessageList = JsonParser.parseSystemMessageList(response);
                        if (!EmptyUtil.isEmptyList(systemMessageList)) {
                            LocalCache.setSystemMessageList(systemMessageList);
                        }
                        break;
                    case 10007:
                        banners = JsonParser.parseBannerList(response);
                        if (!EmptyUtil.isEmptyList(banners)) {
                            LocalCache.setBannerList(banners);
                        }
                        break;
                    case 10011:
                        helloList = JsonParser.parseHelloList(response);
                        if (!EmptyUtil.isEmptyList(helloList)) {
                            LocalCache.setHelloList(helloList);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // 显示服务器返回的信息
                ToastUtil.showToastMessage(apiResult.getMessage());
            }
        }
    }

    @Override
    public void onError2(Exception ex) {

    }

    @Override
    public void onFinish2() {

    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message on this handler; the null check
        // covers a destroy that happens before initData ran.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
