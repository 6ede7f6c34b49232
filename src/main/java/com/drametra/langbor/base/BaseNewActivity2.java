/*
 * Base class for screens built on a generic view binding. onCreate inflates the binding by
 * reflection, blocks screenshots, keeps the screen on, pushes the activity onto ActivityStack and
 * subscribes to socket message 30017. It then styles the status bar and calls initView and then
 * initData. A message with that id is parsed into a ReceiveFloatingBean and queued as a floating
 * gift popup, but only between onResume and onPause. onDestroy removes the subscription, cancels
 * OkHttp requests tagged with this activity and pops it from the stack. Resources are also forced
 * to the default locale language and a font scale of 1.
 */
package com.drametra.langbor.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.drametra.langbor.R;
import com.drametra.langbor.socket.SocketMessageManager;
import com.drametra.langbor.socket.domain.ReceiveFloatingBean;
import com.drametra.langbor.socket.domain.SocketResponse;
import com.drametra.langbor.view.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Locale;

import androidx.viewbinding.ViewBinding;

import app.locale.LocaleContextWrapper;

import app.callback.ValueCallback;

import app.util.FloatingGiftPopup;
import app.util.ActivityStack;

public abstract class BaseNewActivity2<T extends ViewBinding> extends AppCompatActivity implements View.OnClickListener {

    public T binding;

    protected BaseNewActivity2 mContext;
    protected ImmersionBar mImmersionBar;

    private boolean mIsActivityFront = false;

    public LoadingDialog mProgressDialog = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with the default locale's language code before any resources are read
        // through it.
        super.attachBaseContext(LocaleContextWrapper.wrapContext(newBase, Locale.getDefault().getLanguage()));
    }

    /**
     * 不适配手机字体大小
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // When the system font scale is not 1, the configuration is replaced with a default one,
        // which brings the scale back to 1, so text ignores the user's font size setting. This
        // check runs on every getResources call.
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }


    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The nearest parameterized superclass gives the binding, so a subclass of a screen takes
        // that screen's binding. Without one, binding stays null and the subclass must set its
        // own content view.
        Class<?> type = this.getClass();
        Type genType = type.getGenericSuperclass();
        while (!(genType instanceof ParameterizedType) && type.getSuperclass() != null) {
            type = type.getSuperclass();
            genType = type.getGenericSuperclass();
        }
        if (genType instanceof ParameterizedType) {
            try {
                Class clazz = ((Class) ((ParameterizedType) genType).getActualTypeArguments()[0]);
                Method method = clazz.getMethod("inflate", LayoutInflater.class);
                binding = (T) method.invoke(null, getLayoutInflater());
            } catch (Exception e) {
                e.printStackTrace();
            }
            setContentView(binding.getRoot());
        }
        //禁止截屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registration here is undone in onDestroy, both for the stack and for the socket
        // subscription below.
        ActivityStack.getInstance().push(this);
        SocketMessageManager.get().subscribe(baseSubscribe, 30017);
        // Set before initView and initData so that both can use mContext.
        mContext = this;
        setStatusBlack();
        initView();
        initData();
    }

    public void setStatusBlack() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.transparentStatusBar();
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.navigationBarColor(R.color.black);
        mImmersionBar.init();
    }

    /**
     * Does nothing if the activity is null or finishing, or if this screen's dialog is already
     * showing. Otherwise it creates a new LoadingDialog with the message, the optional listener
     * and the cancelable flag.
     */
    public void showProgressDialog(Activity mContext, LoadingDialog.Listener listener, boolean cancelable, String message) {
        if (mContext == null || mContext.isFinishing()) {
            return;
        }

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return;
        }

        mProgressDialog = new LoadingDialog(mContext, message);
        if (listener != null) {
            mProgressDialog.setListener(listener);
        }
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.show();
    }

    public void stopProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next showProgressDialog always
        // creates a fresh dialog.
        mProgressDialog = null;
    }

    public void showProgressDialog(Activity mContext, boolean cancelable, String message) {
        showProgressDialog(mContext, null, cancelable, message);
    }

    public void showProgressDialog(Activity mContext, boolean cancelable) {
        // Uses an empty message.
        showProgressDialog(mContext, cancelable, "");
    }

    @Override
    protected void onDestroy() {
        SocketMessageManager.get().unsubscribe(baseSubscribe);
        // Cancels pending OkHttp requests whose tag is this activity.
        OkHttpUtils.getInstance().cancelTag(this);
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While this is false, receiveGift drops incoming gift messages.
        mIsActivityFront = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsActivityFront = true;
    }

    /**
     * Routes socket messages by mid. Only 30017 is handled; all other ids are ignored.
     */
    ValueCallback<SocketResponse> baseSubscribe = new ValueCallback<SocketResponse>() {
        @Override
        public void execute(SocketResponse response) {
            switch (response.mid) {
                case 30017:
                    receiveGift(response);
                    break;
            }
        }
    };

    /**
     * A gift that arrives while the screen is not in front is dropped, not deferred. Parse errors
     * are caught and printed.
     */
    protected void receiveGift(SocketResponse response) {
        try {
            if (mIsActivityFront) {
                ReceiveFloatingBean mReceiveFloatingBean = JSON.parseObject(response.sourceData, ReceiveFloatingBean.class);
                FloatingGiftPopup.enqueue(this, mReceiveFloatingBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void initView();

    public abstract void initData();

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // Ignores nonRoot and always passes true, so the task moves back even when this activity
        // is not its root.
        return super.moveTaskToBack(true);
    }

    public String getUserId_2() {
        // Returns the current user's t_id as a string.
        return String.valueOf(AppManager.getInstance().getUserInfo().t_id);
    }

    /**
     * Unchecked cast. A wrong target type fails with a ClassCastException at the caller's
     * assignment, not here.
     */
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

}
