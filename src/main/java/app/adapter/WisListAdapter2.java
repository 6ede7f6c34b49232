/*
 * Lists WisBean groups. Each row holds a nested vertical list of the group's speech detail items.
 * The last row alone can show a VIP entry, which is visible only when neither the activity's
 * vipStatus nor its vipSwitch is "0". Tapping that entry opens VipListActivity, and setWisList
 * swaps the list used for binding and redraws.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.wisdom.VipListActivity;
import com.drametra.langbor.activity.wisdom.WisActivity;
import com.drametra.langbor.bean.WisBean;

import app.util.EmptyUtil;

import java.util.List;

public class WisListAdapter2 extends BaseItemAdapter {
    private List<WisBean> wisList;
    private WisActivity activity;
    public WisListAdapter2(WisActivity activity, List<WisBean> datas) {
        super(activity, datas);
        wisList = datas;
        this.activity=activity;
    }

    @Override
    public int getLayoutRes(int type) {
        // Every row uses the same layout, whatever its type.
        return R.layout.item_wis_list;
    }

    public void setWisList(List<WisBean> wisList) {
        this.wisList = wisList;
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        List<WisBean.SpeechcraftDetailListDTO> traitVoList = wisList.get(position).speechcraftDetailList;
        RecyclerView recyclerView = holder.findRecyclerView(R.id.recyclerview);
        // A new nested adapter and layout manager are created on every bind. When EmptyUtil
        // reports the detail list empty, the nested view is hidden instead.
        if (!EmptyUtil.isEmptyList(traitVoList)) {
            recyclerView.setVisibility(View.VISIBLE);
            WisChatAdapter wisChatAdapter = new WisChatAdapter(activity,traitVoList);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(wisChatAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        // Example: with 3 groups, only position 2 can show the VIP entry. The else branch hides
        // the entry on every other row, so a recycled last row does not carry it over.
        if (position==wisList.size()-1){
            if (activity.vipStatus.equals("0")||activity.vipSwitch.equals("0")){
                holder.findRelativeLayout(R.id.ll_vip).setVisibility(View.GONE);
            }else {
                holder.findRelativeLayout(R.id.ll_vip).setVisibility(View.VISIBLE);
            }

        }else {
            holder.findRelativeLayout(R.id.ll_vip).setVisibility(View.GONE);
        }
        // The listener is attached on every row, though the entry is visible only on the last one.
        holder.findRelativeLayout(R.id.ll_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity,
                        VipListActivity.class));
            }
        });
    }
}
