/*
 * Shows a loading overlay inside an activity instead of a separate dialog window. The constructor
 * builds a clickable full-size FrameLayout that centres an inflated progress layout. show() adds
 * this layout to the activity's android.R.id.content frame and dismiss() removes it, so the
 * context must be an Activity. The isShowing flag keeps the view from being added or removed
 * twice. The message text is shown only when it is not empty.
 */
package com.drametra.langbor.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drametra.langbor.R;

public class LoadingDialog {

    // 初始化的上下文
    private Context context;

    // 布局
    private View dialogView;
    // 文字
    public TextView messageView;
    // 提示文字
    public String message;
    // 是否已显示
    private boolean isShowing = false;
    // 是否可点击取消
    private boolean cancelable = true;

    public LoadingDialog(Context context, String message) {
        this.context = context;
        this.message = message;
        initView();
    }

    /**
     * Returns true only when the overlay was built; on failure dialogView stays null, and show()
     * checks for that and tries again.
     */
    private boolean initView() {
        if (null == context) return false;
        FrameLayout frameLayout = new FrameLayout(context);
        // A clickable root consumes touches, so views under the overlay do not react while it is
        // shown.
        frameLayout.setClickable(true);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            // Inflating with a null root drops the layout's own root params, which is why the
            // centred WRAP_CONTENT params above are passed to addView.
            View v = inflater.inflate(R.layout.base_progress_dialog, null);
            if (null != v) {
                LinearLayout dialog = v.findViewById(R.id.base_progress_dialog);
                CircleProgressBar mProgressBar = v.findViewById(R.id.base_progress_bar);
                mProgressBar.setColorSchemeResources(
                        android.R.color.holo_red_light,
                        android.R.color.holo_orange_light,
                        android.R.color.holo_blue_bright,
                        android.R.color.holo_green_light);
                messageView = v.findViewById(R.id.base_progress_message);
                // With an empty message the text view keeps its visibility from the layout, and
                // the framed background is applied only together with the text.
                if (!TextUtils.isEmpty(message) && null != messageView) {
                    messageView.setVisibility(View.VISIBLE);
                    dialog.setBackgroundResource(R.drawable.shape_bg_line);
                    messageView.setText(message);
                }
                frameLayout.addView(v, params);
                dialogView = frameLayout;
                return true;
            }
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void dismiss() {
        // The flag is cleared only after the view was really removed, so a dismiss that finds no
        // content frame leaves it marked as showing.
        if (!isShowing) return;
        if (((Activity) context).getWindow() != null) {
            FrameLayout content = ((Activity) context).getWindow().findViewById(android.R.id.content);
            if (null != content && null != dialogView) {
                content.removeView(dialogView);
                isShowing = false;
            }
        }
    }

    public void show() {
        if (isShowing) return;
        // MATCH_PARENT makes the clickable frame cover the whole content area.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout content = ((Activity) context).getWindow().findViewById(android.R.id.content);
        if (null == dialogView) {
            if (!initView()) {
                return;
            }
        }
        // The flag is set before addView, so a second show() call returns early.
        isShowing = true;
        content.addView(dialogView, params);
    }

    public void setListener(Listener listener) {
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public interface Listener {
    }
}
