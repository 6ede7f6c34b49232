package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drametra.langbor.activity.wisdom.MateVideoActivity;
import com.drametra.langbor.activity.wisdom.PaperActivity;
import com.drametra.langbor.activity.wisdom.PhotoListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** My notes (its two tabs and the pictures full screen), and the video-match radar. */
@RunWith(AppTestRunner.class)
public class PaperTest {

    @Before
    public void signedIn() throws Exception {
        SignedIn.agreed();
        SignedIn.oneClick("13900041011");
    }

    @Test
    public void notesSwitchTabsAndAPictureOpensFullScreenAtItsPlace() {
        PaperActivity paper = Robolectric.buildActivity(PaperActivity.class).setup().get();
        ViewPager pages = paper.findViewById(R.id.view_pager);
        assertTrue(Screen.texts(paper).contains("我的纸条"));
        Screen.click(paper, "我抽到的纸条");
        assertEquals(1, pages.getCurrentItem());
        Screen.click(paper, "我放入的纸条");
        assertEquals(0, pages.getCurrentItem());

        RecyclerView notes = pages.getChildAt(0).findViewById(R.id.recycleView);
        layOut(notes);
        RecyclerView pictures = notes.getChildAt(0).findViewById(R.id.recycle_view);
        layOut(pictures);
        pictures.getChildAt(1).performClick(); // the second of the note's three pictures
        Intent next = shadowOf(paper).getNextStartedActivity();
        assertEquals(PhotoListActivity.class.getName(), next.getComponent().getClassName());
        Activity photos = Robolectric.buildActivity(PhotoListActivity.class, next).setup().get();
        assertTrue(Screen.texts(photos).containsAll(java.util.List.of("相册", "2/3")));
        ((ViewPager) photos.findViewById(R.id.view_pager)).setCurrentItem(2);
        assertTrue(Screen.texts(photos).contains("3/3"));
    }

    @Test
    public void videoMatchShowsItsRadarThroughPauseAndGoesBack() {
        ActivityController<MateVideoActivity> match = Robolectric.buildActivity(MateVideoActivity.class).setup();
        assertTrue(Screen.texts(match.get()).contains("视频匹配"));
        View radar = match.get().findViewById(R.id.radar);
        assertTrue(radar.getClass().getName(), radar.isShown());
        match.pause();
        match.resume();
        Screen.click(match.get().findViewById(R.id.title_left_btn));
        assertTrue(match.get().isFinishing());
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }
}
