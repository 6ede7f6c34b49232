package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.ActiveCommentActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.ActiveBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiUrls2;
import app.chat2.JsonCallback;
import app.util.RequestParams;
import app.util.TimeUtils;
import app.util.ToastUtil;

/**
 * The signed-in user's own posts: text, photos, place, like and comment counts, and delete.
 */
public class ActiveAdapter3 extends BaseItemAdapter {

    private final Activity activity;
    private List<ActiveBean> actives = new ArrayList<>();

    public ActiveAdapter3(Activity activity) {
        super(activity, new ArrayList<ActiveBean>());
        this.activity = activity;
    }

    public void setActiveList(List<ActiveBean> actives) {
        this.actives = actives;
        this.items = actives;
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        final ActiveBean item = actives.get(position);
        holder.findTextView(R.id.content_tv).setText(item.t_content);
        holder.findTextView(R.id.content_tv).setVisibility(TextUtils.isEmpty(item.t_content) ? View.GONE : View.VISIBLE);
        holder.findTextView(R.id.time_tv).setText(item.t_create_time > 0 ? TimeUtils.formatFriendlyTime(item.t_create_time) : "");
        holder.findTextView(R.id.position_tv).setText(item.t_address);
        holder.findTextView(R.id.position_tv).setVisibility(TextUtils.isEmpty(item.t_address) ? View.GONE : View.VISIBLE);
        holder.findTextView(R.id.heart_tv).setText(String.valueOf(item.praiseCount));
        holder.findTextView(R.id.comment_tv).setText(String.valueOf(item.commentCount));
        RecyclerView rv = holder.findRecyclerView(R.id.recyclerView);
        if (item.dynamicFiles != null && item.dynamicFiles.size() > 0) {
            rv.setVisibility(View.VISIBLE);
            rv.setLayoutManager(new GridLayoutManager(activity, 3));
            rv.setAdapter(new ActiveImageAdapter(activity, item.dynamicFiles, item.t_id));
        } else {
            rv.setVisibility(View.GONE);
        }
        holder.findLinearLayout(R.id.comment_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ActiveCommentActivity.class);
                intent.putExtra("active_id", item.dynamicId);
                intent.putExtra("actor_id", item.t_id);
                intent.putExtra("comment_number", item.commentCount);
                activity.startActivity(intent);
            }
        });
        holder.findTextView(R.id.delete_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(item);
            }
        });
    }

    private void delete(final ActiveBean item) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppManager.getInstance().getUserIdString());
        params.put("dynamicId", String.valueOf(item.dynamicId));
        OkHttpUtils.post().url(ApiUrls2.deleteActiveUrl)
                .addParams("param", RequestParams.buildRequestParams(params))
                .build().execute(new JsonCallback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response != null && response.m_istatus == 1) {
                    ToastUtil.showToast(R.string.delete_success);
                    actives.remove(item);
                    notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(R.string.delete_fail);
                }
            }
        });
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_user_active_recycler_layout;
    }
}
