package com.drametra.langbor.activity;

import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseActivity1;

import app.util.ChatClipboardHelper;

/**
 * The promotion programme's introduction (the invite rules); applying to promote goes to customer
 * service.
 */
public class CPSIntroduceActivity extends BaseActivity1 {

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_cps_introduce);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.invite_rule);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.apply_tv) {
            ChatClipboardHelper.openServeList(this);
        }
    }
}
