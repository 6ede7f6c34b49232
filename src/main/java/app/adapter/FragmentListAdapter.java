/*
 * Feeds a ViewPager from a replaceable list of Fragment objects. Because it reports POSITION_NONE
 * for every page, the pager drops and rebuilds all its pages after each setFragments call.
 */
package app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter  extends FragmentStatePagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    public FragmentListAdapter(FragmentManager fm) {
        super(fm);
    }
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so getItem is never asked for a position.
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments != null ? fragments.get(position) : null;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every existing page counts as gone, so the pager rebuilds its pages from the new list
        // after notifyDataSetChanged.
        return POSITION_NONE;
    }
}
