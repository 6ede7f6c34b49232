package com.drametra.langbor.view.tab;

import android.view.View;

/**
 * Holds the view of one tab. The strip adds {@link #view} to its row, binds the tab's data to it
 * and reports selection changes and clicks; each kind of tab decides how it shows them.
 */
public abstract class TabHolder {

    /** The tab's view, as the tab strips name it. */
    public final View view;
    /** The same view, as the pager adapters name it. */
    public final View rootView;

    protected TabHolder(View view) {
        this.view = view;
        this.rootView = view;
    }

    /**
     * Shows the tab's data (its title) in the view.
     */
    public abstract void bind(Object data);

    /**
     * The tab's page became the current one.
     */
    public void select() {
    }

    /**
     * Another tab's page became the current one.
     */
    public void deselect() {
    }

    /**
     * The user tapped the tab, before the strip selects its page.
     */
    public void click() {
    }
}
