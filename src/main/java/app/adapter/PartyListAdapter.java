package app.adapter;

import android.app.Activity;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.GroupListBean;

import java.util.List;

/**
 * The room list screen's first adapter, over the same list as the rooms adapter that replaces it
 * once a page arrives: each row shows a room's name and how many are in it.
 */
public class PartyListAdapter extends BaseItemAdapter {
    private final List<GroupListBean> rooms;

    public PartyListAdapter(Activity activity, List<GroupListBean> rooms) {
        super(activity, rooms);
        this.rooms = rooms;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        GroupListBean room = rooms.get(position);
        holder.findTextView(R.id.text_name).setText(room.name);
        holder.findTextView(R.id.text_number).setText(room.userCount + "人在线");
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_partry_room;
    }
}
