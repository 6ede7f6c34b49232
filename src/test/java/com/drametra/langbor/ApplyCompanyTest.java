package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.drametra.langbor.activity.ApplyCompanyActivity;
import com.drametra.langbor.activity.MainActivity;
import com.drametra.langbor.fragment.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.GuildApplyApi.Application;
import stubserver.StubServer;
import stubserver.TestBackend;
import stubserver.User;

/** Applying to run a guild: the application reaches the server once; an incomplete one is refused. */
@RunWith(AppTestRunner.class)
public class ApplyCompanyTest {

    private final StubServer server = TestBackend.server();

    @Before
    public void agreed() {
        SignedIn.agreed();
    }

    @Test
    public void applicationFromTheNoGuildDialogReachesServerAndIsThenUnderReview() throws Exception {
        User me = SignedIn.oneClick("13800008001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MineFragment mine = Screen.minePage(main);
        assertTrue(Wait.until(() -> Screen.find(mine.binding.recyclerView, "我的公会") != null));
        Screen.click(Screen.find(mine.binding.recyclerView, "我的公会"));
        Screen.click(Screen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "申请公会"));

        ApplyCompanyActivity screen = fill(SignInSteps.nextScreen(main), "星光公会", "张三", "13800008001", "12");
        screen.findViewById(R.id.submit_tv).performClick();
        assertTrue(Wait.until(screen::isFinishing));

        Application application = server.guildApplications.applicationOf(me.id);
        assertEquals("星光公会", application.guildName);
        assertEquals("张三", application.adminName);
        assertEquals("13800008001", application.adminPhone);
        assertEquals(12, application.anchors);
        assertEquals(1, me.isGuild);
        assertEquals("申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());

        // Under review, the server takes no second application.
        ApplyCompanyActivity again = fill(new Intent(), "月光公会", "张三", "13800008001", "3");
        again.findViewById(R.id.submit_tv).performClick();
        assertTrue(Wait.until(() -> "公会申请审核中，请耐心等待".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(again.isFinishing());
        assertEquals("星光公会", server.guildApplications.applicationOf(me.id).guildName);
    }

    @Test
    public void applicationWithoutGuildNameIsRefused() throws Exception {
        User me = SignedIn.oneClick("13800008002");

        ApplyCompanyActivity screen = fill(new Intent(), "", "李四", "13800008002", "5");
        screen.findViewById(R.id.submit_tv).performClick();

        assertEquals("请填写公会名称", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(server.guildApplications.applicationOf(me.id));
        assertEquals(0, me.isGuild);
    }

    /** The screen as DialogUtil's guild dialog opens it (no extras), with the form filled in. */
    private static ApplyCompanyActivity fill(Intent opened, String guild, String admin, String phone, String anchors) {
        ApplyCompanyActivity screen = Robolectric.buildActivity(ApplyCompanyActivity.class, opened).setup().get();
        type(screen, R.id.guild_name_et, guild);
        type(screen, R.id.admin_name_et, admin);
        type(screen, R.id.mobile_et, phone);
        type(screen, R.id.anchor_number_et, anchors);
        return screen;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
