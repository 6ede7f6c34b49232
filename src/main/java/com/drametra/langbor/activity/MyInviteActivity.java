/*
 * Shows the invite screen: it sets the title and inflates a fixed layout, with no data loading or
 * listeners.
 */
package com.drametra.langbor.activity;

import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseActivity1;

/**
 * 我的邀请
 */
public class MyInviteActivity extends BaseActivity1 {
    @Override
    protected void onContentAdded() {
        setTitle("我的邀请");
    }

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_my_invite);
    }
}
