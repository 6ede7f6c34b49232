/*
 * Renders party room seats from ChatRoomInfoBean entries into item_room_friend rows. An entry with
 * a non-empty nickname is drawn as an occupied seat and an empty one as a free seat. Occupied
 * seats show the frame image and avatar and open PartyRoomMenu's user menu on tap. Free seats show
 * a default head and a placeholder label, and for anyone but the host they open PartyRoomMenu's
 * exit dialog. setRoomList and updateRoomList both swap the list and refresh every row in the same
 * way.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.chat.PartyRoomActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.bean.ChatRoomInfoBean;

import app.image.GlideImageLoader;
import app.image.PartyRoomMenu;
import app.util.AppHelper;
import app.util.EmptyUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PartyRoomAdapter extends BaseItemAdapter {
    private PartyRoomActivity activity;
    private List<ChatRoomInfoBean> roomList;

    public PartyRoomAdapter(PartyRoomActivity _activity, List<ChatRoomInfoBean> room){
        super(_activity, room);
        this.roomList = room;
        this.activity = _activity;
    }

    @Override
    public void bindItem(@NonNull CommonViewHolder holder, int position) {
        ChatRoomInfoBean data = roomList.get(position);
        CircleImageView avatarImg = holder.findCircleImage(R.id.iv_avatar);
        TextView tvId = holder.findTextView(R.id.tv_id);
        // The frame image is reset on every bind, before the branch decides whether it is visible.
        holder.findImageView(R.id.imge_bg).setImageResource(R.drawable.image112);
        // The nickname alone decides between occupied and free, and each branch sets visibility,
        // avatar, label and click listener, so a recycled row never carries over the previous
        // seat's state.
        if (!EmptyUtil.isEmptyString(data.getNickName())) {
            tvId.setText(data.getNickName());
            //设置是否显示像框
            holder.findImageView(R.id.imge_bg).setVisibility(View.VISIBLE);
            GlideImageLoader.loadCircle(data.getHandImg(), avatarImg);
            avatarImg.setOnClickListener(view ->openRoom(data, view));
        } else {
            holder.findImageView(R.id.imge_bg).setVisibility(View.INVISIBLE);
            // Clearing the Glide request first stops a pending avatar load from an earlier binding
            // from landing on this view after the default image is set.
            Glide.with(AppManager.getInstance()).clear(avatarImg);
            avatarImg.setImageResource(R.drawable.default_head_img);
            tvId.setText(AppHelper.getStringById(R.string.main_party1));
            // Tapping an empty seat does nothing for the host, whose hostInfo.userId matches the
            // logged-in user's t_id; anyone else gets the dialog.
            avatarImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //房主不用申请上主
                    if(activity.hostInfo.userId!=AppManager.getInstance().getUserInfo().t_id) {
                        //申请上主流程
                        PartyRoomMenu.getInstance().showExitDialog(activity);
                    }
                }
            });

        }
    }

    /**
     * 设置房间列表
     * @param room
     */
    public void setRoomList(List<ChatRoomInfoBean> room) {
        this.roomList = room;
        notifyDataSetChanged();
    }

    /**
     * 更新房间用户列表
     * @param list
     */
    public void updateRoomList(List<ChatRoomInfoBean> list) {
        this.roomList = list;
        notifyDataSetChanged();
    }

    private void openRoom(ChatRoomInfoBean data, View view) {
        PartyRoomMenu.getInstance().showUserMenu(activity, data);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_room_friend;
    }

    public List<ChatRoomInfoBean> getRoomList() {
        return roomList;
    }

    public void clearRoomList(){
        roomList.clear();
    }



}
