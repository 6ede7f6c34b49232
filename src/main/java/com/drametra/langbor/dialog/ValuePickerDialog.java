/*
 * Lets the user pick a price for private video or private image content from a list the server
 * returns. show() does not display the dialog directly: it fetches a comma-separated list for the
 * chosen mode and calls the real Dialog.show only when that list is non-empty. That call is what
 * triggers onCreate, so onCreate relies on values already being filled. onCreate builds the picker
 * from values and records the selected item in selectedValue. Confirm dismisses and then passes
 * the selection, or the first value if none was reported, to onSelected.
 */
package com.drametra.langbor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.layoutmanager.PickerLayoutManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.TextListAdapter;
import api.ApiUrls2;
import app.chat2.JsonCallback;
import com.alibaba.fastjson.JSON;
import app.util.ToastUtil;

public class ValuePickerDialog extends Dialog {
    private Activity activity;
    private String selectedValue;
    private boolean videoMode;
    /**
     * Written by fetchPrices before the real show, then read by onCreate to build the list and by
     * confirm as its fallback.
     */
    private String[] values;

    public ValuePickerDialog(Activity activity, boolean videoMode) {
        super(activity, R.style.DialogStyle_Dark_Background);
        this.activity = activity;
        this.videoMode = videoMode;
    }

    private void fetchPrices() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", getUserId());
        // videoMode chooses both the endpoint here and the title set in onCreate.
        String url = videoMode ? ApiUrls2.PRIVATE_VIDEO_PRICES : ApiUrls2.PRIVATE_IMAGE_PRICES;
        OkHttpUtils.post()
                .url(url)
                .addParams("param", JSON.toJSONString(paramMap))
                .build()
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onResponse(BaseResponse<String> response, int id) {
                        if (activity.isFinishing()) return;
                        boolean success = false;
                        if (response != null && response.m_istatus == 1) {
                            String str = response.m_object;
                            if (!TextUtils.isEmpty(str)) {
                                success = true;
                                // For example "10,20,50" becomes three entries; items are not
                                // trimmed, so spaces around the commas stay in the shown text.
                                values = str.split(",");
                                // Showing only from inside the success branch guarantees onCreate
                                // never sees an empty or null values array.
                                superShow();
                            }
                        }
                        // A null response, a status other than 1 or an empty string all end here
                        // with a toast, and the dialog is never shown.
                        if (!success) {
                            showLoadError();
                        }
                    }
                });

    }

    private void showLoadError() {
        ToastUtil.showToast(R.string.data_get_error);
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activity.isFinishing()) {
            dismiss();
        }
        setContentView(R.layout.dialog_set_charge_layout);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getDecorView().setPadding(0, 0, 0, 0);

        findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView titleTv = findViewById(R.id.title_tv);
        titleTv.setText(getContext().getString(videoMode ? R.string.private_video : R.string.private_image));
        // The title is the mode's label followed by the gold_des text.
        titleTv.append(getContext().getString(R.string.gold_des));

        List<String> valueList = Arrays.asList(values);
        TextListAdapter listAdapter = new TextListAdapter(getContext());
        RecyclerView rcContent = findViewById(R.id.content_rv);
        PickerLayoutManager layoutManager = new PickerLayoutManager(getContext(), rcContent, 1, false, valueList.size(), .4f, true);
        rcContent.setLayoutManager(layoutManager);
        rcContent.setAdapter(listAdapter);
        listAdapter.setData(valueList);


        layoutManager.setOnItemSelectedListener(new PickerLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View layoutView, int position) {
                // Positions at or past the list size are ignored, so selectedValue keeps its last
                // valid item.
                if (position < valueList.size()) {
                    selectedValue = valueList.get(position);
                }
            }
        });

        findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no selection event yet, selectedValue is still null and the first value is
                // used.
                if (TextUtils.isEmpty(selectedValue)) {
                    selectedValue = values[0];
                }
                dismiss();
                onSelected(selectedValue);
            }
        });
    }

    // subclasses override this to receive the chosen value
    public void onSelected(String value) {
        throw null;
    }

    @Override
    public void show() {
        // Every call sends a request; the dialog can appear only from the response handler through
        // superShow.
        fetchPrices();
    }

    private void superShow() {
        super.show();
    }

    private String getUserId() {
        return AppManager.getInstance().getUserInfo().t_id + "";
    }
}
