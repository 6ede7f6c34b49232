/*
 * Hosts a two-tab pager, Mine then Message, whose labels sit in one tab strip linked to the
 * ViewPager. It registers with the default EventBus in initView and unregisters in onDestroy; the
 * Blank event handler and loadData do nothing.
 */
package com.drametra.langbor.fragment.wisdom;

import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewFragment;
import com.drametra.langbor.databinding.FragmentCenterMineBinding;
import com.drametra.langbor.fragment.MessageFragment;
import com.drametra.langbor.fragment.MineFragment;

import app.model.Blank;
import app.pager.LabelBinder;
import app.pager.LabelHolder;
import app.pager.MainPagerAdapter;
import app.pager.TabItemBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class CenterFragment extends BaseNewFragment<FragmentCenterMineBinding> {

    /**
     * Keeps the Message tab's label holder so other code can reach it; the Mine tab's LabelBinder
     * is not stored.
     */
    public LabelHolder labelBinder;

    @Override
    public void initView() {
        // The check stops a repeated initView from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Using the child fragment manager ties the tab fragments to this fragment's lifecycle
        // rather than the activity's.
        tabs = new MainPagerAdapter(getChildFragmentManager(), binding.contentVp);
        tabs.addTabs(
                TabItemBuilder.create()
                        .setFragment(MineFragment.class)
                        .setTitle(getString(R.string.main_mine))
                        .setLabel(new LabelBinder(binding.homeOneLabelsLl))
                        .build(),
                TabItemBuilder.create()
                        .setFragment(MessageFragment.class)
                        .setTitle(getString(R.string.message))
                        .setLabel(labelBinder = new LabelHolder(binding.homeOneLabelsLl))
                        .build()
        );
        binding.homeOneLabelsLl.setupWithViewPager(binding.contentVp);
    }

    public MainPagerAdapter tabs;

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        // The id is read and discarded, so clicks have no effect.
        v.getId();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Blank eventBus) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The same check as in initView, so a fragment that never registered does not try to
        // unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
