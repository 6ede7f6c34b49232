package app.pager;

import com.drametra.langbor.view.tab.TabPagerLayout3;

/**
 * The messages' label in the strip that heads the Mine page: a text tab of the strip, kept by the
 * page that holds it.
 */
public class LabelHolder extends TabItemListener {

    public LabelHolder(TabPagerLayout3 tabLayout) {
        super(tabLayout);
    }
}
