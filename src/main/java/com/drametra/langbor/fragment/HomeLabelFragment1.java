package com.drametra.langbor.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.GirlListBean;

import java.util.List;

import app.adapter.GirlListAdapter;

/**
 * The home tab of ad target "1": the users of queryType "1" as girl cards (state, city, signature,
 * video price).
 */
public class HomeLabelFragment1 extends HomeContentFragment {

    /** Indexed by t_state: 0 free, 1 busy, 2 offline. */
    public int[] stateDrawables = {R.drawable.shape_free_indicator, R.drawable.shape_busy_indicator, R.drawable.shape_offline_indicator};

    @Override
    protected RecyclerView.Adapter createAdapter(List<GirlListBean> users) {
        return new GirlListAdapter(this, users);
    }
}
