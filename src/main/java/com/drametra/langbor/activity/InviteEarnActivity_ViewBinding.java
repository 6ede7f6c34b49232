/*
 * Wires InviteEarnActivity to its layout through ButterKnife. The constructor looks up each
 * required view in the source view and stores it in the activity's fields. It also hooks three
 * clickable views so their clicks reach the activity's single onClick. unbind undoes both steps
 * and may run only once, because a second call finds target null and throws.
 */
package com.drametra.langbor.activity;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.drametra.langbor.R;

public class InviteEarnActivity_ViewBinding implements Unbinder {
    private InviteEarnActivity target;

    /**
     * Kept only so unbind can detach the listener; rule_tv also gets a typed field on the
     * activity, while the other two clickable views do not.
     */
    private View ruleTvView;
    private View earnTvView;
    private View backBlackIvView;

    public InviteEarnActivity_ViewBinding(final InviteEarnActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted description when the id is missing from the
        // layout or has another type, so a layout change shows up here rather than as a later null
        // field.
        target.mEarnGoldTv = Utils.findRequiredViewAsType(source, R.id.earn_gold_tv, "field 'mEarnGoldTv'", TextView.class);
        target.mInviteManTv = Utils.findRequiredViewAsType(source, R.id.invite_man_tv, "field 'mInviteManTv'", TextView.class);
        target.mContentVp = Utils.findRequiredViewAsType(source, R.id.content_vp, "field 'mContentVp'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
        view = Utils.findRequiredView(source, R.id.rule_tv, "field 'mRuleTv' and method 'onClick'");
        target.mRuleTv = Utils.castView(view, R.id.rule_tv, "field 'mRuleTv'", TextView.class);
        ruleTvView = view;
        // All three views route to the same target.onClick, which must tell them apart by view id;
        // the debouncing listener drops a click that arrives before the previous one is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.earn_tv, "method 'onClick'");
        earnTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_black_iv, "method 'onClick'");
        backBlackIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        InviteEarnActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before anything else so that any repeated unbind reaches the exception above.
        this.target = null;


        target.mEarnGoldTv = null;

        target.mInviteManTv = null;

        target.mContentVp = null;

        target.mTabLayout = null;

        target.mRuleTv = null;

        // Removing each listener releases the anonymous class's reference to the activity.
        ruleTvView.setOnClickListener(null);

        ruleTvView = null;
        earnTvView.setOnClickListener(null);

        earnTvView = null;
        backBlackIvView.setOnClickListener(null);

        backBlackIvView = null;
    }
}
