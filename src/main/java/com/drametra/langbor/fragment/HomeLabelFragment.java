/*
 * Extends the content list with a radio group whose checked button's tag becomes the queryType
 * parameter and triggers a reload from page 0. The same-city button also needs a t_city parameter,
 * filled from the cached address or from a city picker opened on a repeated tap. requestHelper and
 * pageLoader are inherited and hold the request parameters and paging state.
 */
package com.drametra.langbor.fragment;

import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.drametra.langbor.R;
import com.drametra.langbor.dialog.CityPickerDialog;
import com.drametra.langbor.view.NestedRadioGroup;

import app.chat.LocalCache;

public class HomeLabelFragment extends HomeContentFragment implements NestedRadioGroup.GroupCheckListener {
    @BindView(R.id.home_page_rg)
    NestedRadioGroup homePageRg;
    @BindView(R.id.same_city_rb)
    RadioButton sameCityRb;
    @BindView(R.id.default_rb)
    RadioButton defaultRb;

    /**
     * Created on first use and reused for later picks.
     */
    private CityPickerDialog cityDialog;
    private String selectedCity;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_label;
    }

    private void showCityDialog() {
        if (cityDialog == null) {
            cityDialog = new CityPickerDialog(getActivity()) {
                @Override
                public void onCitySelected(String province, String city) {
                    // A pick is ignored once same-city is no longer checked; otherwise it replaces
                    // t_city, becomes the button label and resets paging.
                    if (sameCityRb.isChecked()) {
                        requestHelper.putParam("t_city", city);
                        selectedCity = city;
                        sameCityRb.setText(selectedCity);
                        pageLoader.reset();
                    }
                }
            };
        }
        cityDialog.show();
    }

    @Override
    protected void setupListeners() {
        homePageRg.setOnCheckedChangeListener(this);
        defaultRb.setChecked(true);
    }

    @Override
    public void onCheckedChanged(NestedRadioGroup group, int checkedId) {
        pageLoader.setLoadType(0);
        // Each switch restarts paging at page 0.
        pageLoader.setPage(0);//页码从0开始
        View radioButton = group.findViewById(checkedId);
        // Every button in the group must carry a tag, since its text is sent as queryType.
        String tagS = radioButton.getTag().toString();
        requestHelper.putParam("queryType", tagS);

        if (checkedId == sameCityRb.getId()) {
            // The cached address is used only when no city was set before, so a city picked
            // earlier is kept.
            if (!requestHelper.getParams().containsKey("t_city")) {
                requestHelper.putParam("t_city", LocalCache.getAddress());
            }
            if (requestHelper.getParams().containsKey("t_city")) {
                pageLoader.reset();
                requestHelper.showLoading();//正在加载
                requestHelper.refresh();//下拉刷新
            }
        } else {
            // Leaving same-city clears its selected mark, so coming back needs another tap before
            // the picker opens.
            sameCityRb.setSelected(false);
            pageLoader.reset();
            requestHelper.showLoading();//正在加载
            requestHelper.refresh();//下拉刷新
        }
    }

    @OnClick
    public void onClick(View view) {
        // The selected state marks a second tap: the first tap on a checked same-city button only
        // marks it, and a later tap while marked opens the picker.
        if (sameCityRb.isChecked()) {
            if (sameCityRb.isSelected()) {
                showCityDialog();
            }
            sameCityRb.setSelected(true);
        }
    }

}
