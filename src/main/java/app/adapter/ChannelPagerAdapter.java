/*
 * Pages through a fixed list of fragments and titles each page with the channelName of the
 * PoisonousBean at the same index. Both lists must line up, and channels must hold at least as
 * many entries as fragments.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drametra.langbor.bean.love.PoisonousBean;

import java.util.ArrayList;
import java.util.List;

public class ChannelPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private  ArrayList<Fragment> fragments;
    private List<PoisonousBean> channels;
    public ChannelPagerAdapter(FragmentManager supportFragmentManager, ArrayList<Fragment> fragments, List<PoisonousBean> channels) {
        super(supportFragmentManager);
        this.fragments=fragments;
        this.channels=channels;
    }

    @Override
    public int getCount() {
        // The page count comes from the fragments alone.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).channelName;
    }
}
