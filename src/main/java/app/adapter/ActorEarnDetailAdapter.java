/*
 * Lists an actor's earning records in a RecyclerView, one row per bean, showing the total followed
 * by the gold string and the change time. setEarnDetails replaces the list and redraws.
 * onCreateViewHolder inflates the row and caches its two text views in ActorEarnDetailViewHolder,
 * and onBindViewHolder fills them from the bean at that position.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.ActorEarnDetailListBean;

import java.util.ArrayList;
import java.util.List;

public class ActorEarnDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so the adapter can be attached before data arrives; a null list set later
     * counts as zero rows.
     */
    private List<ActorEarnDetailListBean> earnDetails = new ArrayList<>();

    private Activity activity;

    public ActorEarnDetailAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setEarnDetails(List<ActorEarnDetailListBean> earnDetails) {
        this.earnDetails = earnDetails;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemHolder = LayoutInflater.from(activity).inflate(R.layout.item_actor_earn_detail_recycler_layout, parent, false);
        ActorEarnDetailViewHolder viewHolder = new ActorEarnDetailViewHolder(itemHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ActorEarnDetailListBean bean = earnDetails.get(position);
        ActorEarnDetailViewHolder viewHolder = (ActorEarnDetailViewHolder) holder;
        // A null entry returns before binding, so the recycled row keeps its previous text.
        if (bean == null) {
            return;
        }


        //金额
        viewHolder.goldText.setText(bean.totalGold
                + activity.getResources().getString(R.string.gold));

        //时间
        String time = bean.t_change_time;
        // An empty change time leaves the time text of the row's previous item in place, because
        // the view is not cleared.
        if (!TextUtils.isEmpty(time)) {
            viewHolder.timeText.setText(time);
        }


    }


    @Override
    public int getItemCount() {
        return earnDetails != null ? earnDetails.size() : 0;
    }


    /**
     * Caches the amount and time views once per inflated row.
     */
    class ActorEarnDetailViewHolder extends RecyclerView.ViewHolder {

        TextView goldText;

        TextView timeText;

        ActorEarnDetailViewHolder(View view) {

            super(view);

            goldText = view.findViewById(R.id.gold_tv);
            timeText = view.findViewById(R.id.time_tv);

        }

    }


}
