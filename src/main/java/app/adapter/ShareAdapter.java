/*
 * Shows share targets, each a ShareLayoutBean's name and drawable resource, in item_share_layout
 * rows and reports taps by position to an optional ItemClickListener. The caller supplies the list
 * through setData and the listener through setOnItemClickListener. The listener is read at click
 * time, so it can be set before or after binding.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.ShareLayoutBean;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ShareLayoutBean> shareList = new ArrayList<>();
    private Activity activity;
    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    private ItemClickListener listener;

    public ShareAdapter(Activity act) {
        this.activity = act;
    }

    public void setData(List<ShareLayoutBean> list) {
        shareList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final ShareLayoutBean shareBean = shareList.get(position);
        ShareViewHolder shareViewHolder = (ShareViewHolder) holder;
        if (shareBean != null) {
            shareViewHolder.contentText.setText(shareBean.name);
            // resId is applied as the view's background rather than as its image source.
            shareViewHolder.contentImage.setBackgroundResource(shareBean.resId);
            shareViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the position captured when this row was bound.
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_share_layout, parent, false);
        return new ShareViewHolder(itemView);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return shareList != null ? shareList.size() : 0;
    }

    class ShareViewHolder extends RecyclerView.ViewHolder {
        View contentLayout;
        ImageView contentImage;
        TextView contentText;

        ShareViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.content_ll);
            contentImage = (ImageView) itemView.findViewById(R.id.content_iv);
            contentText = (TextView) itemView.findViewById(R.id.content_tv);
        }
    }

    /**
     * Callback that receives the position of the tapped row.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
