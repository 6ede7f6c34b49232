package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.drametra.langbor.activity.AccountBalanceActivity;
import com.drametra.langbor.activity.CardAccountActivity;
import com.drametra.langbor.activity.GiftActivity;
import com.drametra.langbor.activity.WithDrawActivity;
import com.drametra.langbor.dialog.GiftDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.GiftApi;
import stubserver.LedgerApi;
import stubserver.StubServer;
import stubserver.TestBackend;
import stubserver.User;

/** The ledger, withdrawal with its minimum and account checks, the payout accounts, the gifts received. */
@RunWith(AppTestRunner.class)
public class LedgerTest {

    private final StubServer server = TestBackend.server();

    @Before
    public void options() {
        SignedIn.agreed();
        server.ledger.addWithdrawOption(50, 5);
        server.ledger.addWithdrawOption(200, 20);
        server.gifts.addGift(GiftApi.GIFTS, "棒棒糖", 40, "");
    }

    @Test
    public void withdrawalBelowTheMinimumIsRefused() throws Exception {
        User me = SignedIn.oneClick("13800007001");
        me.earnings = 500;
        server.ledger.putAccount(me.id, LedgerApi.WECHAT, "wx_7001", "张三");
        WithDrawActivity screen = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
        assertTrue(Wait.until(() -> Screen.texts(screen).contains("500") && Screen.texts(screen).contains("wx_7001")));

        Screen.click(screen, "50");
        screen.findViewById(R.id.with_draw_tv).performClick();

        assertEquals("单次提现不能低于100金币", ShadowToast.getTextOfLatestToast());
        assertEquals(500, me.earnings);
        assertTrue(server.ledger.withdrawals(me.id).isEmpty());
    }

    @Test
    public void serverRefusesBelowItsMinimumToo() throws Exception {
        User me = SignedIn.oneClick("13800007002");
        me.earnings = 500;
        server.ledger.putAccount(me.id, LedgerApi.WECHAT, "wx_7002", "李四");
        WithDrawActivity screen = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
        assertTrue(Wait.until(() -> Screen.texts(screen).contains("wx_7002")));
        server.ledger.minWithdrawGold = 300; // raised after the screen read it
        try {
            Screen.click(screen, "200");
            screen.findViewById(R.id.with_draw_tv).performClick();
            assertTrue(Wait.until(() -> "低于最低提现金额".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            server.ledger.minWithdrawGold = 100;
        }
        assertEquals(500, me.earnings);
    }

    @Test
    public void withdrawalToTheAccountLowersTheEarnings() throws Exception {
        User me = SignedIn.oneClick("13800007003");
        me.earnings = 500;
        server.ledger.putAccount(me.id, LedgerApi.WECHAT, "wx_7003", "王五");
        WithDrawActivity screen = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
        assertTrue(Wait.until(() -> Screen.texts(screen).contains("wx_7003")));

        Screen.click(screen, "200");
        screen.findViewById(R.id.with_draw_tv).performClick();

        assertTrue(Wait.until(() -> Screen.texts(screen).contains("300") && Screen.texts(screen).contains("提现¥20")));
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(300, me.earnings);
        LedgerApi.Withdrawal done = server.ledger.withdrawals(me.id).get(0);
        assertEquals(20, done.money);
        assertEquals("wx_7003", done.account);
        assertTrue(Screen.texts(screen).contains("审核中"));
    }

    @Test
    public void withdrawalWithoutAccountIsRefused() throws Exception {
        User me = SignedIn.oneClick("13800007004");
        me.earnings = 500;
        WithDrawActivity screen = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
        assertTrue(Wait.until(() -> Screen.texts(screen).contains("500")));

        Screen.click(screen, "200");
        screen.findViewById(R.id.with_draw_tv).performClick();

        assertEquals("请先绑定提现账号", ShadowToast.getTextOfLatestToast());
        assertEquals(500, me.earnings);
    }

    @Test
    public void addedBankCardIsStoredAndListed() throws Exception {
        User me = SignedIn.oneClick("13800007005");
        ActivityController<WithDrawActivity> withDraw = Robolectric.buildActivity(WithDrawActivity.class).setup();
        assertTrue(Wait.until(() -> Screen.texts(withDraw.get()).contains("银行卡")));

        withDraw.get().findViewById(R.id.card_ll).performClick();
        Intent next = shadowOf(withDraw.get()).getNextStartedActivity();
        assertEquals(CardAccountActivity.class.getName(), next.getComponent().getClassName());
        withDraw.pause();
        CardAccountActivity card = Robolectric.buildActivity(CardAccountActivity.class, next).setup().get();
        ((EditText) card.findViewById(R.id.we_chat_account_et)).setText("6222020200112233");
        ((EditText) card.findViewById(R.id.real_name_et)).setText("赵六");
        card.findViewById(R.id.submit_tv).performClick();
        assertTrue(Wait.until(card::isFinishing));

        assertEquals("6222020200112233", server.ledger.accountNumber(me.id, LedgerApi.CARD));
        withDraw.resume();
        assertTrue(Wait.until(() -> Screen.texts(withDraw.get()).contains("6222020200112233")));
    }

    @Test
    public void ledgerListsAGiftSent() throws Exception {
        User receiver = SignedIn.oneClick("13800007006");
        User me = SignedIn.oneClick("13800007007");
        me.gold = 100;
        ActivityController<AccountBalanceActivity> ledger = Robolectric.buildActivity(AccountBalanceActivity.class).setup();
        assertTrue(Wait.until(() -> Screen.texts(ledger.get()).contains("暂无明细")));
        sendLollipop(ledger.get(), receiver);
        ledger.destroy();

        AccountBalanceActivity again = Robolectric.buildActivity(AccountBalanceActivity.class).setup().get();

        assertTrue(Wait.until(() -> Screen.texts(again).contains("-40")));
        assertTrue(Screen.texts(again).contains("赠送给" + receiver.nickName.replace(" ", "") + "棒棒糖×1"));
    }

    @Test
    public void giftScreenListsTheGiftsReceived() throws Exception {
        User me = SignedIn.oneClick("13800007008");
        User sender = SignedIn.oneClick("13800007009");
        sender.gold = 100;
        sendLollipop(Robolectric.buildActivity(GiftActivity.class).setup().get(), me);
        SignedIn.oneClick("13800007008");

        GiftActivity gifts = Robolectric.buildActivity(GiftActivity.class).setup().get();

        assertTrue(Wait.until(() -> Screen.texts(gifts).contains(sender.nickName)));
        assertTrue(Screen.texts(gifts).containsAll(List.of("棒棒糖", "×1")));
    }

    // ---- steps

    /** Sends one 棒棒糖 to the user through the gift dialog over the host screen. */
    private static void sendLollipop(Activity host, User to) throws InterruptedException {
        Dialog gifts = new GiftDialog(host, to.id);
        gifts.show();
        // The gifts and the balance they are checked against load apart.
        assertTrue(Wait.until(() -> Screen.find(gifts.getWindow().getDecorView(), "棒棒糖") != null
                && gifts.findViewById(R.id.gold_tv).getVisibility() == View.VISIBLE));
        Screen.click(Screen.find(gifts.getWindow().getDecorView(), "棒棒糖"));
        gifts.findViewById(R.id.reward_tv).performClick();
        assertTrue(Wait.until(() -> !gifts.isShowing()));
    }
}
