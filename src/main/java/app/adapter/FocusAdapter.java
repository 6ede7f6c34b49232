/*
 * Shows followed people as rows with avatar, nickname, signature, age with city, and an online
 * state label, using the owning FocusFragment for its Context. setItems swaps the list and redraws
 * it. onCreateViewHolder inflates a row, FocusViewHolder finds its child views once, and
 * onBindViewHolder fills them for each position. Tapping a row opens that person's profile by
 * t_id. Tapping the greet view flips the follow state through a FollowCallback, whose result shows
 * the server message and makes the fragment reload through refreshData.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.PersonInfoActivity;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.FocusBean;
import com.drametra.langbor.fragment.FocusFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import app.chat2.FollowCallback;
import app.image.GlideImageLoader;
import app.util.EmptyUtil;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FocusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owning fragment: it supplies the Context for inflation and navigation, and it is asked to
     * refresh after a follow change.
     */
    private FocusFragment fragment;
    private List<FocusBean> items = new ArrayList<>();

    public FocusAdapter(FocusFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Keeps the given list by reference without copying it. A null list is accepted and gives zero
     * rows through getItemCount.
     */
    public void setItems(List<FocusBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final FocusBean focus = items.get(i);
        FocusViewHolder holder = (FocusViewHolder)viewHolder;
        if (focus != null) {
            if (!TextUtils.isEmpty(focus.t_nickName)){
                holder.nameText.setText(focus.t_nickName);
            }
            String headUrl = focus.t_handImg;
            if (!TextUtils.isEmpty(headUrl)) {
                GlideImageLoader.loadRoundedTiny(headUrl, holder.headImage);
            } else {
                // With no avatar URL the bundled default head image is set, so a recycled row does
                // not keep the previous person's picture.
                holder.headImage.setImageResource(R.drawable.default_head_img);
            }
            // The signature line is set to GONE when empty, so it takes no layout space.
            if (!TextUtils.isEmpty(focus.t_autograph)) {
                holder.signText.setText(focus.t_autograph);
                holder.signText.setVisibility(View.VISIBLE);
            } else {
                holder.signText.setVisibility(View.GONE);
            }
            // Age and city share one label, and an empty city falls back to a fixed default city.
            // Example: t_age 24 with t_city "Hangzhou" gives "24岁 | Hangzhou", while t_age 24 with
            // no city gives "24岁 | 南京市".
            if (EmptyUtil.isEmpty(focus.t_city)) {
                holder.typeText.setText(focus.t_age + "岁 | 南京市");
            } else {
                holder.typeText.setText(focus.t_age + "岁 | " + focus.t_city);
            }
            // t_state 0 shows online, 1 shows busy, and every other value shows offline.
            int state = focus.t_state;
            if (state == 0) {
                holder.onlineText.setText("(在线)");
            } else if (state == 1) {
                holder.onlineText.setText("(忙碌)");
            } else {
                holder.onlineText.setText("(离线)");
            }
            // focus is final, so each handler keeps the bean its row was bound with. Handlers are
            // replaced on every bind, so a recycled row never acts on an old person.
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonInfoActivity.start(fragment.getContext(), focus.t_id);
                }
            });
            holder.greetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any non-zero isFollow counts as already followed, and follow is called with
                    // the opposite value. A tap therefore unfollows a followed person and follows
                    // one who is not followed.
                    boolean followed = focus.isFollow != 0;
                    new FollowCallback() {
                        @Override
                        public void onFollowResult(BaseResponse response, boolean followed) {
                            // After the server answers, its message is toasted and the whole
                            // fragment list reloads; this row is not patched locally.
                            ToastUtil.showToastMessage(response.m_strMessage);
                            fragment.refreshData();
                        }
                    }.follow(focus.t_id, !followed);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_focus_recycler_layout, viewGroup, false);
        return new FocusViewHolder(itemView);
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding does no view searches.
     */
    class FocusViewHolder extends RecyclerView.ViewHolder {

        View contentView; TextView greetView; TextView typeText;
        CircleImageView headImage; TextView nameText; TextView signText; TextView onlineText;

        FocusViewHolder(View v) {
            super(v);
            greetView = (TextView)v.findViewById(R.id.iv_greet);
            typeText  = (TextView)v.findViewById(R.id.type_tv);

            contentView = v.findViewById(R.id.content_rl);
            headImage   = (CircleImageView) v.findViewById(R.id.head_iv);
            nameText    = (TextView)v.findViewById(R.id.name_tv);
            signText    = (TextView)v.findViewById(R.id.sign_tv);
            onlineText  = (TextView)v.findViewById(R.id.online_tv);
        }
    }

    @Override
    public int getItemCount() {
        // Null-safe count, because setItems accepts null.
        return items != null ? items.size() : 0;
    }
}
