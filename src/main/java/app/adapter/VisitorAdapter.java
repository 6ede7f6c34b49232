/*
 * Lists users who viewed the profile: each row shows avatar, nickname, a summary line built from
 * age, height and vocation, and the visit time. Tapping the greet icon starts a chat with that
 * user, and tapping the row background opens their profile screen. updateData copies new entries
 * into the existing list in place instead of swapping the reference.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.PersonInfoActivity;
import com.drametra.langbor.bean.BrowedBean;

import app.image.ChatLauncher;
import app.util.EmptyUtil;

import java.util.List;

public class VisitorAdapter extends BaseItemAdapter {


    private List<BrowedBean> beans;
    private Context context;


    public VisitorAdapter(Context context, List<BrowedBean> beans) {
        super(context, beans);
        this.beans = beans;
        this.context = context;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_visitor;

    }

    @Override
    public void bindItem(CommonViewHolder holder, final int position) {


        final BrowedBean browedBean = beans.get(position);
        Glide.with(context).load(browedBean.t_handImg).into(holder.findAvatarImage(R.id.head_iv));
        holder.findTextView(R.id.nick_tv).setText(browedBean.t_nickName);
        // Example: age 25, height 170 and no vocation gives "25岁|170cm | 白领"; age 0, height 0 and
        // no vocation gives only the fallback label.
        StringBuffer buffer = new StringBuffer();
        if (browedBean.t_age > 0) {
            buffer.append(browedBean.t_age + "岁");

        }
        if (browedBean.t_height > 0) {
            if (!EmptyUtil.isEmptyString(buffer.toString())) {
                buffer.append("|" + browedBean.t_height + "cm");
            } else {
                buffer.append(browedBean.t_height + "cm");

            }

        }
        // The vocation part is always appended, with a fixed fallback label when the field is
        // empty, and gets a separator only if age or height already wrote something.
        if (!TextUtils.isEmpty(browedBean.t_vocation)) {
            buffer.append(" | " + browedBean.t_vocation);
        } else {
            buffer.append(buffer.length() > 0 ? " | 白领" : "白领");
        }
        holder.findTextView(R.id.age_tv).setText(buffer.toString());
        holder.findTextView(R.id.text_date).setText(browedBean.t_create_time);
        holder.findImageView(R.id.iv_greet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatLauncher.startChat(context, browedBean.t_nickName, browedBean.t_id, browedBean.t_idcard, browedBean.t_handImg);

            }
        });
        holder.findRelativeLayout(R.id.rl_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonInfoActivity.start(context, browedBean.t_user_id);

            }
        });

    }

    public void updateData(List<BrowedBean> beanList) {
        // Passing the same list skips the copy, since clearing it first would leave nothing to
        // add; beanList must not be null, or addAll throws.
        if (beanList != beans) {
            beans.clear();
            beans.addAll(beanList);
        }
        notifyDataSetChanged();
    }

}
