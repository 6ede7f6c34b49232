package app.pager;

import android.os.Bundle;

import com.drametra.langbor.view.tab.TabHolder;

/**
 * One page of a tab pager: its title, the fragment class the pager creates with its arguments, and
 * the holder of the tab view that shows it. Built by TabItemBuilder.
 */
public class TabItem {

    private final String title;
    private final Class<?> fragmentClass;
    private final Bundle arguments;
    private final TabHolder holder;

    public TabItem(String title, Class<?> fragmentClass, Bundle arguments, TabHolder holder) {
        this.title = title;
        this.fragmentClass = fragmentClass;
        this.arguments = arguments;
        this.holder = holder;
    }

    public String getTitle() {
        return title;
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }

    /**
     * Arguments for the page fragment, or null.
     */
    public Bundle getArguments() {
        return arguments;
    }

    /**
     * The tab view's holder, or null when the tab has no view of its own.
     */
    public TabHolder getTabHolder() {
        return holder;
    }

    /**
     * Same holder as getTabHolder (the name TabPagerLayout5 uses).
     */
    public TabHolder getHolder() {
        return holder;
    }

    /**
     * What the tab view shows: the title.
     */
    public String getData() {
        return title;
    }
}
