package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.drametra.langbor.activity.MainActivity;
import com.drametra.langbor.activity.UserInfoActivity;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubserver.User;

/** A new user's profile step, which follows the gender choice. */
@RunWith(AppTestRunner.class)
public class UserInfoTest {

    @Test
    public void theProfileIsRefusedWithoutAHeadImageAndSavedWithAllItsFields() throws Exception {
        SignedIn.agreed(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        User me = SignedIn.oneClick(CallPeer.newPhone());
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        screen.findViewById(R.id.submit_tv).performClick();
        assertEquals(screen.getString(R.string.update_heand), ShadowToast.getTextOfLatestToast());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "my_head_photo.png");
        ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "png", photo);
        screen.findViewById(R.id.head_ll).performClick();
        answer(screen, new Intent().setData(Uri.fromFile(photo)));
        answer(screen, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(photo)));
        screen.findViewById(R.id.nick_rl).performClick();
        answer(screen, new Intent().putExtra("modify_content", "阿青"));
        assertTrue(Wait.until(() -> !screen.labelList.isEmpty())); // the labels to choose from
        for (int row : new int[]{R.id.city_rl, R.id.job_ll, R.id.age_rl, R.id.high_rl, R.id.tag_rl}) {
            Screen.click(screen.findViewById(row)); // the picker shows its rows
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        }
        // Submit takes the head image once its upload has answered.
        assertTrue(Wait.until(() -> {
            ShadowToast.reset();
            screen.findViewById(R.id.submit_tv).performClick();
            return ShadowToast.shownToastCount() == 0;
        }));

        Intent next = SignInSteps.nextScreen(screen); // after the picker, crop and nickname screens it asked for
        while (next.getComponent() == null || !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = SignInSteps.nextScreen(screen);
        }
        assertTrue(screen.isFinishing());
        assertEquals("阿青", me.nickName);
        assertTrue(me.handImg.endsWith("head/my_head_photo.png") && !me.city.isEmpty() && me.age > 0 && me.height > 0
                && !me.vocation.isEmpty() && !me.labels.isEmpty());
    }

    private static void answer(Activity screen, Intent result) {
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, result);
    }
}
