/*
 * Lists followed users with avatar, name, signature, age and city, and online state. A row tap
 * opens the user's profile, and the greet button toggles follow. The greet button hands the item
 * and this adapter to FollowClickListener, whose server reply updates the item's isFollow and
 * redraws the whole list. setFocusList swaps the backing list and redraws, and a null list shows
 * nothing.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.PersonInfoActivity;
import com.drametra.langbor.bean.FocusBean;

import app.image.GlideImageLoader;
import app.util.EmptyUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FocusListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * setFocusList assigns the caller's list directly, so that list is the one displayed.
     */
    private List<FocusBean> focusList = new ArrayList<>();
    private Activity activity;

    public FocusListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setFocusList(List<FocusBean> focusList) {
        this.focusList = focusList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.item_focus_recycler_layout, parent, false);
        return new FocusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final FocusBean item = focusList.get(position);

        FocusViewHolder viewHolder = (FocusViewHolder) holder;

        // A null entry leaves the recycled holder's content and listeners as they were last bound.
        if (item != null) {

            // An empty nickname clears the text.
            if (!TextUtils.isEmpty(item.t_nickName)) {
                viewHolder.nameText.setText(item.t_nickName);
            } else {
                viewHolder.nameText.setText("");
            }

            if (!TextUtils.isEmpty(item.t_handImg)) {
                GlideImageLoader.loadRoundedTiny(item.t_handImg, viewHolder.avatar);
            } else {
                // The fallback avatar also replaces a recycled holder's previous image.
                viewHolder.avatar.setImageResource(R.drawable.default_head_img);
            }

            if (!TextUtils.isEmpty(item.t_autograph)) {
                viewHolder.signText.setText(item.t_autograph);
                viewHolder.signText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.signText.setVisibility(View.GONE);
            }

            // Example: t_age 25 with an empty city gives "25岁 | " followed by a fixed default city
            // name. Otherwise the bean's own city follows the bar.
            if (EmptyUtil.isEmptyString(item.t_city)) {
                viewHolder.typeText.setText(item.t_age + "岁 | " + "南京市");
            } else {
                viewHolder.typeText.setText(item.t_age + "岁 | " + item.t_city);
            }

            // t_state 0 shows online, 1 shows busy, and any other value shows offline.
            if (item.t_state == 0) {
                viewHolder.onlineText.setText("(在线)");
            } else if (item.t_state == 1) {
                viewHolder.onlineText.setText("(忙碌)");
            } else {
                viewHolder.onlineText.setText("(离线)");
            }


            viewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the profile using the item's t_id, captured when the row was bound.
                    PersonInfoActivity.start(activity, item.t_id);
                }
            });

            // A new listener is made on each bind and tied to this item, so the follow request
            // targets the row currently shown.
            viewHolder.greetButton.setOnClickListener(new FollowClickListener(this , item));
        }
    }

    @Override
    public int getItemCount() {
        return focusList != null ? focusList.size() : 0;
    }

    class FocusViewHolder extends RecyclerView.ViewHolder {

        View contentView;
        CircleImageView avatar;
        TextView nameText, signText, typeText, onlineText, greetButton;

        FocusViewHolder(View itemView) {
            super(itemView);
            greetButton = itemView.findViewById(R.id.iv_greet);
            typeText = itemView.findViewById(R.id.type_tv);
            contentView = itemView.findViewById(R.id.content_rl);
            avatar = itemView.findViewById(R.id.head_iv);
            nameText = itemView.findViewById(R.id.name_tv);
            signText = itemView.findViewById(R.id.sign_tv);
            onlineText = itemView.findViewById(R.id.online_tv);
        }
    }



}
