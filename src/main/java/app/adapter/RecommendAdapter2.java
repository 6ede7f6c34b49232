/*
 * Binds CouserBean subjects to item_recome rows, showing each subject's name and, when it has one,
 * its image in a circular view.
 */
package app.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.bean.CouserBean;

import app.util.EmptyUtil;

import java.util.List;

public class RecommendAdapter2 extends BaseItemAdapter {

    Context context;
    List<CouserBean> subjects;

    public RecommendAdapter2(Context context, List<CouserBean> subjects){
        super(context,subjects);
        this.context = context;
        this.subjects = subjects;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        CouserBean couser = subjects.get(position);
        holder.findTextView(R.id.text_name).setText(couser.courseSubjectName);
        // With an empty image URL no load starts, so a recycled row keeps the image from its
        // previous subject.
        if (!EmptyUtil.isEmptyString(couser.courseSubjectImg)){
            Glide.with(context).load(couser.courseSubjectImg)
                    .into(holder.findCircleImage(R.id.iv_avatar));
        }
    }

    @Override
    public int getLayoutRes(int resId) {
        return R.layout.item_recome;
    }
}
