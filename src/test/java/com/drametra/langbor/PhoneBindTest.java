package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.drametra.langbor.activity.ChooseGenderActivity;
import com.drametra.langbor.activity.MainActivity;
import com.drametra.langbor.activity.PhoneBingActivity;
import com.drametra.langbor.activity.UserInfoActivity;
import com.drametra.langbor.activity.ScrollLoginActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.bean.ChatUserInfo;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.image.PrefsHelper;
import stubserver.StubServer;
import stubserver.TestBackend;
import stubserver.User;

/** A QQ user has no phone: after choosing a gender the app asks for one and binds it by SMS code. */
@RunWith(AppTestRunner.class)
public class PhoneBindTest {

    private final StubServer server = TestBackend.server();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ScrollLoginActivity> login;

    @Before
    public void agreedOnFirstStart() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("agree", true).apply();
        AppManager.getInstance().initAfterAgreement();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        login = Robolectric.buildActivity(ScrollLoginActivity.class).setup();
    }

    @After
    public void closeScreenAndStandIns() {
        login.destroy(); // drops its EventBus registration
        Tencent.setStandInLogin(null, null, null);
        UserInfo.setStandInProfile(null);
    }

    @Test
    public void qqUserBindsPhoneBySmsCodeThenMain() throws Exception {
        String phone = "13700002001";
        PhoneBingActivity bind = signInWithQqAndChooseGender("qq-openid-2001");
        User user = server.user(PrefsHelper.getLoginUser(app).t_id);

        type(bind, R.id.mobile_et, phone);
        type(bind, R.id.code_et, requestSmsCode(bind, phone));
        bind.findViewById(R.id.confirm_tv).performClick();

        assertEquals(MainActivity.class.getName(), SignInSteps.nextScreen(bind).getComponent().getClassName());
        assertEquals(phone, user.phone);
        ChatUserInfo stored = PrefsHelper.getLoginUser(app);
        assertEquals(user.id, stored.t_id);
        assertEquals(phone, stored.phone);
        // The session the app holds still stands for the user on the server.
        assertEquals(user.accessToken, stored.t_new_token.accessToken);
        assertEquals(user.token, stored.t_token);
    }

    @Test
    public void wrongSmsCodeBindsNothing() throws Exception {
        String phone = "13700002002";
        PhoneBingActivity bind = signInWithQqAndChooseGender("qq-openid-2002");
        User user = server.user(PrefsHelper.getLoginUser(app).t_id);

        type(bind, R.id.mobile_et, phone);
        String code = requestSmsCode(bind, phone);
        type(bind, R.id.code_et, code.startsWith("0") ? "1" + code.substring(1) : "0" + code.substring(1));
        bind.findViewById(R.id.confirm_tv).performClick();
        Wait.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(bind).getNextStartedActivity());
        assertFalse(bind.isFinishing());
        assertEquals("", user.phone);
        assertNull(server.accounts.userByPhone(phone));
        assertEquals("", PrefsHelper.getLoginUser(app).phone);
    }

    // ---- steps

    /** QQ sign-in of a new account, the gender choice and the profile step, which lead to the phone binding screen. */
    private PhoneBingActivity signInWithQqAndChooseGender(String openId) throws Exception {
        Tencent.setStandInLogin(openId, "token-" + openId, "7776000");
        UserInfo.setStandInProfile(new JSONObject().put("nickname", "QQ " + openId));
        login.get().findViewById(R.id.ll_check).performClick();
        login.get().loginWithQq();

        Intent next = SignInSteps.nextScreen(login.get());
        assertEquals(ChooseGenderActivity.class.getName(), next.getComponent().getClassName());
        ChooseGenderActivity gender = Robolectric.buildActivity(ChooseGenderActivity.class, next).setup().get();
        gender.findViewById(R.id.man_tv).performClick();
        gender.findViewById(R.id.confirm_tv).performClick();

        next = SignInSteps.nextScreen(gender);
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        // The profile step (UserInfoTest) goes on to phone binding for a user without a phone.
        return Robolectric.buildActivity(PhoneBingActivity.class).setup().get();
    }

    /** Get code: the user reads the captcha image into its dialog, and the SMS code then arrives. */
    private String requestSmsCode(PhoneBingActivity bind, String phone) throws Exception {
        SignInSteps.answerCaptcha(bind, phone);
        Wait.until(() -> server.accounts.smsCode(phone) != null);
        assertNotNull("no SMS code sent", server.accounts.smsCode(phone));
        return server.accounts.smsCode(phone);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
