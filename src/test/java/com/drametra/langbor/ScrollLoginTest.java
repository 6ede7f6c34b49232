package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.drametra.langbor.activity.ChooseGenderActivity;
import com.drametra.langbor.activity.ScrollLoginActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.bean.ChatUserInfo;
import com.drametra.langbor.dialog.WarningLoginDialog;
import com.drametra.langbor.wxapi.WXEntryActivity;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.image.PrefsHelper;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import stubserver.StubServer;
import stubserver.TestBackend;
import stubserver.User;

/** The sign-in screen: one-click, WeChat and QQ sign-in, each only after the agreement is ticked. */
@RunWith(AppTestRunner.class)
public class ScrollLoginTest {

    private final StubServer server = TestBackend.server();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ScrollLoginActivity> screen;

    @Before
    public void agreedOnFirstStart() {
        // What the first start's agreement dialog leaves behind.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("agree", true).apply();
        AppManager.getInstance().initAfterAgreement();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        screen = Robolectric.buildActivity(ScrollLoginActivity.class).setup();
    }

    @After
    public void closeScreenAndStandIns() {
        screen.destroy(); // drops its EventBus registration
        JVerificationInterface.setStandInToken(null);
        Tencent.setStandInLogin(null, null, null);
        UserInfo.setStandInProfile(null);
    }

    @Test
    public void oneClickSignInStoresUserAndMovesOn() throws Exception {
        String phone = "13800001001";
        JVerificationInterface.setStandInToken(server.accounts.issueVerifyToken(phone));

        click(R.id.ll_check);
        click(R.id.verifyl_login_tv);

        Intent next = nextScreen();
        User user = server.accounts.userByPhone(phone);
        assertNotNull(user);
        assertEquals(ChooseGenderActivity.class.getName(), next.getComponent().getClassName());
        assertSignedIn(user);
        assertEquals(phone, PrefsHelper.getLoginUser(app).phone);
    }

    @Test
    public void loginRefusedUntilAgreementTicked() throws Exception {
        String phone = "13800001002";
        JVerificationInterface.setStandInToken(server.accounts.issueVerifyToken(phone));

        click(R.id.verifyl_login_tv);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning instanceof WarningLoginDialog);
        assertTrue(warning.isShowing());
        assertNull(server.accounts.userByPhone(phone));
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void weChatSignInThroughWXEntryAnswer() throws Exception {
        click(R.id.ll_check);
        click(R.id.we_chat_tv);
        // WeChat is not installed here, so the app says so; WeChat's answer is then delivered
        // as WXEntryActivity gets it (its handleIntent accepts only intents signed by WeChat).
        assertEquals(app.getString(R.string.not_install_we_chat), ShadowToast.getTextOfLatestToast());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(authResp(server.accounts.issueWeChatCode("wx-account-1003")));

        Intent next = nextScreen();
        assertEquals(ChooseGenderActivity.class.getName(), next.getComponent().getClassName());
        User user = server.user(PrefsHelper.getLoginUser(app).t_id);
        assertEquals("wx-account-1003", user.weChatAccount);
        assertSignedIn(user);
    }

    @Test
    public void unknownWeChatCodeSignsNobodyIn() throws Exception {
        click(R.id.ll_check);
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(authResp("never-issued"));
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("微信授权失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
        assertFalse(screen.get().isFinishing());
        assertEquals(0, PrefsHelper.getLoginUser(app).t_id);
    }

    @Test
    public void qqSignInTakesQqProfile() throws Exception {
        Tencent.setStandInLogin("qq-openid-1005", "qq-token-1005", "7776000");
        JSONObject profile = new JSONObject();
        profile.put("nickname", "QQ昵称1005");
        profile.put("figureurl_qq_2", "http://q.example/1005.png");
        profile.put("city", "杭州");
        UserInfo.setStandInProfile(profile);

        click(R.id.ll_check);
        // The screen has no QQ button; loginWithQq is the path the app's QQ entry calls.
        screen.get().loginWithQq();

        Intent next = nextScreen();
        assertEquals(ChooseGenderActivity.class.getName(), next.getComponent().getClassName());
        ChatUserInfo stored = PrefsHelper.getLoginUser(app);
        User user = server.user(stored.t_id);
        assertEquals("qq-openid-1005", user.qqOpenId);
        assertEquals("QQ昵称1005", user.nickName);
        assertEquals("QQ昵称1005", stored.t_nickName);
        assertSignedIn(user);
    }

    // ---- helpers

    private void click(int id) {
        screen.get().findViewById(id).performClick();
    }

    /** Waits for the sign-in round trips; the screen then starts the next one and closes. */
    private Intent nextScreen() throws InterruptedException {
        Wait.until(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen.get()).getNextStartedActivity();
        assertNotNull("no next screen after sign-in", next);
        assertTrue(screen.get().isFinishing());
        return next;
    }

    private void assertSignedIn(User user) {
        ChatUserInfo stored = PrefsHelper.getLoginUser(app);
        assertTrue(user.online);
        assertEquals(user.id, stored.t_id);
        assertEquals(user.token, stored.t_token);
        assertEquals(user.accessToken, stored.t_new_token.accessToken);
        assertEquals(user.id, AppManager.getInstance().getUserInfo().t_id);
    }

    private static SendAuth.Resp authResp(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "wechat_sdk_微信登录";
        resp.errCode = 0;
        return resp;
    }
}
