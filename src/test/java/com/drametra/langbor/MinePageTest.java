package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drametra.langbor.activity.MainActivity;
import com.drametra.langbor.activity.PhoneNaviActivity;
import com.drametra.langbor.databinding.FragmentMineChangeBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import stubserver.User;

/** The Mine tab of the main screen. */
@RunWith(AppTestRunner.class)
public class MinePageTest {

    @Test
    public void showsMyNameCountersAndBalanceFromTheServer() throws Exception {
        SignedIn.agreed();
        User fan = SignedIn.oneClick(CallPeer.newPhone());
        User followed = SignedIn.oneClick(CallPeer.newPhone());
        User me = SignedIn.oneClick(CallPeer.newPhone());
        me.nickName = "小满";
        me.gold = 120;
        me.follows.add(followed.id);
        fan.follows.add(me.id);

        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        FragmentMineChangeBinding mine = Screen.minePage(main).binding;
        assertTrue(Wait.until(() -> "小满".contentEquals(mine.nickNameTv.getText())));
        assertEquals("1", mine.followTv.getText().toString());
        assertEquals("1", mine.fanTv.getText().toString());
        assertEquals("0", mine.eachLikeTv.getText().toString());
        assertTrue(Wait.until(() -> "120.0".equals(mine.goldTv1.getText()) && "120.0".equals(mine.goldTv.getText())));

        assertTrue(click(mine.recyclerView, "设置在线提醒")); // a menu row opens its screen
        assertTrue(started(main, PhoneNaviActivity.class));
        screen.pause().stop().destroy();
    }

    @Test
    public void theBeautyRowAsksForTheCameraWhileItIsNotGranted() throws Exception {
        SignedIn.agreed();
        SignedIn.oneClick(CallPeer.newPhone());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.minePage(main).binding.textLable2.performClick();
        assertTrue(Wait.until(() -> shadowOf(main).getLastRequestedPermission() != null));
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
    }

    private static boolean started(MainActivity main, Class<?> type) {
        Intent next;
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            if (type.getName().equals(next.getComponent().getClassName())) return true;
        }
        return false;
    }

    static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
