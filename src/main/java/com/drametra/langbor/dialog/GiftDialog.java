/*
 * A dialog pinned to the bottom of the screen that lets the user send one of three things to a
 * target user: a gift from the main list, a fixed gold amount, or an item from a second gift list.
 * onCreate inflates the layout and asks for the gift list. When that reply arrives with a
 * non-empty list, initViews wires the three tabs, builds pages of eight with dot indicators, and
 * fires the balance and second-list requests. Every server reply comes back through onSuccess2,
 * which routes on the request code given to ApiClient.postRequest. Fields such as goldBalance,
 * sendType, selectedGift and the page indexes carry state between the click handlers and those
 * callbacks.
 */
package com.drametra.langbor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.ChargeActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.BalanceBean;
import com.drametra.langbor.bean.GiftBean;
import com.drametra.langbor.bean.GoldBean;
import com.drametra.langbor.view.recycle.BannerListener;
import com.drametra.langbor.layoutmanager.ViewPagerLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.adapter.GiftCategoryAdapter;
import app.adapter.GiftPagerAdapter;
import app.adapter.GoldAdapter;

import api.ApiUrls2;

import app.chat.CallSignalManager;

import app.image.ApiClient;
import app.image.ResponseListener;

import app.util.ScreenUtils;
import app.util.EmptyUtil;
import app.util.JsonParser;
import app.util.AppHelper;
import app.util.ToastUtil;

import org.json.JSONObject;

public class GiftDialog extends Dialog implements ResponseListener {

    /**
     * Receiving user, sent as coverConsumeUserId in both the gift and the gold send requests.
     */
    private int targetUserId;
    public TextView rewardText;
    /**
     * Set by sendGift before its request goes out, so the 10014 success branch knows which gift
     * was sent.
     */
    public GiftBean selectedGift;
    /**
     * Set by sendGold before its request goes out, so the 10001 success branch can report the
     * amount.
     */
    public int selectedGold;
    public GiftPagerAdapter giftPagerAdapter;
    public TextView goldText;
    public TextView chargeText;
    public LinearLayout indicatorLayout;
    public LinearLayout bigLayout;
    public RecyclerView bigRecycler;
    /**
     * Replaced by the 10003 reply and split into pages by initBigPager.
     */
    public List<GiftBean> redGiftList = new ArrayList<>();

    /**
     * giftPage and bigPage hold the last page each pager reported, used to recolor dots when a tab
     * is shown again; sendType 0 picks the main gift endpoint and 1 picks the pager-gift endpoint.
     */
    int giftPage = 0;
    int bigPage = 0;
    int sendType = 0;
    private Activity activity;
    private View rootView;
    public TextView giftTab;
    public TextView redTab;
    public TextView bigTab;
    /**
     * Null until the 10004 reply is parsed.
     */
    private List<GiftBean> giftList;

    /**
     * The activity is kept to build the gold grid and to start the charge screen.
     */
    public GiftDialog(Activity context, int targetUserId) {
        super(context, R.style.DialogStyle);
        activity = context;
        this.targetUserId = targetUserId;
    }

    /**
     * If the list is already loaded, the views are rebuilt from it at once; a fresh request with
     * code 10004 is posted either way.
     */
    private void requestGiftList() {
        if(giftList!=null){
            initViews(rootView,this);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId());
        ApiClient.postRequest(ApiUrls2.giftListUrl, params, 10004, this);
    }

    /**
     * Six fixed amounts in ascending order, so list index matches the grid cell from top-left.
     */
    private List<GoldBean> createGoldOptions() {
        List<GoldBean> options = new ArrayList<>();
        int[] v = new int[6];
        v[0] = 99;
        v[1] = 188;
        v[2] = 520;
        v[3] = 999;
        v[4] = 1314;
        v[5] = 8888;
        GoldBean bean1 = new GoldBean();
        bean1.goldNumber = v[0];
        GoldBean bean2 = new GoldBean();
        bean2.goldNumber = v[1];
        GoldBean bean3 = new GoldBean();
        bean3.goldNumber = v[2];
        GoldBean bean4 = new GoldBean();
        bean4.goldNumber = v[3];
        GoldBean bean5 = new GoldBean();
        bean5.goldNumber = v[4];
        GoldBean bean6 = new GoldBean();
        bean6.goldNumber = v[5];
        options.add(0, bean1);
        options.add(1, bean2);
        options.add(2, bean3);
        options.add(3, bean4);
        options.add(4, bean5);
        options.add(5, bean6);
        return options;
    }

