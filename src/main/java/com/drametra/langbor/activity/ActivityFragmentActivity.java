/*
 * Inflates whatever layout resource id the "layout" extra names (0 when the extra is missing) and
 * sets the title from the "title" extra.
 */
package com.drametra.langbor.activity;

import android.view.View;

import com.drametra.langbor.base.BaseActivity1;

/**
 * 按传入的布局和标题显示内容的Activity
 */
public class ActivityFragmentActivity extends BaseActivity1 {
    @Override
    protected View getContentView() {
        return inflate(getIntent().getIntExtra("layout",0));
    }

    @Override
    protected void onContentAdded() {
        setTitle(getIntent().getStringExtra("title"));
    }
}
