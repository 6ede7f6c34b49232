/*
 * Displays a list of strings, one per item_tag_name row, setting each string as the row's
 * text_name label; the constructor's list is stored and read by position.
 */
package app.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.drametra.langbor.R;

import java.util.List;

public class TagNameAdapter extends BaseItemAdapter {


    public Context context21;

    public List<String> tagList;

    public TagNameAdapter(@NonNull Context context, List<String> list) {
        super(context, list);
        this.context21 = context;
        this.tagList = list;
    }

    @Override
    public void bindItem(@NonNull CommonViewHolder holder, int position) {

        holder.findTextView(R.id.text_name).setText(tagList.get(position));
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_tag_name;
    }
}
