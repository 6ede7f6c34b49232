package com.drametra.langbor.activity;

import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseActivity1;

/**
 * The list of personal information the app collects (from settings): each item and what it is
 * used for.
 */
public class LizationActivity extends BaseActivity1 {

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_lization);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.setting_lization);
    }
}
