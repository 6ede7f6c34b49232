package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.widget.EditText;
import android.widget.SeekBar;

import com.drametra.langbor.activity.MainActivity;
import com.drametra.langbor.activity.SetBeautyActivity;
import com.drametra.langbor.activity.SetChargeActivity;
import com.drametra.langbor.activity.wisdom.ApplyingActivity;
import com.drametra.langbor.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.MentorApi;
import stubserver.TestBackend;
import stubserver.User;

/** The Mine page's charge settings, beauty settings and mentor application. */
@RunWith(AppTestRunner.class)
public class MineSetupTest {

    @Test
    public void anAnchorSetsHerCallPricesWithinTheAllowedRange() throws Exception {
        SignedIn.agreed();
        String phone = CallPeer.newPhone();
        User me = SignedIn.oneClick(phone);
        me.sex = 0;
        TestBackend.server().verify.record(me.id).anchor = 1;
        SignedIn.oneClick(phone);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        MineFragment mine = Screen.minePage(main);
        assertTrue(Wait.until(() -> Screen.find(mine.binding.recyclerView, "收费设置") != null));
        Screen.click(Screen.find(mine.binding.recyclerView, "收费设置"));
        assertEquals(SetChargeActivity.class.getName(), SignInSteps.nextScreen(main).getComponent().getClassName());
        screen.pause().stop().destroy();

        SetChargeActivity charge = Robolectric.buildActivity(SetChargeActivity.class).setup().get();
        ((EditText) charge.findViewById(R.id.video_et)).setText("300");
        ((EditText) charge.findViewById(R.id.voice_et)).setText("30");
        Screen.click(charge, "保存");
        assertEquals("每分钟收费须在10到200金币之间", ShadowToast.getTextOfLatestToast());
        assertEquals(0, me.videoGold);

        ((EditText) charge.findViewById(R.id.video_et)).setText("60");
        Screen.click(charge, "保存");
        assertTrue(Wait.until(charge::isFinishing));
        assertEquals(60, me.videoGold);
        assertEquals(30, me.voiceGold);
        SetChargeActivity again = Robolectric.buildActivity(SetChargeActivity.class).setup().get();
        assertTrue(Wait.until(() -> "60".contentEquals(((EditText) again.findViewById(R.id.video_et)).getText())));
    }

    @Test
    public void aMentorApplicationNeedsASubjectAndIsThenUnderReview() throws Exception {
        SignedIn.agreed();
        User me = SignedIn.oneClick(CallPeer.newPhone());
        TestBackend.server().courses.addSubject("挽回");
        TestBackend.server().courses.addSubject("脱单");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MineFragment mine = Screen.minePage(main);
        assertTrue(Wait.until(() -> Screen.find(mine.binding.recyclerView, "申请导师") != null));
        Screen.click(Screen.find(mine.binding.recyclerView, "申请导师"));
        ApplyingActivity apply = Robolectric.buildActivity(ApplyingActivity.class, SignInSteps.nextScreen(main)).setup().get();
        assertTrue(Wait.until(() -> Screen.find(apply.getWindow().getDecorView(), "脱单") != null));
        ((EditText) apply.findViewById(R.id.introduce_et)).setText("五年情感咨询");

        Screen.click(apply, "提交申请");
        assertEquals("请选择擅长的主题", ShadowToast.getTextOfLatestToast());
        assertNull(TestBackend.server().mentors.application(me.id));

        Screen.click(apply, "脱单");
        Screen.click(apply, "提交申请");
        assertTrue(Wait.until(apply::isFinishing));
        MentorApi.Application sent = TestBackend.server().mentors.application(me.id);
        assertEquals(Arrays.asList("脱单"), sent.subjects);
        assertEquals(0, sent.state);

        assertTrue(Wait.until(mine.binding.refreshLayout::autoRefresh)); // pulled down again, once the last pull has ended
        assertTrue(Wait.until(() -> Screen.find(mine.binding.recyclerView, "导师审核中") != null));
        Screen.click(Screen.find(mine.binding.recyclerView, "导师审核中"));
        assertEquals("导师申请审核中，请耐心等待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void beautySettingsAreKeptAndShownAgain() throws Exception {
        SignedIn.agreed(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT);
        SignedIn.oneClick(CallPeer.newPhone());
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        Screen.click(main, "我的");
        Screen.click(main, "美颜设置");
        assertEquals(SetBeautyActivity.class.getName(), SignInSteps.nextScreen(main).getComponent().getClassName());
        screen.pause().stop().destroy();

        SetBeautyActivity beauty = Robolectric.buildActivity(SetBeautyActivity.class).setup().get();
        ((SeekBar) beauty.findViewById(R.id.blur_sb)).setProgress(70);
        ((SeekBar) beauty.findViewById(R.id.filter_sb)).setProgress(30);
        Screen.click(beauty, "保存");
        assertTrue(beauty.isFinishing());

        SetBeautyActivity again = Robolectric.buildActivity(SetBeautyActivity.class).setup().get();
        assertEquals(70, ((SeekBar) again.findViewById(R.id.blur_sb)).getProgress());
        assertEquals(30, ((SeekBar) again.findViewById(R.id.filter_sb)).getProgress());
        assertEquals(0, ((SeekBar) again.findViewById(R.id.white_sb)).getProgress());
    }
}
