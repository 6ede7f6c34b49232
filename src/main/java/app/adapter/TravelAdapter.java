/*
 * Shows TravelBean categories in item_travel_list rows, each with a name and a nested two-column
 * grid of its commodities built by TravelListAdapter. Tapping a commodity starts
 * TravelDetilActivity with the chosen item and the category name. Tapping text_desc starts
 * TravelActivity with the category name and id. The fragment field serves as the Context for
 * layout managers and intents, and it starts the activities.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.wisdom.TravelActivity;
import com.drametra.langbor.activity.wisdom.TravelDetilActivity;
import com.drametra.langbor.bean.love.TravelBean;
import com.drametra.langbor.fragment.wisdom.TravelFragment;
import com.drametra.langbor.view.GridSpaceItemDecoration;

import app.util.EmptyUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 旅行
 */
public class TravelAdapter extends BaseItemAdapter {

    private TravelFragment fragment;
    List<TravelBean> travelList;

    public TravelAdapter(@NonNull TravelFragment fragment, List<TravelBean> list) {
        super(fragment, list);
        this.travelList = list;
        this.fragment = fragment;
    }

    @Override
    public void bindItem(@NonNull CommonViewHolder holder, int i) {
        // Returns without binding when the list is null or empty.
        if (EmptyUtil.isEmptyList(travelList)) {
            return;
        }

        final TravelBean data = travelList.get(i);
        holder.findTextView(R.id.text_name).setText(data.commodityTypeName);

        RecyclerView recyclerView = holder.findRecyclerView(R.id.recyclerView);
        // A fresh manager is set on every bind, replacing the one from the recycled row's previous
        // category.
        GridLayoutManager manager = new GridLayoutManager(fragment, 2);
        // 复用的条目已带有间距装饰，只添加一次
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridSpaceItemDecoration(2, 15, 10));
        }
        recyclerView.setLayoutManager(manager);

        // Raw list whose elements are cast to Serializable when put into the intent, so each must
        // implement it or the click throws ClassCastException.
        final List commodities = data.commodityList;

        //商品列表
        if (!EmptyUtil.isEmptyList(commodities)) {
            // Each bind creates a new inner adapter with its own listener, which captures this
            // row's data and commodities.
            BaseItemAdapter adapter = new TravelListAdapter(fragment, commodities);
            recyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(fragment, TravelDetilActivity.class);
                    intent.putExtra("commodityListDTO", (Serializable) commodities.get(position));
                    intent.putExtra("name",data.commodityTypeName);
                    fragment.startActivity(intent);
                }
            });
        } else {
            // Removing the adapter keeps a recycled row from showing the previous category's
            // commodities.
            recyclerView.setAdapter(null);
        }
        //打开该分类的旅行页
        holder.findTextView(R.id.text_desc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(fragment, TravelActivity.class);
                intent.putExtra("name", data.commodityTypeName);
                // The numeric id is sent as a string, e.g. 7 becomes "7".
                intent.putExtra("id", String.valueOf(data.id));
                fragment.startActivity(intent);
            }
        });
    }

    public void setTravelList(List<TravelBean> list) {
        this.travelList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_travel_list;
    }
}
