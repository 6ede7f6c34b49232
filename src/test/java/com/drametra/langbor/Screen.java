package com.drametra.langbor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drametra.langbor.activity.MainActivity;
import com.drametra.langbor.fragment.MineFragment;

import java.util.ArrayList;
import java.util.List;

import app.chat.LocalCache;

/** What a user sees on a screen, and taps on it by the text it shows. */
final class Screen {

    /** The texts of the shown text views, in layout order. */
    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** The shown text view with exactly this text, or null. */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row that shows the text: the nearest view around it that takes clicks. */
    static void click(Activity activity, String text) {
        click(find(activity.getWindow().getDecorView(), text));
    }

    static void click(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The Mine tab of the main screen, opened once the user centre is in and pulled down, as the
     * page may have been made before it came; its menu rows follow the server's answers.
     */
    static MineFragment minePage(MainActivity main) throws InterruptedException {
        assertTrue(Wait.until(() -> LocalCache.getUserCenterBean() != null));
        click(main, "我的");
        MineFragment mine = page(main, MineFragment.class);
        assertTrue(Wait.until(mine.binding.refreshLayout::autoRefresh));
        return mine;
    }

    /** The page of this type, made by the activity's pagers or by a page's own pager. */
    static <T> T page(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        List<androidx.fragment.app.Fragment> pages = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < pages.size(); i++) {
            if (type.isInstance(pages.get(i))) return type.cast(pages.get(i));
            if (pages.get(i).isAdded()) pages.addAll(pages.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private Screen() {
    }
}
