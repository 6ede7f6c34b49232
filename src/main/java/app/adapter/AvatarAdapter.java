/*
 * Binds a list of image URLs to round avatar views in the item_avatar_chat layout, with the base
 * adapter supplying the holder for each position.
 */
package app.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.view.RoundImageView;

import java.util.List;

public class AvatarAdapter extends BaseItemAdapter {

    private List<String> avatarList;
    private Context context;

    public AvatarAdapter(Context context, List<String> dataList) {
        super(context, dataList);
        this.avatarList = dataList;
        this.context = context;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {

        RoundImageView roundImageView = holder.findRoundImageView(R.id.iv_avatar);
        // Each URL is loaded with a circle crop; skipMemoryCache(true) makes Glide bypass its
        // in-memory cache on every bind.
        Glide.with(context).load(avatarList.get(position)).skipMemoryCache(true).circleCrop().into(roundImageView);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_avatar_chat;
    }
}
