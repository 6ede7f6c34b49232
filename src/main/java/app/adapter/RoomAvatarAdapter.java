/*
 * Shows room members as circular avatars in PartyVideoActivity, and tapping one asks
 * PartyAdminDialogs to show the user menu for that member. setRooms replaces the list and redraws
 * the rows, while clearRooms empties the current list in place.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

import app.image.GlideImageLoader;
import app.image.PartyAdminDialogs;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.chat.PartyVideoActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.bean.ChatRoomInfoBean;

import java.util.List;

public class RoomAvatarAdapter extends BaseItemAdapter {
    List<ChatRoomInfoBean> rooms;

    private PartyVideoActivity activity;

    public RoomAvatarAdapter(PartyVideoActivity activity, List<ChatRoomInfoBean> rooms) {
        super(activity, rooms);
        this.rooms = rooms;
        this.activity = activity;
    }

    @Override
    public void bindItem(CommonViewHolder binder, int position) {
        ChatRoomInfoBean roomInfo = rooms.get(position);
        ImageView iv_avatar = binder.findImageView(R.id.iv_avatar);
        GlideImageLoader.loadCircle(roomInfo.getHandImg(), iv_avatar);

        // The lambda captures this bind's room, so a recycled avatar opens the menu for the member
        // it now shows.
        iv_avatar.setOnClickListener(v -> onAvatarClick(roomInfo, v));
    }

    public void setRooms(List<ChatRoomInfoBean> rooms) {
        this.rooms = rooms;
        notifyDataSetChanged();
    }

    private void onAvatarClick(ChatRoomInfoBean roomInfo, View v) {
        // Only the anchor's path checks identity; someone who is not the anchor gets the menu for
        // any avatar, including their own.
        if (activity.anchor) {
            // The anchor gets no menu for their own avatar
            if (AppManager.getInstance().getUserInfo().t_id != roomInfo.getUserId()) {
                PartyAdminDialogs.getInstance().showUserMenu(activity, roomInfo);
            }
        } else {
            PartyAdminDialogs.getInstance().showUserMenu(activity, roomInfo);
        }
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_room_avatar1;
    }

    /**
     * Clears the list without notifying RecyclerView, so the rows stay on screen until the next
     * notify call.
     */
    public void clearRooms() {
        rooms.clear();
    }
}
