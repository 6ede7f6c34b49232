package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.PersonInfoActivity;
import com.drametra.langbor.bean.BrowedBean;

import java.util.List;

import app.image.ChatLauncher;

/**
 * Who saw the user's profile, for users who may see them all: avatar, nickname, age and vocation,
 * visit time; a row opens the visitor's profile, its greet button a chat.
 */
public class BrowedAdapter extends BaseItemAdapter {

    private List<BrowedBean> beans;
    private final Context context;

    public BrowedAdapter(Context context, List<BrowedBean> beans) {
        super(context, beans);
        this.beans = beans;
        this.context = context;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_visitor;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        final BrowedBean bean = beans.get(position);
        Glide.with(context).load(bean.t_handImg).placeholder(R.drawable.default_head_img)
                .into(holder.findAvatarImage(R.id.head_iv));
        holder.findTextView(R.id.nick_tv).setText(bean.t_nickName);
        String line = bean.t_age + "岁";
        if (bean.t_height > 0) line += " | " + bean.t_height + "cm";
        if (!TextUtils.isEmpty(bean.t_vocation)) line += " | " + bean.t_vocation;
        holder.findTextView(R.id.age_tv).setText(line);
        holder.findTextView(R.id.text_date).setText(bean.t_create_time);
        holder.findImageView(R.id.iv_greet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatLauncher.startChat(context, bean.t_nickName, bean.t_id, bean.t_idcard, bean.t_handImg);
            }
        });
        holder.findRelativeLayout(R.id.rl_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonInfoActivity.start(context, bean.t_user_id);
            }
        });
    }

    public void updateData(List<BrowedBean> beanList) {
        if (beanList != beans) {
            beans.clear();
            beans.addAll(beanList);
        }
        notifyDataSetChanged();
    }
}
