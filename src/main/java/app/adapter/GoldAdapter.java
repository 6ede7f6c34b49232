/*
 * Shows gold options as a grid of images with a selection frame, and allows only one flagged
 * choice after any click. A click rewrites the isSelected flag of every item so only the clicked
 * position is set, then redraws the list. During that redraw onBindViewHolder stores the flagged
 * bean in selectedGold, and getSelectedGold returns it.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.GoldBean;

import java.util.ArrayList;
import java.util.List;

public class GoldAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Assigned only while binding a flagged item. It holds the last flagged bean that was bound,
     * stays null until one is bound, and is never cleared.
     */
    private GoldBean selectedGold;
    private List<GoldBean> golds = new ArrayList<>();

    public GoldAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setGolds(List<GoldBean> golds) {
        this.golds = golds;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final GoldBean gold = golds.get(position);
        final GoldViewHolder holder = (GoldViewHolder)viewHolder;
        if (gold != null) {
            int resourceId = gold.resourceId;
            // Only a positive resource id is applied; zero or below leaves the image unchanged.
            if (resourceId > 0) {
                holder.goldImage.setImageResource(resourceId);
            }
            if (gold.isSelected) {
                holder.rectView.setVisibility(View.VISIBLE);
                selectedGold = gold;
            } else {
                holder.rectView.setVisibility(View.GONE);
            }
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: clicking position 3 flags only golds[3] and clears any earlier
                    // choice. Clicking the item that is already chosen does nothing.
                    if (!gold.isSelected) {
                        for (int i = 0; i < golds.size(); i ++) {
                            GoldBean item = golds.get(i);
                            item.isSelected = (i == position);
                        }
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_gold_grid_recycler_layout, parent, false);
        return new GoldViewHolder(view);
    }

    public GoldBean getSelectedGold(){
        return selectedGold;
    }

    class GoldViewHolder extends RecyclerView.ViewHolder {

        View contentView; ImageView goldImage; View rectView;

        GoldViewHolder(View v) {
            super(v);
            contentView = v.findViewById(R.id.content_rl);
            goldImage   = (ImageView)v.findViewById(R.id.gold_iv);
            rectView    = v.findViewById(R.id.rect_v);
        }
    }

    @Override
    public int getItemCount() {
        return golds != null ? golds.size() : 0;
    }
}
