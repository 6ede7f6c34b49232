/*
 * Shows a numbered list of help entries, each a title row that opens or closes its answer text
 * when tapped. setItems swaps in the list and rebinds every row. onCreateViewHolder inflates a
 * row, and HelpViewHolder looks up its views once. onBindViewHolder fills those views and always
 * starts the row collapsed. The first three positions get a highlight colour for their number, and
 * the rest are grey.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.HelpCenterBean;

import java.util.ArrayList;
import java.util.List;

public class HelpCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts as an empty list so getItemCount returns 0 before setItems is called.
     */
    private List<HelpCenterBean> items = new ArrayList<>();
    private Activity activity;

    public HelpCenterAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list reference and rebinds all rows, because no per-item change is worked
     * out.
     */
    public void setItems(List<HelpCenterBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final HelpCenterBean helpCenterBean = items.get(position);
        // The cast holds because onCreateViewHolder only ever creates a HelpViewHolder.
        final HelpViewHolder helpHolder  = (HelpViewHolder) holder;
        if (helpCenterBean != null){
            // Numbering is 1-based: position 0 shows "1".
            helpHolder.positionText.setText(String.valueOf(position + 1));
            helpHolder.titleText.setText(helpCenterBean.t_title);
            helpHolder.contentText.setText(helpCenterBean.t_content);
            // A recycled holder may still be expanded from its last item, so every bind resets it
            // to collapsed. The open state is not stored per item, so a row scrolled away and back
            // comes back closed.
            helpHolder.arrowImage.setSelected(false);
            helpHolder.contentText.setVisibility(View.GONE);
            // Tapping the title expands or collapses the answer
            helpHolder.titleRow.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // The answer's visibility is the only record of the open state, and the
                    // arrow's selected flag is kept in step with it.
                    if (helpHolder.contentText.getVisibility() != View.VISIBLE){
                        helpHolder.arrowImage.setSelected(true);
                        helpHolder.contentText.setVisibility(View.VISIBLE);
                    } else {
                        helpHolder.arrowImage.setSelected(false);
                        helpHolder.contentText.setVisibility(View.GONE);
                    }

                }
            });
            // Positions 0, 1 and 2 (shown as 1 to 3) use the highlight colour, and position 3
            // onward uses grey.
            if (position < 3){
                helpHolder.positionText.setTextColor(Color.parseColor("#FA8A22"));
            } else {
                helpHolder.positionText.setTextColor(Color.parseColor("#989898"));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_help_center_recycler_layout, parent, false);
        HelpViewHolder holder = new HelpViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // The null check covers a null list passed to setItems.
        return items == null ? 0 : items.size();
    }

    class HelpViewHolder extends RecyclerView.ViewHolder {
        TextView positionText;
        TextView titleText;
        TextView contentText;
        ImageView arrowImage;
        RelativeLayout titleRow;


        HelpViewHolder(View itemView) {
            super(itemView);
            arrowImage = (ImageView) itemView.findViewById(R.id.arrow_iv);
            positionText = (TextView) itemView.findViewById(R.id.text_pos);
            titleText = (TextView) itemView.findViewById(R.id.title_tv);
            contentText = (TextView) itemView.findViewById(R.id.content_tv);
            titleRow = (RelativeLayout)itemView.findViewById(R.id.title_rl);
        }

    }
}
