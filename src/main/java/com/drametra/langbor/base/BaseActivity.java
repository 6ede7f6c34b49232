/*
 * Base for the app's screens: it wraps each subclass layout in a shared frame with a header bar,
 * keeps every activity in the activity stack, and shows floating gift popups for socket messages
 * with id 30017. onCreate runs in a fixed order: window flags, base layout, header lookups, the
 * subclass content view, view binding, then the subclass hooks and the status bar. The resumed
 * flag, kept in onResume and onPause, limits popups to the visible screen. onDestroy undoes the
 * subscription, the binding, pending tagged HTTP calls, the stack entry and the loading dialog.
 */
package com.drametra.langbor.base;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.drametra.langbor.R;
import com.drametra.langbor.socket.SocketMessageManager;
import com.drametra.langbor.socket.domain.ReceiveFloatingBean;
import com.drametra.langbor.socket.domain.SocketResponse;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Locale;

import app.callback.ValueCallback;
import app.locale.LocaleContextWrapper;
import app.util.ActivityStack;
import app.util.DialogUtil;
import app.util.FloatingGiftPopup;

//所有activity的 基类
public abstract class BaseActivity extends AppCompatActivity {
    protected FrameLayout contentContainer; //内容区域
    protected RelativeLayout baseLayout;//底下的面板
    protected View headerView; //头部
    protected View leftFrame;  //左边的区域
    protected ImageView leftImage; //左边图片
    protected TextView titleView; //文字标题 什么信息
    protected TextView rightTextView;  //右边文字
    protected View headLine;

    /**
     * Created once in initView for each activity and reused by every show and dismiss call.
     */
    private Dialog loadingDialog;
    private Unbinder unbinder; //绑定的id

    protected    ImmersionBar statusBar; //沉浸式状态
    /**
     * True only between onResume and onPause; receiveGift reads it to skip popups while the screen
     * is not visible.
     */
    private boolean resumed = false;
    protected BaseActivity self;
    /**
     * Read only in onCreate, so a subclass must set it before this onCreate runs, for example in a
     * field initializer.
     */
    public boolean secureWindow = false; //当前是否安全的窗口

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //存入activity栈
        ActivityStack.getInstance().push(this);
        // Subscribes before any view exists; a message arriving before onResume is ignored because
        // resumed is still false.
        SocketMessageManager.get().subscribe(giftListener, 30017);

        self = this;

        //全屏
        if (supportFullScreen()) {
            // Window features must be requested before setContentView, which is why this comes
            // first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (secureWindow) {// 是否安全窗口 设置不允许截屏
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        //实例化  activity layout
        setContentView(R.layout.base_activity_base);

        //再存进activity栈中操作
        ActivityStack.getInstance().push(this);

        //设置屏幕永不休眠 需要添加对应这个点
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Header views are looked up before the content is added, so subclasses can use them in
        // initSubView and onContentAdded.
        initView();
        addIntoContent(getContentView()); //添加内容到 contentview
        initSubView();
        onContentAdded();
        //设置状态栏样式
        setStatusBarStyle();
    }

    @Override
    protected void onDestroy() {
        SocketMessageManager.get().unsubscribe(giftListener);//不需要订阅消息
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Cancels only the OkHttp requests tagged with this activity, so their callbacks do not
        // run against a destroyed screen.
        OkHttpUtils.getInstance().cancelTag(BaseActivity.this);
        ActivityStack.getInstance().remove(this);
        // Dismissing here keeps the dialog from staying attached to a destroyed window.
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    //规范化 在on resume设置
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    //初始化基础视图
    private void initView() {
        loadingDialog = DialogUtil.createProgressDialog(this);
        baseLayout = findViewById(R.id.base_layout);
        contentContainer = findViewById(R.id.base_content);
        headerView = findViewById(R.id.head);
        leftFrame = findViewById(R.id.left_fl);
        leftImage = findViewById(R.id.left_image);
        titleView = findViewById(R.id.middle_title);
        rightTextView = findViewById(R.id.right_text);
        headLine = findViewById(R.id.head_line_v);

        // The left header area acts as a back button for every subclass that keeps the header.
        leftFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected final void needHeader(boolean hasHeader) { //动态设置头部
        if (hasHeader) {
            headerView.setVisibility(View.VISIBLE);
        } else {
            // GONE also removes the header's space, so the content moves up in its place.
            headerView.setVisibility(View.GONE);
        }
    }

    //设置标题
    @Override
    public final void setTitle(int titleId) {
        // A zero or negative id hides the title instead of resolving a resource.
        if (titleId > 0) {
            setTitle(getResources().getText(titleId));
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }
    }

    //设置内容 文字重点
    @Override
    public void setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the title's space in the header, so the left and right items do not
            // shift.
            titleView.setVisibility(View.INVISIBLE);
        }
    }

