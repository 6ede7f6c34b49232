/*
 * Tracks whether any of the app's activities is visible by counting start and stop callbacks, and
 * reports foreground and background changes to the Tencent IM offline push manager. When the count
 * rises from 0 to 1 in onActivityStarted, onAppForeground runs. When it falls from 1 to 0 in
 * onActivityStopped, onAppBackground runs. Activities are also kept in a list from creation until
 * they are destroyed. Both push calls are asynchronous, and their callbacks only log the outcome.
 */
package com.drametra.langbor.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.List;

import app.util.LogUtils;
import app.util.PrefsUtils;

public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities that are started but not yet stopped. For example, two starts and one
     * stop leave 1, so the app still counts as being in the foreground.
     */
    public int activityStartCount;
    private List<Activity> activities = new ArrayList<>();

    /**
     * Package-private, so only code in this package can create the callbacks object.
     */
    AppLifecycleCallbacks() {

    }

    /**
     * 应用切换到后台
     */
    public void onAppBackground() {
        //应用切换到后台逻辑
        int number = PrefsUtils.getInt2(AppManager.getInstance(), "number", 0);
        //腾讯云doBackground
        V2TIMManager.getOfflinePushManager().doBackground(number, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LogUtils.logMessage("doBackground success");
            }

            @Override
            public void onError(int code, String desc) {
                LogUtils.logMessage("doBackground err = " + code + ", desc = " + desc);
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityStartCount++;
        // Only the first start after the count was zero signals the foreground. When switching
        // between screens, Android starts the new activity before it stops the old one, so the
        // count never dips to zero.
        if (activityStartCount == 1) {
            onAppForeground();
            LogUtils.logMessage("应用在前台");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityStartCount--;
        // Reaching zero means no activity is visible, so the app is reported as backgrounded.
        if (activityStartCount == 0) {
            onAppBackground();
        }
    }

    /**
     * 应用切换到前台
     */
    public void onAppForeground() {
        //应用切换到前台逻辑
        //腾讯云doForeground
        V2TIMManager.getOfflinePushManager().doForeground(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LogUtils.logMessage("doForeground success");
            }

            @Override
            public void onError(int code, String desc) {
                LogUtils.logMessage("doForeground err = " + code + ", desc = " + desc);
            }
        });
    }


    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
