/*
 * Shows labels as selectable chips and keeps no more than two chosen at a time. Selection lives in
 * three places kept together: each LabelBean's selected flag, the selectedLabels list and each
 * view's selected state. A tap toggles a label while fewer than two are chosen; a third choice
 * goes to updateSelection, which drops one chosen label and rebuilds selectedLabels through
 * rebinding. getSelectedLabels exposes the list itself to callers.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.LabelBean;

import java.util.ArrayList;
import java.util.List;

public class LabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<LabelBean> labels = new ArrayList<>();
    /**
     * Filled by taps and by onBindViewHolder from the selected flags, capped at two entries.
     */
    private List<LabelBean> selectedLabels = new ArrayList<>();
    private Activity activity;

    public LabelAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Called only when two labels are already chosen, since it reads the first two selected
     * indexes. A tap before both clears the last selected label, otherwise the first. Example:
     * with 2 and 5 chosen, tapping 0 clears 5 and leaves {0,2}, while tapping 3 or 7 clears 2 and
     * leaves {3,5} or {5,7}.
     */
    private void updateSelection(int position) {
        List<Integer> selectedIndexes = new ArrayList<>();
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).selected) {
                selectedIndexes.add(i);
            }
        }
        int firstIndex = selectedIndexes.get(0);
        int secondIndex = selectedIndexes.get(1);
        if (position < firstIndex && position < secondIndex) {
            // 取消列表中最后一个
            for (int i = labels.size() - 1; i >= 0; i--) {
                LabelBean lable = labels.get(i);
                if (lable.selected) {
                    lable.selected = false;
                    break;
                }
            }
        } else {
            // 取消列表中第一个
            for (int i = 0; i < labels.size(); i++) {
                LabelBean lable = labels.get(i);
                if (lable.selected) {
                    lable.selected = false;
                    break;
                }
            }
        }
        labels.get(position).selected = true;
        // Emptied here and refilled by onBindViewHolder from the selected flags when rows rebind
        // after the refresh.
        selectedLabels.clear();
        notifyDataSetChanged();
    }

    public void setLabels(List<LabelBean> labels) {
        this.labels = labels;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final LabelBean label = labels.get(position);
        LabelViewHolder contentHolder = (LabelViewHolder) holder;
        contentHolder.labelText.setText(label.t_label_name);
        if (label.selected) {
            contentHolder.labelText.setSelected(true);
            // The contains check stops a rebound row from adding its label twice, and the size
            // check keeps the cap of two.
            if (selectedLabels.size() < 2 && !selectedLabels.contains(label)) {
                selectedLabels.add(label);
            }
        } else {
            contentHolder.labelText.setSelected(false);
        }
        contentHolder.labelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's own selected state decides the toggle, not label.selected.
                boolean selected = v.isSelected();
                // The view state, selectedLabels and label.selected are kept in step here.
                if (selected) {
                    v.setSelected(false);
                    label.selected = false;
                    selectedLabels.remove(label);
                } else {
                    // Below the cap the tap updates the list, the flag and the view together.
                    if (selectedLabels.size() < 2) {
                        selectedLabels.add(label);
                        label.selected = true;
                        v.setSelected(true);
                    } else {
                        // 选择列表已满，需要移除一个并添加新的
                        updateSelection(position);
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is item_reward_gold_recycler_layout, and its gold_tv view shows the label
        // name.
        View v = LayoutInflater.from(activity).inflate(R.layout.item_reward_gold_recycler_layout, parent, false);
        return new LabelViewHolder(v);
    }

    /**
     * Returns the adapter's own list, so its contents keep changing with later taps and rebinds.
     */
    public List<LabelBean> getSelectedLabels() {
        return selectedLabels;
    }


    @Override
    public int getItemCount() {
        // A null list from setLabels gives a count of zero.
        return labels != null ? labels.size() : 0;
    }


    class LabelViewHolder extends RecyclerView.ViewHolder {
        TextView labelText;

        LabelViewHolder(View itemView) {
            super(itemView);
            labelText = (TextView) itemView.findViewById(R.id.gold_tv);
        }
    }
}
