/*
 * Shows gifts split into pages, one four-column grid per outer item, and keeps a single selected
 * gift across all pages. Each bind gives a page a new GiftGridAdapter2 tagged with that page's
 * index. A click in that grid comes back here, where the isSelected flag of every gift on every
 * page is rewritten. The whole outer list is then rebound so the highlight moves. getSelectedGift
 * reads the same flags to report the choice.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.GiftBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 将分组成二级列表的数据，显示为RecyclerView（包含在ViewPager）
 */
public class GiftCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The outer index is the page and the inner index is the gift's position on that page. The
     * beans' isSelected flags hold the only selection state.
     */
    private List<List<GiftBean>> sections = new ArrayList<>();
    private Context context;

    public GiftCategoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Scans page by page, then position by position, and returns the first flagged gift, or null
     * when none is flagged. Every page must be non-null, because its size is read directly.
     */
    public GiftBean getSelectedGift() {
        for (int i = 0; i < sections.size(); i ++) {
            for (int j = 0; j < sections.get(i).size(); j ++) {
                GiftBean item = sections.get(i).get(j);
                if (item.isSelected) {
                    return item;
                }
            }
        }
        return null;
    }

    public void setSections(List<List<GiftBean>> sections) {
        this.sections = sections;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int section) {
        final List<GiftBean> gifts = sections.get(section);
        CategoryViewHolder viewHolder = (CategoryViewHolder)holder;
        if (gifts != null) {
            // A new layout manager and grid adapter are made on every bind, so a rebind after a
            // click redraws the page from the current flags.
            GridLayoutManager manager = new GridLayoutManager(context, 4);
            viewHolder.recyclerView.setLayoutManager(manager);
            final GiftGridAdapter2 adapter = new GiftGridAdapter2(context, section);
            viewHolder.recyclerView.setAdapter(adapter);
            if (gifts.size() > 0) {
                adapter.setGifts(gifts);
                // The listener is attached only to non-empty pages; an empty page gets an empty
                // grid and no listener.
                adapter.setOnGiftClickListener(new GiftGridAdapter2.OnGiftClickListener() {
                    @Override
                    public void onGiftClick(int position, int substitute) {
                        // only the clicked gift stays selected across all pages
                        for (int i = 0; i < sections.size(); i ++) {
                            for (int j = 0; j < sections.get(i).size(); j ++) {
                                // Example: a click on position 2 of page 1 leaves only
                                // sections[1][2] flagged and clears an earlier choice on any page.
                                sections.get(i).get(j).isSelected = (i == substitute
                                        && j == position);
                            }
                        }
                        // Rebinding the outer list recreates each page's inner adapter, which is
                        // how the old highlight disappears from other pages.
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gift_view_pager_recycler_layout, viewGroup, false);
        return new CategoryViewHolder(view);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        CategoryViewHolder(View v) {
            super(v);
            recyclerView = (RecyclerView)v.findViewById(R.id.content_rv);
        }
    }

    @Override
    public int getItemCount() {
        return sections != null ? sections.size() : 0;
    }
}
