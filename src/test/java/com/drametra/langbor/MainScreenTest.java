package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.drametra.langbor.activity.MainActivity;
import com.drametra.langbor.activity.PersonInfoActivity;
import com.drametra.langbor.activity.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.GiftApi;
import stubserver.TestBackend;
import stubserver.User;

/** The main screen's user lists: hot and nearby on the discover tab, and the search. */
@RunWith(AppTestRunner.class)
public class MainScreenTest {

    @Before
    public void agreedWithLocation() {
        SignedIn.agreed(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationClient.setAgreePrivacy(true);
    }

    @After
    public void noFix() {
        LocationClient.setStandInLocation(null);
    }

    @Test
    public void discoverShowsHotUsersThenNearbyNearestFirst() throws Exception {
        User far = other("13900005001", "远方的她", 30.3300, 120.1550);
        User near = other("13900005002", "隔壁的她", 30.2790, 120.1550);
        SignedIn.oneClick("13900005003");
        BDLocation fix = new BDLocation("西湖区", null);
        fix.setLatitude(30.2741);
        fix.setLongitude(120.1551);
        fix.setCity("杭州市");
        LocationClient.setStandInLocation(fix);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue("hot list", Wait.until(() -> names(main).containsAll(List.of(near.nickName, far.nickName))));

        main.findViewById(R.id.text_tab2).performClick();
        assertTrue("nearby list", Wait.until(() -> names(main).indexOf(near.nickName) >= 0
                && names(main).lastIndexOf(far.nickName) > names(main).lastIndexOf(near.nickName)));
        User me = TestBackend.server().accounts.userByPhone("13900005003");
        assertEquals(30.2741, me.lat, 1e-6); // the nearby request reported where the phone is
        assertEquals("杭州市", me.city);

        // A card opens that user's profile.
        card(main, near.nickName).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonInfoActivity.class.getName(), next.getComponent().getClassName());
        Activity profile = Robolectric.buildActivity(PersonInfoActivity.class, next).setup().get();
        assertTrue("profile", Wait.until(() -> texts(profile.getWindow().getDecorView(), R.id.nick_tv).contains(near.nickName)));
    }

    /** The user card (rl_disance) that shows this name. */
    private static View card(Activity screen, String name) {
        View view = null;
        for (View v : views(screen.getWindow().getDecorView(), R.id.nick_tv)) {
            if (((TextView) v).getText().toString().equals(name) && v.isShown()) view = v;
        }
        while (view.getId() != R.id.rl_disance) view = (View) view.getParent();
        return view;
    }

    @Test
    public void searchFindsByNicknameAndRefusesNothing() throws Exception {
        other("13900005011", "晚风小鹿", 0, 0);
        other("13900005012", "清晨白鸽", 0, 0);
        SignedIn.oneClick("13900005013");
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();

        search.findViewById(R.id.search_tv).performClick();
        assertEquals(search.getString(R.string.search_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.search_et)).setText("小鹿");
        search.findViewById(R.id.search_tv).performClick();
        assertTrue(Wait.until(() -> texts(search.findViewById(R.id.content_rv), R.id.title_tv).equals(List.of("晚风小鹿"))));
    }

    @Test
    public void aGiftSentAnywhereShowsInTheDiscoverBroadcastLine() throws Exception {
        CallPeer sender = CallPeer.signIn(false); // on another device
        sender.user.nickName = "送礼的他";
        sender.user.gold = 100;
        User receiver = other("13900005021", "收礼的她", 0, 0);
        User me = SignedIn.oneClick("13900005022");
        int rose = TestBackend.server().gifts.addGift(GiftApi.GIFTS, "玫瑰", 10, "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue("socket", Wait.until(() -> TestBackend.server().socket.connected(me.id))); // the main screen signs it in

        CallPeer.post("gift/sendGift.html", "{\"userId\":" + sender.user.id + ",\"coverConsumeUserId\":\"" + receiver.id
                + "\",\"giftId\":" + rose + ",\"giftNum\":1,\"admin-auth\":\"Bearer " + sender.user.accessToken + "\"}");
        TextView line = main.findViewById(R.id.text_gift2);
        assertTrue(Wait.until(() -> line.getText().toString().equals("送礼的他送给收礼的她玫瑰")));
    }

    /** Another user, registered, with a gender and a known position. */
    private static User other(String phone, String nick, double lat, double lng) throws InterruptedException {
        User user = SignedIn.oneClick(phone);
        user.nickName = nick;
        user.sex = 0;
        TestBackend.server().home.locate(user, lat, lng, "杭州市");
        return user;
    }

    private static List<String> names(Activity screen) {
        return texts(screen.getWindow().getDecorView(), R.id.nick_tv);
    }

    /** The texts of the shown views with this id, in layout order. */
    private static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        for (View view : views(root, id)) {
            if (view.isShown()) found.add(((TextView) view).getText().toString());
        }
        return found;
    }

    private static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }
}
