package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.drametra.langbor.activity.ChargeActivity;
import com.drametra.langbor.activity.PayChooserActivity;
import com.drametra.langbor.activity.ScrollLoginActivity;
import com.drametra.langbor.activity.wisdom.VipListActivity;
import com.drametra.langbor.base.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import stubserver.StubServer;
import stubserver.TestBackend;
import stubserver.User;
import stubserver.WalletApi;

/** Recharge and VIP: packages from the server, an order per purchase, unpaid through the billing stand-ins. */
@RunWith(AppTestRunner.class)
public class WalletTest {

    private final StubServer server = TestBackend.server();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void agreedOnFirstStart() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("agree", true).apply();
        AppManager.getInstance().initAfterAgreement();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void rechargeOrderStaysUnpaidThroughAlipayAndGoldStays() throws Exception {
        User user = signIn("13900023001");
        user.gold = 120;
        server.wallet.addPayOption(WalletApi.ALIPAY, "支付宝", true);
        int id = server.wallet.addChargePackage(3001, 30, "首充加赠");
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        List<String> shown = List.of("120", "3001", "¥30", "首充加赠");
        Wait.until(() -> Screen.texts(charge).containsAll(shown));
        assertTrue(Screen.texts(charge).containsAll(shown));

        Screen.click(charge, "3001");
        charge.findViewById(R.id.charge_tv).performClick();
        PayChooserActivity pay = openPayChooser(charge, id, false);
        Wait.until(() -> Screen.texts(pay).contains("支付宝"));
        pay.findViewById(R.id.go_pay_tv).performClick(); // Alipay is preselected
        Wait.until(pay::isFinishing);

        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        List<WalletApi.Order> orders = server.wallet.orders(user.id);
        assertEquals(1, orders.size());
        assertEquals(id, orders.get(0).mealId);
        assertFalse(orders.get(0).paid);
        assertEquals(120, user.gold);
    }

    @Test
    public void rechargeWithoutChosenPackageIsRefused() throws Exception {
        User user = signIn("13900023002");
        server.wallet.addChargePackage(3002, 30, "");
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        Wait.until(() -> Screen.texts(charge).contains("3002"));

        charge.findViewById(R.id.charge_tv).performClick();

        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(charge).getNextStartedActivity());
        assertTrue(server.wallet.orders(user.id).isEmpty());
    }

    @Test
    public void svipOrderStaysUnpaidWithoutWeChat() throws Exception {
        User user = signIn("13900023003");
        server.wallet.addPayOption(WalletApi.WECHAT, "微信支付", false);
        server.wallet.addVipPackage("月度VIP", 30, 50, 0);
        int svip = server.wallet.addVipPackage("月度SVIP", 68, 98, 1);
        VipListActivity vip = Robolectric.buildActivity(VipListActivity.class).setup().get();
        List<String> shown = List.of("月度VIP", "30元", "月度SVIP", "68元", "查看访客", "私信畅聊");
        Wait.until(() -> Screen.texts(vip).containsAll(shown));
        assertTrue(Screen.texts(vip).containsAll(shown));

        Screen.click(vip, "月度SVIP");
        assertTrue(Screen.texts(vip).contains("无限私信")); // the SVIP rights
        vip.findViewById(R.id.pay_tv).performClick();
        PayChooserActivity pay = openPayChooser(vip, svip, true);
        Wait.until(() -> Screen.texts(pay).contains("微信支付"));
        Screen.click(pay, "微信支付");
        pay.findViewById(R.id.go_pay_tv).performClick();
        Wait.until(pay::isFinishing);

        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        List<WalletApi.Order> orders = server.wallet.orders(user.id);
        assertEquals(1, orders.size());
        assertTrue(orders.get(0).vip);
        assertFalse(orders.get(0).paid);
        assertEquals(1, user.svip);
    }

    // ---- steps

    private static PayChooserActivity openPayChooser(Activity from, int mealId, boolean vip) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(PayChooserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(mealId, next.getIntExtra("chargeId", 0));
        assertEquals(vip, next.getBooleanExtra("isVip", !vip));
        ActivityController<PayChooserActivity> pay = Robolectric.buildActivity(PayChooserActivity.class, next);
        return pay.setup().get();
    }

    /** Signs in with one-click sign-in; leaves no started intents behind. */
    private User signIn(String phone) throws InterruptedException {
        JVerificationInterface.setStandInToken(server.accounts.issueVerifyToken(phone));
        ActivityController<ScrollLoginActivity> screen = Robolectric.buildActivity(ScrollLoginActivity.class).setup();
        try {
            screen.get().findViewById(R.id.ll_check).performClick();
            screen.get().findViewById(R.id.verifyl_login_tv).performClick();
            Wait.until(() -> screen.get().isFinishing());
            shadowOf(screen.get()).getNextStartedActivity();
        } finally {
            JVerificationInterface.setStandInToken(null);
            screen.destroy();
        }
        return server.accounts.userByPhone(phone);
    }
}
