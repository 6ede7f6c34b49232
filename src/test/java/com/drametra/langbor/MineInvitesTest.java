package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;


import com.drametra.langbor.activity.ActivityFragmentActivity;
import com.drametra.langbor.activity.HelpCenterActivity;
import com.drametra.langbor.activity.InviteActivity;
import com.drametra.langbor.activity.InviteEarnActivity;
import com.drametra.langbor.activity.InviteEnvelopeActivity;
import com.drametra.langbor.activity.InviteMoneryActivity;
import com.drametra.langbor.activity.LanguageActivity;
import com.drametra.langbor.activity.MainActivity;
import com.drametra.langbor.activity.PhoneNaviActivity;
import com.drametra.langbor.activity.PostListActivity;
import com.drametra.langbor.activity.PromotionPosterActivity;
import com.drametra.langbor.activity.SettingActivity;
import com.drametra.langbor.fragment.HomeBannerFragment;
import com.drametra.langbor.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Locale;

import app.chat.LocalCache;
import stubserver.StubServer;
import stubserver.TestBackend;
import stubserver.User;

/** The Mine page's invites, help centre, language and my posts. */
@RunWith(AppTestRunner.class)
public class MineInvitesTest {

    @Test
    public void myInviteeShowsInMyInvitesAndEarnsMeTheFirstReward() throws Exception {
        SignedIn.agreed();
        User me = SignedIn.oneClick(CallPeer.newPhone());
        User friend = CallPeer.signIn(false).user;
        friend.nickName = "小林";
        friend.inviter = me.id; // registered with my link (InviteTest)
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        Screen.click(invite, "我的邀请");
        Activity earn = open(invite, InviteEarnActivity.class);
        assertTrue(Wait.until(() -> Screen.texts(earn).contains("小林")));
        assertEquals("1", ((TextView) earn.findViewById(R.id.invite_man_tv)).getText().toString());
        Screen.click(earn, "邀请规则");
        assertTrue(Screen.texts(open(earn, ActivityFragmentActivity.class)).stream().anyMatch(t -> t.startsWith("1. 好友")));

        Screen.click(earn, "领取邀请奖励");
        Activity steps = open(earn, InviteMoneryActivity.class);
        assertTrue(Wait.until(() -> Screen.texts(steps).contains("待领取")));
        assertTrue(Screen.texts(steps).contains("还差2人"));
        Screen.click(steps, "待领取");
        assertTrue(Wait.until(() -> Screen.texts(steps).contains("已领取")));
        assertEquals(10, me.gold);
    }

    @Test
    public void posterShowsMyCodeAndLinkQr() throws Exception {
        SignedIn.agreed();
        User me = SignedIn.oneClick(CallPeer.newPhone());
        Activity poster = Robolectric.buildActivity(PromotionPosterActivity.class).setup().get();
        assertTrue(Screen.texts(poster).contains("我的邀请码：" + me.id));
        assertTrue(Wait.until(() -> ((ImageView) poster.findViewById(R.id.qr_iv)).getDrawable() != null));
    }

    @Test
    public void helpCentreListsTheServersQuestions() throws Exception {
        StubServer server = TestBackend.server();
        server.invites.addHelp("如何充值？", "在我的页面点充值。");
        server.invites.addHelp("如何提现？", "收益满额后申请提现。");
        SignedIn.agreed();
        SignedIn.oneClick(CallPeer.newPhone());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.help_tv).performClick();
        Activity help = open(settings, HelpCenterActivity.class);
        assertTrue(Wait.until(() -> Screen.texts(help).contains("如何提现？")));
        assertFalse(Screen.texts(help).contains("在我的页面点充值。"));
        Screen.click(help, "如何充值？");
        assertTrue(Screen.texts(help).contains("在我的页面点充值。"));
    }

    @Test
    public void homeBannerRowOpensTheHelpCentre() throws Exception {
        TestBackend.server().messaging.addBanner(0, "http://127.0.0.1/help.png", "HelpCenter");
        SignedIn.agreed();
        SignedIn.oneClick(CallPeer.newPhone());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeBannerFragment page = new HomeBannerFragment();
        Bundle args = new Bundle();
        args.putString("queryType", "3");
        page.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        View side = page.getView().findViewById(R.id.left_iv);
        assertTrue(Wait.until(side::hasOnClickListeners));
        side.performClick();
        open(main, HelpCenterActivity.class);
    }

    @Test
    public void chosenLanguageIsStoredAndShownOnReturn() throws Exception {
        SignedIn.agreed();
        SignedIn.oneClick(CallPeer.newPhone());
        PhoneNaviActivity navi = Robolectric.buildActivity(PhoneNaviActivity.class).setup().get();
        navi.findViewById(R.id.copy_tv).performClick();
        Activity language = open(navi, LanguageActivity.class);
        Locale before = Locale.getDefault();
        assertTrue(((RadioButton) language.findViewById(R.id.lang_system)).isChecked());
        language.findViewById(R.id.lang_en).performClick();
        assertEquals("en", Locale.getDefault().getLanguage());

        Activity again = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.lang_en)).isChecked());
        Locale.setDefault(before);
    }

    @Test
    public void mineMenuShowsMyPostsAndTheEnvelopeActivity() throws Exception {
        TestBackend.server().invites.openEnvelope("<b>邀请好友领红包</b>", "");
        SignedIn.agreed();
        User me = SignedIn.oneClick(CallPeer.newPhone());
        assertEquals(1, CallPeer.post("active/postActive.html", "{\"userId\":" + me.id
                + ",\"content\":\"我的第一条动态\",\"isVisible\":0,\"address\":\"\",\"files\":\"\"}").getIntValue("m_istatus"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Wait.until(() -> LocalCache.getUserCenterBean() != null));
        Screen.click(main, "我的");
        MineFragment mine = Screen.page(main, MineFragment.class);
        View page = mine.binding.llPage;
        assertTrue(Wait.until(() -> page.getVisibility() == View.VISIBLE));
        Screen.click(page);
        Activity envelope = open(main, InviteEnvelopeActivity.class);
        assertTrue(Screen.texts(envelope).contains("邀请好友领红包"));

        Screen.click(Screen.find(mine.binding.recyclerView, "发布动态"));
        Activity posts = open(main, PostListActivity.class);
        assertTrue(Wait.until(() -> Screen.texts(posts).contains("我的第一条动态")));
    }

    /** Builds the screen of that type the activity started last (skipping others). */
    private static Activity open(Activity from, Class<? extends Activity> type) {
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null
                && !type.getName().equals(next.getComponent().getClassName())) {
        }
        assertNotNull(type.getSimpleName(), next);
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
