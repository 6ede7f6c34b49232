package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.drametra.langbor.activity.VerifyIdentityActivity;
import com.drametra.langbor.activity.VerifyListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.TestBackend;
import stubserver.User;
import stubserver.VerifyApi;

/** Real name and ID number sent from the verification centre are under review until the reviewer passes them. */
@RunWith(AppTestRunner.class)
public class VerifyIdentityTest {

    @Test
    public void submittedIdentityShowsUnderReviewThenVerified() throws Exception {
        SignedIn.agreed();
        User me = SignedIn.oneClick(CallPeer.newPhone());
        ActivityController<VerifyListActivity> list = Robolectric.buildActivity(VerifyListActivity.class).setup();
        TextView identity = list.get().findViewById(R.id.identity_tv);
        assertTrue(Wait.until(() -> "未认证".contentEquals(identity.getText())));
        identity.performClick();
        Intent next = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(VerifyIdentityActivity.class.getName(), next.getComponent().getClassName());

        VerifyIdentityActivity form = Robolectric.buildActivity(VerifyIdentityActivity.class, next).setup().get();
        ((EditText) form.findViewById(R.id.name_et)).setText("张三");
        ((EditText) form.findViewById(R.id.id_card_et)).setText("110105194912310021");
        form.findViewById(R.id.submit_tv).performClick();
        assertTrue(Wait.until(() -> "身份证号不正确".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) form.findViewById(R.id.id_card_et)).setText("11010519491231002x");
        form.findViewById(R.id.submit_tv).performClick();
        assertTrue(Wait.until(form::isFinishing));
        assertEquals("11010519491231002X", TestBackend.server().verify.record(me.id).idCard);

        list.pause().resume();
        assertTrue(Wait.until(() -> "审核中".contentEquals(identity.getText())));
        TestBackend.server().verify.approveIdentity(me.id);
        list.pause().resume();
        assertTrue(Wait.until(() -> "已认证".contentEquals(identity.getText())));
        assertEquals(VerifyApi.VERIFIED, TestBackend.server().verify.record(me.id).identity);
        list.pause().stop().destroy();
    }
}
