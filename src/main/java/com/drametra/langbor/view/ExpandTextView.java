package com.drametra.langbor.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text that shows at most four lines while collapsed and all of it while expanded. Once the text
 * is laid out, the listener hears whether it overflows the collapsed lines, and if so in which
 * state it is shown. setChanged switches the state without calling the listener; the callers set
 * their own "see all"/"collapse" label right after.
 */
public class ExpandTextView extends AppCompatTextView {

    private static final int COLLAPSED_LINES = 4;

    /** Callback of setText(String, boolean, ExpandStateListener). */
    public interface ExpandStateListener {
        void onCollapsed();

        void onExpanded();

        void onNotOverflow();
    }

    /** Callback of setContent(String, boolean, OnExpandStateListener). */
    public interface OnExpandStateListener {
        void onExpanded();

        void onNoOverflow();

        void onCollapsed();
    }

    private boolean expanded;
    private boolean overflow;
    private ExpandStateListener expandStateListener;
    private OnExpandStateListener onExpandStateListener;
    private ViewTreeObserver.OnPreDrawListener pendingCheck;

    public ExpandTextView(Context context) {
        super(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setText(String text, boolean expanded, ExpandStateListener listener) {
        show(text, expanded, listener, null);
    }

    public void setContent(String text, boolean expanded, OnExpandStateListener listener) {
        show(text, expanded, null, listener);
    }

    /** Shows the text expanded (true) or collapsed (false); text that fits stays as it is. */
    public void setChanged(boolean expanded) {
        this.expanded = expanded;
        if (overflow) {
            applyState();
        }
    }

    private void show(String text, boolean expanded, ExpandStateListener listener,
                      OnExpandStateListener onListener) {
        this.expanded = expanded;
        this.expandStateListener = listener;
        this.onExpandStateListener = onListener;
        setEllipsize(TextUtils.TruncateAt.END);
        super.setText(text);
        if (pendingCheck != null) {
            getViewTreeObserver().removeOnPreDrawListener(pendingCheck);
            pendingCheck = null;
        }
        if (getWidth() > 0) {
            checkOverflow();
            return;
        }
        // A recycled row may not be laid out yet: the check waits for its width.
        pendingCheck = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                pendingCheck = null;
                checkOverflow();
                return true;
            }
        };
        getViewTreeObserver().addOnPreDrawListener(pendingCheck);
    }

    private void checkOverflow() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        CharSequence text = getText();
        if (width > 0) {
            Layout layout = StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), width)
                    .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                    .setIncludePad(getIncludeFontPadding())
                    .build();
            overflow = layout.getLineCount() > COLLAPSED_LINES;
        } else {
            overflow = false;
        }
        if (!overflow) {
            setMaxLines(Integer.MAX_VALUE);
            if (expandStateListener != null) {
                expandStateListener.onNotOverflow();
            }
            if (onExpandStateListener != null) {
                onExpandStateListener.onNoOverflow();
            }
            return;
        }
        applyState();
        if (expanded) {
            if (expandStateListener != null) {
                expandStateListener.onExpanded();
            }
            if (onExpandStateListener != null) {
                onExpandStateListener.onExpanded();
            }
        } else {
            if (expandStateListener != null) {
                expandStateListener.onCollapsed();
            }
            if (onExpandStateListener != null) {
                onExpandStateListener.onCollapsed();
            }
        }
    }

    private void applyState() {
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
