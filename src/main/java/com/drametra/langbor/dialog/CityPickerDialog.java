/*
 * Shows a bottom-anchored, two-column picker of provinces and their cities, loaded from the
 * bundled city.json asset, and reports the confirmed pair through the abstract onCitySelected.
 * Each show() call inflates a fresh layout, parses the asset and rebuilds both PickerHelper
 * fields. It wires them so that selecting a province refills the city column. Cancel and confirm
 * both dismiss the dialog; only confirm reads the two current selections and calls back.
 */
package com.drametra.langbor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drametra.langbor.R;
import com.drametra.langbor.base.Pair2;
import com.drametra.langbor.layoutmanager.PickerLayoutManager;
import com.drametra.langbor.view.PickerHelper;

import java.util.ArrayList;
import java.util.List;

import app.util.AssetReader;

public abstract class CityPickerDialog {
    private Context context;
    /**
     * Each item is a province's city list and each label is the province name; both pickers are
     * replaced on every show().
     */
    private PickerHelper<List<String>> provincePicker;
    private PickerHelper<String> cityPicker;

    public CityPickerDialog(Context context) {
        this.context = context;
    }

    private void setupPickers(View view, Dialog dialog) {
        // Expects an object with a provinces array whose entries each have a name string and a
        // citys array of strings; any exception from reading or parsing leaves show() before the
        // dialog is displayed.
        String string = AssetReader.readAssetFile(context, "city.json");
        JSONObject json = JSON.parseObject(string);
        JSONArray provinceArray = json.getJSONArray("provinces");
        List<Pair2<String, List<String>>> provinces = new ArrayList<>();
        for (int i = 0; i < provinceArray.size(); i++) {
            JSONObject jsonObject = provinceArray.getJSONObject(i);
            Pair2<String, List<String>> provinceInfo = new Pair2<>(jsonObject.getString("name"), new ArrayList<>());
            JSONArray citys = jsonObject.getJSONArray("citys");
            for (int j = 0; j < citys.size(); j++) {
                provinceInfo.getSecond().add((String) citys.get(j));
            }
            provinces.add(provinceInfo);
        }

        RecyclerView rightRv = view.findViewById(R.id.right_rv);
        // The city picker is created before the province listener is registered because that
        // listener reads it as soon as a province is selected.
        cityPicker = new PickerHelper<>(rightRv);
        RecyclerView leftRv = view.findViewById(R.id.left_rv);
        provincePicker = new PickerHelper<>(leftRv);
        // Registered before the items are set and before the forced first selection, so that
        // selection already fills the city column.
        provincePicker.setOnItemSelectedListener(new PickerLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, int position) {
                cityPicker.setItems(provincePicker.getSelectedItem());
            }
        });
        provincePicker.setKeyValueItems(provinces);

        //默认选择第一个
        provincePicker.onItemSelected(null, 0);

        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The province comes from the label half of the selected pair; the city is the
                // plain string item of the second picker.
                String province = provincePicker.getSelectedLabel();
                String city = cityPicker.getSelectedItem();
                onCitySelected(province, city);
            }
        });
    }

    public abstract void onCitySelected(String province, String city);

    public void show() {
        Dialog dialog = new Dialog(context, R.style.DialogStyle_Dark_Background);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_city_picker_layout, null);
        // Runs before setContentView, so all parsing and picker wiring is done before the window
        // is configured or shown.
        setupPickers(view, dialog);

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomPopupAnimation);
        }

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
