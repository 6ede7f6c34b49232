/*
 * Feeds a RecyclerView of live rooms in which position 0 is always a quick-chat entry card and
 * every later position is a room card built from a LiveBean. Both kinds of card start activities
 * through the Activity passed to the constructor. The entry card either asks the server for a
 * quick video room or opens the quick user view. A room card opens BigHouseActivity with different
 * extras for the user's own room and for someone else's. A delayed refresh lives in a Handler that
 * holds the adapter only weakly: scheduleRefresh arms it and cancelRefresh clears it.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.QuickVideoChatActivity;
import com.drametra.langbor.activity.UserViewQuickActivity;
import com.drametra.langbor.activity.chat.BigHouseActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.LiveBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiUrls2;
import app.chat2.JsonCallback;
import app.image.GlideImageLoader;
import app.util.RequestParams;

public class BigHouseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced wholesale by setLiveList. Index 0 pairs with the entry card, so its LiveBean is
     * fetched in onBindViewHolder but never shown.
     */
    private List<LiveBean> liveList = new ArrayList<>();
    private final int flashType = 0;
    /**
     * The message code that scheduleRefresh posts; handleMessage ignores any other code.
     */
    private final int refreshMessage = 19;

    private RefreshHandler refreshHandler;

    private Activity activity;
    private FlashViewHolder flashHolder;

    /**
     * Uses the no-argument Handler constructor, so the handler binds to the Looper of the calling
     * thread, and building the adapter on a thread without a Looper throws.
     */
    public BigHouseAdapter(Activity activity) {
        refreshHandler = new RefreshHandler(this);
        this.activity = activity;
    }

    /**
     * Posts the current user id, wrapped by RequestParams under the single key param. Only status
     * 1 with a positive room id opens QuickVideoChatActivity with room_id and from_type 1; any
     * other reply leaves the screen unchanged.
     */
    private void startQuickChat() {
        Map parameter = new HashMap<>();
        parameter.put("userId", AppManager.getInstance().getUserIdString());
        OkHttpUtils.post().url(ApiUrls2.quickVideoChatUrl).addParams("param", RequestParams.buildRequestParams(parameter)).build()
                .execute(new JsonCallback<BaseResponse<Integer>>() {
                    @Override
                    public void onResponse(BaseResponse<Integer> response, int id) {
                        if (null != response && response.m_istatus == 1) {
                            int roomId = response.m_object;
                            if (roomId > 0) {
                                Intent intent = new Intent(activity, QuickVideoChatActivity.class);
                                intent.putExtra("room_id", response.m_object);
                                intent.putExtra("from_type", 1);
                                activity.startActivity(intent);
                            }
                        }
                    }
                });
    }


    /**
     * Clearing the queue first means repeated calls keep just one pending refresh, due 3000 ms
     * after the latest call rather than the first. It fires once and is not re-armed here.
     */
    public void scheduleRefresh() {
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler.sendEmptyMessageDelayed(refreshMessage, 3000);
        }
    }

    /**
     * Keeps the given list itself and redraws every row. A null list shows as empty, because
     * getItemCount checks for null.
     */
    public void setLiveList(List<LiveBean> list) {
        liveList = list;
        notifyDataSetChanged();
    }

    /**
     * Passing null removes every message and callback queued on this handler, not only the refresh
     * code.
     */
    public void cancelRefresh() {
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LiveBean liveBean = liveList.get(position);
        if (holder instanceof FlashViewHolder) {
            ((FlashViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        // The entry card branches on the signed-in user's role: isWomenActor users
                        // ask the server for a room, and all other users open the quick user view.
                        if (AppManager.getInstance().getUserInfo().isWomenActor()) {
                            startQuickChat();
                        } else {
                            Intent intent = new Intent(activity, UserViewQuickActivity.class);
                            activity.startActivity(intent);
                        }
                    }
                }
            });
            refresh();
        } else {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            if (liveBean != null) {
                viewHolder.nick.setText(liveBean.t_nickName);
                String cover = liveBean.t_cover_img;
                if (!TextUtils.isEmpty(cover)) {
                    GlideImageLoader.loadRoundedTiny(cover, viewHolder.cover);
                }

                // Zero or negative counts leave the number view as it is. Up to 999 the count is
                // shown whole. Above that it is divided by 10000 to one decimal, always rounding
                // up, so 1000 gives 0.1, 9999 gives 1.0 and 12345 gives 1.3, each followed by the
                // ten-thousand unit string.
                int number = liveBean.viewerCount;
                if (number > 0) {
                    String str;
                    if (number <= 999) {
                        str = number + activity.getString(R.string.number_man);
                    } else {
                        BigDecimal dou = new BigDecimal(number).divide(new BigDecimal(10000), 1, RoundingMode.UP);
                        str = dou + activity.getString(R.string.number_ten_thousand);
                    }
                    viewHolder.number.setText(str);
                }
                // A t_is_debut of 0 hides the status label; any other value shows it.
                if (liveBean.t_is_debut == 0) {
                    viewHolder.status.setVisibility(View.GONE);
                } else {
                    viewHolder.status.setVisibility(View.VISIBLE);
                }

                viewHolder.contentFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A room with a non-positive user id or room id ignores the click.
                        // Integer.parseInt throws NumberFormatException if the stored user id
                        // string is not a number.
                        if (liveBean.t_user_id > 0 && liveBean.t_room_id > 0) {
                            boolean isSelf = Integer.parseInt(AppManager.getInstance().getUserIdString())
                                    == liveBean.t_user_id;
                            // The own-room case sends from_type 1 and actor_id as a String, with
                            // no room ids. The other case sends from_type 0, actor_id as an int,
                            // and both room_id and chat_room_id. BigHouseActivity therefore has to
                            // read actor_id with the getter that matches each case.
                            if (isSelf) {
                                Intent intent = new Intent(activity, BigHouseActivity.class);
                                intent.putExtra("from_type", 1);
                                intent.putExtra("actor_id", AppManager.getInstance().getUserIdString());
                                activity.startActivity(intent);
                            } else {
                                Intent intent = new Intent(activity, BigHouseActivity.class);
                                intent.putExtra("from_type", 0);
                                intent.putExtra("actor_id", liveBean.t_user_id);
                                intent.putExtra("room_id", liveBean.t_room_id);
                                intent.putExtra("chat_room_id", liveBean.t_chat_room_id);
                                activity.startActivity(intent);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Only the most recent entry-card holder is kept in flashHolder; item holders are not
        // stored.
        if (viewType == flashType) {
            View rootView = LayoutInflater.from(activity).inflate(R.layout.item_big_house_quick_flash_layout, parent, false);
            flashHolder = new FlashViewHolder(rootView);
            viewHolder = flashHolder;
        } else {
            View rootView = LayoutInflater.from(activity).inflate(R.layout.item_big_house_recycler_layout, parent, false);
            viewHolder = new ItemViewHolder(rootView);
        }
        return viewHolder;
    }

    private void refresh() {
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? flashType : 1;
    }

    @Override
    public int getItemCount() {
        return liveList != null ? liveList.size() : 0;
    }

    /**
     * Because the class is static and holds only a WeakReference, a delayed message still in the
     * queue does not keep the adapter, or through it the Activity, from being collected. Once the
     * adapter is gone, the message is dropped.
     */
    private static class RefreshHandler extends Handler {
        private WeakReference<BigHouseAdapter> adapterRef;

        RefreshHandler(BigHouseAdapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BigHouseAdapter adapter = adapterRef.get();
            if (adapter != null) {
                if (msg.what == adapter.refreshMessage) {
                    adapter.refresh();
                }
            }
        }
    }

    static class FlashViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        FrameLayout container;

        FlashViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.content_iv);
            container = itemView.findViewById(R.id.content_fl);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        FrameLayout contentFrame;
        ImageView cover;
        TextView nick;
        TextView number;
        TextView status;

        ItemViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.content_iv);
            nick = itemView.findViewById(R.id.nick_tv);
            number = itemView.findViewById(R.id.number_tv);
            contentFrame = itemView.findViewById(R.id.content_fl);
            status = itemView.findViewById(R.id.status_tv);
        }
    }
}
