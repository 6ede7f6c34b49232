/*
 * Shows a bottom-anchored, full-screen input sheet that passes trimmed text to a SendListener when
 * the send button is tapped or Enter is pressed. Shortly after the view is created it focuses the
 * field and opens the soft keyboard. Every close path inside the fragment goes through the
 * overridden dismiss, so the keyboard is hidden first. Sending never closes the sheet by itself;
 * only dismiss does.
 */
package com.drametra.langbor.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.drametra.langbor.R;

public class InputDialogFragment extends DialogFragment {
    /**
     * Optional; when it is null, tapping send does nothing and Enter is still consumed.
     */
    private SendListener listener;
    private EditText inputField;

    /**
     * Returns quietly when the fragment has no activity or the view was never created, because
     * hiding needs both a context and the field's window token.
     */
    private void hideKeyboard() {
        Context context = getActivity();
        if (context == null || inputField == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
    }

    @Override
    public void dismiss() {
        // Hides the keyboard before super.dismiss, while the field is still attached and still has
        // a window token.
        hideKeyboard();
        super.dismiss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            // The window fills the screen at bottom gravity only when the activity and its window
            // manager are available; otherwise it keeps its default size with just the transparent
            // background.
            if (getActivity() != null && getActivity().getWindowManager() != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.BOTTOM;
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                window.setAttributes(params);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Non-cancelable, so the dialog's own back and outside-touch handling do nothing; the
        // field's key listener handles BACK, and the "click" view closes the sheet through
        // dismiss.
        setCancelable(false);
        inputField = view.findViewById(R.id.input_et);
        TextView sendBtn = view.findViewById(R.id.btn_send);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Trimming drops surrounding spaces, so a blank field reaches the listener as
                    // an empty string.
                    String content = inputField.getText().toString().trim();
                    listener.onSend(content);
                }
            }
        });

        inputField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN of Enter sends, so one key press sends once; the event is
                // consumed even without a listener, so the EditText never acts on it.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (listener != null) {
                        String content = inputField.getText().toString().trim();
                        listener.onSend(content);
                    }
                    return true;
                }
                // BACK matches on any action and closes through dismiss, so the keyboard is hidden
                // too.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        view.findViewById(R.id.click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Focus and the keyboard are requested 200 ms after view creation rather than at once;
        // showSoftInput runs only if requestFocus succeeds and the fragment still has a context.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (inputField.requestFocus()) {
                    if (getContext() == null) {
                        return;
                    }
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }
        }, 200);

    }

    /**
     * Can be called before or after the view exists, because the handlers read the field when each
     * event happens.
     */
    public void setListener(SendListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_input_fragment, container, false);
    }

    public interface SendListener {
        void onSend(String content);
    }
}