    //字体缩放比例固定为默认值
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();// 获得res资源对象
        Configuration newConfig = resources.getConfiguration();
        final float fontScale = newConfig.fontScale;
        // When the system font scale is not 1, the configuration of the same Resources object is
        // reset to defaults, so returned sizes ignore the user's text scaling.
        if (fontScale != 1) {
            Configuration config = new Configuration();
            config.setToDefaults();
            Resources newRes = resources;
            newRes.updateConfiguration(config, newRes.getDisplayMetrics());
        }
        return resources;
    }

    //绑定其它语言的内容
    @Override
    protected void attachBaseContext(Context newBase) {
        // Every screen is built with the language of the current default locale.
        super.attachBaseContext(LocaleContextWrapper.wrapContext(newBase, Locale.getDefault().getLanguage()));
    }

    /**
     * 加入内容视图
     */
    private void addIntoContent(View content) {
        if (content != null) {
            // When a subclass returns true from attachMergeLayout, the container is left as is and
            // only view binding runs.
            if (!attachMergeLayout()) {  //直接移除
                contentContainer.removeAllViews();
                contentContainer.addView(content);//添加子视图
            }
            // Binding runs after the content is attached so the bound views can be found; with
            // null content no binding happens and unbinder stays null.
            unbinder = ButterKnife.bind(this);        //绑定
        } else {
            try {
                throw new Exception("content view can not be null");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //是否隐方式加载布局 获取
    protected boolean attachMergeLayout() {
        return false;
    }

    //ContentView 的需要重写实现
    protected abstract View getContentView();

    //加入内容视图
    protected abstract void onContentAdded();

    //获取当前用户id
    public String getUserId_2() {
        return String.valueOf(AppManager.getInstance().getUserInfo().t_id);
    }

    protected View inflate(int id) {
        // A null parent means the root's layout_ attributes are not applied until the view is
        // added to a container.
        return LayoutInflater.from(this).inflate(id, null);
    }

    //初始化子视图
    protected void initSubView() {
    }

    //支持全屏
    protected boolean supportFullScreen() {
        return false;
    }

    //设置状态栏的颜色
    protected void setStatusBarStyle() {

        //沉浸式状态栏
        statusBar = ImmersionBar.with(this);

        statusBar.transparentStatusBar();
        statusBar.statusBarDarkFont(true);
        statusBar.navigationBarColor(R.color.black);
        statusBar.init();
    }

    //关闭对话框
    public void dismissLoadingDialog() {
        try {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    // Posted to the UI thread so it can be called from network callbacks; failures
                    // are only logged.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                loadingDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示对话框
    public void showLoadingDialog() {


        try {
            // Not shown for a finishing activity, whose window may be going away.
            if (!isFinishing()) {
                if (loadingDialog != null) {
                    if (!loadingDialog.isShowing()) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    loadingDialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //无论是否为根activity都移到后台
    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // Always passes true, so even the root activity of the task moves to the back instead of
        // doing nothing.
        return super.moveTaskToBack(true);
    }

    ValueCallback<SocketResponse> giftListener = new ValueCallback<SocketResponse>() {
        @Override
        public void execute(SocketResponse response) {
            // Checks the message id again, so only message 30017 reaches receiveGift even if other
            // ids are delivered to this listener.
            if (response.mid == 30017) {
                receiveGift(response);
            }

        }
    };

    public ReceiveFloatingBean floatingBean;

    public void receiveGift(SocketResponse response) {
        try {
            if (resumed) {
                // The parsed bean stays in a public field after the popup is queued; a parse
                // failure is caught and logged, and nothing is queued.
                floatingBean = JSON.parseObject(response.sourceData, ReceiveFloatingBean.class);
                FloatingGiftPopup.enqueue(this, floatingBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
