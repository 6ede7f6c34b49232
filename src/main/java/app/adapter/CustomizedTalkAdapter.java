/*
 * Binds PoisonousBean items into item_customized_talk rows showing a channel name and a
 * Glide-loaded channel image, and highlights the single row whose index equals selectedPosition.
 * Change the selection through setSelectedPosition so that a full refresh repaints both the old
 * and the new selected row.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.bean.love.PoisonousBean;

import java.util.List;

/**
 * 自定义毒舌列表
 */
public class CustomizedTalkAdapter extends BaseItemAdapter {


    private Context context23;
    private List<PoisonousBean> talkList;
    /**
     * Defaults to 0, so the first row renders as selected until another position is set; a value
     * outside the list range leaves every row unhighlighted.
     */
    public int selectedPosition;
    public CustomizedTalkAdapter(@NonNull Context context, List<PoisonousBean> list) {
        super(context, list);
        this.talkList = list;
        this.context23 = context;
    }

    @Override
    public void bindItem(@NonNull CommonViewHolder holder, int position) {
        final PoisonousBean data = talkList.get(position);
        holder.findTextView(R.id.nick_tv).setText(data.channelName);
        Glide.with(context23).load(data.channelImg)
                .into(holder.findRoundImageView(R.id.head_iv));

        // Both branches set the text color and the background, so a recycled row never keeps the
        // other state's styling.
        if(this.selectedPosition ==position){
            holder.findTextView(R.id.text_word).setTextColor(Color.parseColor("#FFFFFF"));
            holder.findTextView(R.id.text_word).setBackgroundResource(R.drawable.corner_purple_cab6ff);
        }else {
            holder.findTextView(R.id.text_word).setTextColor(Color.parseColor("#333333"));
            holder.findTextView(R.id.text_word).setBackgroundResource(R.drawable.corner_purple_7948fb);
        }




    }

    /**
     * 设置选中位置并刷新列表
     *
     * @param position
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_customized_talk;
    }
}
