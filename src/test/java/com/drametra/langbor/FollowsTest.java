package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.drametra.langbor.activity.BlackListActivity;
import com.drametra.langbor.activity.MyFollowActivity;
import com.drametra.langbor.activity.MyVisitorActivity;
import com.drametra.langbor.activity.PersonInfoActivity;
import com.drametra.langbor.activity.WhoSawTaActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.bean.ChatUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import app.image.PrefsHelper;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;
import stubserver.TestBackend;
import stubserver.User;

/** Follows, fans, visitors and the block list, as users reach them from a profile. */
@RunWith(AppTestRunner.class)
public class FollowsTest {

    private final StubServer server = TestBackend.server();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void agreedOnFirstStart() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("agree", true).apply();
        AppManager.getInstance().initAfterAgreement();
    }

    @Test
    public void openingAProfileRecordsTheVisitorWithTheSvipBarForOthers() throws Exception {
        User b = signIn("13900006001");
        User a = signIn("13900006002");
        openProfile(b);

        signIn("13900006001");
        Activity visitors = Robolectric.buildActivity(MyVisitorActivity.class).setup().get();
        RecyclerView list = visitors.findViewById(R.id.recycle_view);
        assertTrue(Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        assertEquals(a.nickName, text(row(list, 0), R.id.nick_tv));
        assertEquals(View.VISIBLE, visitors.findViewById(R.id.bottom_ll).getVisibility());

        // SVIP users see the same visitors on "who saw me".
        RecyclerView sawMe = Robolectric.buildActivity(WhoSawTaActivity.class).setup().get().findViewById(R.id.content_rv);
        assertTrue(Wait.until(() -> sawMe.getAdapter() != null && sawMe.getAdapter().getItemCount() == 1));
        assertEquals(a.nickName, text(row(sawMe, 0), R.id.nick_tv));
    }

    @Test
    public void followShowsInBothListsAndUnfollowRemovesIt() throws Exception {
        User b = signIn("13900006003");
        User a = signIn("13900006004");
        Activity profile = openProfile(b);
        profile.findViewById(R.id.follow_iv).performClick();
        assertTrue(Wait.until(() -> a.follows.contains(b.id)));

        signIn("13900006003");
        RecyclerView fans = list(0);
        assertTrue(Wait.until(() -> fans.getAdapter().getItemCount() == 1));
        assertEquals(a.nickName, text(row(fans, 0), R.id.nick_tv));

        signIn("13900006004");
        RecyclerView follows = list(1);
        assertTrue(Wait.until(() -> follows.getAdapter().getItemCount() == 1));
        assertEquals(b.nickName, text(row(follows, 0), R.id.name_tv));
        row(follows, 0).findViewById(R.id.iv_greet).performClick();
        assertTrue(Wait.until(() -> follows.getAdapter().getItemCount() == 0));
        assertFalse(a.follows.contains(b.id));
    }

    @Test
    public void blockedUserIsListedLeavesNearbyAndReturnsOnUnblock() throws Exception {
        User b = signIn("13900006005");
        b.sex = 0;
        b.lat = 32.06;
        b.lng = 118.79;
        User a = signIn("13900006006");
        assertTrue(nearby(a).contains("\"t_id\":" + b.id + ","));

        Activity profile = openProfile(b);
        profile.findViewById(R.id.dian_black_iv).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ((TextView) findByText(menu.getWindow().getDecorView(), app.getString(R.string.share_add_ok))).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Wait.until(() -> !nearbyQuiet(a).contains("\"t_id\":" + b.id + ",")));

        Activity blocks = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        RecyclerView list = blocks.findViewById(R.id.video_rv);
        assertTrue(Wait.until(() -> list.getAdapter().getItemCount() == 1));
        assertEquals(b.nickName, text(row(list, 0), R.id.nick_tv));
        row(list, 0).findViewById(R.id.post_tv).performClick();
        assertTrue(Wait.until(() -> blocks.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE));
        assertTrue(nearby(a).contains("\"t_id\":" + b.id + ","));
    }

    @Test
    public void greetingFromAProfileSendsTheHelloOncePerDay() throws Exception {
        User b = signIn("13900006007");
        b.sex = 0;
        signIn("13900006008").sex = 1;
        User a = signIn("13900006008"); // the app now holds A's gender
        AppManager.getInstance().refreshUserInfo(); // signed in on IM, as the main screen does
        Activity profile = openProfile(b);

        profile.findViewById(R.id.chat_hello).performClick();
        assertTrue(Wait.until(() -> server.profilePages.greeted(a, b)));
        String poll = server.getBaseUrl() + "stub/im/poll?after=0&user=" + b.idCard;
        assertTrue(Wait.until(() -> get(poll).contains(app.getString(R.string.chat_en))));
        profile.findViewById(R.id.chat_hello).performClick();
        assertEquals(app.getString(R.string.mutual_day), ShadowToast.getTextOfLatestToast());
        Wait.until(() -> true); // the tap's debounce ends on the main thread, before the next test taps
    }

    private String get(String url) {
        try {
            return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private Activity openProfile(User user) throws InterruptedException {
        Intent intent = new Intent(app, PersonInfoActivity.class).putExtra("actor_id", user.id);
        Activity profile = Robolectric.buildActivity(PersonInfoActivity.class, intent).setup().get();
        TextView nick = profile.findViewById(R.id.nick_tv);
        assertTrue(Wait.until(() -> user.nickName.contentEquals(nick.getText())));
        return profile;
    }

    private RecyclerView list(int type) {
        Intent intent = new Intent(app, MyFollowActivity.class).putExtra("title", "").putExtra("type", type);
        return Robolectric.buildActivity(MyFollowActivity.class, intent).setup().get().findViewById(R.id.content_rv);
    }

    private String nearby(User user) throws Exception {
        return post("app/nearby/getUserList.html", "{\"userId\":" + user.id + ",\"lat\":\"32.05\",\"lng\":\"118.78\"}");
    }

    private String nearbyQuiet(User user) {
        try {
            return nearby(user);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in by phone on the server, as the app's sign-in would, and keeps the login as the app does. */
    private User signIn(String phone) throws Exception {
        String answer = post("app/phoneLogin.html", "{\"phone\":\"" + phone + "\"}");
        ChatUserInfo info = JSON.parseObject(answer).getObject("m_object", ChatUserInfo.class);
        PrefsHelper.saveLoginUser(app, info);
        return server.user(info.t_id);
    }

    private String post(String path, String json) throws Exception {
        Request request = new Request.Builder().url(server.getBaseUrl() + path)
                .post(new FormBody.Builder().add("param", json).build()).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
