package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.activity.ActorEarnDetailActivity;
import com.drametra.langbor.activity.MyActorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.LedgerApi;
import stubserver.TestBackend;
import stubserver.User;

/** The guild owner opens an anchor of the guild and sees what the anchor earned, newest first. */
@RunWith(AppTestRunner.class)
public class GuildEarningsTest {

    @Test
    public void anchorEarningsListTheServersEntries() throws Exception {
        SignedIn.agreed();
        User anchor = SignedIn.oneClick(CallPeer.newPhone());
        User owner = SignedIn.oneClick(CallPeer.newPhone());
        owner.isGuild = 2;
        TestBackend.server().mine.inviteToGuild(owner.id, anchor.id);
        assertEquals(1, CallPeer.post("guild/inviteReply.html",
                "{\"userId\":" + anchor.id + ",\"guildId\":" + owner.id + ",\"isApply\":1}").getIntValue("m_istatus"));
        TestBackend.server().ledger.record(anchor, LedgerApi.GIFT_RECEIVED, true, 30, owner, "收到礼物");
        TestBackend.server().ledger.record(anchor, LedgerApi.PAID_CONTENT, true, 20, owner, "查看了私密内容");

        MyActorActivity guild = Robolectric.buildActivity(MyActorActivity.class).setup().get();
        RecyclerView anchors = guild.findViewById(R.id.content_rv);
        assertTrue(Wait.until(() -> anchors.getChildCount() == 1));
        anchors.getChildAt(0).findViewById(R.id.content_ll).performClick();
        Intent next = shadowOf(guild).getNextStartedActivity();
        assertEquals(ActorEarnDetailActivity.class.getName(), next.getComponent().getClassName());

        ActorEarnDetailActivity detail = Robolectric.buildActivity(ActorEarnDetailActivity.class, next).setup().get();
        TextView total = detail.findViewById(R.id.total_tv);
        assertTrue(Wait.until(() -> "收益金币：50金币".contentEquals(total.getText())));
        assertEquals(anchor.nickName, ((TextView) detail.findViewById(R.id.nick_tv)).getText().toString());
        RecyclerView rows = detail.findViewById(R.id.content_rv);
        assertTrue(Wait.until(() -> rows.getChildCount() == 2));
        assertEquals("20金币", ((TextView) rows.getChildAt(0).findViewById(R.id.gold_tv)).getText().toString());
        assertEquals("30金币", ((TextView) rows.getChildAt(1).findViewById(R.id.gold_tv)).getText().toString());
    }
}
