package com.drametra.langbor.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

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

import app.callback.ValueCallback;
import app.locale.LocaleContextWrapper;
import app.util.ActivityStack;
import app.util.FloatingGiftPopup;

/**
 * Base activity of the screens built from a view binding. T is read from the subclass's generic
 * superclass, so a subclass (or BaseNewActivity1) must name it directly in its extends clause.
 */
public abstract class BaseNewActivity<T extends ViewBinding> extends AppCompatActivity implements View.OnClickListener {

    private static final int REQUEST_PHONE_STATE = 0x501;

    public T binding;
    // The same binding object under the other names some screens read it by.
    protected T mViewBinding;
    protected T B;

    // This screen, under the names the subclasses use for it.
    protected BaseNewActivity mContext;
    protected Activity activity;
    protected Context context;
    protected Context baseLayout;

    protected ImmersionBar mImmersionBar;

    private boolean mIsActivityFront = false;

    public LoadingDialog mProgressDialog = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrapContext(newBase, Locale.getDefault().getLanguage()));
    }

    /**
     * 不适配手机字体大小
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Type genType = this.getClass().getGenericSuperclass();
        // Only a directly parameterized superclass is handled; otherwise binding stays null and the
        // subclass sets its own content view.
        if (genType instanceof ParameterizedType) {
            try {
                Class clazz = (Class) ((ParameterizedType) genType).getActualTypeArguments()[0];
                Method method = clazz.getMethod("inflate", LayoutInflater.class);
                binding = (T) method.invoke(null, getLayoutInflater());
            } catch (Exception e) {
                e.printStackTrace();
            }
            setContentView(binding.getRoot());
        }
        mViewBinding = binding;
        B = binding;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Undone in onDestroy; the two places must be kept in step.
        ActivityStack.getInstance().push(this);
        SocketMessageManager.get().subscribe(baseSubscribe, 30017);
        // Set before initView and initData, so subclasses can rely on them there.
        mContext = this;
        activity = this;
        context = this;
        baseLayout = this;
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
     * Does nothing if the activity is null or finishing, or if a dialog is already showing.
     */
    public void showProgressDialog(Activity mContext, boolean cancelable) {
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return;
        }
        mProgressDialog = new LoadingDialog(mContext, "");
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.show();
    }

    public void stopProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    /**
     * Asks for READ_PHONE_STATE when it is not granted yet. The answer arrives in
     * onRequestPermissionsResult, where the login screens hand it on.
     */
    protected void checkPhonePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
        }
    }

    @Override
    protected void onDestroy() {
        SocketMessageManager.get().unsubscribe(baseSubscribe);
        // Cancels HTTP requests tagged with this activity, so their callbacks do not reach a
        // destroyed screen.
        OkHttpUtils.getInstance().cancelTag(this);
        ActivityStack.getInstance().remove(this);
        stopProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsActivityFront = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsActivityFront = true;
    }

    ValueCallback<SocketResponse> baseSubscribe = new ValueCallback<SocketResponse>() {
        @Override
        public void execute(SocketResponse response) {
            if (response.mid == 30017) {
                receiveGift(response);
            }
        }
    };

    /**
     * A gift that arrives while the screen is not in front is dropped, not queued.
     */
    protected void receiveGift(SocketResponse response) {
        try {
            if (mIsActivityFront) {
                ReceiveFloatingBean bean = JSON.parseObject(response.sourceData, ReceiveFloatingBean.class);
                FloatingGiftPopup.enqueue(this, bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void initView();

    public abstract void initData();

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        return super.moveTaskToBack(true);
    }

    public String getUserId_2() {
        return String.valueOf(AppManager.getInstance().getUserInfo().t_id);
    }

    public String getCurrentUserId() {
        return getUserId_2();
    }
}
