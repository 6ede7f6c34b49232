/*
 * Binds InviteMoneryActivity's id-less @OnClick. The activity's root view gets a debouncing click
 * listener that forwards to onClick, and unbind removes it again, throwing if called a second
 * time.
 */
package com.drametra.langbor.activity;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

import butterknife.Unbinder;

public class InviteMoneryActivity_ViewBinding implements Unbinder {
    private InviteMoneryActivity target;

    /**
     * Held only so unbind can detach the root view's listener.
     */
    private View sourceView;

    public InviteMoneryActivity_ViewBinding(final InviteMoneryActivity target, View source) {
        this.target = target;

        View view;
        // @OnClick without ids binds the click handler to the root view itself
        view = source;
        sourceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        InviteMoneryActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared first, so any repeated unbind reaches the exception above.
        this.target = null;


        sourceView.setOnClickListener(null);

        sourceView = null;
    }
}
