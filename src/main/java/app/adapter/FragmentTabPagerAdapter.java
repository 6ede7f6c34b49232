/*
 * Supplies a fragment pager with a fixed list of fragments and their tab titles, matched by index.
 * The page count comes from the fragment list alone.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public class FragmentTabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private String[] titles;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public FragmentTabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments,
            String fragmentTitles[]) {
        super(fm);
        this.fragments = fragments;
        this.titles = fragmentTitles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles use the same position as fragments, so the array needs an entry for every
        // fragment.
        return titles[position];
    }
}
