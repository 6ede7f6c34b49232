package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drametra.langbor.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.chat.LocalCache;

import stubserver.TestBackend;
import stubserver.User;

/** The home tab: tabs from the server's ad table, the label and same-city lists, "put me on top", the random match. */
@RunWith(AppTestRunner.class)
public class HomeTabTest {

    @Before
    public void agreed() {
        SignedIn.agreed();
    }

    @Test
    public void theServersOwnTabsShowUsersAtStart() throws Exception {
        user("13900016101", "新来的她", 0, "上海市");
        SignedIn.oneClick("13900016102");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue("tabs", Wait.until(() -> texts(main.findViewById(R.id.home_one_labels_ll)).equals(List.of("推荐", "新人"))));
        assertTrue("list", Wait.until(() -> names(main.findViewById(R.id.ll_bg_home)).contains("新来的她")));
    }

    @Test
    public void tabsComeFromAdTableAndLabelTabFiltersByCity() throws Exception {
        TestBackend.server().home.setAdTabs("9", "推荐", "8", "速配");
        user("13900016001", "北京的她", 0, "北京市");
        user("13900016002", "杭州的她", 0, "杭州市");
        SignedIn.oneClick("13900016003");
        LocalCache.setAddress("北京市"); // where the phone is

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.findViewById(R.id.ll_bg_home);
        assertTrue("tabs", Wait.until(() -> texts(main.findViewById(R.id.home_one_labels_ll)).equals(List.of("推荐", "速配"))));
        assertTrue("label list", Wait.until(() -> names(home).containsAll(List.of("北京的她", "杭州的她"))));

        home.findViewById(R.id.same_city_rb).performClick();
        assertTrue("same city", Wait.until(() -> names(home).contains("北京的她") && !names(home).contains("杭州的她")));
    }

    @Test
    public void vipManPutsHimselfOnTopAndOrdinaryManIsNotOffered() throws Exception {
        TestBackend.server().home.setAdTabs("1", "女神");
        User vip = user("13900006011", "会员男", 1, "上海市");
        vip.vip = 0;
        user("13900006012", "新来的她", 0, "上海市").online = true;
        SignedIn.oneClick(vip.phone);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View top = main.findViewById(R.id.operate_top_iv);
        // Its user centre is in before another user signs in on this device.
        assertTrue("offered", Wait.until(() -> !names(main.findViewById(R.id.ll_bg_home)).isEmpty() && top.isShown()
                && LocalCache.getUserCenterBean() != null));
        top.performClick();

        User plain = user("13900006013", "普通男", 1, "上海市");
        SignedIn.oneClick(plain.phone);
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = other.findViewById(R.id.ll_bg_home);
        assertTrue("on top", Wait.until(() -> !names(home).isEmpty() && names(home).get(0).equals("会员男")));
        assertEquals(View.GONE, other.findViewById(R.id.operate_top_iv).getVisibility());
    }

    @Test
    public void randomMatchShowsGirlsAndSwapsOne() throws Exception {
        TestBackend.server().home.setAdTabs("8", "速配");
        for (int i = 1; i <= 4; i++) {
            User girl = user("1390000602" + i, "主播" + i, 0, "");
            girl.role = 1;
            girl.videoUrl = "https://video.example/" + girl.id + ".mp4";
        }
        SignedIn.oneClick("13900006020");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue("random page", Wait.until(() -> main.findViewById(R.id.video_ll) != null)); // once the pager made it
        ViewGroup slots = main.findViewById(R.id.video_ll);
        assertTrue("three girls", Wait.until(() -> slots.getChildCount() == 3
                && slots.getChildAt(2).findViewById(R.id.video_view).getTag() != null));
        Object first = slots.getChildAt(0).findViewById(R.id.video_view).getTag();

        slots.getChildAt(0).findViewById(R.id.del_iv).performClick(); // 换一个
        User fourth = TestBackend.server().accounts.userByPhone("13900006021"); // the oldest, not showing
        assertTrue("swapped", Wait.until(() -> fourth.videoUrl.equals(slots.getChildAt(0).findViewById(R.id.video_view).getTag())));
        assertNotEquals(first, fourth.videoUrl);

        // The page's view is made again (the pager drops and rebuilds it): the girls show again.
        Fragment page = FragmentManager.findFragment(slots);
        page.getParentFragmentManager().beginTransaction().detach(page).commitNow();
        page.getParentFragmentManager().beginTransaction().attach(page).commitNow();
        ViewGroup again = page.getView().findViewById(R.id.video_ll);
        assertTrue("three again", Wait.until(() -> again.getChildCount() == 3
                && again.getChildAt(2).findViewById(R.id.video_view).getTag() != null));
    }

    /** A registered user with a gender and a city. */
    private static User user(String phone, String nick, int sex, String city) throws InterruptedException {
        User user = SignedIn.oneClick(phone);
        user.nickName = nick;
        user.sex = sex;
        user.city = city;
        return user;
    }

    private static List<String> names(View root) {
        List<String> found = new ArrayList<>();
        for (TextView view : textViews(root)) {
            if (view.getId() == R.id.name_tv && view.isShown()) found.add(view.getText().toString());
        }
        return found;
    }

    private static List<String> texts(View root) {
        List<String> found = new ArrayList<>();
        for (TextView view : textViews(root)) found.add(view.getText().toString());
        return found;
    }

    private static List<TextView> textViews(View root) {
        List<TextView> found = new ArrayList<>();
        if (root instanceof TextView) found.add((TextView) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(textViews(((ViewGroup) root).getChildAt(i)));
        }
        return found;
    }
}
