/*
 * Lists SearchBean results in item_search_recycler_layout rows with a rounded avatar, nickname,
 * online state badge and user number. Tapping a row opens PersonInfoActivity for that result's
 * t_id. setData swaps the list and refreshes; getItemCount treats a null list as empty, and
 * onBindViewHolder leaves a row untouched when its entry is null. SearchViewHolder looks up its
 * views once per inflated row, and they are reused across bindings.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.PersonInfoActivity;
import com.drametra.langbor.bean.SearchBean;
import com.drametra.langbor.view.RoundImageView;

import app.util.ScreenUtils;
import transform.RoundTransformation;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty so that getItemCount returns 0 before setData is called.
     */
    private List<SearchBean> searchList = new ArrayList<>();
    private Activity activity;

    public SearchAdapter(Activity act) {
        this.activity = act;
    }

    public void setData(List<SearchBean> list) {
        searchList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final SearchBean searchBean = searchList.get(position);
        SearchViewHolder searchViewHolder = (SearchViewHolder) holder;
        if (searchBean != null) {
            String headImageUrl = searchBean.t_handImg;
            // A non-empty URL loads the avatar sized to 62dp converted to pixels, center-cropped
            // and then rounded by RoundTransformation(5), with default_head shown while loading.
            if (!TextUtils.isEmpty(headImageUrl)) {
                // 头像
                Glide.with(activity).load(headImageUrl).override(ScreenUtils.dpToPx(activity, 62.0F))
                        .placeholder(R.drawable.default_head)
                        .transform(new CenterCrop(), new RoundTransformation(5))
                        .into(searchViewHolder.headImage);
            } else {
                // With no URL, clearing first cancels any earlier load into this recycled view so
                // that it cannot overwrite the default image set next.
                Glide.with(activity).clear(searchViewHolder.headImage);
                searchViewHolder.headImage.setImageResource(R.drawable.default_head_img);
            }
            // 用户昵称
            String nickName = searchBean.t_nickName;
            if (!TextUtils.isEmpty(nickName)) {
                searchViewHolder.titleText.setText(nickName);
            } else {
                // Set to empty explicitly so a recycled row does not keep the previous user's
                // name.
                searchViewHolder.titleText.setText("");
            }

            // 状态 0-空闲 1-忙碌 2-离线
            int onlineState = searchBean.t_online;
            // verifyImage is made visible on every bind, whatever the state.
            searchViewHolder.verifyImage.setVisibility(View.VISIBLE);
            // Each of the three known values picks its own label string and background drawable;
            // any other value leaves stateText as it was.
            if (onlineState == 0) {
                searchViewHolder.stateText.setVisibility(View.VISIBLE);
                searchViewHolder.stateText.setText(activity.getResources().getString(R.string.free));
                searchViewHolder.stateText.setBackgroundResource(R.drawable.shape_search_text_background);
            } else if (onlineState == 1) {
                searchViewHolder.stateText.setVisibility(View.VISIBLE);
                searchViewHolder.stateText.setText(activity.getResources().getString(R.string.busy));
                searchViewHolder.stateText.setBackgroundResource(R.drawable.shape_search_state_text_background);
            } else if (onlineState == 2) {
                searchViewHolder.stateText.setVisibility(View.VISIBLE);
                searchViewHolder.stateText.setText(activity.getResources().getString(R.string.offline));
                searchViewHolder.stateText.setBackgroundResource(R.drawable.shape_search_state_gray_text_background);
            }

            // 用户号
            StringBuilder builder = new StringBuilder();
            builder.append(activity.getResources().getString(R.string.chat_number_one));
            builder.append(searchBean.t_idcard);
            searchViewHolder.idText.setText(builder.toString());

            // 点击进入详细信息页
            searchViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonInfoActivity.start(activity, searchBean.t_id);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // Inflated against the parent but not attached, so RecyclerView adds the view itself while
        // the parent's layout params still apply.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_search_recycler_layout, parent, false);
        return new SearchViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return searchList != null ? searchList.size() : 0;
    }

    class SearchViewHolder extends RecyclerView.ViewHolder {
        View contentLayout;
        RoundImageView headImage;
        TextView stateText;
        TextView titleText;
        TextView idText;
        ImageView verifyImage;

        SearchViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.content_ll);
            headImage = (RoundImageView) itemView.findViewById(R.id.head_iv);
            stateText = (TextView) itemView.findViewById(R.id.state_tv);
            titleText = (TextView) itemView.findViewById(R.id.title_tv);
            idText = (TextView) itemView.findViewById(R.id.id_tv);
            verifyImage = (ImageView) itemView.findViewById(R.id.verify_iv);
        }
    }
}
