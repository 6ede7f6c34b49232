package app.pager;

import android.os.Bundle;

import com.drametra.langbor.view.tab.TabHolder;

/**
 * Builds one TabItem: the page's fragment class and arguments, its title and the holder of its tab
 * view. The tab strips of the screens name the holder differently (a listener, a label, a tab view);
 * whichever was set last is the tab's holder.
 */
public class TabItemBuilder {

    private String title;
    private Class<?> fragmentClass;
    private Bundle arguments;
    private TabHolder holder;

    public static TabItemBuilder create() {
        return new TabItemBuilder();
    }

    public static TabItemBuilder newBuilder() {
        return new TabItemBuilder();
    }

    public TabItemBuilder setFragment(Class<?> fragmentClass) {
        this.fragmentClass = fragmentClass;
        return this;
    }

    /**
     * Replaces the arguments; putInt calls made before are dropped with the old bundle.
     */
    public TabItemBuilder setArguments(Bundle arguments) {
        this.arguments = arguments;
        return this;
    }

    public TabItemBuilder putInt(String key, int value) {
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putInt(key, value);
        return this;
    }

    public TabItemBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public TabItemBuilder setListener(TabHolder holder) {
        this.holder = holder;
        return this;
    }

    public TabItemBuilder setLabel(TabHolder holder) {
        this.holder = holder;
        return this;
    }

    public TabItemBuilder setTabView(TabHolder holder) {
        this.holder = holder;
        return this;
    }

    /**
     * A tab needs a page: without a fragment class there is nothing to show.
     */
    public boolean isValid() {
        return fragmentClass != null;
    }

    public TabItem build() {
        if (!isValid()) {
            throw new IllegalStateException("a tab needs a fragment class");
        }
        return new TabItem(title, fragmentClass, arguments, holder);
    }
}
