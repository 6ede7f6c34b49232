/*
 * Drives a ViewPager from TabItem entries, building fragments by reflection and caching each one
 * by position for the adapter's life. Every page change goes through selectPage. It first posts a
 * CounterHolder with the index on the default EventBus and recolours the name label inside each
 * tab holder's root view. It then moves the setPageSelected flag from the previous fragment to the
 * new one and updates the pager. The cache is filled only by getItem.
 */
package app.pager;

import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.model.CounterHolder;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseFragment;
import com.drametra.langbor.fragment.FindFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FindPagerAdapter extends FragmentPagerAdapter {
    private int lastIndex = -1;
    private SparseArray<Fragment> fragments = new SparseArray<>();
    private List<TabItem> items = new ArrayList<>();

    private ViewPager viewPager;
    public int selectedIndex;
    public FindFragment findFragment;
    public FindPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, FindFragment findFragment)
    {
        super(fragmentManager);
        this.viewPager = viewPager;
        this.findFragment = findFragment;
    }

    private void bindPager()
    {
        viewPager.setAdapter(this);
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position) {
                selectedIndex = position;
                selectPage(position);
            }
        });
    }

    private void selectPage(int index)
    {
        if (lastIndex == index) {
            return;
        }
        // Posted before any fragment work, on every real change of page, including the first
        // selection made by addPages.
        EventBus.getDefault().post(new CounterHolder(index));

        // At index 2 every tab name turns #ffffff, the selected one included; at any other index
        // the selected name is #333333 and the rest are #666666.
        if(index == 2){
            for(int i=0;i<items.size();i++){
                // Each tab must carry a tab holder whose rootView is set; a layout without
                // R.id.text_name is skipped by the null check.
                View nativeView = items.get(i).getTabHolder().rootView;
                TextView nameTv = (TextView) nativeView.findViewById(R.id.text_name);
                if(nameTv!=null) {
                    nameTv.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        }else{
            for(int i=0;i<items.size();i++){
                View nativeView = items.get(i).getTabHolder().rootView;
                TextView nameTv = (TextView) nativeView.findViewById(R.id.text_name);
                if(nameTv!=null) {
                    if(i==index) {
                        nameTv.setTextColor(Color.parseColor("#333333"));
                    }else{
                        nameTv.setTextColor(Color.parseColor("#666666"));
                    }
                }
            }
        }

        // Fetching through getFragment creates the fragment here if the pager has not yet asked
        // for it.
        Fragment fragment = getFragment(index);
        if (lastIndex >= 0) {
            Fragment lastFragment = getFragment(lastIndex);
            if (lastFragment instanceof BaseFragment) {
                ((BaseFragment) lastFragment).setPageSelected(false);
            }
        }

        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).setPageSelected(true);
        }

        // Recorded before setCurrentItem, so a listener callback for this same page returns at the
        // guard.
        lastIndex = index;
        viewPager.setCurrentItem(index);
    }


    public void addPages(int selectedIndex, List<TabItem> tabItems)
    {
        if (tabItems != null) {
            items.addAll(tabItems);
        }
        bindPager();
        // The parameter shadows the public selectedIndex field, which only the page listener
        // writes.
        selectPage(selectedIndex);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getTitle();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are cached and never destroyed.
    }

    @Override
    public Fragment getItem(int position)
    {
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            try {
                TabItem tab = items.get(position);
                // Needs an accessible no-argument constructor; on failure the exception is printed
                // and the null check below throws a RuntimeException naming the class.
                fragment = (Fragment) tab.getFragmentClass().newInstance();
                if (tab.getArguments() != null) {
                    fragment.setArguments(tab.getArguments());
                }

				if (fragment instanceof BaseFragment) {
					((BaseFragment) fragment).setTabHolder(tab.getTabHolder());
				}

                fragments.put(position, fragment);
            } catch (IllegalAccessException | InstantiationException exception) {
                exception.printStackTrace();
            }
            if (fragment == null) {
                throw new RuntimeException(items.get(position).getFragmentClass() + " newInstance failed!");
            }
        }
        return fragment;
    }

    public Fragment getFragment(int index)
    {
        return getItem(index);
    }

    public TabItem getTab(int index)
    {
        return items.get(index);
    }

    public void addTabs(TabItem... tabItems)
    {
        insertTabs(0, tabItems);
    }

    public void insertTabs(int i, TabItem... tabItems)
    {
        if (tabItems != null) {
            // i is the page to select; the tabs are appended at the end of the list, not placed at
            // i.
            addPages(i,Arrays.asList(tabItems));
        }
    }

}
