/*
 * Lists received gifts, one row per ReceiveListBean, showing the sender's avatar, nickname and
 * time plus either a count or a gift picture depending on the consume type. setReceiveList
 * replaces the list and redraws every row, and getItemCount treats a null list as empty. Avatars
 * and gift pictures are loaded through GlideImageLoader at fixed dp sizes.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.ReceiveListBean;

import app.image.GlideImageLoader;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiveGiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list so the adapter reports no rows until setReceiveList is called.
     */
    private List<ReceiveListBean> receiveList = new ArrayList<>();
    private Activity activity;
    public ReceiveGiftAdapter(Activity act) {
        activity = act;
    }
    public void setReceiveList(List<ReceiveListBean> receiveList) {
        this.receiveList = receiveList;

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ReceiveListBean bean = receiveList.get(position);
        ReceiveViewHolder viewHolder = (ReceiveViewHolder) holder;
        if (bean != null) {
            String userName = bean.t_nickName;
            if (!TextUtils.isEmpty(userName)) {
                viewHolder.nickText.setText(userName);
            }
            String createTime = bean.t_create_time;
            if (!TextUtils.isEmpty(createTime)) {
                viewHolder.timeText.setText(createTime);
            }

            // An empty avatar URL falls back to the default head image, so a recycled row does not
            // keep another sender's picture. A present URL is loaded at 50 by 50 dp.
            String icon = bean.t_handImg;
            if (!TextUtils.isEmpty(icon)) {
                int holderWidth = ScreenUtils.dpToPx(activity, 50.0F);
                int holderHeight = ScreenUtils.dpToPx(activity, 50.0F);
                GlideImageLoader.loadSized(
                        icon,
                        viewHolder.headImage,
                        holderWidth,
                        holderHeight
                );
            } else {
                viewHolder.headImage.setImageResource(R.drawable.default_head_img);
            }
            String giftPic = bean.t_gift_still_url;
            int type = bean.t_consume_type;
            int num = bean.t_amount;

            // 类型 7 显示数量，类型 9 显示礼物图片
            if (type == 7) {
                // The gift image is cleared so a picture from an earlier type-9 item cannot stay
                // on this row. A count of 0 or less hides the amount instead of showing it.
                viewHolder.giftImage.setImageDrawable(null);
                if (num > 0) {
                    viewHolder.amountText.setText(String.valueOf(num));
                    viewHolder.amountText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.amountText.setVisibility(View.GONE);
                }

            } else if (type == 9) {
                // The amount is hidden and the picture is loaded with a fade at 44 by 38 dp. An
                // empty picture URL clears the image.
                viewHolder.amountText.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(giftPic)) {
                    int holderWidth = ScreenUtils.dpToPx(activity, 44.0F);
                    int holderHeight = ScreenUtils.dpToPx(activity, 38.0F);
                    GlideImageLoader.loadSizedFade(
                            giftPic,
                            viewHolder.giftImage,
                            holderWidth,
                            holderHeight
                    );
                } else {
                    viewHolder.giftImage.setImageDrawable(null);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but without attaching, leaving that to
        // RecyclerView.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_receive_gift_recycler_layout, parent, false);
        return new ReceiveViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return receiveList != null ? receiveList.size() : 0;
    }

    /**
     * An inner class that looks up the avatar, name, time, gift and amount views once per inflated
     * row.
     */
    class ReceiveViewHolder extends RecyclerView.ViewHolder {
        ImageView headImage;
        TextView nickText;
        TextView timeText;
        ImageView giftImage;
        TextView amountText;
        ReceiveViewHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.head_iv);
            nickText = itemView.findViewById(R.id.nick_tv);
            timeText = itemView.findViewById(R.id.time_tv);
            giftImage = itemView.findViewById(R.id.gift_iv);
            amountText = itemView.findViewById(R.id.amount_tv);
        }
    }
}
