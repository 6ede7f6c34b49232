/*
 * Fills a room's member slots. An entry with a nickname shows that user's avatar and name and
 * opens a user menu on tap. An entry without one shows a default avatar and a placeholder label,
 * and tapping it offers the exit dialog unless the current user is the room host. setChatRooms and
 * refreshChatRooms both swap the list and redraw, while clearChatRooms empties it in place.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.chat.PartyFriendActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.bean.ChatRoomInfoBean;

import app.image.GlideImageLoader;
import app.image.RoomAdminDialogs;
import app.util.AppHelper;
import app.util.EmptyUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RoomFriendAdapter extends BaseItemAdapter {
    private List<ChatRoomInfoBean> chatRooms;
    private PartyFriendActivity activity;

    public RoomFriendAdapter(PartyFriendActivity activity, List<ChatRoomInfoBean> chatRooms) {
        super(activity, chatRooms);
        this.chatRooms = chatRooms;
        this.activity = activity;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        ChatRoomInfoBean bean = chatRooms.get(position);
        CircleImageView iv_avatar = holder.findCircleImage(R.id.iv_avatar);
        TextView tv_id = holder.findTextView(R.id.tv_id);
        if (!EmptyUtil.isEmptyString(bean.getNickName())) {
            tv_id.setText(bean.getNickName());
            GlideImageLoader.loadCircle(bean.getHandImg(), iv_avatar);
            holder.findImageView(R.id.imge_bg).setVisibility(View.VISIBLE);
            iv_avatar.setOnClickListener(view -> onAvatarClick(bean, view));
        } else {
            holder.findImageView(R.id.imge_bg).setVisibility(View.INVISIBLE);
            // Cancels any pending Glide load for this recycled view, so that load cannot later
            // replace the default avatar set next.
            Glide.with(AppManager.getInstance()).clear(iv_avatar);
            iv_avatar.setImageResource(R.drawable.default_head_img);
            tv_id.setText(AppHelper.getStringById(R.string.main_party1));
            iv_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares the host with the logged-in user's t_id on each tap, so the check
                    // uses the activity's current host.
                    if (activity.host.userId != AppManager.getInstance().getUserInfo().t_id)
                        RoomAdminDialogs.getInstance().showExitDialog(activity);
                }
            });
        }

    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_room_friend;
    }

    public void setChatRooms(List<ChatRoomInfoBean> chatRooms) {
        this.chatRooms = chatRooms;
        notifyDataSetChanged();
    }

    public void refreshChatRooms(List<ChatRoomInfoBean> chatRooms) {
        this.chatRooms = chatRooms;
        notifyDataSetChanged();
    }

    private void onAvatarClick(ChatRoomInfoBean bean, View view) {
        RoomAdminDialogs.getInstance().showUserMenu(activity, bean);
    }

    /**
     * Returns the live list, not a copy. Changes made through it appear after the next notify.
     */
    public List<ChatRoomInfoBean> getChatRooms() {
        return chatRooms;
    }

    public void clearChatRooms() {
        // Clears in place without notifying, so rows stay on screen until a later refresh.
        chatRooms.clear();
    }
}
