/*
 * Fragment base class that calls lazyLoad when it becomes visible. This happens in
 * onActivityCreated if the fragment is already visible, or in the first setUserVisibleHint(true)
 * while isPrepared is true and isDataLoaded is false. When it becomes invisible after its data has
 * loaded, onInvisible runs. isPrepared and isDataLoaded are only read in this class, never
 * changed.
 */
package com.drametra.langbor.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class LazyFragment extends Fragment {

    /**
     * 标志位，标志着当前的 Fragment 是否已经初始化布局
     * 以及是否已经对用户可见
     */
    public boolean isVisibleToUser = false;
    public boolean isPrepared = false;
    /**
     * 标志位，标志着是否已经初次加载数据
     */
    protected boolean isDataLoaded = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /**
         * 如果当前 Fragment 对用户可见则加载数据 ( lazyLoad() )
         */
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    /**
     * Once the visible-hint path clears this, that path never calls lazyLoad again;
     * onActivityCreated neither reads nor clears it.
     */
    private boolean isFirstLoad = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            if (isFirstLoad && isPrepared && !isDataLoaded) {
                isFirstLoad = false;
                lazyLoad();
            }
        } else {
            if (isPrepared && isDataLoaded) {
                onInvisible();
            }
        }
    }

    /**
     * 懒加载
     */
    protected abstract void lazyLoad();

    /**
     * 不可见（可选）
     */
    protected void onInvisible() {

    }
}
