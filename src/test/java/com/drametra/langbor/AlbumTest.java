package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.drametra.langbor.activity.MainActivity;
import com.drametra.langbor.activity.UploadActivity;
import com.drametra.langbor.activity.UserAlbumListActivity;
import com.drametra.langbor.bean.ChatUserInfo;
import com.drametra.langbor.fragment.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import app.image.PrefsHelper;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.ProfileApi;
import stubserver.StubServer;
import stubserver.TestBackend;
import stubserver.User;

/** The user's own album: upload a photo, make a video the cover, delete. */
@RunWith(AppTestRunner.class)
public class AlbumTest {

    private final StubServer server = TestBackend.server();

    @Before
    public void agreedWithStorage() {
        SignedIn.agreed(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void uploadedPhotoShowsInTheAlbumAVideoBecomesTheCoverAndDeleteRemoves() throws Exception {
        User me = womanActor("13900006101");
        ProfileApi.AlbumItem video = server.profilePages.addAlbum(me, 1, "http://127.0.0.1/v.mp4", "http://127.0.0.1/v.png", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MineFragment mine = Screen.minePage(main);
        assertTrue(Wait.until(() -> Screen.find(mine.binding.recyclerView, "我的相册") != null));
        Screen.click(Screen.find(mine.binding.recyclerView, "我的相册"));
        ActivityController<UserAlbumListActivity> albumScreen = Robolectric.buildActivity(UserAlbumListActivity.class, SignInSteps.nextScreen(main)).setup();
        UserAlbumListActivity album = albumScreen.get();
        assertTrue(Screen.texts(album).contains("我的相册"));
        RecyclerView grid = album.findViewById(R.id.content_rv);
        assertTrue(Wait.until(() -> grid.getAdapter().getItemCount() == 1));

        // The camera in the title opens the upload screen, which asks photo or video.
        album.findViewById(R.id.right_text).performClick();
        Intent next = shadowOf(album).getNextStartedActivity();
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, next).setup().get();
        upload.findViewById(R.id.rl_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album_tv).performClick();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        upload.findViewById(R.id.submit_tv).performClick();
        assertTrue(Wait.until(upload::isFinishing));

        albumScreen.pause().resume();
        assertTrue(Wait.until(() -> grid.getAdapter().getItemCount() == 2));
        View photoRow = row(grid, 0), videoRow = row(grid, 1);
        assertEquals(View.GONE, photoRow.findViewById(R.id.play_iv).getVisibility());

        videoRow.findViewById(R.id.more_btn).performClick();
        confirm();
        assertTrue(Wait.until(() -> video.cover));
        assertTrue(Wait.until(() -> "视频封面".contentEquals(((TextView) row(grid, 1).findViewById(R.id.more_btn)).getText())));

        row(grid, 0).findViewById(R.id.delete_btn).performClick();
        confirm();
        assertTrue(Wait.until(() -> grid.getAdapter().getItemCount() == 1));
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A woman actor signed in by phone on the server, her login kept as the app does. */
    private User womanActor(String phone) throws Exception {
        User user = server.user(login(phone).t_id);
        user.sex = 0;
        user.role = 1;
        PrefsHelper.saveLoginUser(RuntimeEnvironment.getApplication(), login(phone));
        return user;
    }

    private ChatUserInfo login(String phone) throws Exception {
        Request request = new Request.Builder().url(server.getBaseUrl() + "app/phoneLogin.html")
                .post(new FormBody.Builder().add("param", "{\"phone\":\"" + phone + "\"}").build()).build();
        String answer = new OkHttpClient().newCall(request).execute().body().string();
        return JSON.parseObject(answer).getObject("m_object", ChatUserInfo.class);
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }
}
