/*
 * Binds a row that holds a nested four-column grid of photos and opens a full photo list when a
 * photo is tapped. Each bind sets a new GridLayoutManager and a PossImageAdapter over the whole
 * photos list, so the row's content does not depend on its outer position.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.wisdom.PhotoListActivity;
import com.drametra.langbor.view.GridSpaceItemDecoration;

import java.io.Serializable;
import java.util.List;

/**
 * 图片列表
 */
public class PhotoGridAdapter extends BaseItemAdapter {
    private List<String> photos;
    private Context context;

    public PhotoGridAdapter(Context context, List<String> list) {
        super(context, list);

        this.photos = list;
        this.context = context;
    }

    @Override
    public void bindItem(CommonViewHolder holder, final int position) {
        RecyclerView recycleView =
                holder.findRecyclerView(R.id.recycle_view);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);


        // Holders are reused and item decorations stack, so the spacing decoration is added only
        // on the first bind of this RecyclerView.
        if (recycleView.getItemDecorationCount() == 0) {
            recycleView.addItemDecoration(new GridSpaceItemDecoration(4, 10, 10));//添加分割线
        }

        recycleView.setLayoutManager(layoutManager);
        BaseItemAdapter adapter = new PossImageAdapter(context, photos);
        recycleView.setHasFixedSize(true);
        recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, PhotoListActivity.class);
                // The cast requires the list's runtime class to be Serializable, as ArrayList is.
                intent.putExtra("strings", (Serializable) photos);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_put_word;
    }
}
