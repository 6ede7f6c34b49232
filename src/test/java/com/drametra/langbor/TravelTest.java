package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.activity.MainActivity;
import com.drametra.langbor.activity.wisdom.TravelActivity;
import com.drametra.langbor.activity.wisdom.TravelDetilActivity;
import com.drametra.langbor.activity.wisdom.TravelTabActivity;
import com.drametra.langbor.fragment.wisdom.TravelFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

import stubserver.TestBackend;
import stubserver.TravelApi;

/** The travel page from the discover row: categories, a commodity's page, a category's list, a shortcut's tabs. */
@RunWith(AppTestRunner.class)
public class TravelTest {

    private final TravelApi shop = TestBackend.server().travel;

    @Before
    public void signedIn() throws Exception {
        SignedIn.agreed();
        SignedIn.oneClick("13900041001");
    }

    @Test
    public void travelPageShowsCategoriesOpensACommodityAndTheWholeCategory() throws Exception {
        for (int i = 1; i <= 5; i++) shop.addCommodity("酒店", "湖景房" + i, 200 + i, 10 + i, "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView icons = main.findViewById(R.id.recyclerView);
        layOut(icons);
        icons.getChildAt(6).performClick(); // the seventh icon of the discover row
        Activity travel = open(main, TravelFragment.class);

        assertTrue(Wait.until(() -> Screen.texts(travel).contains("湖景房5")));
        List<String> texts = Screen.texts(travel);
        assertTrue(texts.containsAll(List.of("酒店", "湖景房5", "¥205/人", "15人想去", "湖景房2")));
        assertTrue("four a category", !texts.contains("湖景房1"));

        Screen.click(travel, "湖景房4");
        Activity detail = open(travel, TravelDetilActivity.class);
        assertTrue(Screen.texts(detail).containsAll(List.of("酒店", "湖景房4", "¥204/人", "14人想去")));

        Screen.click(travel, "查看更多");
        TravelActivity all = (TravelActivity) open(travel, TravelActivity.class);
        assertTrue(Wait.until(() -> Screen.texts(all).contains("湖景房5")));
        assertTrue(Screen.texts(all).containsAll(List.of("酒店", "湖景房4")));
        // the whole category, past the travel page's four
        assertTrue(all.commodities.stream().anyMatch(c -> "湖景房1".equals(c.commodityTitle)));
    }

    @Test
    public void aShortcutOpensItsTypeAmongTheTypeTabs() throws Exception {
        shop.addCommodity("门票", "灵隐寺门票", 45, 88, "");
        shop.addCommodity("酒店", "山间民宿", 399, 5, "");
        Activity travel = Robolectric.buildActivity(TravelFragment.class).setup().get();
        Screen.click(travel.findViewById(R.id.text_ticket));
        Activity tabs = open(travel, TravelTabActivity.class);

        assertTrue(Wait.until(() -> Screen.texts(tabs).contains("灵隐寺门票")));
        assertTrue(!Screen.texts(tabs).contains("山间民宿"));
        ((TravelTabActivity) tabs).binding.tabs.getTabAt(0).view.performClick(); // 酒店
        assertTrue(Wait.until(() -> Screen.texts(tabs).contains("山间民宿")));
        assertTrue(!Screen.texts(tabs).contains("灵隐寺门票"));
    }

    /** The screen the last tap started, as the system would start it. */
    private static Activity open(Activity from, Class<? extends Activity> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), 0);
        view.layout(0, 0, 4000, view.getMeasuredHeight());
    }
}
