package com.drametra.langbor.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.YoungModeActivity;

/**
 * Covers the main screen while youth mode is on. It can't be cancelled: it goes away when the
 * password is taken back in YoungModeActivity (YoungModeController dismisses it on return).
 */
public class CloseYoungModeDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCancelable(false);
        View view = inflater.inflate(R.layout.dialog_young_mode, container, false);
        ((TextView) view.findViewById(R.id.info_tv)).setText(R.string.young_mode_on_des);
        TextView close = view.findViewById(R.id.confirm_tv);
        close.setText(R.string.young_mode_close);
        close.setOnClickListener(v -> startActivity(new Intent(getActivity(), YoungModeActivity.class)));
        view.findViewById(R.id.cancel_tv).setVisibility(View.GONE);
        return view;
    }
}
