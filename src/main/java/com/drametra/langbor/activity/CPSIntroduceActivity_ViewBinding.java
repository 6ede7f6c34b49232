/*
 * Binds the apply_tv view's click to the activity's onClick through a debouncing listener, keeping
 * the target and view so that unbind can detach them. A second unbind throws, because target is
 * already null.
 */
package com.drametra.langbor.activity;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

import butterknife.Unbinder;

import com.drametra.langbor.R;

public class CPSIntroduceActivity_ViewBinding implements Unbinder {

    private CPSIntroduceActivity target;
    private View applyView;

    public CPSIntroduceActivity_ViewBinding(final CPSIntroduceActivity activity, View source) {
        target = activity;
        View view;
        // The description string is used in the error raised when apply_tv is missing from source.
        view = Utils.findRequiredView(source, R.id.apply_tv, "method 'onClick'");
        applyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Guards against a double unbind after target and applyView have been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        applyView.setOnClickListener(null);
        applyView = null;
    }
}
