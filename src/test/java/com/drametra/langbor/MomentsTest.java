package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.Poi;
import com.drametra.langbor.activity.ActiveCommentActivity;
import com.drametra.langbor.activity.BaiDuiListActivity;
import com.drametra.langbor.activity.MainActivity;
import com.drametra.langbor.activity.SlidePhotoActivity;
import com.drametra.langbor.activity.PostActiveActivity;
import com.drametra.langbor.activity.UserSelfActiveActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.ActiveApi;
import stubserver.TestBackend;
import stubserver.User;

/** The moments feed: posting, the feed tab, my posts, likes and comments. */
@RunWith(AppTestRunner.class)
public class MomentsTest {

    @Before
    public void agreed() {
        SignedIn.agreed(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void noFix() {
        LocationClient.setStandInLocation(null);
    }

    @Test
    public void postTwoPhotosAndAPlaceThenSeeItInTheFeedAndMyPosts() throws Exception {
        User me = SignedIn.oneClick("13900011001");
        Activity post = Robolectric.buildActivity(PostActiveActivity.class).setup().get();
        ((EditText) post.findViewById(R.id.content_et)).setText("今天天气真好呀");

        RecyclerView grid = post.findViewById(R.id.content_rv);
        layOut(grid);
        while (shadowOf(post).getNextStartedActivityForResult() != null) ; // the permission asks
        grid.getChildAt(0).performClick(); // the add tile
        ShadowDialog.getLatestDialog().findViewById(R.id.album_tv).performClick();
        Intent picker = shadowOf(post).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        picked.setClipData(ClipData.newRawUri("", photo()));
        picked.getClipData().addItem(new ClipData.Item(photo()));
        shadowOf(post).receiveResult(picker, Activity.RESULT_OK, picked);
        assertTrue("two photos", Wait.until(() -> grid.getAdapter().getItemCount() == 3));

        BDLocation fix = new BDLocation("西湖区", List.of(new Poi("西湖文化广场", "杭州市")));
        LocationClient.setStandInLocation(fix);
        while (shadowOf(post).getNextStartedActivityForResult() != null) ;
        post.findViewById(R.id.where_ll).performClick();
        Intent where = shadowOf(post).getNextStartedActivityForResult().intent;
        Activity places = Robolectric.buildActivity(BaiDuiListActivity.class, where).setup().get();
        RecyclerView list = places.findViewById(R.id.recyclerView);
        assertTrue("places", Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        layOut(list);
        list.getChildAt(0).performClick();
        shadowOf(post).receiveResult(where, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("西湖文化广场", ((TextView) post.findViewById(R.id.where_tv)).getText().toString());

        post.findViewById(R.id.right_text).performClick();
        assertTrue("posted", Wait.until(post::isFinishing));
        ActiveApi.Post made = TestBackend.server().actives.postsOf(me.id).get(0);
        assertEquals(2, made.fileUrls().size());
        assertTrue(TestBackend.server().hasFile(made.fileUrls().get(1)));

        MainActivity main = feed();
        assertTrue("in the feed", Wait.until(() -> texts(main.getWindow().getDecorView(), R.id.position_tv).contains("西湖文化广场")));
        Activity mine = Robolectric.buildActivity(UserSelfActiveActivity.class).setup().get();
        assertTrue("in my posts", Wait.until(() -> texts(mine.getWindow().getDecorView(), R.id.content_tv).equals(List.of("今天天气真好呀"))));
        views(mine.getWindow().getDecorView(), R.id.delete_tv).get(0).performClick(); // and deleted
        assertTrue("deleted", Wait.until(() -> texts(mine.getWindow().getDecorView(), R.id.content_tv).isEmpty()));
        assertTrue(TestBackend.server().actives.postsOf(me.id).isEmpty());
    }

    @Test
    public void anotherUserLikesAPostAndTheCountShows() throws Exception {
        CallPeer author = CallPeer.signIn(false);
        ActiveApi.Post made = postBy(author.user, "第一条动态内容");
        SignedIn.oneClick("13900011011");
        MainActivity main = feed();
        assertTrue(Wait.until(() -> row(main, "第一条动态内容") != null));
        assertEquals(List.of("0"), texts(row(main, "第一条动态内容"), R.id.heart_tv));

        views(row(main, "第一条动态内容"), R.id.heart_ll).get(0).performClick();
        assertTrue("liked", Wait.until(() -> texts(row(main, "第一条动态内容"), R.id.heart_tv).equals(List.of("1"))));
        assertEquals(1, made.likers.size());
        views(row(main, "第一条动态内容"), R.id.heart_ll).get(0).performClick(); // once only
        assertEquals("不能重复点赞", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCommentShowsToTheAuthorWhoDeletesIt() throws Exception {
        User a = SignedIn.oneClick("13900011021");
        ActiveApi.Post made = postBy(a, "求大家评论一下");
        SignedIn.oneClick("13900011022");
        Activity comments = openComments("求大家评论一下");
        ((EditText) comments.findViewById(R.id.comment_et)).setText("写得真好");
        comments.findViewById(R.id.send_iv).performClick();
        assertTrue("sent", Wait.until(comments::isFinishing));
        assertEquals(1, made.comments.size());

        SignedIn.oneClick("13900011021");
        Activity mine = openComments("求大家评论一下");
        View list = mine.findViewById(R.id.content_rv);
        assertTrue("A sees it", Wait.until(() -> texts(list, R.id.content_tv).equals(List.of("写得真好"))));
        assertEquals("1", ((TextView) mine.findViewById(R.id.number_tv)).getText().toString());
        views(list, R.id.delete_tv).get(0).performClick();
        assertTrue("deleted", Wait.until(() -> texts(list, R.id.content_tv).isEmpty()));
        assertEquals(0, made.comments.size());
        assertEquals("0", ((TextView) mine.findViewById(R.id.number_tv)).getText().toString());
    }

    @Test
    public void aPricedPhotoIsBoughtBeforeItOpens() throws Exception {
        CallPeer author = CallPeer.signIn(false);
        assertEquals(1, CallPeer.post("active/postActive.html", "{\"userId\":" + author.user.id + ",\"content\":\"付费照片\","
                + "\"address\":\"\",\"files\":[{\"fileType\":0,\"fileUrl\":\"http://127.0.0.1/a.png\",\"gold\":10}]}").getIntValue("m_istatus"));
        User me = SignedIn.oneClick("13900011041");
        me.gold = 30;
        MainActivity main = feed();
        assertTrue(Wait.until(() -> row(main, "付费照片") != null));
        RecyclerView media = (RecyclerView) views(row(main, "付费照片"), R.id.recyclerView1).get(0);
        layOut(media);
        assertEquals(View.VISIBLE, media.getChildAt(0).findViewById(R.id.lock_iv).getVisibility());
        media.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        Intent viewer = SignInSteps.nextScreen(main); // once the app has the server's answer
        assertEquals(20, me.gold);
        assertEquals(SlidePhotoActivity.class.getName(), viewer.getComponent().getClassName());

        SignedIn.oneClick(author.user.phone); // its author sees it unlocked
        MainActivity own = feed();
        assertTrue(Wait.until(() -> row(own, "付费照片") != null));
        RecyclerView ownMedia = (RecyclerView) views(row(own, "付费照片"), R.id.recyclerView1).get(0);
        layOut(ownMedia);
        assertEquals(View.GONE, ownMedia.getChildAt(0).findViewById(R.id.lock_iv).getVisibility());
        Activity mine = Robolectric.buildActivity(UserSelfActiveActivity.class).setup().get(); // and in its own posts
        assertTrue(Wait.until(() -> !views(mine.getWindow().getDecorView(), R.id.lock_iv).isEmpty()));
        assertEquals(View.GONE, views(mine.getWindow().getDecorView(), R.id.lock_iv).get(0).getVisibility());
    }

    @Test
    public void postingNothingIsRefused() throws Exception {
        User me = SignedIn.oneClick("13900011031");
        Activity post = Robolectric.buildActivity(PostActiveActivity.class).setup().get();
        post.findViewById(R.id.right_text).performClick();
        assertEquals(post.getString(R.string.set_content), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // the tap's debounce ends
        ((EditText) post.findViewById(R.id.content_et)).setText("太短");
        post.findViewById(R.id.right_text).performClick();
        assertEquals("动态内容太短", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!post.isFinishing() && TestBackend.server().actives.postsOf(me.id).isEmpty());
    }

    /** A post made through the post endpoint, as another device would. */
    private static ActiveApi.Post postBy(User author, String text) throws Exception {
        assertEquals(1, CallPeer.post("active/postActive.html", "{\"userId\":" + author.id
                + ",\"content\":\"" + text + "\",\"isVisible\":0,\"address\":\"\",\"files\":\"\"}").getIntValue("m_istatus"));
        return TestBackend.server().actives.postsOf(author.id).get(0);
    }

    /** The main screen on its 动态 tab. */
    private static MainActivity feed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (View tab : views(main.getWindow().getDecorView(), 0)) {
            if (tab instanceof TextView && ((TextView) tab).getText().toString().equals("动态")) tab.performClick();
        }
        return main;
    }

    /** The feed row of the post with this text, or null. */
    private static View row(Activity feed, String text) {
        for (View v : views(feed.getWindow().getDecorView(), R.id.expand_tv)) {
            if (((TextView) v).getText().toString().equals(text)) {
                while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
                return v;
            }
        }
        return null;
    }

    /** The comments of the post with this text, opened from the feed. */
    private static Activity openComments(String text) throws Exception {
        MainActivity main = feed();
        assertTrue(Wait.until(() -> row(main, text) != null));
        views(row(main, text), R.id.comment_ll).get(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActiveCommentActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ActiveCommentActivity.class, next).setup().get();
    }

    private static Uri photo() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked-" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(image);
    }

    private static void layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    private static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        for (View view : views(root, id)) {
            if (view.isShown()) found.add(((TextView) view).getText().toString());
        }
        return found;
    }

    /** The views with this id (0: every view) under root. */
    private static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        if (id == 0 || root.getId() == id) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }
}
