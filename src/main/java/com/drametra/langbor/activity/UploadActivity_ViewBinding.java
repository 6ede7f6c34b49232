/*
 * Looks up the four views inside the given source view and wires them into the activity;
 * Utils.findRequiredView calls fail with the quoted field or method description when a view is
 * missing or of the wrong type. Only charge_rl is both stored in a field and made clickable, while
 * rl_photo, submit_tv and left_fl only get listeners. unbind reverses the wiring and may run only
 * once.
 */
package com.drametra.langbor.activity;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.drametra.langbor.R;
import com.drametra.langbor.view.RoundImageView;

/**
 * Binds UploadActivity's views and sends clicks to its onClick through DebouncingOnClickListener.
 */
public class UploadActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as released.
     */
    private UploadActivity target;
    /**
     * Kept only so unbind can detach their listeners.
     */
    private View viewChargeRl;
    private View viewRlPhoto;
    private View viewSubmitTv;
    private View viewLeftFl;

    public UploadActivity_ViewBinding(final UploadActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleEt = Utils.findRequiredViewAsType(source, R.id.title_et, "field 'mTitleEt'", EditText.class);
        target.mMoneyTv = Utils.findRequiredViewAsType(source, R.id.money_tv, "field 'mMoneyTv'", TextView.class);
        target.mRvLogo = Utils.findRequiredViewAsType(source, R.id.rv_logo, "field 'mRvLogo'", RoundImageView.class);
        view = Utils.findRequiredView(source, R.id.charge_rl, "field 'mChargeRl' and method 'onClick'");
        target.mChargeRl = view;
        viewChargeRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_photo, "method 'onClick'");
        viewRlPhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.submit_tv, "method 'onClick'");
        viewSubmitTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.left_fl, "method 'onClick'");
        viewLeftFl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        UploadActivity target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleEt = null;
        target.mMoneyTv = null;
        target.mRvLogo = null;
        target.mChargeRl = null;
        // Removing the listeners stops late clicks from reaching an activity whose view fields are
        // now null.
        viewChargeRl.setOnClickListener(null);
        viewChargeRl = null;
        viewRlPhoto.setOnClickListener(null);
        viewRlPhoto = null;
        viewSubmitTv.setOnClickListener(null);
        viewSubmitTv = null;
        viewLeftFl.setOnClickListener(null);
        viewLeftFl = null;
    }
}
