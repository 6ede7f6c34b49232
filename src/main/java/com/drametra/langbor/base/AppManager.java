/*
 * Application-wide setup and session state, reachable from anywhere through the static instance
 * assigned at the start of onCreate. Startup applies the saved language, reads the stored token,
 * registers lifecycle callbacks and refresh-layout defaults, then calls initAfterAgreement, which
 * brings up the IM SDK, network libraries and WorkManager only once the stored "agree" flag is
 * true. The current user is cached in memory and falls back to the stored login user, and every
 * request here sends that user's t_id. logout2 tears the session down and returns to the login
 * screen, while reportDeviceInfo obtains the socket address and starts the socket connection.
 */
package com.drametra.langbor.base;

import application.BaseApplication;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.ProgressBar;

import androidx.startup.AppInitializer;

import cn.jiguang.api.utils.JCollectionAuth;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.Toaster;
import com.iflytek.sparkchain.core.SparkChain;
import com.drametra.langbor.activity.ScrollLoginActivity;
import com.drametra.langbor.activity.LanguageActivity;
import com.drametra.langbor.bean.ChatUserInfo;
import com.drametra.langbor.bean.UserCenterBean;
import com.drametra.langbor.constant.WorkManagerInitializer;
import com.drametra.langbor.socket.ConnectHelper;
import com.drametra.langbor.view.ListEndFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

import api.ApiUrls2;
import api.StoragePaths;

import app.apk.ApkUtils;
import app.callback.ValueCallback;
import app.chat.CallSignalManager;
import app.chat.LocalCache;
import im.ChatConfigBuilder;
import app.chat2.JsonCallback;
import app.chat2.NetworkInit;
import app.image.ChatLauncher;
import app.image.ForegroundTracker;
import app.image.PrefsHelper;
import app.util.ActivityStack;
import app.util.DeviceInfo;
import app.util.EmptyUtil;
import app.util.FloatingGiftPopup;
import app.util.JsonParser;
import app.util.LogUtils;
import app.util.PrefsUtils;
import app.util.RequestParams;

/**
 * Other classes share its foreground, network and session flags through the setters, which keep no
 * locking.
 */
public class AppManager extends BaseApplication {

    /**
     *应用配置类 用来初始化应用相关信息
     */
    //设备token 机器码
    private String deviceId;
    /**
     * Only changed through setForeground; nothing in this class sets it on its own.
     */
    private boolean foreground = false;
    //是否已经准备好了
    private boolean ready = false;
    /**
     * Only changed through setNetworkAvailable; the default false holds until a caller reports
     * otherwise.
     */
    private boolean networkAvailable = false;
    private AppLifecycleCallbacks lifecycleCallbacks;
    /**
     * Held in memory only and never persisted here, so it is null after a process restart until
     * setSessionSign runs.
     */
    private String sessionSign;
    /**
     * Public and replaced by a new pool whenever it is null or shut down, so holders of an old
     * reference may see a stopped pool.
     */
    public ExecutorService threadPool; //线程池
    //新方式保存用户信息
    private ChatUserInfo userInfo;

    //全局 instance;
    private static AppManager instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else so the later steps, which call getInstance(), never get
        // null.
        instance = this;
        LanguageActivity.applySaved(this);

        //初始化
        deviceId = PrefsHelper.getToken();

        // Runs before the lifecycle callbacks are registered, so the tracker is ready before the
        // first activity is created.
        ForegroundTracker.init();
        app.player.AppContext.init(this, false);//录音组件的上下文
        //注册activity生命周期回调
        lifecycleCallbacks = new AppLifecycleCallbacks();
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // Sets the SmartRefreshLayout defaults before any activity can inflate a refresh layout.
        onPostInit();

