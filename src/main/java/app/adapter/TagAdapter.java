/*
 * Shows each string in the list as the text of an item_tag_teaching row.
 */
package app.adapter;

import android.content.Context;

import com.drametra.langbor.R;

import java.util.List;

public class TagAdapter extends BaseItemAdapter {

    public List<String> tags;
    public Context context;

    public TagAdapter(Context context, List<String> tags) {
        super(context, tags);
        this.context = context;
        this.tags = tags;

    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        // Reads from the list passed to the constructor by reference, so changes to it appear
        // after a notify call.
        String tag = tags.get(position);
        holder.findTextView(R.id.text_tag).setText(tag);

    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_tag_teaching;
    }
}
