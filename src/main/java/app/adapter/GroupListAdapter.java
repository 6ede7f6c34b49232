/*
 * Binds GroupListBean rows in item_list_room: the room name, the online user count, a cover image,
 * and a label and background chosen by type. The same list reference goes to BaseItemAdapter and
 * is kept locally for binding. setGroups replaces the list used by bindItem and redraws every row.
 */
package app.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.bean.GroupListBean;

import app.util.AppHelper;
import app.util.EmptyUtil;

import java.util.List;

public class GroupListAdapter  extends BaseItemAdapter {
    private List<GroupListBean> groups;
    private Context context;

    public GroupListAdapter(Context context, List<GroupListBean> dataList) {
        super(context,dataList);
        this.groups=dataList;
        this.context = context;
    }

    @Override
    public void bindItem(CommonViewHolder viewHolder, int i) {
        GroupListBean groupListBean=groups.get(i);
        viewHolder.findTextView(R.id.text_name).setText(groupListBean.name);
        // The count is shown with a fixed Chinese suffix, so a userCount of 12 gives "12人在线".
        viewHolder.findTextView(R.id.text_number).setText(groupListBean.userCount+"人在线");
        // The first entry of userHandImg is used as the cover when the list has any entries.
        // Otherwise localPath is loaded instead.
        if (!EmptyUtil.isEmptyList(groupListBean.userHandImg)){
            Glide.with(context).load(groupListBean.userHandImg.get(0)).into(viewHolder.findCircleImage(R.id.head_iv));
        }else{
            Glide.with(context).load(groupListBean.localPath).into(viewHolder.findCircleImage(R.id.head_iv));
        }
        // type is a string code. The codes "1" to "4" each pick a label string and a partry_shape
        // background. Any other code leaves the text_type label and the rl_bg background as they
        // were.
        switch (groupListBean.type){
            case "1":
                viewHolder.findTextView(R.id.text_type).setText(AppHelper.getStringById(R.string.ktv_tab_word5));
                viewHolder.findRelativeLayout(R.id.rl_bg).setBackgroundResource(R.drawable.partry_shape_1);

                break;
            case "2":
                viewHolder.findTextView(R.id.text_type).setText(AppHelper.getStringById(R.string.ktv_tab_word8));
                viewHolder.findRelativeLayout(R.id.rl_bg).setBackgroundResource(R.drawable.partry_shape_2);
                break;
            case "3":
                viewHolder.findTextView(R.id.text_type).setText(AppHelper.getStringById(R.string.ktv_tab_word6));
                viewHolder.findRelativeLayout(R.id.rl_bg).setBackgroundResource(R.drawable.partry_shape_3);
                break;
            case "4":
                viewHolder.findTextView(R.id.text_type).setText(AppHelper.getStringById(R.string.ktv_tab_word4));
                viewHolder.findRelativeLayout(R.id.rl_bg).setBackgroundResource(R.drawable.partry_shape_4);
                break;
                default:
                    break;

        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row rather than animating individual changes.
     */
    public void setGroups(List<GroupListBean> list){
        this.groups = list;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_list_room;
    }
}