    /**
     * Stays 0 until the balance reply, so any priced gift or gold option is refused with
     * gold_not_enough before then.
     */
    private int goldBalance;

    private void requestBalance() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId());
        ApiClient.postRequest(ApiUrls2.balanceUrl, params, 10002, this);
    }

    /**
     * Hides the send button so it cannot be tapped again while the request is pending; onSuccess2
     * or onError2 show it again.
     */
    private void sendGift(GiftBean selectGift) {
        selectedGift = selectGift;
        rewardText.setVisibility(View.GONE);
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId());
        params.put("coverConsumeUserId", String.valueOf(targetUserId));
        params.put("giftId", String.valueOf(selectGift.t_gift_id));
        params.put("giftNum", "1");
        // sendType is set by the send-button handler just before this call, which decides the
        // endpoint; both share request code 10014.
        if(sendType == 0){
            ApiClient.postRequest(ApiUrls2.sendGiftUrl, params, 10014, this);
        }else{
            ApiClient.postRequest(ApiUrls2.sendPagerGiftUrl, params, 10014, this);
        }
    }

    private void requestRedGiftList() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId());
        ApiClient.postRequest(ApiUrls2.redGiftListUrl, params, 10003, this);
    }

    /**
     * Hides the send button the same way as sendGift until the 10001 reply or an error.
     */
    private void sendGold(int gold) {
        selectedGold = gold;
        rewardText.setVisibility(View.GONE);
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId());
        params.put("coverConsumeUserId", String.valueOf(targetUserId));
        params.put("gold", String.valueOf(gold));
        ApiClient.postRequest(ApiUrls2.sendGoldUrl, params, 10001, this);
    }

    /**
     * Starts on the gift tab and requests the balance, then builds the gift pager and the gold
     * grid and wires every click; it ends by requesting the second gift list, whose reply fills
     * the third tab.
     */
    private void initViews(View rootView,Dialog dialog) {
        RecyclerView giftRecycler = rootView.findViewById(R.id.gift_rv);
        RecyclerView goldRecycler = rootView.findViewById(R.id.red_rv);
        bigRecycler = rootView.findViewById(R.id.big_rv);
        indicatorLayout = rootView.findViewById(R.id.indicator_ll);

        giftTab = rootView.findViewById(R.id.gift_tv);
        redTab = rootView.findViewById(R.id.red_tv);
        goldText = rootView.findViewById(R.id.gold_tv);
        chargeText = rootView.findViewById(R.id.charge_tv);
        rewardText = rootView.findViewById(R.id.reward_tv);
        bigTab = rootView.findViewById(R.id.text_big);
        bigLayout = rootView.findViewById(R.id.ll_big);
        giftTab.setSelected(true);
        redTab.setSelected(false);
        giftRecycler.setVisibility(View.VISIBLE);
        goldRecycler.setVisibility(View.GONE);
        indicatorLayout.setVisibility(View.VISIBLE);

        // Asked for each time the views are built, so goldBalance is refreshed on each rebuild.
        requestBalance();
        // 用于存放所有分组的数据（多个子 List）
        List<List<GiftBean>> allGroups = new ArrayList<>();
        // 计算分组
        if (giftList != null && giftList.size() > 0) {
            // Example: 19 gifts give count 2 and remainder 3, so the pages are [0,8), [8,16) and
            // [16,19); 5 gifts give count 0, so the whole list is one page.
            int groupSize = 8;
            int count = giftList.size() / groupSize;
            int remainder = giftList.size() % groupSize;
            if (count > 0) {
                for (int i = 1; i <= count; i++) {
                    allGroups.add(i - 1, giftList.subList((i - 1) * 8, i * 8));
                }
                if (remainder != 0) {
                    allGroups.add(count, giftList.subList(count * 8, giftList.size()));
                }
            } else {
                allGroups.add(0, giftList);
            }
        }

        // Captured by the page listener and the tab handlers below, so all of them recolor the
        // same dots.
        List<ImageView> imageViews = new ArrayList<>();
        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(getContext(), OrientationHelper.HORIZONTAL);
        giftRecycler.setLayoutManager(layoutManager);
        GiftCategoryAdapter giftAdapter = new GiftCategoryAdapter(getContext());
        giftRecycler.setAdapter(giftAdapter);
        if (allGroups.size() > 0) {
            giftAdapter.setSections(allGroups);
            // One 6dp dot per page with a 10px left gap; only the first starts white, matching
            // page 0.
            for (int i = 0; i < allGroups.size(); i++) {
                ImageView imageView = new ImageView(getContext());
                int spots_width = ScreenUtils.dpToPx(getContext(), 6.0F);
                int spots_height = ScreenUtils.dpToPx(getContext(), 6.0F);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(spots_width, spots_height); // 指定宽高
                // 设置左边距为 10 像素
                params.leftMargin = 10;
                imageView.setLayoutParams(params);
                if (i == 0) {
                    imageView.setImageResource(R.drawable.shape_gift_indicator_white_back);
                } else {
                    imageView.setImageResource(R.drawable.shape_gift_indicator_gray_back);
                }
                imageViews.add(imageView);
                indicatorLayout.addView(imageView);
            }
        }

        // Records the current page in giftPage so the gift tab can restore the right dot after
        // switching tabs.
        layoutManager.setPageListener(new BannerListener() {
            @Override
            public void onPageStart() {
            }

            @Override
            public void onPageBound(View bannerView) {
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                giftPage = position;
                if (imageViews.size() > 0) {
                    for (int i = 0; i < imageViews.size(); i++) {
                        if (i == position) {
                            imageViews.get(i).setImageResource(R.drawable.shape_gift_indicator_white_back);
                        } else {
                            imageViews.get(i).setImageResource(R.drawable.shape_gift_indicator_gray_back);
                        }
                    }
                }
            }
        });
        // Three columns lay the six gold options out in two rows.
        goldRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
        GoldAdapter goldAdapter = new GoldAdapter(activity);
        goldRecycler.setAdapter(goldAdapter);
        List<GoldBean> goldBeans = createGoldOptions();
        goldAdapter.setGolds(goldBeans);
        // Returns early on a repeat tap; otherwise it shows only the gift pager and its dots, then
        // recolors the dots for giftPage.
        giftTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giftTab.isSelected()) {
                    return;
                }
                giftTab.setSelected(true);
                redTab.setSelected(false);
                bigTab.setSelected(false);
                giftRecycler.setVisibility(View.VISIBLE);
                goldRecycler.setVisibility(View.GONE);
                bigRecycler.setVisibility(View.GONE);
                indicatorLayout.setVisibility(View.VISIBLE);
                bigLayout.setVisibility(View.GONE);
                updateIndicator(imageViews,giftPage);
            }
        });
        // The indicator is made INVISIBLE rather than GONE, so it keeps its space in the layout.
        redTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (redTab.isSelected()) {
                    return;
                }
                redTab.setSelected(true);
                giftTab.setSelected(false);
                bigTab.setSelected(false);
                goldRecycler.setVisibility(View.VISIBLE);
                giftRecycler.setVisibility(View.GONE);
                bigRecycler.setVisibility(View.GONE);
                indicatorLayout.setVisibility(View.INVISIBLE);
                bigLayout.setVisibility(View.GONE);
            }
        });
        // Shows the second pager and bigLayout, which holds that pager's own dots built in
        // initBigPager.
        bigTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bigTab.isSelected()) {
                    return;
                }
                redTab.setSelected(false);
                giftTab.setSelected(false);
                bigTab.setSelected(true);
                goldRecycler.setVisibility(View.GONE);
                giftRecycler.setVisibility(View.GONE);
                bigRecycler.setVisibility(View.VISIBLE);
                indicatorLayout.setVisibility(View.GONE);
                bigLayout.setVisibility(View.VISIBLE);
                updateIndicator(imageViews,bigPage);
            }
        });
        // Opens the top-up screen and closes this dialog.
        chargeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ChargeActivity.class);
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
        // Clears the isSelected flag on each gift in giftList when the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (giftList != null && giftList.size() > 0) {
                    Iterator<GiftBean> iterator = giftList.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().isSelected = false;
                    }
                }
            }
        });
        // Chooses what to send by which tab is selected. The gift and gold tabs check for a
        // selection and compare its price with goldBalance; for example, with a balance of 500 the
        // 520 option is refused. The second-list tab checks only that something is selected.
        rewardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giftTab.isSelected()) {
                    GiftBean giftBean = giftAdapter.getSelectedGift();
                    if (giftBean == null) {
                        ToastUtil.showToast(R.string.please_select_gift);
                        return;
                    }
                    if (giftBean.t_gift_gold > goldBalance) {
                        ToastUtil.showToast(R.string.gold_not_enough);
                        return;
                    }
                    sendType = 0;
                    sendGift(giftBean);
                } else {
                    // If the second adapter has not been built yet, control falls through; the
                    // gold tab is not selected then, so the final please_select_gift toast is
                    // shown.
                    if (bigTab.isSelected()) {
                        if (giftPagerAdapter != null) {
                            GiftBean giftBean = giftPagerAdapter.getSelectedGift();
                            if (giftBean == null) {
                                ToastUtil.showToast(R.string.please_select_gift);
                                return;
                            }
                            sendType = 1;
                            sendGift(giftBean);
                            return;
                        }
                    }
                    if (redTab.isSelected()) {
                        GoldBean goldBean = goldAdapter.getSelectedGold();
                        if (goldBean == null) {
                            ToastUtil.showToast(R.string.please_select_gold);
                            return;
                        }
                        if (goldBean.goldNumber > goldBalance) {
                            ToastUtil.showToast(R.string.gold_not_enough);
                            return;
                        }
                        sendGold(goldBean.goldNumber);
                    } else {
                        ToastUtil.showToast(R.string.please_select_gift);
                    }
                }
            }
        });
        //初始化红包列表
        requestRedGiftList();
    }

    /**
     * Stores the amount for the send checks and shows it after the localized label.
     */
    private void showBalance(BalanceBean balanceBean) {
        goldBalance = balanceBean.amount;
        goldText.setText(AppHelper.getStringById(R.string.can_use_gold_des) + String.valueOf(goldBalance));
        goldText.setVisibility(View.VISIBLE);
    }

    /**
     * Reply codes other than "1" take the first branch. A missing body, result or code returns
     * without touching the UI. A code of "-1" shows the send button again with gold_not_enough.
     * Any other code shows it again with the server's message.
     */
    @Override
    public void onSuccess2(JSONObject data, int requestCode, ApiResult apiResult) {
        if (null == data || null == apiResult || EmptyUtil.isEmptyString(apiResult.getCode()) || !"1".equals(apiResult.getCode())) {
            if (null == data || null == apiResult || EmptyUtil.isEmptyString(apiResult.getCode())) {
                return;
            }
            if ("-1".equals(apiResult.getCode())) {
                if (rewardText != null) {
                    rewardText.setVisibility(View.VISIBLE);
                }
                ToastUtil.showToast(R.string.gold_not_enough);
                return;
            }
            if (rewardText != null) {
                rewardText.setVisibility(View.VISIBLE);
            }
            ToastUtil.showToastMessage(apiResult.getMessage());
            return;
        }
        // Only successful replies reach here; each case matches the code given when its request
        // was posted.
        switch (requestCode) {
            case 10001:
                // Gold sends report a null gift and the sent amount.
                onRewardSent(null, selectedGold);
                ToastUtil.showToast(R.string.reward_success);
                dismiss();
                break;
            case 10002:
                BalanceBean balanceBean = JsonParser.parseBalance(data);
                if (null != balanceBean) {
                    showBalance(balanceBean);
                }
                break;
            case 10003:
                // The second pager is built only when the parsed list is non-empty.
                redGiftList = JsonParser.parseGiftArray(data);
                if (!EmptyUtil.isEmptyList(redGiftList)) {
                    initBigPager();
                }
                break;
            case 10004:
                // An empty gift list leaves initViews uncalled, so no tabs or click handlers are
                // wired.
                giftList = JsonParser.parseGiftArray(data);
                if (!EmptyUtil.isEmptyList(giftList)) {
                    initViews(rootView,this);
                }
                break;
            case 10014:
                // Gift sends report the gift with gold 0; a notice with the gift name goes through
                // CallSignalManager only when the name is non-empty.
                onRewardSent(selectedGift, 0);
                rewardText.setVisibility(View.VISIBLE);
                ToastUtil.showToast(R.string.reward_success);
                if (selectedGift.t_gift_name != null && !selectedGift.t_gift_name.isEmpty()) {
                    CallSignalManager.getInstance().sendGiftNotice(selectedGift.t_gift_name);
                }
                dismiss();
                break;
        }
    }

    /**
     * Pages redGiftList eight per page in the same way as initViews, installs a new adapter on
     * each call, and clears bigLayout first so repeated replies do not stack extra dots.
     */
    public void initBigPager() {
        List<ImageView> imageViews = new ArrayList<>();
        // 用于存放所有分组的数据（多个子 List）
        List<List<GiftBean>> allGroups = new ArrayList<>();
        // 计算分组
        if (redGiftList != null && redGiftList.size() > 0) {
            int groupSize = 8;
            int count = redGiftList.size() / groupSize;
            int remainder = redGiftList.size() % groupSize;
            if (count > 0) {
                for (int i = 1; i <= count; i++) {
                    allGroups.add(i - 1, redGiftList.subList((i - 1) * 8, i * 8));
                }
                if (remainder != 0) {
                    allGroups.add(count, redGiftList.subList(count * 8, redGiftList.size()));
                }
            } else {
                allGroups.add(0, redGiftList);
            }
        }

        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(getContext(), OrientationHelper.HORIZONTAL);
        bigRecycler.setLayoutManager(layoutManager);
        giftPagerAdapter = new GiftPagerAdapter(getContext());
        bigRecycler.setAdapter(giftPagerAdapter);
        if (allGroups.size() > 0) {
            giftPagerAdapter.setSections(allGroups);
            bigLayout.removeAllViews();//避免重复添加
            for (int i = 0; i < allGroups.size(); i++) {
                ImageView imageView = new ImageView(getContext());
                int spots_width = ScreenUtils.dpToPx(getContext(), 6.0F);
                int spots_height = ScreenUtils.dpToPx(getContext(), 6.0F);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(spots_width, spots_height); // 指定宽高
                // 设置左边距为 10 像素
                params.leftMargin = 10;
                imageView.setLayoutParams(params);
                if (i == 0) {
                    imageView.setImageResource(R.drawable.shape_gift_indicator_white_back);
                } else {
                    imageView.setImageResource(R.drawable.shape_gift_indicator_gray_back);
                }
                imageViews.add(imageView);
                bigLayout.addView(imageView);
            }
        }

        layoutManager.setPageListener(new BannerListener() {
            @Override
            public void onPageStart() {
            }

            @Override
            public void onPageBound(View bannerView) {
            }

            // Records the current page in bigPage and moves the white dot to it.
            @Override
            public void onPageSelected(int position, boolean isBottom) {
                bigPage = position;
                if (imageViews.size() > 0) {
                    for (int i = 0; i < imageViews.size(); i++) {
                        if (i == position) {
                            imageViews.get(i).setImageResource(R.drawable.shape_gift_indicator_white_back);
                        } else {
                            imageViews.get(i).setImageResource(R.drawable.shape_gift_indicator_gray_back);
                        }
                    }
                }
            }
        });
    }

    /**
     * Paints the dot at position white and every other dot gray; a position past the end leaves
     * all dots gray.
     */
    public void updateIndicator(List<ImageView> imageViews,int position) {
        if (imageViews.size() > 0) {
            for (int i = 0; i < imageViews.size(); i++) {
                if (i == position) {
                    imageViews.get(i).setImageResource(R.drawable.shape_gift_indicator_white_back);
                } else {
                    imageViews.get(i).setImageResource(R.drawable.shape_gift_indicator_gray_back);
                }
            }
        }
    }

    /**
     * A failed request only shows the send button again; no message is shown.
     */
    @Override
    public void onError2(Exception error) {
        if (rewardText != null) {
            rewardText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFinish2() {
    }

    /**
     * Empty here; called after a successful send with the gift (null for gold) and the gold amount
     * (0 for a gift).
     */
    public void onRewardSent(GiftBean giftBean, int gold) {
    }

    /**
     * Uses a full-width window pinned to the bottom with a transparent background and no decor
     * padding, and closes on an outside tap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_layout, null);
        setContentView(rootView);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // Only the request goes out here; the tabs and send button are wired once the 10004 reply
        // arrives.
        requestGiftList();
    }

    /**
     * Current user's t_id from AppManager, turned into a string for the request parameters.
     */
    private String getUserId() {
        return "" + AppManager.getInstance().getUserInfo().t_id;
    }
}
