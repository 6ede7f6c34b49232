/*
 * Shows season titles as tabs on top of `BaseItemAdapter` and highlights the tab at
 * `selectedIndex` with white text and the button background. All other tabs get grey text and the
 * plain background. The callers own the selection through `setSelectedIndex`.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.DirectoryBean;

import java.util.List;

public class SeasonTabAdapter extends BaseItemAdapter {

    public List<DirectoryBean> seasons;

    public Context context;

    /**
     * Starts at 0, so the first season is highlighted until another index is set.
     */
    public int selectedIndex = 0;

    public SeasonTabAdapter(Context context, List<DirectoryBean> seasons) {
        super(context, seasons);

        this.context = context;
        this.seasons = seasons;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_applying;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        DirectoryBean season = seasons.get(position);

        holder.findTextView(R.id.text_word).setText(season.seasonTitle);

        // Both branches set colour and background so a reused holder never keeps the highlight of
        // a previously selected tab.
        if (position == selectedIndex) {
            holder.findTextView(R.id.text_word).setTextColor(Color.parseColor("#ffffff"));
            holder.findTextView(R.id.text_word).setBackgroundResource(R.drawable.shape_share_button_background);
        } else {
            holder.findTextView(R.id.text_word).setTextColor(Color.parseColor("#999999"));
            holder.findTextView(R.id.text_word).setBackgroundResource(R.drawable.shape_content_bg);
        }
    }

    /**
     * Only stores the index and does not notify; the new highlight appears after the caller
     * triggers a rebind, for example via `notifyDataSetChanged`.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }
}
