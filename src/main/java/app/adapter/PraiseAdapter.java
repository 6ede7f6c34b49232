/*
 * Shows PraiseBean likes in item_praise rows: the liker's avatar, nickname and creation time, plus
 * the first image of the liked item when there is one. setData replaces the list and refreshes all
 * rows.
 */
package app.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.bean.love.PraiseBean;

import app.util.EmptyUtil;

import java.util.List;

/**
 * 点赞列表
 */
public class PraiseAdapter extends BaseItemAdapter {


    private Context context22;
    private List<PraiseBean> praiseList;

    public PraiseAdapter(@NonNull Context context, List<PraiseBean> list) {
        super(context, list);
        this.praiseList = list;
        this.context22 = context;
    }

    @Override
    public void bindItem(@NonNull CommonViewHolder holder, int position) {
        final PraiseBean data = praiseList.get(position);
        Glide.with(context22).load(data.likeUserHandImg)
                .into(holder.findCircleImage(R.id.head_iv));

        // chickenSoupImg is split on commas and only the first part is loaded, e.g. "a.jpg,b.jpg"
        // loads "a.jpg". When the field is empty the request is cleared, so a recycled row does
        // not keep another item's photo.
        if(!EmptyUtil.isEmptyString(data.chickenSoupImg)){
            Glide.with(context22).load(data.chickenSoupImg.split(",")[0])
                    .into(holder.findRoundImageView(R.id.img_photo));
        } else {
            Glide.with(context22).clear(holder.findRoundImageView(R.id.img_photo));
        }

        //对方nickName
        holder.findTextView(R.id.nick_tv).setText(data.likeUserNickName);

        holder.findTextView(R.id.text_date).setText(data.createTime);


    }


    /**
     * 设置点赞数据
     **/
    public void setData(List<PraiseBean> lstData) {
        praiseList = lstData;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_praise;
    }
}
