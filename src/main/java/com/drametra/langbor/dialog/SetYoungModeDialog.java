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
 * Offered once on the main screen (YoungModeController): what youth mode is, with the way into
 * setting its password.
 */
public class SetYoungModeDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_young_mode, container, false);
        ((TextView) view.findViewById(R.id.info_tv)).setText(R.string.young_mode_set_des);
        TextView open = view.findViewById(R.id.confirm_tv);
        open.setText(R.string.young_mode_open);
        open.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), YoungModeActivity.class));
            dismiss();
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(v -> dismiss());
        return view;
    }
}
