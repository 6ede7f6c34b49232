/*
 * Binds each sub-category of a LoveBean into a tag row that shows only its type name; row creation
 * and click handling come from BaseItemAdapter.
 */
package app.adapter;

import android.content.Context;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.love.LoveBean;

import java.util.List;

public class TagAdapter2 extends BaseItemAdapter {


    /**
     * The same reference handed to the base constructor; bindItem reads rows from it by position.
     */
    public List<LoveBean.SpeechcraftSonTypeListDTO> tags;
    public Context context;

    public TagAdapter2(Context context, List<LoveBean.SpeechcraftSonTypeListDTO> tags) {
        super(context, tags);
        this.context = context;
        this.tags = tags;
    }


    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_tag_teaching;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        LoveBean.SpeechcraftSonTypeListDTO bean = tags.get(position);
        holder.findTextView(R.id.text_tag).setText(bean.speechcraftTypeName);
    }

}
