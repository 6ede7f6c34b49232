/*
 * Shows a bottom-anchored, full-width dialog that lists the users of one mansion house, pages
 * through them with pull-to-refresh and load-more, and lets the current user invite any of them.
 * The list comes from a PagedCallback that carries the house id and an optional search id; the
 * refresh layout's listeners drive later pages, and the keyboard's search action forces a fresh
 * first page. Tapping an invite button on a row calls sendInvite, which posts the request and, on
 * success, marks that row invited and runs the onInviteSent hook. Every network callback returns
 * early once the dialog is no longer showing.
 */
package com.drametra.langbor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.MansionUserInfoBean;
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

import okhttp3.Call;
import okhttp3.Request;

public class MansionInviteDialog extends Dialog implements View.OnClickListener {
    protected SmartRefreshLayout refreshLayout;
    private ItemAdapter inviteAdapter;
    /**
     * Sent both as the list filter and inside each invite request, so both always refer to the
     * same house.
     */
    private int mansionHouseId;

    public MansionInviteDialog(Activity context, int mansionHouseId) {
        super(context);
        this.mansionHouseId = mansionHouseId;
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered with this listener, so any other id falls through
        // and does nothing.
        switch (v.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mansion_invite);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The width change is written into the attributes object, so it only takes effect once it
        // is set back on the window.
        window.setAttributes(params);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        RecyclerView roomUserRv = findViewById(R.id.content_rv);
        // Indexed by t_onLine, paired with onlineBgs by position: 0 gives the free text on green,
        // 1 busy on red, 2 offline on gray. t_onLine must be 0, 1 or 2 for both lookups to work.
        String[] onlineTexts = new String[]{getContext().getString(R.string.free), getContext().getString(R.string.busy), getContext().getString(R.string.offline)};
        // A single view type maps every MansionUserInfoBean to the same row layout.
        ItemAdapter.ViewTypeItem[] viewTypes = new ItemAdapter.ViewTypeItem[]{
                new ItemAdapter.ViewTypeItem(R.layout.item_multiple_room_invite, MansionUserInfoBean.class),
        };
        int[] onlineBgs = new int[]{R.drawable.corner_solid_green, R.drawable.corner_solid_red, R.drawable.corner_solid_gray86};
        inviteAdapter = new ItemAdapter(viewTypes) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item) {
                // Rows are fully rebound from the bean each time, so the button text and
                // background follow isInvited after notifyDataSetChanged.
                MansionUserInfoBean userInfo = (MansionUserInfoBean) item;
                Glide.with(MansionInviteDialog.this.getContext()).load(userInfo.t_handImg)
                        .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                        .into((ImageView) holder.getView(R.id.head_iv));
                ((TextView) holder.getView(R.id.nick_name)).setText(userInfo.t_nickName);
                ((TextView) holder.getView(R.id.online_tv)).setText(onlineTexts[userInfo.t_onLine]);
                ((TextView) holder.getView(R.id.online_tv)).setBackgroundResource(onlineBgs[userInfo.t_onLine]);
                ((TextView) holder.getView(R.id.invite_btn)).setText(userInfo.isInvited ? MansionInviteDialog.this.getContext().getString(R.string.all_invite) : MansionInviteDialog.this.getContext().getString(R.string.no_invite));
                ((TextView) holder.getView(R.id.invite_btn)).setBackgroundResource(userInfo.isInvited ? R.drawable.corner_solid_gray999 : R.drawable.corner_gradient_blue_pink);
            }

