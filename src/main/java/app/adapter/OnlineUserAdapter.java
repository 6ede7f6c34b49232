/*
 * Shows online users as rows with an avatar, nickname, VIP badge, level label and grade icon, and
 * reports taps to an optional OnUserClickListener. setUsers swaps the list and redraws all rows.
 * setListener can be called before or after binding, because each click handler reads the listener
 * field when tapped, not when bound. A null list counts as empty.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.SendBean;

import app.image.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OnlineUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Starts empty so getItemCount returns 0 before setUsers is called.
     */
    private List<SendBean> users = new ArrayList<>();
    /**
     * Stays null until setListener is called, and taps are ignored until then.
     */
    private OnUserClickListener listener;

    public OnlineUserAdapter(Activity activity){
        this.activity = activity;
    }

    public void setUsers(List<SendBean> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.item_online_recycler_layout,parent,false);
        return new OnlineUserViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SendBean user = users.get(position);
        OnlineUserViewHolder onlineUserViewHolder = (OnlineUserViewHolder) holder;
        if (user!=null){
            onlineUserViewHolder.nickName.setText(user.t_nickName);
            String headUrl = user.t_handImg;
            if (!TextUtils.isEmpty(headUrl)){
                // A non-empty avatar URL is loaded as a circle. An empty or null URL falls back to
                // the bundled default head image.
                GlideImageLoader.loadCircle(headUrl,onlineUserViewHolder.headImage);
            }else {
                onlineUserViewHolder.headImage.setImageResource(R.drawable.default_head_img);
            }
            // The VIP badge is shown or hidden on every bind, so a recycled row never keeps
            // another user's badge.
            if (user.isVipOrSVip()){
                onlineUserViewHolder.vipImage.setVisibility(View.VISIBLE);
            }else {
                onlineUserViewHolder.vipImage.setVisibility(View.GONE);
            }
            // A goldfiles value of 1 to 5 maps to the level_one to level_five strings. Any other
            // value, such as 0, sets no text, so levelText keeps what the layout or an earlier
            // bind gave it.
            int level = user.goldfiles;
            if (level==1){
                onlineUserViewHolder.levelText.setText(activity.getString(R.string.level_one));
            }else if (level==2){
                onlineUserViewHolder.levelText.setText(activity.getString(R.string.level_two));
            }else if (level==3){
                onlineUserViewHolder.levelText.setText(activity.getString(R.string.level_three));
            }else if (level==4){
                onlineUserViewHolder.levelText.setText(activity.getString(R.string.level_four));
            }else if (level==5){
                onlineUserViewHolder.levelText.setText(activity.getString(R.string.level_five));
            }
            // A grade of 1, 2 or 3 sets a star, moon or sun drawable as the background of
            // starImage. Other values leave the background unchanged.
            int grade = user.grade;
            if (grade==1){
                onlineUserViewHolder.starImage.setBackgroundResource(R.drawable.grade_star);
            }else if (grade==2){
                onlineUserViewHolder.starImage.setBackgroundResource(R.drawable.grade_moon);
            }else if (grade==3){
                onlineUserViewHolder.starImage.setBackgroundResource(R.drawable.grade_sun);
            }

            onlineUserViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean passed on is the one captured for this row at bind time.
                    if (listener!=null){
                        listener.onUserClick(user);
                    }
                }
            });
        }
    }

    public void setListener(OnUserClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return users!=null?users.size():0;
    }

    class OnlineUserViewHolder extends RecyclerView.ViewHolder{
        ImageView headImage;
        TextView nickName;
        TextView levelText;
        ImageView vipImage;
        ImageView starImage;
        RelativeLayout contentLayout;

        OnlineUserViewHolder(View view){
            super(view);
            headImage = (ImageView)view.findViewById(R.id.head_iv);
            nickName = (TextView)view.findViewById(R.id.nick_tv);
            levelText = (TextView)view.findViewById(R.id.level_tv);
            vipImage = (ImageView)view.findViewById(R.id.vip_iv);
            starImage = (ImageView)view.findViewById(R.id.star_iv);
            contentLayout = (RelativeLayout)view.findViewById(R.id.content_rl);
        }
    }

    /**
     * Receives the SendBean of the tapped row.
     */
    public interface OnUserClickListener{
        void onUserClick(SendBean sendBean);
    }
}
