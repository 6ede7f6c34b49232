/*
 * Shows plain strings as chips in item_push_key rows. HomeDistanceAdapter uses it for each card's
 * age, height and occupation tags.
 */
package app.adapter;

import android.content.Context;
import android.widget.TextView;

import com.drametra.langbor.R;

import java.util.List;

public class PushKeyAdapter extends BaseItemAdapter{
    private List<String> items;
    private Context appContext;

    public PushKeyAdapter(Context context, List<String> items) {
        super(context, items);
        this.items = items;
        this.appContext = context;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        // Each position shows its string as given, with no formatting or truncation.
        String content = items.get(position);
        TextView textView = holder.findTextView(R.id.text_name);
        textView.setText(content);
    }

    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_push_key;
    }
}
