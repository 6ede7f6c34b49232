package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.activity.MainActivity;
import com.drametra.langbor.activity.wisdom.EQRainbowActivity;
import com.drametra.langbor.activity.wisdom.EQResultbowActivity;
import com.drametra.langbor.activity.wisdom.RainbowActivity;
import com.huxq17.swipecardsview.SwipeCardsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import app.adapter.ImageListAdapter;

/** The rainbow cards swipe and step on; the EQ test from the discover page reaches its score. */
@RunWith(AppTestRunner.class)
public class CardsTest {

    @Before
    public void agreed() {
        SignedIn.agreed();
    }

    @Test
    public void theEqTestFromDiscoverReachesItsScore() throws Exception {
        SignedIn.oneClick("13900017101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView entries = entries(main.getWindow().getDecorView());
        layOut(entries);
        entries.getChildAt(5).performClick(); // the sixth entry: the EQ test
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EQRainbowActivity.class.getName(), next.getComponent().getClassName());

        EQRainbowActivity test = Robolectric.buildActivity(EQRainbowActivity.class, next).setup().get();
        for (int i = 1; i <= 3; i++) {
            String number = i + "/3";
            assertTrue(number, Wait.until(() -> number.contentEquals(test.binding.textNumber.getText())));
            layOut(test.binding.recyclerview);
            test.binding.recyclerview.getChildAt(0).performClick(); // the kindest answer
        }
        assertTrue("result", Wait.until(test::isFinishing));
        Intent result = shadowOf(test).getNextStartedActivity();
        EQResultbowActivity score = Robolectric.buildActivity(EQResultbowActivity.class, result).setup().get();
        assertEquals("您的情商得分100分", score.binding.textFraction.getText().toString());
        layOut(score.binding.recyclerview);
        assertTrue(Screen.find(score.binding.recyclerview, "超高") != null); // the top band is marked
        Screen.click(score, "重新测试");
        assertTrue(score.isFinishing());
        assertEquals(EQRainbowActivity.class.getName(), shadowOf(score).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRainbowCardSwipedAwayShowsTheNextLine() throws Exception {
        SignedIn.oneClick("13900017102");
        RainbowActivity cards = Robolectric.buildActivity(RainbowActivity.class).setup().get();
        SwipeCardsView view = cards.binding.swipCardsView;
        assertTrue(Wait.until(() -> cards.adapter != null));
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 1500);
        TextView line = view.findViewById(R.id.text_desc);
        assertEquals(cards.rainBeans.get(0).rainbows, line.getText().toString());

        drag(view, 100); // too short: the card stays
        assertEquals(cards.rainBeans.get(0).rainbows, line.getText().toString());
        drag(view, -400);
        assertEquals(cards.rainBeans.get(1).rainbows, line.getText().toString());
        Screen.click(view.findViewById(R.id.text_next));
        assertEquals(cards.rainBeans.get(2).rainbows, line.getText().toString());
        assertNotEquals(cards.rainBeans.get(1).rainbows, cards.rainBeans.get(2).rainbows);
    }

    private static void drag(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 700, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 500 + dx / 2, 700, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 500 + dx, 700, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 500 + dx, 700, 0));
    }

    /** The discover page's entry strip. */
    private static RecyclerView entries(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof ImageListAdapter) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = entries(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }
}
