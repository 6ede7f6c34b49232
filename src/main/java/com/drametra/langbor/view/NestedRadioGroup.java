package com.drametra.langbor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit at any depth inside it (in rows or frames), not only as
 * direct children: checking one unchecks the others and tells the listener the checked id.
 */
public class NestedRadioGroup extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    public interface GroupCheckListener {
        void onCheckedChanged(NestedRadioGroup group, int checkedId);
    }

    private GroupCheckListener listener;
    private int checkedId = View.NO_ID;
    private boolean updating;

    public NestedRadioGroup(Context context) {
        super(context);
    }

    public NestedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        watch(this);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        watch(child);
    }

    private void watch(View view) {
        if (view instanceof RadioButton) {
            if (view.getId() == View.NO_ID) {
                view.setId(View.generateViewId());
            }
            ((RadioButton) view).setOnCheckedChangeListener(this);
            if (((RadioButton) view).isChecked()) {
                checkedId = view.getId();
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                watch(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public void setOnCheckedChangeListener(GroupCheckListener listener) {
        this.listener = listener;
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (updating || !isChecked) {
            return;
        }
        updating = true;
        if (checkedId != View.NO_ID && checkedId != button.getId()) {
            View last = findViewById(checkedId);
            if (last instanceof RadioButton) {
                ((RadioButton) last).setChecked(false);
            }
        }
        updating = false;
        checkedId = button.getId();
        if (listener != null) {
            listener.onCheckedChanged(this, checkedId);
        }
    }
}
