/*
 * Lists greeting phrases as text rows that all share one background drawable.
 */
package app.adapter;

import android.content.Context;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.SkinHelloBean;

import java.util.List;

public class PhraseAdapter extends BaseItemAdapter {
    List<SkinHelloBean> phrases;
    private Context context33;

    public PhraseAdapter(Context context,List<SkinHelloBean>lists) {
        super(context,lists);
        phrases = lists;
        context33 = context;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_txt_list;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        holder.findTextView(R.id.text_name).setText(phrases.get(position).phrase_content);
        holder.findTextView(R.id.text_name).setBackgroundResource(R.drawable.about_shape_resger);

    }

    @Override
    public int getItemCount() {
        // Counts the list given to the constructor, so a null list fails here rather than showing
        // zero rows.
        return phrases.size();
    }
}
