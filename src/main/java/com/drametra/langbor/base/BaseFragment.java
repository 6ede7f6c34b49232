package com.drametra.langbor.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.drametra.langbor.view.tab.TabHolder;

/**
 * Fragment built from getLayoutId(). initView and initData run when the view is made; loadData
 * runs once per view, the first time the fragment is visible: resumed, not hidden, and the
 * selected page of its pager (the pagers call setPageSelected; a fragment outside a pager counts
 * as selected).
 */
public abstract class BaseFragment extends Fragment {

    private View contentView;
    private boolean resumed;
    private boolean pageSelected = true;
    private boolean visible;
    private boolean dataLoaded;
    // The tab that shows this page, handed over by the pager that made it.
    protected TabHolder tabHolder;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutId(), container, false);
        initView(contentView, savedInstanceState);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    protected void initView(View view, Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    /**
     * 懒加载: the first time the page is visible with its view made.
     */
    protected void loadData() {
    }

    /**
     * Called each time the page becomes visible or stops being visible.
     */
    protected void onVisibleChanged(boolean isVisibleToUser) {
    }

    public boolean isFragmentVisible() {
        return visible;
    }

    public void setPageSelected(boolean selected) {
        pageSelected = selected;
        updateVisible();
    }

    public void setTabHolder(TabHolder holder) {
        tabHolder = holder;
    }

    /**
     * Looks up a view of this fragment's layout; null before onCreateView and after the view is
     * gone.
     */
    public <V extends View> V findViewById(int id) {
        if (contentView == null) {
            return null;
        }
        return (V) contentView.findViewById(id);
    }

    public String getUserIdString() {
        return AppManager.getInstance().getUserIdString();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        updateVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view gets its data loaded again.
        contentView = null;
        dataLoaded = false;
        visible = false;
    }

    private void updateVisible() {
        boolean now = resumed && contentView != null && !isHidden() && getUserVisibleHint() && pageSelected;
        if (now == visible) {
            return;
        }
        visible = now;
        if (now && !dataLoaded) {
            dataLoaded = true;
            loadData();
        }
        onVisibleChanged(now);
    }
}
