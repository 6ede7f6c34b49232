package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.drametra.langbor.activity.VerifyListActivity;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.User;

/** The verification centre: my phone shows as verified, and binding QQ links the account. */
@RunWith(AppTestRunner.class)
public class VerifyListTest {

    @Test
    public void showsMyPhoneAndBindsQq() throws Exception {
        SignedIn.agreed();
        User me = SignedIn.oneClick(CallPeer.newPhone());
        VerifyListActivity screen = Robolectric.buildActivity(VerifyListActivity.class).setup().get();
        TextView phone = screen.findViewById(R.id.phone_tv);
        TextView qq = screen.findViewById(R.id.qq_tv);
        assertTrue(Wait.until(() -> phone.getText().toString().endsWith(me.phone.substring(7))));
        assertEquals("去绑定", qq.getText().toString());

        Tencent.setStandInLogin("qq-open-" + me.id, "token", "7776000");
        try {
            qq.performClick();
            assertTrue(Wait.until(() -> "已绑定".contentEquals(qq.getText())));
        } finally {
            Tencent.setStandInLogin(null, null, null);
        }
        assertEquals("qq-open-" + me.id, me.qqOpenId);
    }
}
