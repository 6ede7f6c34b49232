/*
 * Plain RecyclerView adapter that lists ReceiveBean records in item_word_swf rows, showing each
 * record's nickname and avatar beside fixed text. onCreateViewHolder inflates a row and
 * ReceiveViewHolder looks up its three views once, so onBindViewHolder only fills them in. The
 * item count comes straight from the list passed to the constructor.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.InviteMoneryActivity;
import com.drametra.langbor.bean.ReceiveBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ReceiveAdapter extends RecyclerView.Adapter<ReceiveAdapter.ReceiveViewHolder> {
    private List<ReceiveBean> receiveList;
    private InviteMoneryActivity activity;

    public ReceiveAdapter(InviteMoneryActivity act, List<ReceiveBean> list) {
        this.receiveList = list;
        this.activity = act;
    }

    @Override
    public void onBindViewHolder(ReceiveViewHolder holder, int position) {
        ReceiveBean receiveBean = receiveList.get(position);
        // The content text is a constant that does not come from receiveBean, so every row shows
        // the same string.
        holder.contentText.setText("已充值***元");
        holder.descText.setText(receiveBean.dedicate_user_nick_name);
        // Glide.with(activity) ties the avatar load to the activity's lifecycle.
        Glide.with(activity).load(receiveBean.dedicate_user_hand_img).into(holder.avatarImage);
    }


    @Override
    public ReceiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_word_swf, parent, false);
        return new ReceiveViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // receiveList must be non-null here, because size() is called without a check.
        return receiveList.size();
    }

    /**
     * Caches the view lookups once per inflated row; being static, it keeps no reference to the
     * adapter.
     */
    static class ReceiveViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarImage;
        public TextView contentText;
        public TextView descText;

        ReceiveViewHolder(View itemView) {
            super(itemView);
            avatarImage = (CircleImageView) itemView.findViewById(R.id.iv_logo);
            contentText = (TextView) itemView.findViewById(R.id.text_content);
            descText = (TextView) itemView.findViewById(R.id.text_desc);
        }
    }
}
