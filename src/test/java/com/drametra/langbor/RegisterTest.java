package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.drametra.langbor.activity.ChooseGenderActivity;
import com.drametra.langbor.activity.PhoneLoginActivity;
import com.drametra.langbor.activity.RegisterActivity;
import com.drametra.langbor.base.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import stubserver.StubServer;
import stubserver.TestBackend;
import stubserver.User;

/** The register screen: a new account (join_type 0) and a new password (join_type 1), then signing in. */
@RunWith(AppTestRunner.class)
public class RegisterTest {

    private final StubServer server = TestBackend.server();

    /** The agreement was accepted on an earlier start; accepting it sets up the app's libraries. */
    @Before
    public void agreed() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("agree", true).apply();
        AppManager.getInstance().initAfterAgreement();
    }

    @Test
    public void registerThenSignInWithPassword() throws Exception {
        String phone = "17712010001";
        Activity register = open(0);
        assertEquals("注册", text(register, R.id.confirm_tv));

        submit(register, phone, "secret123");

        User user = server.accounts.userByPhone(phone);
        assertEquals("secret123", user.password);
        Activity login = next(register, PhoneLoginActivity.class);
        signIn(login, phone, "secret123");
        assertTrue(user.online);
        next(login, ChooseGenderActivity.class); // a new user has not chosen a gender yet
    }

    @Test
    public void resetPasswordThenOnlyNewOneSignsIn() throws Exception {
        String phone = "17712010002";
        submit(open(0), phone, "oldpass1");

        Activity reset = open(1);
        assertEquals("确认修改", text(reset, R.id.confirm_tv));
        submit(reset, phone, "newpass2");

        assertEquals("newpass2", server.accounts.userByPhone(phone).password);
        Activity login = next(reset, PhoneLoginActivity.class);
        signIn(login, phone, "oldpass1");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        ((EditText) login.findViewById(R.id.edit_pass)).setText("newpass2");
        click(login, R.id.login_tv);
        assertTrue(Wait.until(login::isFinishing));
        next(login, ChooseGenderActivity.class);
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        String phone = "17712010003";
        Activity register = open(0);
        String sent = requestSmsCode(register, phone);
        String wrong = (sent.charAt(0) == '9' ? "0" : "9") + sent.substring(1);
        fillAndConfirm(register, wrong, "secret123");

        assertTrue(Wait.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(server.accounts.userByPhone(phone));
        assertFalse(register.isFinishing());
    }

    // ---- steps a user takes

    private static Activity open(int joinType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("join_type", joinType);
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    /** Gets an SMS code on the screen, types it with the password twice, ticks the agreement and confirms. */
    private void submit(Activity screen, String phone, String password) throws Exception {
        fillAndConfirm(screen, requestSmsCode(screen, phone), password);
        assertTrue(Wait.until(screen::isFinishing));
    }

    /** Send code, read the captcha image's code, confirm the dialog; the countdown shows the SMS went out. */
    private String requestSmsCode(Activity screen, String phone) throws Exception {
        ((EditText) screen.findViewById(R.id.mobile_et)).setText(phone);
        SignInSteps.answerCaptcha(screen, phone);

        TextView send = screen.findViewById(R.id.send_verify_tv);
        assertTrue(Wait.until(() -> !send.isClickable()));
        assertEquals("验证码已发送，请注意查收", ShadowToast.getTextOfLatestToast());
        String code = server.accounts.smsCode(phone);
        assertNotNull(code);
        return code;
    }

    private static void fillAndConfirm(Activity screen, String code, String password) {
        ((EditText) screen.findViewById(R.id.code_et)).setText(code);
        ((EditText) screen.findViewById(R.id.pass_code_et)).setText(password);
        ((EditText) screen.findViewById(R.id.pass_again_et)).setText(password);
        click(screen, R.id.cb_agree_private);
        click(screen, R.id.confirm_tv);
    }

    /** Password mode of the login screen: phone, password, agreement, log in; waits for the answer. */
    private static void signIn(Activity login, String phone, String password) throws Exception {
        ((EditText) login.findViewById(R.id.mobile_et)).setText(phone);
        click(login, R.id.pass_long_tv);
        ((EditText) login.findViewById(R.id.edit_pass)).setText(password);
        click(login, R.id.cb_agree_private);
        ShadowToast.reset();
        click(login, R.id.login_tv);
        assertTrue(Wait.until(() -> ShadowToast.getTextOfLatestToast() != null));
    }

    /** The screen this one started, which must be of the given type, set up. */
    private static Activity next(Activity from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
