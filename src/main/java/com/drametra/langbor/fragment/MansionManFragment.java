package com.drametra.langbor.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseFragment;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.MansionUserInfoBean;
import com.drametra.langbor.dialog.CreateRoomDialog;
import com.drametra.langbor.view.recycle.ItemAdapter;
import com.drametra.langbor.view.recycle.ItemViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiUrls2;
import app.chat2.CallbackAdapter;
import app.chat2.JsonCallback;
import app.chat2.PagedCallback;
import app.chat2.PagedListenerAdapter;
import app.util.RequestParams;
import app.util.ToastUtil;

/**
 * The mansion tab (home target "11"): users the signed-in user can invite into his own mansion
 * (t_mansion_house_id 0 is the asker's), paged, each with an invite button as in
 * MansionInviteDialog. A sent invite marks the row. Its owner creates a video or audio room of the
 * mansion here (CreateRoomDialog, mansion id = the owner's user id).
 */
public class MansionManFragment extends BaseFragment {

    private ItemAdapter adapter;
    private PagedCallback<MansionUserInfoBean> pagedCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mansion_man;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        SmartRefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        RecyclerView contentRv = view.findViewById(R.id.content_rv);
        TextView emptyTv = view.findViewById(R.id.empty_tv);
        String[] onlineTexts = {getString(R.string.free), getString(R.string.busy), getString(R.string.offline)};
        int[] onlineBgs = {R.drawable.corner_solid_green, R.drawable.corner_solid_red, R.drawable.corner_solid_gray86};
        adapter = new ItemAdapter(new ItemAdapter.ViewTypeItem[]{
                new ItemAdapter.ViewTypeItem(R.layout.item_multiple_room_invite, MansionUserInfoBean.class)}) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item) {
                MansionUserInfoBean user = (MansionUserInfoBean) item;
                Glide.with(MansionManFragment.this).load(user.t_handImg).placeholder(R.drawable.default_head_img)
                        .transform(new CircleCrop()).into((ImageView) holder.getView(R.id.head_iv));
                ((TextView) holder.getView(R.id.nick_name)).setText(user.t_nickName);
                TextView onlineTv = holder.getView(R.id.online_tv);
                onlineTv.setText(onlineTexts[user.t_onLine]);
                onlineTv.setBackgroundResource(onlineBgs[user.t_onLine]);
                TextView inviteBtn = holder.getView(R.id.invite_btn);
                inviteBtn.setText(user.isInvited ? R.string.all_invite : R.string.no_invite);
                inviteBtn.setBackgroundResource(user.isInvited ? R.drawable.corner_solid_gray999 : R.drawable.corner_gradient_blue_pink);
            }

            @Override
            public void onViewHolderCreated(ItemViewHolder holder) {
                holder.getView(R.id.invite_btn).setOnClickListener(v -> {
                    MansionUserInfoBean user = (MansionUserInfoBean) getItems().get(holder.getItemPosition());
                    if (!user.isInvited) {
                        sendInvite(user);
                    }
                });
            }
        };
        contentRv.setLayoutManager(new LinearLayoutManager(getContext()));
        contentRv.setAdapter(adapter);
        pagedCallback = new PagedCallback<MansionUserInfoBean>() {
            @Override
            public void onDataLoaded(List<MansionUserInfoBean> dataList, boolean isRefresh) {
                if (getView() == null) {
                    return;
                }
                adapter.updateItems(dataList, isRefresh);
                emptyTv.setVisibility(adapter.getItems() == null || adapter.getItems().isEmpty() ? View.VISIBLE : View.GONE);
            }
        };
        pagedCallback.setApi(ApiUrls2.mansionListUrl);
        pagedCallback.addParam("t_mansion_house_id", 0);
        pagedCallback.setListener(new CallbackAdapter(refreshLayout));
        refreshLayout.setOnRefreshListener(new PagedListenerAdapter(pagedCallback));
        refreshLayout.setOnLoadMoreListener(new PagedListenerAdapter(pagedCallback));
        view.findViewById(R.id.create_room_btn).setOnClickListener(v ->
                new CreateRoomDialog(requireActivity(), AppManager.getInstance().getUserInfo().t_id).show());
    }

    @Override
    protected void loadData() {
        pagedCallback.refresh();
    }

    private void sendInvite(MansionUserInfoBean user) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserIdString());
        params.put("anchorId", user.t_id);
        params.put("t_mansion_house_id", 0);
        OkHttpUtils.post().url(ApiUrls2.sendInviteUrl).addParams("param", RequestParams.buildRequestParams(params))
                .build().execute(new JsonCallback<BaseResponse<String>>() {
            @Override
            public void onResponse(BaseResponse<String> response, int id) {
                if (getView() == null || response == null) {
                    return;
                }
                if (response.m_istatus == 1) {
                    ToastUtil.showToastMessage("邀请已发送");
                    user.isInvited = true;
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToastMessage(response.m_strMessage);
                }
            }
        });
    }
}
