package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.drametra.langbor.activity.VerifyListActivity;
import com.drametra.langbor.activity.VerifyPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountApi;
import stubserver.TestBackend;
import stubserver.User;

/** A user without a phone verifies one from the verification centre: a wrong SMS code is refused, the right one binds it. */
@RunWith(AppTestRunner.class)
public class VerifyPhoneTest {

    @Test
    public void wrongCodeIsRefusedRightCodeBindsThePhone() throws Exception {
        SignedIn.agreed();
        User me = SignedIn.oneClick(CallPeer.newPhone());
        me.phone = "";
        VerifyListActivity list = Robolectric.buildActivity(VerifyListActivity.class).setup().get();
        TextView phoneRow = list.findViewById(R.id.phone_tv);
        assertTrue(Wait.until(() -> "未认证".contentEquals(phoneRow.getText())));
        phoneRow.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(VerifyPhoneActivity.class.getName(), next.getComponent().getClassName());

        VerifyPhoneActivity verify = Robolectric.buildActivity(VerifyPhoneActivity.class, next).setup().get();
        String phone = CallPeer.newPhone();
        ((EditText) verify.findViewById(R.id.mobile_et)).setText(phone);
        SignInSteps.answerCaptcha(verify, phone);
        AccountApi accounts = TestBackend.server().accounts;
        assertTrue(Wait.until(() -> accounts.smsCode(phone) != null));
        String code = accounts.smsCode(phone);
        ((EditText) verify.findViewById(R.id.code_et)).setText(code.startsWith("0") ? "1" + code.substring(1) : "0" + code.substring(1));
        verify.findViewById(R.id.confirm_tv).performClick();
        assertTrue(Wait.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(verify.isFinishing());
        assertEquals("", me.phone);

        ((EditText) verify.findViewById(R.id.code_et)).setText(code);
        verify.findViewById(R.id.confirm_tv).performClick();
        assertTrue(Wait.until(verify::isFinishing));
        assertEquals(phone, me.phone);
    }
}
