package app.pager;

import com.drametra.langbor.view.tab.TabPagerLayout3;

/**
 * The Mine page's label in the strip that heads it: a text tab of the strip.
 */
public class LabelBinder extends TabItemListener {

    public LabelBinder(TabPagerLayout3 tabLayout) {
        super(tabLayout);
    }
}
