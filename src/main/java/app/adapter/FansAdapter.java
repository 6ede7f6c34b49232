/*
 * Shows a list of fans as rows with avatar, nickname and badge, online status, a
 * vocation/age/height line and a balance line, and wires three actions per row. `setFansList`
 * swaps the backing list and redraws everything. `onCreateViewHolder` inflates each row into a
 * `FansViewHolder`, which `onBindViewHolder` casts back to fill it. Tapping a row opens the
 * person's profile and the text button opens a chat. The video button shows a loading dialog, asks
 * for camera, audio and Bluetooth permissions, and offers a call choice only when all of them are
 * granted.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.PersonInfoActivity;
import com.drametra.langbor.bean.FansBean;
import com.drametra.langbor.view.BoldTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import app.chat2.ChatCaller;
import app.image.ChatLauncher;
import app.image.LoadingDialogManager;
import app.util.AppHelper;
import app.util.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

public class FansAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Starts as an empty list so the adapter shows no rows before `setFansList`; `setFansList` may
     * also store null, which `getItemCount` treats as zero rows.
     */
    private List<FansBean> fansList = new ArrayList<>();

    /**
     * Indexed by `t_onLine`, so 0 shows free, 1 busy and 2 offline; any other value would throw
     * `ArrayIndexOutOfBoundsException` at bind time. The strings are resolved once, when the
     * adapter is built.
     */
    private String[] onlineStatus = new String[] {
            AppHelper.getStringById(R.string.free), AppHelper.getStringById(R.string.busy),
            AppHelper.getStringById(R.string.offline)
    };

    public FansAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The given list is kept as passed, and `notifyDataSetChanged` makes every visible row rebind
     * against it.
     */
    public void setFansList(List<FansBean> list) {
        this.fansList = list;
    
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (fansList != null){
            return fansList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null entry leaves the recycled row's views as they were, since every update below sits
        // inside the null check.
        final FansBean bean = fansList.get(position);

        final FansViewHolder holder1 = (FansViewHolder) holder ;
        if (bean != null){

            Glide.with(activity)
                    .load(bean.t_handImg)
                    .placeholder(R.drawable.default_head)
                    .into(holder1.headImage);

            holder1.nickText.setText(bean.t_nickName);
            // Clears any badge first because holders are reused; without this, a row where neither
            // branch below applies would keep the previous row's badge.
            holder1.nickText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, 0, 0);

            // `t_is_svip` equal to 0 gives the `group_165` badge; otherwise `t_is_vip` equal to 0
            // gives `group_168`; any other combination leaves no badge.
            if (bean.t_is_svip == 0) {
                holder1.nickText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, R.drawable.group_165, 0);
            } else if (bean.t_is_vip == 0) {
                holder1.nickText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, R.drawable.group_168, 0);
            }

            holder1.onlineText.setText("(" + onlineStatus[bean.t_onLine] + ")");

            // An empty vocation is overwritten in the bean itself, so later binds of the same item
            // see the placeholder text as its vocation.
            if (EmptyUtil.isEmptyString(bean.t_vocation)) {
                bean.t_vocation = AppHelper.getStringById(R.string.edit_data3);
            }

            holder1.ageText.setText(
                    String.format("%s", bean.t_vocation)
            );

            // Age is added only when positive, while height is always added, even when 0. For
            // example, vocation "Teacher", age 25 and height 170 give "Teacher | 25" plus the age
            // label, then " | 170cm".
            if (bean.t_age > 0) {
                holder1.ageText.append(
                        String.format(" | %s" + AppHelper.getStringById(R.string.age), bean.t_age)
                );
            }

            holder1.ageText.append(
                    String.format(" | %scm", bean.t_height)
            );

            holder1.signText.setText(AppHelper.getStringById(R.string.main_pay)
                    + String.format(": %s", bean.balance)
            );

            // Listeners are set again on every bind so each closure holds the bean of the current
            // position, not one from an earlier use of this holder.
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonInfoActivity.start(activity, bean.t_id);
                }
            });

            holder1.chatTextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatLauncher.startChat(activity, bean.t_nickName, bean.t_id, bean.t_idcard, bean.t_handImg);
                }
            });

            holder1.chatVideoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog opened here is dismissed in both the granted and the denied
                    // callbacks, so it never stays open after the permission request ends.
                    LoadingDialogManager.getInstance()
                            .show(activity, AppHelper.getStringById(R.string.permission_camera_microphone));

                    XXPermissions.with(activity)
                            .permission(AppHelper.cameraAudioBluetoothPermissions())
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    LoadingDialogManager.getInstance().dismiss();

                                    // The call starts only when every permission was granted
                                    if (all) {
                                        ChatCaller chatCaller = new ChatCaller(activity, false,
                                                bean.t_id, bean.t_idcard);

                                        chatCaller.showCallChoice();
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    // The interface's default denial handling runs before the
                                    // dialog is dismissed.
                                    OnPermissionCallback.super.onDenied(permissions, never);

                                    LoadingDialogManager.getInstance().dismiss();
                                }
                            });
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_fans_recycler_layout, parent, false);
        FansViewHolder myViewHolder = new FansViewHolder(itemView);

        return myViewHolder;
    }

    /**
     * Looks up the row's views once per inflated row so that binding does not search the view tree
     * again.
     */
    static class FansViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView headImage;
        private BoldTextView nickText;
        private TextView onlineText;
        private TextView ageText;
        private TextView signText;
        private View chatVideoButton;
        private View chatTextButton;

        FansViewHolder(@NonNull View itemView) {
            super(itemView);

            headImage = itemView.findViewById(R.id.head_iv);
            nickText = itemView.findViewById(R.id.nick_tv);
            onlineText = itemView.findViewById(R.id.online_tv);
            ageText = itemView.findViewById(R.id.age_tv);
            signText = itemView.findViewById(R.id.sign_tv);
            chatTextButton = itemView.findViewById(R.id.chat_text_btn);
            chatVideoButton = itemView.findViewById(R.id.chat_video_btn);
        }
    }
}
