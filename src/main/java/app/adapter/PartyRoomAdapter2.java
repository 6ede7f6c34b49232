/*
 * Binds GroupListBean rooms to item_partry_room rows showing name, online count, an avatar, and a
 * type label with its matching background. setData stores the new list both here and in the
 * inherited items field before redrawing, so the two references stay on the same list.
 */
package app.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.bean.GroupListBean;

import app.util.AppHelper;
import app.util.EmptyUtil;

import java.util.List;

public class PartyRoomAdapter2 extends BaseItemAdapter{

    private List<GroupListBean> rooms;
    private Context context;

    public PartyRoomAdapter2(Context context,List<GroupListBean> data){
        super(context,data);
        rooms = data;
        this.context = context;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        GroupListBean bean = rooms.get(position);
        holder.findTextView(R.id.text_name).setText(bean.name);
        holder.findTextView(R.id.text_number).setText(bean.userCount+"人在线");
        // The first member avatar URL is used when the room has any. Otherwise the room's
        // localPath is loaded instead.
        if (!EmptyUtil.isEmptyList(bean.userHandImg)){
            Glide.with(context).load(bean.userHandImg.get(0))
                    .into(holder.findCircleImage(R.id.head_iv));
        }else{
            Glide.with(context).load(bean.localPath)
                    .into(holder.findCircleImage(R.id.head_iv));
        }

        // Only types "1" to "4" set a label and background. Any other value leaves both as they
        // were last bound on a recycled row, and a null type throws NullPointerException because a
        // String switch dereferences its value.
        switch (bean.type){
            case "1":
                holder.findTextView(R.id.text_type).setText(AppHelper.getStringById(R.string.ktv_tab_word5));
                holder.findRelativeLayout(R.id.rl_bg).setBackgroundResource(R.drawable.partry_shape_1);
                break;
            case "2":
                holder.findTextView(R.id.text_type).setText(AppHelper.getStringById(R.string.ktv_tab_word8));
                holder.findRelativeLayout(R.id.rl_bg).setBackgroundResource(R.drawable.partry_shape_2);
                break;
            case "3":
                holder.findTextView(R.id.text_type).setText(AppHelper.getStringById(R.string.ktv_tab_word6));
                holder.findRelativeLayout(R.id.rl_bg).setBackgroundResource(R.drawable.partry_shape_3);
                break;
            case "4":
                holder.findTextView(R.id.text_type).setText(AppHelper.getStringById(R.string.ktv_tab_word4));
                holder.findRelativeLayout(R.id.rl_bg).setBackgroundResource(R.drawable.partry_shape_4);
                break;
        }
    }

    /**
     * Shows the given rooms (the list screen hands its whole list after each page).
     */
    public void setData(List<GroupListBean> data) {
        rooms = data;
        // items is the inherited field, assigned alongside rooms so both point at the list just
        // passed in.
        items = data;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int resId) {
        return R.layout.item_partry_room;
    }
}
