package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.drametra.langbor.activity.ActorVideoAlbumActivity;
import com.drametra.langbor.activity.ActorVideoPlayActivity;
import com.drametra.langbor.activity.ChargeActivity;
import com.drametra.langbor.activity.PhotoActivity;
import com.drametra.langbor.activity.ShareActivity;
import com.drametra.langbor.activity.SlidePhotoActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.bean.ChatUserInfo;
import com.drametra.langbor.fragment.PersonDataFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import app.image.PrefsHelper;
import app.image.ShareUrlLoader;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;
import stubserver.TestBackend;
import stubserver.User;

/** Screens of a user's profile: photo pager, share sheet, a user's album (pay, photo, video), the data tab with its album previews. */
@RunWith(AppTestRunner.class)
public class ProfileScreensTest {

    private final StubServer server = TestBackend.server();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void agreedOnFirstStart() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("agree", true).apply();
        AppManager.getInstance().initAfterAgreement();
    }

    @Test
    public void photoPagerCountsPagesAndClosesOnTap() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("http://127.0.0.1/a.png", "http://127.0.0.1/b.png", "http://127.0.0.1/c.png"));
        Intent intent = new Intent(app, SlidePhotoActivity.class).putStringArrayListExtra("urls", urls).putExtra("position", 1);
        SlidePhotoActivity pager = Robolectric.buildActivity(SlidePhotoActivity.class, intent).setup().get();
        TextView index = pager.findViewById(R.id.index_tv);
        assertEquals("2/3", index.getText().toString());

        pager.binding.photoVp.setCurrentItem(2);
        assertEquals("3/3", index.getText().toString());
        pager.binding.photoVp.getChildAt(0).performClick();
        assertTrue(pager.isFinishing());
    }

    @Test
    public void copyLinkPutsTheServersShareUrlOnTheClipboard() throws Exception {
        User user = signIn("13900003001");
        ShareUrlLoader.loadShareUrl(null); // as the profile does when it opens
        String shareUrl = server.profilePages.shareUrl(user);
        assertTrue(Wait.until(() -> shareUrl.equals(ShareUrlLoader.getShareUrl(false))));

        ShareActivity.ShareParams params = new ShareActivity.ShareParams().typeTextImage()
                .setTitle("快来看看").setContentUrl(ShareUrlLoader.getShareUrl(true));
        Intent intent = new Intent(app, ShareActivity.class).putExtra("share_params", params).putExtra("share_type", "1");
        ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        clickItem(sheet.findViewById(R.id.content_rv), app.getString(R.string.wx_friends_copy));

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shareUrl, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void albumPhotoOpensOncePaidAndAVideoPlays() throws Exception {
        User owner = signIn("13900003002");
        server.profilePages.addAlbum(owner, 0, "http://127.0.0.1/paid.png", "", 20);
        server.profilePages.addAlbum(owner, 1, "http://127.0.0.1/v.mp4", "http://127.0.0.1/v.png", 0);
        User me = signIn("13900003003");
        me.gold = 50;

        Activity photos = album(owner, 0);
        RecyclerView grid = photos.findViewById(R.id.album_rv);
        View paid = grid.getChildAt(0);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.lock_fl).getVisibility());
        assertEquals("20金币", ((TextView) paid.findViewById(R.id.gold_tv)).getText().toString());
        paid.performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("查看本图片需要支付 20元宝 哦!", ((TextView) pay.findViewById(R.id.des_tv)).getText().toString());
        pay.findViewById(R.id.confirm_tv).performClick();
        Intent photo = next(photos);
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("http://127.0.0.1/paid.png", photo.getStringExtra("image_url"));
        assertEquals(30, me.gold);
        layOut(grid);
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.lock_fl).getVisibility());

        Activity videos = album(owner, 1);
        View video = ((RecyclerView) videos.findViewById(R.id.album_rv)).getChildAt(0);
        assertEquals(View.VISIBLE, video.findViewById(R.id.play_iv).getVisibility());
        video.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        Intent play = next(videos);
        assertEquals(ActorVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://127.0.0.1/v.mp4", play.getStringExtra("video_url"));
        assertEquals(30, me.gold); // free: nothing to pay
    }

    @Test
    public void albumPhotoAboveTheBalanceOpensRechargeAndStaysLocked() throws Exception {
        User owner = signIn("13900003006");
        server.profilePages.addAlbum(owner, 0, "http://127.0.0.1/dear.png", "", 20);
        User me = signIn("13900003007");
        me.gold = 10;

        Activity photos = album(owner, 0);
        RecyclerView grid = photos.findViewById(R.id.album_rv);
        grid.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();

        assertEquals(ChargeActivity.class.getName(), next(photos).getComponent().getClassName());
        assertEquals(10, me.gold);
        layOut(grid);
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.lock_fl).getVisibility());
    }

    /** The owner's full album of one kind, its first page laid out. */
    private Activity album(User owner, int fileType) throws InterruptedException {
        Intent intent = new Intent(app, ActorVideoAlbumActivity.class).putExtra("actor_id", owner.id).putExtra("fileType", fileType);
        Activity album = Robolectric.buildActivity(ActorVideoAlbumActivity.class, intent).setup().get();
        RecyclerView grid = album.findViewById(R.id.album_rv);
        assertTrue(Wait.until(() -> grid.getAdapter().getItemCount() == 1));
        layOut(grid);
        return album;
    }

    private static Intent next(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        assertTrue(Wait.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        return next[0];
    }

    @Test
    public void dataTabShowsTheUsersDataAndAlbumPreviews() throws Exception {
        User owner = signIn("13900003004");
        owner.city = "杭州";
        owner.labels = "2,5,";
        for (int i = 0; i < 4; i++) server.profilePages.addAlbum(owner, 0, "http://127.0.0.1/p" + i + ".png", "", 0);
        signIn("13900003005");

        Intent intent = new Intent(app, FragmentActivity.class).putExtra("actor_id", owner.id);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        PersonDataFragment data = new PersonDataFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, data).commitNow();
        TextView city = host.findViewById(R.id.data_city_tv);
        assertTrue(Wait.until(() -> "杭州".contentEquals(city.getText())));
        assertEquals(app.getString(R.string.not_filled), ((TextView) host.findViewById(R.id.data_job_tv)).getText().toString());
        ViewGroup labels = host.findViewById(R.id.data_labels_fl);
        assertEquals("幽默", ((TextView) labels.getChildAt(0)).getText().toString());
        assertEquals("旅行", ((TextView) labels.getChildAt(1)).getText().toString());

        // The photo preview shows the first three; the video preview stays hidden, as there are none.
        View photos = data.getChildFragmentManager().findFragmentByTag("0").getView();
        assertTrue(Wait.until(() -> photos.getVisibility() == View.VISIBLE));
        assertEquals(3, ((RecyclerView) photos.findViewById(R.id.recycle_view)).getAdapter().getItemCount());
        assertEquals(View.GONE, data.getChildFragmentManager().findFragmentByTag("1").getView().getVisibility());
        photos.performClick();
        Intent album = shadowOf(host).getNextStartedActivity();
        assertEquals(ActorVideoAlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(owner.id, album.getIntExtra("actor_id", 0));
        assertEquals(0, album.getIntExtra("fileType", -1));
    }

    /** Signs in by phone on the server, as the app's sign-in would, and keeps the login as the app does. */
    private User signIn(String phone) throws Exception {
        String json = "{\"phone\":\"" + phone + "\"}";
        Request request = new Request.Builder().url(server.getBaseUrl() + "app/phoneLogin.html")
                .post(new FormBody.Builder().add("param", json).build()).build();
        String answer = new OkHttpClient().newCall(request).execute().body().string();
        ChatUserInfo info = JSON.parseObject(answer).getObject("m_object", ChatUserInfo.class);
        PrefsHelper.saveLoginUser(app, info);
        assertEquals(info.t_id, AppManager.getInstance().getUserInfo().t_id);
        return server.user(info.t_id);
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static void clickItem(RecyclerView list, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (item instanceof TextView && text.contentEquals(((TextView) item).getText())) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }
}
