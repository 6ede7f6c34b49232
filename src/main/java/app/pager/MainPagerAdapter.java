/*
 * Drives the main ViewPager from TabItem entries, building fragments by reflection and caching
 * each one by position for the adapter's life. The public selectedIndex starts at -1 and doubles
 * as the last selected page. selectPage compares against it, clears the previous fragment's
 * setPageSelected flag, sets the new one's and then stores the index. Each change first posts a
 * CounterHolder and an IndexHolder with the index on the default EventBus. No offscreen limit is
 * set, so the pager keeps its default of one page on each side.
 */
package app.pager;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.model.CounterHolder;
import app.model.IndexHolder;

import com.drametra.langbor.base.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainPagerAdapter extends FragmentPagerAdapter {

	private SparseArray<Fragment> fragments = new SparseArray<>();
	private List<TabItem> items = new ArrayList<>();

	private ViewPager viewPager;
	public int selectedIndex = -1;


	public MainPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager)
	{
		super(fragmentManager);
		this.viewPager = viewPager;
	}

	private void bindPager()
	{
		viewPager.setAdapter(this);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position) {
				selectPage(position);
			}
		});
	}


	private void selectPage(int index)
	{
		if (selectedIndex == index) {
			return;
		}

		// Both events are posted before the fragments are touched, once for each real change of
		// page.
		EventBus.getDefault().post(new CounterHolder(index));
		EventBus.getDefault().post(new IndexHolder(index));


		Fragment fragment = getFragment(index);
		if (selectedIndex >= 0) {
			Fragment lastFragment = getFragment(selectedIndex);
			if (lastFragment instanceof BaseFragment) {
				((BaseFragment) lastFragment).setPageSelected(false);
			}
		}

		if (fragment instanceof BaseFragment) {
			((BaseFragment) fragment).setPageSelected(true);
		}

		// Stored before setCurrentItem, so a callback for this same page stops at the guard.
		selectedIndex = index;
		viewPager.setCurrentItem(index);
	}


	public void addPages(int selectedIndex, List<TabItem> tabItems)
	{
		if (tabItems != null) {
			items.addAll(tabItems);
		}
		bindPager();
		// The parameter shadows the field; selecting an index beyond the tab list throws from
		// items.get inside getItem.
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
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		// Caches the instance the FragmentManager returns, possibly a restored one, and marks it
		// selected again if it is the current page.
		fragments.put(position, fragment);
		if (position == selectedIndex && fragment instanceof BaseFragment) {
			((BaseFragment) fragment).setPageSelected(true);
		}
		return fragment;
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
                // Needs an accessible no-argument constructor; otherwise the exception is printed
                // and the null check below throws.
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
			// i is the page to select; the tabs are appended at the end, so addTabs always selects
			// position 0.
			addPages(i,Arrays.asList(tabItems));
		}
	}



}