        //隐私协议同意后 再去运行一些内容
        initAfterAgreement();
        // Hands this application object to the call signal manager after the SDKs above have had
        // their chance to start.
        CallSignalManager.getInstance().application = this;//记录
    }

    /**
     * Public so it can be run again once the user accepts the agreement. A pool of 10 threads is
     * assigned to the field when none is usable, and reused on later calls.
     */
    public void initAfterAgreement() {
        // A shut-down pool cannot take new tasks, so it is treated the same as a missing one.
        if (threadPool == null || threadPool.isShutdown()) {
            threadPool = Executors.newFixedThreadPool(10);// 初始化线程池
        }

        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Collection is switched off first and switched back on only when agreement has been
        // stored, so a first launch without agreement runs with collection disabled.
        JCollectionAuth.setAuth(getInstance(), false);
        boolean been_agree = mSharedPreferences.getBoolean("agree", false);

        // When "agree" is false, none of the IM, library or WorkManager setup runs; calling this
        // method again after the flag is saved completes it.
        if (been_agree) {//if have been agreen before

            JCollectionAuth.setAuth(getInstance(), true);
            //这里同意了 再去获取

            //初始化ImSdk
            initImSdk();

            //初始化指定的第三方库
            initLibraries();

            //启动Worker服务
            AppInitializer.getInstance(this).initializeComponent(WorkManagerInitializer.class);
        }

    }

    /**
     * Imsdk 进行初始化
     */
    private void initImSdk() {
        // The same app id is passed to both the UI kit and the core IM SDK so the two refer to one
        // account.
        int sdkAppId = StoragePaths.appId;
        //UI 库初始化
        TUIKit.init(this, sdkAppId, new ChatConfigBuilder().build(instance));
        //IM SDK基础组件初始化
        TIMSdkConfig config = new TIMSdkConfig(sdkAppId);
        config.setLogLevel(0);
        TIMManager.getInstance().init(instance, config);
    }

    //初始化第三方服务库
    private void initLibraries() {
        // Services and the HTTP client are set up before the toaster, in the same order on every
        // call.
        NetworkInit.initServices(instance);
        NetworkInit.initHttp(instance);
        Toaster.init(instance);//初始化toaster
    }

    /**
     * 获取当前用户信息
     */
    public ChatUserInfo getUserInfo() {
        //登录信息 还是在本地有的
        if (userInfo != null) {
            // The in-memory user wins; after setUserInfo(null) the stored login user is returned
            // instead.
            return userInfo;
        }
        return PrefsHelper.getLoginUser(getApplicationContext());
    }


    /**
     * 登出
     *
     */
    public final synchronized void logout2(String close_des,boolean been_close) {
        // A t_id of 0 marks the logged-out placeholder saved below, so a second logout returns
        // here without doing anything.
        if (getInstance().getUserInfo().t_id == 0) return;

        try {

            //登出新版的 系统
            Map<String, Object> params1 = new HashMap<>();
            // The user id is read before the user is cleared further down, because afterwards it
            // would be 0.
            params1.put("userId", getUserInfo().t_id);
            // Asynchronous; local teardown does not wait for the server and proceeds even if this
            // request fails.
            OkHttpUtils.post().url(ApiUrls2.LOGOUT_URL)
                    .addParams("param", RequestParams.buildRequestParams(params1))
                    .build()
                    .execute(new JsonCallback<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse response, int id) {
                            if (response != null && response.m_istatus == 1) {
                                LogUtils.logWarning("登出服务器成功");
                            }
                        }
                    });

            //关闭Socket相关操作
            ConnectHelper.get().onDestroy();
            //清理 礼物动画窗口
            FloatingGiftPopup.clear();

            // Local caches, the socket and the speech engine are torn down before the stored user
            // is replaced.
            LocalCache.clearCache();
            //退出讯飞系统
            SparkChain.getInst().unInit();

            //设置为空
            getInstance().setUserInfo(null);
            // A placeholder with t_id 0 and t_sex 2 is stored instead of deleting the login, so
            // later getUserInfo calls return a non-null user whose id 0 means logged out.
            ChatUserInfo mUserInfo = new ChatUserInfo();//登出后的设计
            mUserInfo.t_sex = 2;
            mUserInfo.t_id = 0;
            PrefsHelper.saveLoginUser(getApplicationContext(), mUserInfo);//登出后的设置

            //登出Tim
            TIMManager.getInstance().logout(new TIMCallBack() {
                @Override
                public void onSuccess() {
                    LogUtils.logWarning("TIM 登出成功");
                }

                @Override
                public void onError(int code, String msg) {
                    LogUtils.logWarning("TIM logout failed. code: " + code + " errmsg: " + msg);
                }
            });

            // All activities are finished first so the login screen becomes the only one left.
            ActivityStack.getInstance().finishAll();
            Intent intent = new Intent(this, ScrollLoginActivity.class);
            intent.putExtra("been_close", been_close);//是否被关闭
            // NEW_TASK is required because startActivity is called from the application context,
            // not from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("been_close_des", close_des);//关闭的原因

            // Any exception in the steps above skips the remaining steps, including this
            // navigation, and is only logged.
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logWarning(e.getMessage());
        }
    }

    //子类去复写
    public void onPostInit() {
        // Pull-to-refresh and load-more need a header and a footer view in every list: a spinner,
        // and a footer that can say the list has ended.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new RefreshHeaderWrapper(new ProgressBar(context)));
        // Each refresh layout gets new header and footer views built from its own context, so no
        // view is shared between lists.
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ListEndFooter(context, null));
    }

    /**
     * 获取渠道
     */
    public final String getChannel() {

        // TextUtils.isEmpty treats null as empty, so a null result is also turned into "".
        String mChannel = ApkUtils.getApkChecksumOrEmpty(this);

        if (!TextUtils.isEmpty(mChannel)) {
            return mChannel;
        }
        return "";
    }


    //获取本地用户资料 是否是vip
    public final void fetchUserCenter(final ValueCallback<UserCenterBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserInfo().t_id);

        OkHttpUtils.post().url(ApiUrls2.USER_CENTER_URL)
                .addParams("param", RequestParams.buildRequestParams(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // When parsing yields null the callback is never invoked, whereas a
                        // network error invokes it with null.
                        UserCenterBean mUserCenterBean = JsonParser.parseUserCenter(response);

                        //保存状态到本地才执行
                        if (mUserCenterBean != null) {
                            // VIP and SVIP flags are stored before the callback runs, so the
                            // callback can already read them from preferences.
                            PrefsHelper.saveVipStatus(AppManager.getInstance(), mUserCenterBean.t_is_vip, mUserCenterBean.t_is_svip);
                            callback.execute(mUserCenterBean);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.execute(null);//返回获取失败
                    }
                });
    }

    //获取到 socket地址
    public void reportDeviceInfo() {
        // core is always non-empty because of the "Android " prefix, e.g. "Android 13" when
        // getDevice returns "13".
        String system = DeviceInfo.getDevice();
        String core = "Android " + system;

        Map<String, Object> param = new HashMap<String, Object>();
        // Sends t_id 0 when no user is logged in, because of the placeholder stored by logout2.
        param.put("userId", getInstance().getUserInfo().t_id);
        param.put("system", "1");
        param.put("core", TextUtils.isEmpty(core) ? "" : core);
        param.put("model", DeviceInfo.getModel());
        param.put("ip", "0.0.0.0");
        OkHttpUtils
                .post()
                .url(ApiUrls2.DEVICE_INFO_URL)
                .addParams("param", RequestParams.buildRequestParams(param))
                .build()
                .execute(new JsonCallback<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            // m_object is converted to a string and parsed again as JSON, and its
                            // "data" field holds the socket address.
                            JSONObject json = JSON.parseObject(response.m_object.toString());
                            String socketIp = json.getString("data");
                            // An empty address leaves the stored socketIp unchanged and the
                            // connection is not started.
                            if (!EmptyUtil.isEmptyString(socketIp)) {
                                // The address is saved before start() is called.
                                PrefsUtils.putString(getApplicationContext(), "socketIp", socketIp);
                                ConnectHelper.get().start();//启动这个函数
                            }
                        }
                    }
                });
    }

    public static AppManager getInstance() {
        return instance;
    }

    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public boolean isForeground() {
        return foreground;
    }

    public final String getSessionSign() {
        return sessionSign;
    }

    public final String getDeviceToken() {
        return deviceId;
    }

    public final String getUserIdString() {
        // Returns "0" when the placeholder user from logout2 is the current one.
        return String.valueOf(getUserInfo().t_id);
    }

    public final void refreshUserInfo() { //恢复用户信息

        // On failure, or when parsing yields null, nothing is cached or updated.
        fetchUserCenter(new ValueCallback<UserCenterBean>() {
            @Override
            public void execute(UserCenterBean value) {

                if (value != null) {
                    LocalCache.setUserCenterBean(value);//赋值
                    //保存用户当前填写的资料
                    PrefsHelper.setCity(AppManager.getInstance(), value.t_city);
                    // The assignment stores the new nickname on the user returned by getUserInfo,
                    // and its value (the same nickname) is also passed to the launcher along with
                    // the avatar.
                    ChatLauncher.launch(AppManager.getInstance().getUserInfo().t_nickName = value.nickName, value.handImg);

                }
            }
        });
    }

    public void setNetworkAvailable(boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void setReady(boolean ready) {
        // Only written here; no method in this class reads it.
        this.ready = ready;
    }

    public final void setSessionSign(String sessionSign) {
        this.sessionSign = sessionSign;
    }

    public void setUserInfo(ChatUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
