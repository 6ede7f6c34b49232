/*
 * Shows strings in item_set_charge_recycler_layout rows, each stretched to the full screen width.
 * setData replaces the list and refreshes, and getItemCount treats a null list as empty.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;

import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class TextListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty so that the count is 0 before setData is called.
     */
    private List<String> textList = new ArrayList<>();
    private Context context;

    public TextListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> list) {
        textList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        String value = textList.get(position);
        TextViewHolder textViewHolder = (TextViewHolder) holder;
        textViewHolder.contentText.setText(value);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // Inflates with the stored context rather than the parent's, while still taking layout
        // params from the parent without attaching to it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_set_charge_recycler_layout, parent, false);
        return new TextViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return textList != null ? textList.size() : 0;
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        LinearLayout contentLayout;
        TextView contentText;

        TextViewHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.content_ll);
            // content_ll gets the ScreenUtils screen width and wrap-content height, replacing the
            // params from the XML. This runs once per view holder, not on every bind.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLayout.setLayoutParams(param);
            contentText = (TextView) itemView.findViewById(R.id.content_tv);
        }
    }
}
