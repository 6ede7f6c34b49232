package com.drametra.langbor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drametra.langbor.bean.ChatUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.image.PrefsHelper;
import stubserver.TestBackend;
import stubserver.User;

/**
 * The app's start under Robolectric, its host here: the Application from the manifest, then the
 * launcher activity, with the stub server running. Prints each screen once it settles (activity,
 * visible texts, a showing dialog) and follows the screens the app moves on to.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * With -Dstart.signedIn=PHONE the agreement is taken and PHONE signed in first (one-click), as
 * on a later start.
 */
@RunWith(AppTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Stub server: " + TestBackend.server().getBaseUrl());
        String phone = System.getProperty("start.signedIn");
        if (phone != null) {
            SignedIn.agreed();
            User user = SignedIn.oneClick(phone);
            user.sex = 1; // chose his gender on an earlier start
            ChatUserInfo stored = PrefsHelper.getLoginUser(RuntimeEnvironment.getApplication());
            stored.t_sex = 1;
            PrefsHelper.saveLoginUser(RuntimeEnvironment.getApplication(), stored);
            System.out.println("Signed in: " + user.nickName);
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Intent next = launch.setClassName(RuntimeEnvironment.getApplication(), launcher.activityInfo.name);
        for (int screens = 0; next != null && screens < 5; screens++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            System.out.println("Screen: " + type.getName() + " " + texts(activity.getWindow().getDecorView()));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  Dialog: " + texts(dialog.getWindow().getDecorView()));
            }
            next = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
