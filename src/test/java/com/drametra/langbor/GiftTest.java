package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drametra.langbor.activity.ChargeActivity;
import com.drametra.langbor.activity.MainActivity;
import com.drametra.langbor.activity.SlidePhotoActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.bean.ActiveFileBean;
import com.drametra.langbor.bean.GiftBean;
import com.drametra.langbor.bean.MansionUserInfoBean;
import com.drametra.langbor.dialog.GiftDialog;
import com.drametra.langbor.dialog.MultipleGiftDialog;
import com.drametra.langbor.dialog.PayVideoDialog;
import com.drametra.langbor.dialog.ProtectListDialog;
import com.drametra.langbor.dialog.ValuePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.GiftApi;
import stubserver.StubServer;
import stubserver.TestBackend;
import stubserver.User;

/** Gifts, guards and paid photos, opened on the main screen the way a profile or chat opens them. */
@RunWith(AppTestRunner.class)
public class GiftTest {

    private final StubServer server = TestBackend.server();

    @Before
    public void giftsOnSale() {
        SignedIn.agreed();
        server.gifts.addGift(GiftApi.GIFTS, "玫瑰", 30, "");
        server.gifts.addGift(GiftApi.GUARD_GIFTS, "守护之心", 520, "");
    }

    @Test
    public void sentGiftCostsTheSenderAndReachesTheReceiver() throws Exception {
        User receiver = SignedIn.oneClick("13800009001");
        User me = SignedIn.oneClick("13800009002");
        me.gold = 100;
        MainActivity main = main();
        AppManager.getInstance().refreshUserInfo(); // signs in to IM, as the Mine page has it
        assertTrue(Wait.until(() -> String.valueOf(me.idCard).equals(TIMManager.getInstance().getLoginUser())));
        ChatInfo chat = new ChatInfo(); // the chat with the receiver is open
        chat.setId(String.valueOf(receiver.idCard));
        C2CChatManagerKit.getInstance().setCurrentChatInfo(chat);
        Dialog gifts = show(new GiftDialog(main, receiver.id), "可用金币：100");

        click(gifts, "玫瑰");
        gifts.findViewById(R.id.reward_tv).performClick();

        assertTrue(Wait.until(() -> !gifts.isShowing()));
        assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());
        assertEquals(70, me.gold);
        assertEquals(15, receiver.earnings);
        List<GiftApi.Received> got = server.gifts.received(receiver.id);
        assertEquals(1, got.size());
        assertEquals("玫瑰", got.get(0).giftName);
        assertEquals(me.id, got.get(0).from);
        assertTrue(Wait.until(() -> imTo(receiver).contains("赠送 玫瑰")));
        C2CChatManagerKit.getInstance().setCurrentChatInfo(null);
    }

    @Test
    public void oneGiftToSeveralCostsOnceForEach() throws Exception {
        User first = SignedIn.oneClick("13800009011");
        User second = SignedIn.oneClick("13800009012");
        User me = SignedIn.oneClick("13800009013");
        me.gold = 100;
        List<MansionUserInfoBean> users = List.of(seat(first), seat(second));
        List<MansionUserInfoBean> sentTo = new ArrayList<>();
        Dialog gifts = show(new MultipleGiftDialog(main(), users) {
            @Override
            public void onGiftSent(GiftBean gift, int firstId, List<MansionUserInfoBean> to) {
                sentTo.addAll(to);
            }
        }, "可用金币：100");

        click(gifts, "玫瑰");
        gifts.findViewById(R.id.reward_tv).performClick();

        assertTrue(Wait.until(() -> !gifts.isShowing()));
        assertEquals(users, sentTo);
        assertEquals(40, me.gold);
        assertEquals(1, server.gifts.received(first.id).size());
        assertEquals(1, server.gifts.received(second.id).size());
    }

    @Test
    public void privatePriceIsChosenFromTheServersChoices() throws Exception {
        SignedIn.oneClick("13800009014");
        server.gifts.setPrivatePrices("10,20,50", "5,10");
        String[] chosen = new String[1];
        ValuePickerDialog picker = new ValuePickerDialog(main(), true) {
            @Override
            public void onSelected(String value) {
                chosen[0] = value;
            }
        };
        show(picker, "私密视频（金币）");

        picker.findViewById(R.id.confirm_tv).performClick();

        assertEquals("10", chosen[0]);
        assertFalse(picker.isShowing());
    }

    @Test
    public void giftAboveTheBalanceIsNotSent() throws Exception {
        User receiver = SignedIn.oneClick("13800009003");
        User me = SignedIn.oneClick("13800009004");
        me.gold = 20;
        Dialog gifts = show(new GiftDialog(main(), receiver.id), "可用金币：20");

        click(gifts, "玫瑰");
        gifts.findViewById(R.id.reward_tv).performClick();

        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
        assertTrue(gifts.isShowing());
        assertEquals(20, me.gold);
        assertTrue(server.gifts.received(receiver.id).isEmpty());
    }

    @Test
    public void guardAboveTheBalanceOpensRecharge() throws Exception {
        User receiver = SignedIn.oneClick("13800009005");
        User me = SignedIn.oneClick("13800009006");
        me.gold = 100;
        MainActivity main = main();
        Dialog guard = show(new ProtectListDialog(main, receiver.id), "守护之心");

        guard.findViewById(R.id.reward_tv).performClick();

        assertTrue(Wait.until(() -> !guard.isShowing()));
        assertEquals(ChargeActivity.class.getName(), nextScreen(main).getComponent().getClassName());
        assertEquals(100, me.gold);
        assertTrue(server.gifts.guardians(receiver.id).isEmpty());
    }

    @Test
    public void payingForALockedPhotoUnlocksIt() throws Exception {
        User owner = SignedIn.oneClick("13800009007");
        User me = SignedIn.oneClick("13800009008");
        me.gold = 50;
        GiftApi.PaidFile photo = server.gifts.addPostFile(owner, 20);
        ActiveFileBean file = lockedPhoto(photo);
        MainActivity main = main();

        pay(main, file, owner);

        Intent viewer = nextScreen(main);
        assertEquals(SlidePhotoActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(List.of(file.t_file_url), viewer.getStringArrayListExtra("urls")); // no longer locked
        assertEquals(1, file.isConsume);
        assertEquals(30, me.gold);
        assertEquals(10, owner.earnings);
        assertTrue(photo.buyers.contains(me.id));
    }

    @Test
    public void lockedPhotoAboveTheBalanceOpensRecharge() throws Exception {
        User owner = SignedIn.oneClick("13800009009");
        User me = SignedIn.oneClick("13800009010");
        me.gold = 10;
        GiftApi.PaidFile photo = server.gifts.addPostFile(owner, 20);
        ActiveFileBean file = lockedPhoto(photo);
        MainActivity main = main();

        pay(main, file, owner);

        assertEquals(ChargeActivity.class.getName(), nextScreen(main).getComponent().getClassName());
        assertEquals(0, file.isConsume);
        assertEquals(10, me.gold);
        assertFalse(photo.buyers.contains(me.id));
    }

    // ---- steps

    /** The main screen, with what it started on opening set aside. */
    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return main;
    }

    /** Shows the dialog and waits for the text that its server answers bring. */
    private static Dialog show(Dialog dialog, String text) throws InterruptedException {
        dialog.show();
        assertTrue("not shown: " + text, Wait.until(() -> find(dialog.getWindow().getDecorView(), text) != null));
        return dialog;
    }

    private static MansionUserInfoBean seat(User user) {
        MansionUserInfoBean bean = new MansionUserInfoBean();
        bean.t_id = user.id;
        return bean;
    }

    /** The post's photo as a post lists it for a viewer who has not bought it. */
    private static ActiveFileBean lockedPhoto(GiftApi.PaidFile photo) {
        ActiveFileBean file = new ActiveFileBean();
        file.t_id = photo.id;
        file.t_file_url = "http://127.0.0.1/photo.png";
        file.t_is_private = 1;
        file.t_gold = photo.price;
        return file;
    }

    /** Taps the locked photo as a post does and confirms the price. */
    private static void pay(MainActivity main, ActiveFileBean file, User owner) throws InterruptedException {
        PayVideoDialog.checkAndOpen(main, List.of(file), owner.id, 0);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("查看本图片需要支付 20元宝 哦!", ((TextView) ask.findViewById(R.id.des_tv)).getText().toString());
        ask.findViewById(R.id.confirm_tv).performClick();
        Wait.until(() -> shadowOf(main).peekNextStartedActivity() != null);
    }

    /** The IM messages the receiver was sent, as the IM relay holds them. */
    private String imTo(User receiver) {
        try (InputStream in = new URL(server.getBaseUrl() + "stub/im/poll?user=" + receiver.idCard).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    private static Intent nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue("no screen started", next != null);
        return next;
    }

    /** Taps the cell that shows the text: the nearest view around it that takes clicks. */
    private static void click(Dialog dialog, String text) {
        View view = find(dialog.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
