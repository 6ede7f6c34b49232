/*
 * Shows a full-width bottom dialog for sending one gift to several users at once. The constructor
 * marks every passed user as selected. onCreate lists their avatars in a horizontal row where taps
 * toggle selection, then requests the gift list. Once gifts arrive, initViews splits them into
 * pages of eight with one dot indicator per page, requests the gold balance, and wires the gift
 * tab, recharge and reward buttons. The reward button checks that at least one user and one gift
 * are chosen and that the total cost fits the balance before sendGift posts the request. A failed
 * gift-list or balance load shows a toast and closes the dialog.
 */
package com.drametra.langbor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.ChargeActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseListResponse;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.BalanceBean;
import com.drametra.langbor.bean.GiftBean;
import com.drametra.langbor.bean.MansionUserInfoBean;
import com.drametra.langbor.view.recycle.BannerListener;
import com.drametra.langbor.view.recycle.ItemAdapter;
import com.drametra.langbor.view.recycle.ItemViewHolder;
import com.drametra.langbor.view.recycle.OnItemClickListener;
import com.drametra.langbor.layoutmanager.ViewPagerLayoutManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.GiftCategoryAdapter;

import api.ApiUrls2;

import app.util.ScreenUtils;
import app.util.RequestParams;
import app.util.ToastUtil;

import app.chat2.JsonCallback;

import okhttp3.Call;

public class MultipleGiftDialog extends Dialog {

    private Activity activity;
    /**
     * The caller's list is used as is. The selected flags set in the constructor and toggled by
     * avatar taps live on these objects, and the reward handler reads them to build the recipient
     * list.
     */
    private List<MansionUserInfoBean> users;
    private ItemAdapter giftAdapter;
    private List<GiftBean> gifts;
    //用户的金币余额
    private int goldBalance;

    /**
     * Kept as a field because sendGift hides it while a send request is pending and shows it again
     * on a response or, if the dialog is still showing, on an error.
     */
    private TextView rewardView;

    /**
     * Sets selected on every user, so by default the gift goes to all of them. An empty list
     * leaves nothing selected, and the reward button then refuses to send.
     */
    public MultipleGiftDialog(Activity activity, List<MansionUserInfoBean> users) {
        super(activity, R.style.DialogStyle);
        this.activity = activity;
        this.users = users;
        for (MansionUserInfoBean user : users) {
            user.selected = true;
        }
    }

