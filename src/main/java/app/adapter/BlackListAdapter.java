/*
 * Binds a list of BlackBean entries to item_black rows showing nickname, avatar, a friendly
 * creation time and a formatted age. Tapping a row's post_tv sends a user action for that entry
 * through UserActionApi. When the call answers, the owning BlackListActivity reloads its list.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.BlackListActivity;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.BlackBean;

import app.chat2.UserActionApi;
import app.util.TextFormatUtil;
import app.util.TimeUtils;
import transform.ContextTransformation;

import java.util.List;

public class BlackListAdapter extends BaseItemAdapter{

    /**
     * This is the list bindItem reads by position, and setBlackList swaps it.
     */
    public List<BlackBean> blackList;
    public BlackListActivity activity;

    public BlackListAdapter(BlackListActivity activity, List<BlackBean> blackList){
        super(activity,blackList);
        this.blackList = blackList;
        this.activity = activity;
    }


    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        BlackBean bean = blackList.get(position);
        holder.findTextView(R.id.nick_tv).setText(bean.t_nickName);

        ImageView image = holder.findImageView(R.id.head_iv);
        // The default head drawable shows until the avatar finishes loading.
        Glide.with(activity).load(bean.t_handImg).placeholder(R.drawable.default_head_img)
                .transform(new ContextTransformation(activity))
                .into(image);

        holder.findTextView(R.id.time_tv).setText(TimeUtils.formatFriendlyTime(bean.t_create_time));
        holder.findTextView(R.id.age_tv).setText(TextFormatUtil.formatAge(bean.t_age));
        holder.findTextView(R.id.post_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload runs on every response, whether success is true or false, so the list
                // is fetched again after each tap.
                new UserActionApi(){
                    @Override
                    public void onResponse(BaseResponse response, boolean success) {
                        // The bean is captured from the enclosing bind, so the action always
                        // targets the entry this row showed when it was bound.
                        activity.loadBlackList();
                    }
                }.postUserAction(bean.t_id,false);
            }
        });

    }

    @Override
    public int getLayoutRes(int resId) {
        return R.layout.item_black;
    }

    /**
     * Replaces the list bindItem reads and redraws every row.
     */
    public void setBlackList(List<BlackBean> datas) {
        this.blackList = datas;
        this.notifyDataSetChanged();
    }
}
