package com.drametra.langbor.activity;

import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseActivity1;

import app.util.ChatClipboardHelper;

/**
 * The promotion partner programme (from share and earn); applying goes to customer service.
 */
public class CPSIntroduceActivity extends BaseActivity1 {

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_cps_introduce);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.cps_title);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.apply_tv) {
            ChatClipboardHelper.openServeList(this);
        }
    }
}