    /**
     * Posts the current user's id to the gift list endpoint. A non-empty list with status 1 is
     * stored in gifts and initViews builds the gift pages. An error, any other status, or a
     * missing or empty list shows a toast and dismisses.
     */
    private void loadGifts() {
        if (gifts != null) {
            initViews();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", getUserId());
        OkHttpUtils.post()
                .url(ApiUrls2.giftListUrl)
                .addParams("param", RequestParams.buildRequestParams(map))
                .build()
                .execute(new JsonCallback<BaseListResponse<GiftBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A callback can arrive after the dialog was closed. Returning early keeps
                        // it from touching views or dismissing again.
                        if (!isShowing()) {
                            return;
                        }
                        super.onError(call, e, id);
                        showDataError();
                    }

                    @Override
                    public void onResponse(BaseListResponse<GiftBean> response, int id) {
                        if (!isShowing()) {
                            return;
                        }
                        if (response != null && response.m_istatus == 1) {
                            List<GiftBean> data = response.m_object;
                            if (data != null && data.size() > 0) {
                                gifts = data;
                                initViews();
                            } else {
                                showDataError();
                            }
                        } else {
                            showDataError();
                        }
                    }
                });
    }

    /**
     * Fetches the balance into goldBalance, which the reward check compares against, and into
     * goldView, which becomes visible only once this succeeds.
     */
    private void loadBalance(TextView goldView) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", getUserId());
        OkHttpUtils.post()
                .url(ApiUrls2.balanceUrl)
                .addParams("param", RequestParams.buildRequestParams(map))
                .build()
                .execute(new JsonCallback<BaseResponse<BalanceBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!isShowing()) {
                            return;
                        }
                        super.onError(call, e, id);
                        showDataError();
                    }

                    @Override
                    public void onResponse(BaseResponse<BalanceBean> response, int id) {
                        if (!isShowing()) {
                            return;
                        }
                        if (response != null && response.m_istatus == 1) {
                            BalanceBean data = response.m_object;
                            if (data != null) {
                                goldBalance = data.amount;
                                // Appends the amount to the localized label. For example, a
                                // balance of 250 shows the label text followed by 250.
                                String tip = activity.getResources().getString(R.string.can_use_gold) + goldBalance;
                                goldView.setText(tip);
                                goldView.setVisibility(View.VISIBLE);
                            } else {
                                showDataError();
                            }
                        } else {
                            showDataError();
                        }
                    }
                });
    }

    /**
     * Both loaders use this, so a failure in either the gift list or the balance closes the whole
     * dialog.
     */
    private void showDataError() {
        ToastUtil.showToast(R.string.data_get_error);
        dismiss();
    }

    /**
     * Makes the window a full-width bottom sheet with a transparent background and no decor
     * padding, and builds the recipient row. The gift request starts last, after the layout is
     * set, because its callback calls initViews, which looks up views in that layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_multiple_gift_layout);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        RecyclerView userRv = (RecyclerView) findViewById(R.id.user_rv);
        userRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Each avatar gets a circle background that reflects its selected flag. The image is
        // loaded circle-cropped, with the default head shown as a placeholder.
        giftAdapter = new ItemAdapter(new ItemAdapter.ViewTypeItem(R.layout.item_multiple_gift_user, MansionUserInfoBean.class)) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item) {
                MansionUserInfoBean userInfoBean = (MansionUserInfoBean) item;
                ImageView imageView = (ImageView)holder.getView(R.id.content_iv);
                imageView.setBackgroundResource(userInfoBean.selected ? R.drawable.circle_main : R.drawable.circle_white);
                Glide.with(holder.itemView.getContext())
                        .load(userInfoBean.t_handImg)
                        .placeholder(R.drawable.default_head)
                        .transform(new CircleCrop())
                        .into(imageView);
            }
        };
        giftAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                MansionUserInfoBean userInfoBean = (MansionUserInfoBean) item;
                // Toggles the shared flag and redraws all rows so the ring colour follows. The
                // reward handler reads these flags only at send time.
                userInfoBean.selected = !userInfoBean.selected;
                giftAdapter.notifyDataSetChanged();
            }
        });
        userRv.setAdapter(giftAdapter);
        giftAdapter.setItems(users);
        findViewById(R.id.dismiss_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MultipleGiftDialog.this.dismiss();
            }
        });
        loadGifts();
    }

    /**
     * Runs once gifts is filled. It shows the gift pager, starts the balance request, pages the
     * gifts into the pager with dot indicators, and installs the click and dismiss handlers, which
     * all read state set up here.
     */
    private void initViews() {
        final RecyclerView giftRecycler = (RecyclerView) findViewById(R.id.gift_rv);
        final LinearLayout indicatorLayout = (LinearLayout)findViewById(R.id.indicator_ll);
        final TextView giftTab = (TextView) findViewById(R.id.gift_tv);
        final TextView goldView = (TextView) findViewById(R.id.gold_tv);
        final TextView chargeView = (TextView) findViewById(R.id.charge_tv);
        rewardView = (TextView) findViewById(R.id.reward_tv);
        giftTab.setSelected(true);
        giftRecycler.setVisibility(View.VISIBLE);
        indicatorLayout.setVisibility(View.VISIBLE);
        // The balance is requested only here, after the gift list has arrived. Until that second
        // response comes back, goldBalance is still 0 and the reward check compares against 0.
        loadBalance(goldView);

        // 数据加载完成
        List<List<GiftBean>> source = new ArrayList<List<GiftBean>>();
        //判断list长度是否大于8,如果大于8,按照8一页取
        if (gifts != null && gifts.size() > 0) {
            // Pages the gifts in groups of eight: res full pages plus one partial page for the
            // remainder. For 19 gifts, res is 2 and yushu is 3, giving pages for items 0–7, 8–15
            // and 16–18. For 5 gifts, res is 0 and the whole list is one page.
            int res = gifts.size() / 8;
            int yushu = gifts.size() % 8;
            if (res > 0) {
                for (int i = 1; i <= res; i++) {
                    List<GiftBean> sublist = gifts.subList((i - 1) * 8, i * 8);
                    //拆分为多页
                    source.add(i - 1, sublist);
                }
                if (yushu != 0) {
                    source.add(res, gifts.subList(res * 8, gifts.size()));
                }
            } else {
                source.add(0, gifts);
            }
        }

        List<ImageView> indicators = new ArrayList<>();

        ViewPagerLayoutManager linearLayoutManager = new ViewPagerLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL);

        giftRecycler.setLayoutManager(linearLayoutManager);
        final GiftCategoryAdapter adapter = new GiftCategoryAdapter(getContext());
        giftRecycler.setAdapter(adapter);
        if (source.size() > 0) {
            adapter.setSections(source);
            // Adds one 6dp dot per page, each with a 10-pixel left margin. The first dot starts
            // white to match the first page, and the rest start gray.
            for(int i = 0; i < source.size(); i++) {
                ImageView dot = new ImageView(getContext());
                int wight = ScreenUtils.dpToPx(getContext(),6f);
                int height = ScreenUtils.dpToPx(getContext(),6f);
                ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(wight, height);
                layoutParams.leftMargin = 10;
                dot.setLayoutParams(layoutParams);
                if (i == 0) {
                    dot.setImageResource(R.drawable.shape_gift_indicator_white_back);
                } else {
                    dot.setImageResource(R.drawable.shape_gift_indicator_gray_back);
                }
                indicators.add(dot);
                indicatorLayout.addView(dot);
            }
        }
        // On each page change, paints the dot at the selected position white and all the others
        // gray.
        linearLayoutManager.setBannerListener(new BannerListener() {
            @Override
            public void onPageSelected(int position, boolean isBottom) {
                if (indicators.size() > 0) {
                    for(int i = 0;i<indicators.size();i++) {
                        if (i == position) {
                            indicators.get(i).setImageResource(R.drawable.shape_gift_indicator_white_back);
                        } else {
                            indicators.get(i).setImageResource(R.drawable.shape_gift_indicator_gray_back);
                        }
                    }
                }
            }

            @Override
            public void onPageBound(View child) {

            }

            @Override
            public void onPageStart() {
            }
        });

        // The gift tab is already selected at setup, so a click only restores its selected state
        // and visibility if something else cleared them.
        giftTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (giftTab.isSelected()) {
                    return;
                }
                giftTab.setSelected(true);
                giftRecycler.setVisibility(View.VISIBLE);
                indicatorLayout.setVisibility(View.VISIBLE);
            }
        });

        // Opens the recharge screen from the host activity and closes this dialog.
        chargeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ChargeActivity.class);
                activity.startActivity(intent);
                MultipleGiftDialog.this.dismiss();
            }
        });

        // Clears isSelected on every gift when the dialog closes. The pages are subList views over
        // the same GiftBean objects, so nothing stays marked on them.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (gifts != null && gifts.size() > 0) {
                    for (GiftBean giftBean : gifts) {
                        giftBean.isSelected = false;
                    }
                }
            }
        });

        rewardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects the selected users and joins their t_id values with commas, so ids 12
                // and 34 become "12,34". The empty check keeps a comma from being put before the
                // first id.
                int selectedCount = 0;
                List<MansionUserInfoBean> selectedUsers = new ArrayList<>();
                String coverConsumeUserId = "";
                for (MansionUserInfoBean user : users) {
                    if (user.selected) {
                        selectedCount++;
                        selectedUsers.add(user);
                        coverConsumeUserId = coverConsumeUserId + (TextUtils.isEmpty(coverConsumeUserId) ? user.t_id : ("," + user.t_id));
                    }
                }
                if (selectedCount == 0) {
                    ToastUtil.showToastMessage("请点击头像，选择受赠礼物的主播");
                    return;
                }
                GiftBean selectedGift = adapter.getSelectedGift();
                if (selectedGift == null) {
                    ToastUtil.showToast(R.string.please_select_gift);
                    return;
                }
                // The cost is per recipient: with 3 users and a gift costing 50 gold, the total of
                // 150 must not exceed goldBalance.
                if (selectedCount * selectedGift.t_gift_gold > goldBalance) {
                    ToastUtil.showToast(R.string.gold_not_enough);
                    return;
                }
                sendGift(selectedGift, coverConsumeUserId, selectedUsers);
            }
        });
    }

    /**
     * Posts one gift (giftNum 1) for the comma-joined recipients. Status 1 shows success,
     * dismisses, and calls onGiftSent with 0 as firstId and the selected users. Status -1 means
     * not enough gold. Any other status, or a null response, is reported as a payment failure.
     */
    private void sendGift(final GiftBean gift, String coverConsumeUserId, List<MansionUserInfoBean> selectedUsers) {
        rewardView.setVisibility(View.GONE);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", getUserId());
        map.put("coverConsumeUserId", coverConsumeUserId);
        map.put("giftId", gift.t_gift_id);
        map.put("giftNum", "1");
        OkHttpUtils.post()
                .url(ApiUrls2.sendGiftUrl)
                .addParams("param", RequestParams.buildRequestParams(map))
                .build()
                .execute(new JsonCallback<BaseResponse>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        if (!isShowing()) {
                            return;
                        }
                        rewardView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        if (!isShowing()) {
                            return;
                        }
                        rewardView.setVisibility(View.VISIBLE);
                        if (response != null) {
                            if (response.m_istatus == 1) {
                                ToastUtil.showToastMessage(activity.getString(R.string.reward_success));
                                dismiss();
                                onGiftSent(gift, 0, selectedUsers);
                            } else if (response.m_istatus == -1) {
                                ToastUtil.showToast(R.string.gold_not_enough);
                            } else {
                                ToastUtil.showToastMessage(activity.getString(R.string.pay_fail));
                            }
                        } else {
                            ToastUtil.showToastMessage(activity.getString(R.string.pay_fail));
                        }
                    }
                });
    }

    // 赠送礼物成功的回调
    public void onGiftSent(GiftBean gift, int firstId, List<MansionUserInfoBean> users) {
        throw null;
    }

    /**
     * Builds the current user's id as a string from the user info held by AppManager. Every
     * request in this dialog sends it as userId.
     */
    private String getUserId() {
        return "" + AppManager.getInstance().getUserInfo().t_id;
    }

}