            @Override
            public void onViewHolderCreated(ItemViewHolder holder) {
                // The listener is attached once per holder and looks up the item by position at
                // tap time, so a recycled holder always acts on the row it currently shows.
                holder.getView(R.id.invite_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MansionUserInfoBean userInfo = (MansionUserInfoBean) getItems().get(holder.getItemPosition());
                        // Rows already marked invited ignore taps; the flag only turns true after
                        // the server reports success.
                        if (!userInfo.isInvited) {
                            sendInvite(userInfo);
                        }
                    }
                });
            }
        };
        roomUserRv.setLayoutManager(new LinearLayoutManager(getContext()));
        roomUserRv.setAdapter(inviteAdapter);
        TextView emptyTv = findViewById(R.id.empty_tv);
        PagedCallback<MansionUserInfoBean> pagedCallback = new PagedCallback<MansionUserInfoBean>() {
            @Override
            public void onDataLoaded(List<MansionUserInfoBean> dataList, boolean isLoadMore) {
                // Pages that arrive after the dialog is dismissed are dropped without touching the
                // views.
                if (!isShowing()) {
                    return;
                }
                inviteAdapter.updateItems(dataList, isLoadMore);
                // The empty text is decided from the adapter's whole list after the update, not
                // from the page just received.
                if (inviteAdapter.getItems() == null || inviteAdapter.getItems().size() == 0) {
                    emptyTv.setVisibility(View.VISIBLE);
                } else {
                    emptyTv.setVisibility(View.GONE);
                }

            }

            @Override
            public void onBefore(Request request, int i) {
                // Hidden while a request is in flight, so the empty text never shows over stale
                // results.
                emptyTv.setVisibility(View.GONE);
            }
        };
        pagedCallback.setApi(ApiUrls2.mansionListUrl);
        // Every list request is scoped to this dialog's house id.
        pagedCallback.addParam("t_mansion_house_id", mansionHouseId);
        pagedCallback.setListener(new CallbackAdapter(refreshLayout));
        // Refresh and load-more share one paged callback, so both use the same search parameter.
        refreshLayout.setOnRefreshListener(new PagedListenerAdapter(pagedCallback));
        refreshLayout.setOnLoadMoreListener(new PagedListenerAdapter(pagedCallback));
        EditText searchEt = findViewById(R.id.search_et);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing only updates the stored search parameter and sends nothing; clearing the
                // field stores an empty string.
                pagedCallback.addParam("searchUserId", s.toString().trim());
            }
        });
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed (returns true); other editor actions return
                // false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // Waits 500 ms after hiding the keyboard, then autoRefresh triggers the
                    // refresh listener, which reloads page one with the current search id.
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.autoRefresh();
                        }
                    }, 500);
                    return true;
                }
                return false;
            }
        });
        // Loads the first page as soon as the dialog is built, before any user gesture.
        pagedCallback.refresh();
    }

    /**
     * Posts one invite for the given row; the three values are packed by RequestParams into the
     * single "param" form field.
     */
    private void sendInvite(MansionUserInfoBean userInfo) {
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        Map<String, Object> reqParams = new HashMap<>();
        // The sender is the logged-in user held by AppManager.
        reqParams.put("userId", AppManager.getInstance().getUserInfo().t_id);
        reqParams.put("anchorId", userInfo.t_id);
        reqParams.put("t_mansion_house_id", mansionHouseId);
        OkHttpUtils.post().url(ApiUrls2.sendInviteUrl).addParams("param", RequestParams.buildRequestParams(reqParams))
                .build().execute(new JsonCallback<BaseResponse<String>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Each callback checks isShowing first so views of a dismissed dialog are never
                // touched.
                if (!isShowing()) return;
                ToastUtil.showToastMessage("邀请失败");
            }

            @Override
            public void onResponse(BaseResponse<String> response, int id) {
                if (!isShowing()) {
                    return;
                }
                // A null response shows no message at all.
                if (response != null) {
                    // Status 1 means success: the bean is flagged invited, all rows are rebound,
                    // and the subclass hook runs; any other status shows the server message.
                    if (response.m_istatus == 1) {
                        ToastUtil.showToastMessage("邀请已发送");
                        userInfo.isInvited = true;
                        inviteAdapter.notifyDataSetChanged();
                        onInviteSent();
                    } else {
                        ToastUtil.showToastMessage(response.m_strMessage);
                    }
                }
            }

            @Override
            public void onBefore(Request request, int id) {
                if (!isShowing()) return;
                // The progress bar stays visible from onBefore until onAfter.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                if (!isShowing()) return;
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Empty hook called after each successful invite; subclasses can override it to react.
     */
    protected void onInviteSent() {

    }
}
