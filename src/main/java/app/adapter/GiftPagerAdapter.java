/*
 * Shows gifts split into pages, with each outer item holding a four-column grid driven by a
 * SelectableGiftAdapter that receives the page index. A selection reported by any page rewrites
 * the isSelected flag of every gift on every page, so only the chosen one stays set. The outer
 * list is then rebound, which rebuilds every page's grid from those flags. getSelectedGift reads
 * the flags to return the current choice.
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

public class GiftPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Outer index is the page and inner index the position on it. Gifts are selected only through
     * their isSelected flags.
     */
    private List<List<GiftBean>> sections = new ArrayList<>();

    public GiftPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the first flagged gift in page-then-position order, or null when none is flagged.
     * Pages must be non-null, because each page's size is read directly.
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
        PagerViewHolder viewHolder = (PagerViewHolder)holder;
        if (gifts != null) {
            // The layout manager and inner adapter are recreated on every bind, so a rebind always
            // reflects the current flags.
            GridLayoutManager manager = new GridLayoutManager(context, 4);
            viewHolder.recyclerView.setLayoutManager(manager);
            final SelectableGiftAdapter adapter = new SelectableGiftAdapter(context, section);
            viewHolder.recyclerView.setAdapter(adapter);
            if (gifts.size() > 0) {
                adapter.setGifts(gifts);
                // Only non-empty pages get a listener; an empty page shows an empty grid.
                adapter.setOnGiftSelectListener(new SelectableGiftAdapter.OnGiftSelectListener() {
                    @Override
                    public void onGiftSelected(int position, int substitute) {
                        // only the clicked gift stays selected across all pages
                        for (int i = 0; i < sections.size(); i ++) {
                            for (int j = 0; j < sections.get(i).size(); j ++) {
                                // Example: a selection at position 0 of page 2 leaves only
                                // sections[2][0] flagged, and every other page loses its
                                // highlight.
                                sections.get(i).get(j).isSelected = (i == substitute
                                        && j == position);
                            }
                        }
                        // Rebinding all pages is what clears the old frame on other pages, since
                        // their inner adapters are rebuilt.
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gift_view_pager_recycler_layout, parent, false);
        return new PagerViewHolder(view);
    }

    class PagerViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        PagerViewHolder(View v) {
            super(v);
            recyclerView = (RecyclerView)v.findViewById(R.id.content_rv);
        }
    }

    @Override
    public int getItemCount() {
        return sections != null ? sections.size() : 0;
    }
}
