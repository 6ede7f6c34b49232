package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.activity.MainActivity;
import com.drametra.langbor.activity.PersonInfoActivity;
import com.drametra.langbor.activity.RankActivity;
import com.drametra.langbor.activity.VideoChatActivity;
import com.drametra.langbor.fragment.MansionManFragment;
import com.drametra.langbor.fragment.VideoFragment;
import com.drametra.langbor.socket.ConnectHelper;
import com.drametra.langbor.view.video.VideoPlayRecyclerView;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.util.AppHelper;
import stubserver.TestBackend;
import stubserver.User;

/** The home tab's pages for targets "6", "11" (on the main screen, as the home tab hosts them) and "12" (in RankActivity). */
@RunWith(AppTestRunner.class)
public class HomeTabsTest {

    @Before
    public void agreed() {
        SignedIn.agreed();
    }

    @Test
    public void charmRankingListsUsersByGoldEarned() throws Exception {
        int[] earned = {50, 300, 0, 100, 200};
        for (int i = 0; i < earned.length; i++) other("1390000610" + i, "榜" + i).earnings = earned[i];
        SignedIn.oneClick("13900006109");
        View page = Robolectric.buildActivity(RankActivity.class).setup().get().getWindow().getDecorView();

        assertTrue("podium", Wait.until(() -> "榜1".equals(text(page, R.id.first_ll)))); // 300 first
        assertEquals("榜4", text(page, R.id.second_ll));
        assertEquals("榜3", text(page, R.id.third_ll));
        RecyclerView rows = page.findViewById(R.id.content_rv);
        assertEquals(List.of("榜0"), texts(rows, R.id.nick_tv)); // 4th; who earned nothing is not ranked
        assertEquals(List.of("04"), texts(rows, R.id.number_tv));
    }

    @Test
    public void mansionListsUsersAndSendsAnInvite() throws Exception {
        User her = other("13900026201", "受邀的她");
        other("13900026202", "另一位");
        User me = SignedIn.oneClick("13900026203");
        View page = host(new MansionManFragment());
        RecyclerView rows = page.findViewById(R.id.content_rv);
        assertTrue(Wait.until(() -> texts(rows, R.id.nick_name).containsAll(List.of("受邀的她", "另一位"))));

        View row = rows.getChildAt(texts(rows, R.id.nick_name).indexOf("受邀的她"));
        row.findViewById(R.id.invite_btn).performClick();
        assertTrue(Wait.until(() -> "邀请已发送".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(List.of(her.id), List.copyOf(TestBackend.server().mansions.invited(me)));
        assertTrue(Wait.until(() -> "已邀请".equals(inviteText(rows, "受邀的她"))));
        assertEquals("邀请", inviteText(rows, "另一位"));
    }

    private static String inviteText(RecyclerView rows, String name) {
        View row = rows.getChildAt(texts(rows, R.id.nick_name).indexOf(name));
        return ((TextView) row.findViewById(R.id.invite_btn)).getText().toString();
    }

    @Test
    public void videoPagePlaysTheListAndOpensTheOwner() throws Exception {
        User owner = other("13900006301", "拍视频的她");
        TestBackend.server().profilePages.addAlbum(owner, 1, "http://v/1.mp4", "", 0);
        SignedIn.oneClick("13900006302");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = host(main, new VideoFragment());

        assertTrue(Wait.until(() -> texts(page, R.id.nick_tv).contains(owner.nickName)));
        PLVideoTextureView player = page.findViewById(R.id.plv);
        assertTrue("plays", Wait.until(player::isPlaying));

        page.findViewById(R.id.head_iv).performClick();
        assertFalse("paused for the profile", player.isPlaying());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(owner.id, next.getIntExtra("actor_id", 0));
    }

    @Test
    public void videoPageCallsByVideoAndARecycledRowShowsItsOwnFollow() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppHelper.cameraAudioBluetoothPermissions());
        ConnectHelper.get().onDestroy();
        for (int i = 0; i < 5; i++) {
            TestBackend.server().profilePages.addAlbum(other("1390000640" + i, "其他" + i), 1, "http://v/" + i + ".mp4", "", 0);
        }
        CallPeer actor = CallPeer.signIn(true);
        actor.user.role = 1;
        TestBackend.server().profilePages.addAlbum(actor.user, 1, "http://v/actor.mp4", "", 0); // newest: the first page
        User me = SignedIn.oneClick(CallPeer.newPhone());
        me.gold = 100;
        CallPeer.online(me);
        me.vip = 0; // bought since, as video calls need
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = host(main, new VideoFragment());
        RecyclerView rows = ((VideoPlayRecyclerView) page.findViewById(R.id.video_rv)).getRecyclerView();
        assertTrue(Wait.until(() -> texts(rows, R.id.nick_tv).contains(actor.user.nickName)));

        View first = rows.getLayoutManager().findViewByPosition(0);
        first.findViewById(R.id.video_chat_btn).performClick();
        Intent[] call = new Intent[1];
        assertTrue(Wait.until(() -> (call[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(VideoChatActivity.class.getName(), call[0].getComponent().getClassName());
        ConnectHelper.get().onDestroy();

        first.findViewById(R.id.follow_tv).performClick();
        assertTrue(Wait.until(() -> first.findViewById(R.id.follow_tv).isSelected()));
        assertTrue(me.follows.contains(actor.user.id));
        for (int i = 1; i < 6; i++) { // the others' pages reuse the first row
            rows.scrollToPosition(i);
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            assertFalse("page " + i, rows.getLayoutManager().findViewByPosition(i).findViewById(R.id.follow_tv).isSelected());
        }
    }

    private static View host(Fragment page) {
        return host(Robolectric.buildActivity(MainActivity.class).setup().get(), page);
    }

    /** The page added to the main screen as a full-screen fragment, the way a pager shows it. */
    private static View host(MainActivity main, Fragment page) {
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page.getView();
    }

    private static User other(String phone, String nick) throws InterruptedException {
        User user = SignedIn.oneClick(phone);
        user.nickName = nick;
        user.sex = 0;
        return user;
    }

    private static String text(View root, int placeId) {
        return ((TextView) root.findViewById(placeId).findViewById(R.id.nick_tv)).getText().toString();
    }

    private static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        if (root.getId() == id && root instanceof TextView) found.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }
}
