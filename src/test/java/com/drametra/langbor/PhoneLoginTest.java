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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drametra.langbor.activity.ChooseGenderActivity;
import com.drametra.langbor.activity.UserInfoActivity;
import com.drametra.langbor.activity.MainActivity;
import com.drametra.langbor.activity.PhoneLoginActivity;
import com.drametra.langbor.base.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.image.PrefsHelper;
import stubserver.StubServer;
import stubserver.TestBackend;
import stubserver.User;

/** Sign-in on the phone screen: by SMS code (with the image captcha) and by password. */
@RunWith(AppTestRunner.class)
public class PhoneLoginTest {

    private final StubServer server = TestBackend.server();

    /** A user on this screen has accepted the agreement, which starts the app's libraries. */
    @Before
    public void agreed() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("agree", true).commit();
        AppManager.getInstance().initAfterAgreement();
    }

    @Test
    public void smsCodeSignInOfNewUserChoosesGenderThenMain() throws Exception {
        String phone = "13900000101";
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        type(login, R.id.mobile_et, phone);

        // Get code: the captcha dialog loads the image (the server draws a new code), the user types it.
        SignInSteps.answerCaptcha(login, phone);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Wait.until(() -> !login.findViewById(R.id.send_verify_tv).isClickable());
        assertFalse(login.findViewById(R.id.send_verify_tv).isClickable()); // the resend countdown runs
        assertNotNull(server.accounts.smsCode(phone));

        type(login, R.id.code_et, server.accounts.smsCode(phone));
        login.findViewById(R.id.cb_agree_private).performClick();
        login.findViewById(R.id.login_tv).performClick();
        Intent next = SignInSteps.nextScreen(login);

        // A phone seen for the first time is a new account with no gender yet.
        User user = server.accounts.userByPhone(phone);
        assertNotNull(user);
        assertEquals(user.id, PrefsHelper.getLoginUser(RuntimeEnvironment.getApplication()).t_id);
        assertEquals(ChooseGenderActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());

        ChooseGenderActivity gender = Robolectric.buildActivity(ChooseGenderActivity.class, next).setup().get();
        gender.findViewById(R.id.woman_tv).performClick();
        gender.findViewById(R.id.confirm_tv).performClick();
        Intent profile = SignInSteps.nextScreen(gender);

        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(0, user.sex);
        assertEquals(0, PrefsHelper.getLoginUser(RuntimeEnvironment.getApplication()).t_sex);
    }

    @Test
    public void passwordSignInReachesMain() throws Exception {
        String phone = "13900000102";
        int userId = registerOnServer(phone, "secret12", 1);
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();

        signInWithPassword(login, phone, "secret12");
        Intent next = SignInSteps.nextScreen(login);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(userId, PrefsHelper.getLoginUser(RuntimeEnvironment.getApplication()).t_id);
        assertTrue(server.user(userId).online);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        String phone = "13900000103";
        int userId = registerOnServer(phone, "secret12", 1);
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();

        signInWithPassword(login, phone, "secret13");
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals(0, PrefsHelper.getLoginUser(RuntimeEnvironment.getApplication()).t_id);
        assertFalse(server.user(userId).online);
    }

    // ---- steps

    private static void signInWithPassword(PhoneLoginActivity login, String phone, String password) {
        type(login, R.id.mobile_et, phone);
        login.findViewById(R.id.pass_long_tv).performClick();
        type(login, R.id.edit_pass, password);
        login.findViewById(R.id.cb_agree_private).performClick();
        login.findViewById(R.id.login_tv).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * An existing account, made as the server's own registration allows: captcha, SMS code,
     * register, then the gender set so that sign-in goes straight to the main screen.
     */
    private int registerOnServer(String phone, String password, int sex) throws Exception {
        get("app/getCaptcha.html?phone=" + phone);
        call("app/smsSend.html", new JSONObject().fluentPut("phone", phone)
                .fluentPut("verifyCode", server.accounts.captchaCode(phone)));
        JSONObject registered = call("app/register.html", new JSONObject().fluentPut("phone", phone)
                .fluentPut("password", password).fluentPut("smsCode", server.accounts.smsCode(phone)));
        int userId = registered.getJSONObject("m_object").getIntValue("t_id");
        call("app/updateUserInfo.html", new JSONObject().fluentPut("userId", userId).fluentPut("t_sex", sex));
        return userId;
    }

    /** Posts the fields as the app does (form field "param", plain JSON here) and expects success. */
    private JSONObject call(String path, JSONObject fields) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("param=" + URLEncoder.encode(fields.toJSONString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        JSONObject answer = JSON.parseObject(new String(read(http), StandardCharsets.UTF_8));
        assertEquals(answer.toJSONString(), 1, answer.getIntValue("m_istatus"));
        return answer;
    }

    private void get(String path) throws Exception {
        read((HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection());
    }

    private static byte[] read(HttpURLConnection http) throws Exception {
        try (InputStream in = http.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
