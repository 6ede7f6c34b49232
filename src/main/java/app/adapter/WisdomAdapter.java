/*
 * Shows top-level speech categories, each with name, introduction and a three-column grid of its
 * sub-categories rendered by TagAdapter2. Tapping a tag opens a screen for that sub-category,
 * passing the tag object and the parent category id as extras; the parent's id decides which
 * screen. Rows with no sub-categories skip the grid setup.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.wisdom.WisActivity;
import com.drametra.langbor.activity.wisdom.WisListActivity;
import com.drametra.langbor.bean.love.LoveBean;
import com.drametra.langbor.view.GridSpaceItemDecoration;

import app.util.EmptyUtil;

import java.io.Serializable;
import java.util.List;

public class WisdomAdapter extends BaseItemAdapter {

    List<LoveBean> beans;
    private Context context;

    public WisdomAdapter(Context context, List<LoveBean> beans) {
        super(context, beans);
        this.beans = beans;
        this.context = context;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_wisdom_list;
    }

    @Override
    public void bindItem(CommonViewHolder holder, final int position) {
        if (!EmptyUtil.isEmptyList(beans)) {
            final LoveBean bean = beans.get(position);
            holder.findTextView(R.id.text_name).setText(bean.speechcraftTypeName);
            holder.findTextView(R.id.text_desc).setText(bean.typeIntroduce);
            final List<LoveBean.SpeechcraftSonTypeListDTO> son = bean.speechcraftSonTypeList;
            if (!EmptyUtil.isEmptyList(son)) {

                RecyclerView recyclerView = holder.findRecyclerView(R.id.recyclerView);
                GridLayoutManager MyLayoutManager2 = new GridLayoutManager(context, 3);
                recyclerView.setLayoutManager(MyLayoutManager2);
                // A recycled row keeps its decorations across binds, so one is added only when
                // none exists; the layout manager and adapter are simply replaced each time.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new GridSpaceItemDecoration(3, 15, 12));
                }
                BaseItemAdapter adapter = new TagAdapter2(context, son);
                recyclerView.setAdapter(adapter);
                // This listener's position parameter shadows the outer row position, so
                // son.get(position) picks the tapped tag, not the category row.
                adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent;
                        // category "110" opens the list screen instead of the detail screen
                        if ("110".equals(bean.id)) {
                            intent = new Intent(context, WisListActivity.class);

                        } else {
                            intent = new Intent(context, WisActivity.class);
                        }
                        // The cast requires SpeechcraftSonTypeListDTO to implement Serializable,
                        // otherwise it throws when the tag is tapped.
                        intent.putExtra("listDTO", (Serializable) son.get(position));
                        intent.putExtra("id", bean.id);
                        context.startActivity(intent);
                    }
                });
            }

        }

    }

    public void updateData(List<LoveBean> beanList) {
        this.beans = beanList;
        notifyDataSetChanged();
    }


}
