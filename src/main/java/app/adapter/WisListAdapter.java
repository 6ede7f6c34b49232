/*
 * Shows search results as groups, each holding an inner vertical list of speech lines rendered by
 * a new WisChatAdapter. The last row may also show a VIP entry depending on the owning
 * SearchLoveActivity's vipState, and tapping it opens the VIP list screen. The activity is kept as
 * its concrete type because binding reads that field.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.wisdom.SearchLoveActivity;
import com.drametra.langbor.activity.wisdom.VipListActivity;
import com.drametra.langbor.bean.WisBean;

import app.util.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

public class WisListAdapter extends BaseItemAdapter {


    private List<WisBean> beans = new ArrayList<>();
    private SearchLoveActivity activity;


    public WisListAdapter(SearchLoveActivity activity, List<WisBean> beans) {
        super(activity, beans);
        this.beans = beans;
        this.activity = activity;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_wis_list;
    }

    @Override
    public void bindItem(CommonViewHolder holder, final int position) {
        List<WisBean.SpeechcraftDetailListDTO> detailListDTO = beans.get(position).speechcraftDetailList;
        RecyclerView recyclerView = holder.findRecyclerView(R.id.recyclerview);
        // A new inner adapter and layout manager are set on every bind, so a recycled row never
        // keeps the previous group's lines; a null or empty detail list hides the inner list.
        if (!EmptyUtil.isEmptyList(detailListDTO)) {
            recyclerView.setVisibility(View.VISIBLE);

            final WisChatAdapter wisChatAdapter = new WisChatAdapter(activity, detailListDTO);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(wisChatAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        // the VIP entry is only shown below the last item
        if (!EmptyUtil.isEmptyList(beans) && position == beans.size() - 1) {
            // The entry shows only when vipState differs from "0"; vipState must be non-null or
            // equals throws.
            if (!activity.vipState.equals("0") && !activity.vipState.equals("0")) {
                holder.findRelativeLayout(R.id.ll_vip).setVisibility(View.VISIBLE);

            } else {
                holder.findRelativeLayout(R.id.ll_vip).setVisibility(View.GONE);
            }
        } else {
            holder.findRelativeLayout(R.id.ll_vip).setVisibility(View.GONE);

        }
        // The listener is attached even while the entry is hidden, but it can only be tapped while
        // visible.
        holder.findRelativeLayout(R.id.ll_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity, VipListActivity.class));
            }
        });


    }


    public void updateData(List<WisBean> beanList) {
        this.beans = beanList;
        notifyDataSetChanged();
    }

}
