package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.drametra.langbor.activity.InviteActivity;
import com.drametra.langbor.activity.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import stubserver.TestBackend;
import stubserver.User;

/** Share and earn: the invite link I copy makes me the inviter of whoever registers with it. */
@RunWith(AppTestRunner.class)
public class InviteTest {

    @Test
    public void copiedInviteLinkLinksTheRegisteredUserToMe() throws Exception {
        StubServer server = TestBackend.server();
        SignedIn.agreed();
        User me = SignedIn.oneClick(CallPeer.newPhone());
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        assertEquals(String.valueOf(me.id), ((TextView) invite.findViewById(R.id.invite_code_tv)).getText().toString());
        invite.findViewById(R.id.copy_tv).performClick();

        // The friend registers on this phone with the link on the clipboard.
        String phone = CallPeer.newPhone();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("join_type", 0);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        ((EditText) register.findViewById(R.id.mobile_et)).setText(phone);
        SignInSteps.answerCaptcha(register, phone);
        assertTrue(Wait.until(() -> server.accounts.smsCode(phone) != null));
        ((EditText) register.findViewById(R.id.code_et)).setText(server.accounts.smsCode(phone));
        ((EditText) register.findViewById(R.id.pass_code_et)).setText("secret123");
        ((EditText) register.findViewById(R.id.pass_again_et)).setText("secret123");
        register.findViewById(R.id.cb_agree_private).performClick();
        register.findViewById(R.id.confirm_tv).performClick();
        assertTrue(Wait.until(register::isFinishing));

        assertEquals(me.id, server.accounts.userByPhone(phone).inviter);
    }
}
