package com.drametra.langbor.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drametra.langbor.R;

/**
 * Sends the clicks of PersonInfoFragment's buttons (back, share, call, gift, greet, chat, guard,
 * more, follow, voice play) to its onClick. The fragment looks its other views up itself.
 */
public class PersonInfoFragment_ViewBinding implements Unbinder {
    private static final int[] CLICK_IDS = {R.id.back_iv, R.id.share_btn, R.id.chat_call, R.id.chat_gift,
            R.id.chat_hello, R.id.chat_im, R.id.chat_protect, R.id.dian_black_iv, R.id.follow_iv, R.id.iv_left};

    private PersonInfoFragment target;
    private final View[] clickViews = new View[CLICK_IDS.length];

    public PersonInfoFragment_ViewBinding(final PersonInfoFragment target, View source) {
        this.target = target;
        for (int i = 0; i < CLICK_IDS.length; i++) {
            clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onClick'");
            clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
        }
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        for (int i = 0; i < clickViews.length; i++) {
            clickViews[i].setOnClickListener(null);
            clickViews[i] = null;
        }
    }
}
