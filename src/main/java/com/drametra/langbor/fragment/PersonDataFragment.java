package com.drametra.langbor.fragment;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseFragment;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.ActorInfoBean;
import com.drametra.langbor.bean.ChargeBean;
import com.drametra.langbor.bean.CoverUrlBean;
import com.drametra.langbor.bean.InfoRoomBean;
import com.drametra.langbor.bean.LabelBean;
import com.nex3z.flowlayout.FlowLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import api.ApiUrls2;

import app.chat2.JsonCallback;
import app.util.RequestParams;

/**
 * The profile's data tab: ID, age, city, height, job, signature and labels of the host screen's
 * "actor_id" user, as the server has them. What the user left empty shows as not filled in.
 */
public class PersonDataFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person_data;
    }

    @Override
    protected void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AppManager.getInstance().getUserInfo().t_id);
        params.put("coverUserId", requireActivity().getIntent().getIntExtra("actor_id", 0));
        OkHttpUtils.post().url(ApiUrls2.ACTOR_INFO)
                .addParams("param", RequestParams.buildRequestParams(params)).build()
                .execute(new JsonCallback<BaseResponse<ActorInfoBean<CoverUrlBean, LabelBean, ChargeBean, InfoRoomBean>>>() {
                    @Override
                    public void onResponse(BaseResponse<ActorInfoBean<CoverUrlBean, LabelBean, ChargeBean, InfoRoomBean>> response, int id) {
                        if (getView() != null && response != null && response.m_istatus == 1 && response.m_object != null) {
                            bindData(response.m_object);
                        }
                    }
                });
    }

    private void bindData(ActorInfoBean<CoverUrlBean, LabelBean, ChargeBean, InfoRoomBean> info) {
        showText(R.id.data_id_tv, String.valueOf(info.t_idcard));
        showText(R.id.data_age_tv, info.t_age > 0 ? getString(R.string.data_age, String.valueOf(info.t_age)) : null);
        showText(R.id.data_city_tv, info.t_city);
        showText(R.id.data_height_tv, info.t_height > 0 ? info.t_height + "cm" : null);
        showText(R.id.data_job_tv, info.t_vocation);
        showText(R.id.data_sign_tv, info.t_autograph);
        FlowLayout labels = findViewById(R.id.data_labels_fl);
        labels.removeAllViews();
        if (info.labels != null) {
            int padding = Math.round(4 * getResources().getDisplayMetrics().density);
            for (LabelBean label : info.labels) {
                TextView labelTv = new TextView(getActivity());
                labelTv.setText(label.t_label_name);
                labelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                labelTv.setTextColor(getResources().getColor(R.color.main));
                labelTv.setBackgroundResource(R.drawable.corner_stroke1_main);
                labelTv.setPadding(padding * 2, padding, padding * 2, padding);
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, padding * 2, padding * 2);
                labels.addView(labelTv, lp);
            }
        }
        findViewById(R.id.data_labels_row).setVisibility(labels.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void showText(int id, String text) {
        ((TextView) findViewById(id)).setText(TextUtils.isEmpty(text) ? getString(R.string.not_filled) : text);
    }
}
