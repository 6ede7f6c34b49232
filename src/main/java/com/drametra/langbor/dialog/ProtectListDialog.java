/*
 * Bottom-sheet dialog for buying a guard for one user with a guard gift. initView lays out a
 * four-column gift grid and fires two requests, the balance and the guard gift list; every reply
 * comes back through onSuccess2 and is routed by the integer tag passed to postRequest (10014
 * balance, 20039 gift list, 10002 gift send). Once the list arrives the first gift is preselected,
 * taps change the selection, and the reward button sends one unit of it flagged as a guard. A send
 * that fails with code -1 opens the charge screen.
 */
package com.drametra.langbor.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.ChargeActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseDialog;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.BalanceBean;
import com.drametra.langbor.bean.GiftBean;
import com.drametra.langbor.databinding.DialogProtectListBinding;
import com.drametra.langbor.view.GridSpaceItemDecoration;

import app.adapter.GiftGridAdapter3;
import api.ApiUrls;
import api.ApiUrls2;
import app.image.ApiClient;
import app.image.ResponseListener;
import app.util.AppHelper;
import app.util.EmptyUtil;
import app.util.JsonParser;
import app.util.ScreenUtils;
import app.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//守护下单
public class ProtectListDialog extends BaseDialog<DialogProtectListBinding> implements ResponseListener, View.OnClickListener {
    /**
     * The user who receives the guard gift.
     */
    private int targetUserId;
    private Activity activity;
    public BalanceBean balance;
    /**
     * Stays null until a non-empty gift list arrives; reward taps are ignored until then.
     */
    public GiftBean selectedGift;
    private GiftGridAdapter3 giftAdapter;
    private List<GiftBean> giftList;


    public ProtectListDialog(Activity context, int targetUserId) {
        super(context);
        this.targetUserId = targetUserId;
        this.activity = context;
    }

    private void sendProtectGift(View view, GiftBean giftItem) {
        // Disabled to block repeat taps; both the success branch and the non-1 branch for tag
        // 10002 dismiss the dialog.
        view.setClickable(false);
        Map<String, Object> paramsMap = ApiClient.userParams();
        paramsMap.put("userId", AppManager.getInstance().getUserInfo().t_id + "");
        paramsMap.put("coverConsumeUserId", String.valueOf(targetUserId));
        paramsMap.put("giftId", String.valueOf(giftItem.t_gift_id));
        // Always exactly one gift, flagged as a guard purchase by isGuard.
        paramsMap.put("giftNum", "1");
        paramsMap.put("isGuard", "1");
        ApiClient.postRequest(ApiUrls2.sendGiftUrl, paramsMap, 10002, this);
    }

    // 获取用户账户信息
    private void loadBalance() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AppManager.getInstance().getUserIdString());
        // Tag 10014 routes this reply to the balance branch of onSuccess2.
        ApiClient.postRequest(ApiUrls2.balanceUrl, params, 10014, this);
    }


    private void bindGiftList() {
        giftAdapter = new GiftGridAdapter3(activity, giftList);
        binding.giftRv.setAdapter(giftAdapter);
        // Called only with a non-empty list, so index 0 exists and a gift is selected by default.
        selectedGift = giftList.get(0);
        giftAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The stored selection and the adapter's highlight are updated together so the
                // button sends what the grid shows.
                selectedGift = (GiftBean) giftList.get(position);
                giftAdapter.setSelectedPosition(position);
            }
        });
    }

    @Override
    public void initView() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        // Full screen width, with height wrapping the content.
        params.width = ScreenUtils.getScreenWidth(activity);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAttributes(params);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        binding.rewardTv.setOnClickListener(this);
        binding.chargeTv.setOnClickListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        // Decoration span count 4 matches the grid's four columns.
        binding.giftRv.addItemDecoration(new GridSpaceItemDecoration(4, 10, 10));
        binding.giftRv.setLayoutManager(layoutManager);
        binding.giftRv.setHasFixedSize(true);
        // The two requests run independently; their tags keep the replies apart whatever order
        // they return in.
        loadBalance();
        loadGiftList();
    }


    @Override
    public void onSuccess2(JSONObject response, int apiName, ApiResult apiResult) {
        // A missing response, result or code stops here, showing the server message only when a
        // result exists.
        if (response == null || apiResult == null || EmptyUtil.isEmptyString(apiResult.getCode())) {
            if (apiResult != null) {
                ToastUtil.showToastMessage(apiResult.getMessage());
            }
            return;
        }
        if ("1".equals(apiResult.getCode())) {
            switch (apiName) {
                case 10014:
                    balance = JsonParser.parseBalance(response);
                    if (balance != null) {
                        // Label text from the resource followed by the raw amount.
                        binding.goldTv.setText(AppHelper.getStringById(R.string.can_use_gold_des) + balance.amount);
                    }
                    break;
                case 10002:
                    ToastUtil.showToast(R.string.protect_success);
                    dismiss();
                    break;
                case 20039:
                    giftList = JsonParser.parseGiftList(response);
                    if (!EmptyUtil.isEmptyList(giftList)) {
                        bindGiftList();
                    }
                    break;
            }
        } else {
            // For a failed send, code -1 opens the charge screen first; any failed send then
            // closes the dialog.
            if (apiName == 10002) {
                if ("-1".equals(apiResult.getCode())) {
                    Intent intent = new Intent(activity, ChargeActivity.class);
                    activity.startActivity(intent);
                }
                dismiss();
            }
            // Every non-1 code shows the server message, whatever the tag.
            ToastUtil.showToastMessage(apiResult.getMessage());
        }
    }

    public void loadGiftList() {
        Map<String, Object> params = ApiClient.userParams();
        // Tag 20039 routes the reply to the gift-list branch.
        ApiClient.postRequest(ApiUrls.guardListUrl, params, 20039, this);
    }

    @Override
    public void onError2(Exception e) {

    }

    @Override
    public void onFinish2() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.charge_tv:
                // Opens the charge screen without closing this dialog.
                Intent intent = new Intent(activity, ChargeActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.reward_tv:
                if (selectedGift != null) {
                    sendProtectGift(v, selectedGift);
                }
                break;
        }
    }
}
