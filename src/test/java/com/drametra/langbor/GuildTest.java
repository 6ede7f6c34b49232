package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.activity.MainActivity;
import com.drametra.langbor.activity.MyActorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.TestBackend;
import stubserver.User;

/** A guild invitation shows on the Mine page; accepted, the user is one of the guild's anchors. */
@RunWith(AppTestRunner.class)
public class GuildTest {

    @Test
    public void acceptedInvitationListsMeInTheGuild() throws Exception {
        SignedIn.agreed();
        User owner = SignedIn.oneClick(CallPeer.newPhone());
        owner.isGuild = 2;
        User me = SignedIn.oneClick(CallPeer.newPhone());
        TestBackend.server().mine.inviteToGuild(owner.id, me.id);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Screen.minePage(main.get());
        // The invitation's dialog (the youth-mode offer may show before or after it).
        assertTrue(Wait.until(() -> invitation() != null));
        Dialog invite = invitation();
        assertTrue(((TextView) invite.findViewById(R.id.des_tv)).getText().toString().contains(owner.nickName));
        invite.findViewById(R.id.accept_tv).performClick();
        assertTrue(Wait.until(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast())));
        main.pause().stop().destroy();

        SignedIn.oneClick(owner.phone);
        ActivityController<MyActorActivity> screen = Robolectric.buildActivity(MyActorActivity.class).setup();
        MyActorActivity guild = screen.get();
        assertTrue(Wait.until(() -> "1".contentEquals(((TextView) guild.findViewById(R.id.number_tv)).getText())));
        RecyclerView anchors = guild.findViewById(R.id.content_rv);
        assertTrue(Wait.until(() -> anchors.getChildCount() == 1));
        assertEquals(me.nickName, ((TextView) anchors.getChildAt(0).findViewById(R.id.nick_tv)).getText().toString());
        screen.pause().stop().destroy();
    }

    private static Dialog invitation() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.des_tv) != null) return dialog;
        }
        return null;
    }
}
