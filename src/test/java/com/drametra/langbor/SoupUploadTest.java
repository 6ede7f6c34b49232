package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.activity.ScrollLoginActivity;
import com.drametra.langbor.activity.wisdom.DelistingActivity;
import com.drametra.langbor.activity.wisdom.PushCustomizedActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewActivity2;
import com.drametra.langbor.dialog.PushChannelDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import stubserver.StubServer;
import stubserver.TestBackend;
import stubserver.User;

/** Pictures picked on the soup post and note screens are uploaded and go with what is sent. */
@RunWith(AppTestRunner.class)
public class SoupUploadTest {

    private final StubServer server = TestBackend.server();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void agreedAndStorageGranted() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("agree", true).apply();
        AppManager.getInstance().initAfterAgreement();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void postWithPicturesPickedTwiceReachesTheChosenChannel() throws Exception {
        User user = signIn("13900013001");
        PushCustomizedActivity push = Robolectric.buildActivity(PushCustomizedActivity.class).setup().get();
        pick(push, push.binding.recyclerview, 1);
        pick(push, push.binding.recyclerview, 2);
        push.binding.editDesc.setText("今天也要加油");
        push.binding.rlTalk.performClick();
        PushChannelDialog channels = (PushChannelDialog) ShadowDialog.getLatestDialog();
        Wait.until(() -> channels.channelAdapter != null);
        tapRow(channels.binding.recyclerview, 1);
        channels.binding.textComplete.performClick();
        assertEquals("心灵鸡汤", push.binding.textChoose.getText().toString());

        push.binding.textConfirm.performClick();
        Wait.until(push::isFinishing);

        assertTrue(push.isFinishing());
        List<Map<String, Object>> posts = server.soup.posts("2");
        assertEquals(1, posts.size());
        assertEquals(user.id, posts.get(0).get("userId"));
        assertEquals("今天也要加油", posts.get(0).get("chickenSoupContent"));
        assertEquals(String.join(",", push.imagePaths), posts.get(0).get("chickenSoupImg"));
        assertEquals(2, push.imagePaths.size());
        assertTrue(push.imagePaths.get(1).startsWith(server.getBaseUrl() + "stub/files/verify/"));
    }

    @Test
    public void postWithoutTextOrChannelIsRefused() throws Exception {
        signIn("13900013002");
        PushCustomizedActivity push = Robolectric.buildActivity(PushCustomizedActivity.class).setup().get();
        push.binding.textConfirm.performClick();
        assertEquals("请选择您要发布的图片", ShadowToast.getTextOfLatestToast());
        pick(push, push.binding.recyclerview, 1);

        push.binding.textConfirm.performClick();
        assertEquals("请输入发布内容", ShadowToast.getTextOfLatestToast());
        push.binding.editDesc.setText("没有话题");
        push.binding.textConfirm.performClick();
        assertEquals("请选择话题类型", ShadowToast.getTextOfLatestToast());

        assertFalse(push.isFinishing());
        for (String channel : new String[]{"1", "2", "3"}) {
            assertTrue(server.soup.posts(channel).stream().noneMatch(p -> "没有话题".equals(p.get("chickenSoupContent"))));
        }
    }

    @Test
    public void noteWithPicturesIsPutInTheBox() throws Exception {
        User user = signIn("13900013003");
        DelistingActivity note = Robolectric.buildActivity(DelistingActivity.class).setup().get();
        note.binding.textImage.performClick();
        assertTrue(note.settingPaperDialog.isShowing());
        pick(note, note.settingPaperDialog.binding.recyclerview, 1);
        pick(note, note.settingPaperDialog.binding.recyclerview, 2);
        note.settingPaperDialog.binding.textPut.performClick();
        assertFalse(note.settingPaperDialog.isShowing());

        note.binding.textSubmit.performClick();
        assertEquals("请写下纸条内容", ShadowToast.getTextOfLatestToast());
        note.binding.editContent.setText("喜欢爬山的你在哪里");
        note.binding.textSubmit.performClick();
        Wait.until(note::isFinishing);

        assertEquals("纸条已放入", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> papers = server.soup.papers(user.id);
        assertEquals(1, papers.size());
        assertEquals("喜欢爬山的你在哪里", papers.get(0).get("paperContent"));
        assertEquals(String.join(",", note.settingPaperDialog.imagePaths), papers.get(0).get("paperImg"));
        assertTrue(note.settingPaperDialog.imagePaths.get(1).startsWith(server.getBaseUrl() + "stub/files/verify/"));
    }

    // ---- steps

    /** One-click sign-in of a new account, as SessionTest does. */
    private User signIn(String phone) throws InterruptedException {
        JVerificationInterface.setStandInToken(server.accounts.issueVerifyToken(phone));
        ActivityController<ScrollLoginActivity> login = Robolectric.buildActivity(ScrollLoginActivity.class).setup();
        login.get().findViewById(R.id.ll_check).performClick();
        login.get().findViewById(R.id.verifyl_login_tv).performClick();
        Wait.until(login.get()::isFinishing);
        JVerificationInterface.setStandInToken(null);
        login.destroy(); // drops its EventBus registration
        return server.accounts.userByPhone(phone);
    }

    /** Taps the grid's add cell, picks a new picture in the picker and waits for its upload (the nth). */
    private void pick(Activity screen, RecyclerView grid, int nth) throws Exception {
        layOut(grid);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        File image = new File(app.getCacheDir(), "picked-" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        List<String> urls = screen instanceof PushCustomizedActivity ? ((PushCustomizedActivity) screen).imagePaths
                : ((DelistingActivity) screen).settingPaperDialog.imagePaths;
        // The URL is kept on the upload's thread; the screen's step after it (ending the progress
        // dialog) runs on the main one.
        Wait.until(() -> urls.size() == nth && ((BaseNewActivity2<?>) screen).mProgressDialog == null);
        assertEquals(nth, urls.size());
    }

    private static void tapRow(RecyclerView list, int position) {
        layOut(list);
        list.getChildAt(position).performClick();
    }

    private static void layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }
}
