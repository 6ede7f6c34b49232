/*
 * Drives the profile tab. It shows the cached user-center bean at once, then fetches the profile,
 * certification status, counters and envelope-activity config through ApiClient, passing itself as
 * the callback each time. onSuccess2 routes every reply by its integer flag: 10001 user center,
 * 10002 counters, 10003 user info, 10004 certification and 10016 envelope; a successful 10001
 * chains into 10002. The function list is a RecyclerView of FunctionItem rows: the certification
 * reply rewrites the apply and mentor titles, and clicks branch on certificationType, mentorStatus
 * and the cached bean. Pull-to-refresh and AppLogInstance events of type 4 both re-run the same
 * three requests.
 */
package com.drametra.langbor.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.AccountBalanceActivity;
import com.drametra.langbor.activity.ActorVerifyingActivity;
import com.drametra.langbor.activity.ApplyVerifyHandActivity;
import com.drametra.langbor.activity.ChargeActivity;
import com.drametra.langbor.activity.GiftActivity;
import com.drametra.langbor.activity.HelpCenterActivity;
import com.drametra.langbor.activity.InviteActivity;
import com.drametra.langbor.activity.InviteEnvelopeActivity;
import com.drametra.langbor.activity.InviteMoneryActivity;
import com.drametra.langbor.activity.ModifyUserInfoActivity;
import com.drametra.langbor.activity.MyActorActivity;
import com.drametra.langbor.activity.MyFollowActivity;
import com.drametra.langbor.activity.MyVisitorActivity;
import com.drametra.langbor.activity.OpinionActivity;
import com.drametra.langbor.activity.PhoneNaviActivity;
import com.drametra.langbor.activity.ServeListActivity;
import com.drametra.langbor.activity.SetBeautyActivity;
import com.drametra.langbor.activity.SetChargeActivity;
import com.drametra.langbor.activity.SettingActivity;
import com.drametra.langbor.activity.WhoSawTaActivity;
import com.drametra.langbor.activity.WithDrawActivity;
import com.drametra.langbor.activity.wisdom.ApplyingActivity;
import com.drametra.langbor.activity.wisdom.CollectionActivity;
import com.drametra.langbor.activity.wisdom.OrderListActivity;
import com.drametra.langbor.activity.wisdom.PraiseActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewFragment;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.UserCenterBean;
import com.drametra.langbor.bean.love.EnvelopBean;
import com.drametra.langbor.databinding.FragmentMineChangeBinding;
import com.drametra.langbor.dialog.CompanyInviteDialog;
import com.drametra.langbor.view.recycle.ItemAdapter;
import com.drametra.langbor.view.recycle.ItemViewHolder;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import event.AppLogInstance;

import api.ApiUrls2;
import api.MineMenu;

import app.chat.LocalCache;

import app.image.ApiClient;
import app.image.ChatLauncher;
import app.image.LoadingDialogManager;
import app.image.PrefsHelper;
import app.image.ResponseListener;

import app.util.AppHelper;
import app.util.ClipboardHelper;
import app.util.DecimalUtil;
import app.util.DialogUtil;
import app.util.EmptyUtil;
import app.util.LogUtils;
import app.util.PhoneTickerUtil;
import app.util.JsonParser;
import app.util.ToastUtil;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implementing ResponseListener and OnRefreshListener lets the fragment pass itself both to every
 * ApiClient.postRequest call and to the refresh layout.
 */
public class MineFragment extends BaseNewFragment<FragmentMineChangeBinding> implements ResponseListener, OnRefreshListener {
    /**
     * Null until LocalCache holds a bean or a 10003 reply is parsed; refreshUserInfo dereferences
     * it without a check, so callers test it first.
     */
    private UserCenterBean userCenter;


    /**
     * Set only from a successful 10016 reply, so it is null until that reply arrives; the envelope
     * screens receive whatever value it holds when tapped.
     */
    private EnvelopBean envelopBean;
    private ItemAdapter adapter;
    private List<FunctionItem> functionItems;
    /**
     * applyItem and mentorItem are built once in initView and reused by every menu rebuild, so a
     * title written by the 10004 handler survives a rebuild.
     */
    private FunctionItem applyItem;
    private FunctionItem mentorItem;
    /**
     * -1 means no certification reply yet. It is used as an index offset into actorStatusIds
     * (value + 1), so -1 maps to slot 0.
     */
    private int certificationType = -1;
    /**
     * -1 until a 10004 reply is parsed; the click handler treats -1 as the apply path, 0 as a
     * toast and 1 as the charge-settings screen.
     */
    private int mentorStatus = -1;
    /**
     * Stays true until the first successful 10004 reply, so error toasts for that request appear
     * only before certification data has ever loaded.
     */
    private boolean certificationRequestPending = true;

    @Override
    protected void loadData() {
        LogUtils.logMessage("******************MineFragment********************");
        // Renders the cached profile before any network call so the header is filled at once;
        // refreshUserInfo needs a non-null userCenter.
        userCenter = LocalCache.getUserCenterBean();
        if (userCenter != null) {
            refreshUserInfo();
        }

        // Only the envelope config is fetched here; profile and certification data wait for a
        // pull-to-refresh or a type 4 event.
        requestEnvelopConfig();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The three requests run concurrently, so replies may arrive in any order; each is applied
        // by its own flag, and each one stops the refresh spinner.
        requestUserInfo();
        requestCertificationInfo();
        requestUserCenter();
    }

    /**
     * 请求认证信息
     */
    public void requestCertificationInfo() {
        Map<String, Object> params = ApiClient.userParams();
        // The numeric t_id is concatenated with an empty string so it is sent as a string
        // parameter.
        params.put("userId", AppManager.getInstance().getUserInfo().t_id + "");
        ApiClient.postRequest(ApiUrls2.certificationInfoUrl, params, 10004, this);
    }

    public void requestUserInfo() {
        Map<String, Object> params = ApiClient.userParams();
        params.put("userId", AppManager.getInstance().getUserInfo().t_id + "");

        // The 10003 reply is parsed into a UserCenterBean, cached and rendered in onSuccess2.
        ApiClient.postRequest(ApiUrls2.userInfoUrl, params, 10003, this);

    }


    public void requestEnvelopConfig() {
        // Built as a plain map instead of ApiClient.userParams, so only deviceType and the user id
        // string are sent.
        Map<String, Object> params = new HashMap<>();
        params.put("deviceType", "0");
        params.put("userId", AppManager.getInstance().getUserIdString());
        ApiClient.postRequest(ApiUrls2.envelopConfigUrl, params, 10016, this);

    }


    // 根据认证状态显示功能列表
    private void showFunctionList(int status) {
        // Users with t_sex 0 get the menu variant that also carries applyItem; all others get only
        // mentorItem added.
        if (AppManager.getInstance().getUserInfo().t_sex == 0) {
            functionItems = MineMenu.buildMenuWithHeader(getActivity(), applyItem, mentorItem);
        } else {
            functionItems = MineMenu.buildMenu(getActivity(), mentorItem);
        }

        // A new adapter is created on every call and replaces the previous one, so the list always
        // reflects the current applyItem and mentorItem titles.
        adapter = new ItemAdapter(new ItemAdapter.ViewTypeItem(R.layout.item_mine_function_change, FunctionItem.class)) {
            @Override
            public void bindItem(ItemViewHolder viewHolder, Object item) {
                FunctionItem functionItem = (FunctionItem) item;
                TextView textView = (TextView) viewHolder.itemView;

                textView.setCompoundDrawablesWithIntrinsicBounds(functionItem.iconRes, 0, R.drawable.icon_right_arrow, 0);
                textView.setText(functionItem.title);

                // 特殊项红色加粗显示
                if (functionItem.targetClass == PhoneNaviActivity.class) {
                    // Both branches set color and typeface because row views are recycled; without
                    // the else branch, a reused row could keep the red bold style.
                    textView.setTextColor(0xFFFF0000);
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    textView.setTextColor(0xFF333333);
                    textView.setTypeface(Typeface.DEFAULT);
                }
            }
        };

        adapter.setOnItemClickListener(this::onFunctionItemClick);
        // The refresh listener is attached here, and initView calls this method, so
        // pull-to-refresh works from the first layout.
        binding.refreshLayout.setOnRefreshListener(this);
        binding.recyclerView.setAdapter(adapter);
        adapter.setItems(functionItems);
    }

    private void onFunctionItemClick(View item, Object data, int pos) {
        // The row is looked up in the adapter's list by position rather than taken from the data
        // argument.
        FunctionItem functionItem = (FunctionItem) adapter.getItems().get(pos);
        UserCenterBean userCenterBean = LocalCache.getUserCenterBean();
        // No row opens anything while there is no cached user-center bean.
        if (userCenterBean == null) return;
        // Object.class marks the service row, which opens ServeListActivity directly.
        if (functionItem.targetClass == Object.class) {
            startActivity(new Intent(getActivity(), ServeListActivity.class));
        } else if (functionItem.targetClass == ApplyVerifyHandActivity.class) {
            // Example: a 10004 reply with type 2, or no reply yet (-1), leads to the apply path,
            // which male users (t_sex 1) cannot take. A reply with 0 opens the verifying screen,
            // and 1 opens the charge settings.
            if (certificationType == -1 || certificationType == 2) {
                if (userCenterBean.getT_sex() == 1) {
                    ToastUtil.showToast(R.string.male_not);
                    return;
                }
                requestCameraAndApply();
            } else if (certificationType == 0) {
                startActivity(new Intent(getContext(), ActorVerifyingActivity.class));
            } else if (certificationType == 1) {
                startActivity(new Intent(getContext(), SetChargeActivity.class));
            }

        } else if (functionItem.targetClass == ApplyingActivity.class) {
            // The mentor row follows the same pattern: -1 opens the application for non-male
            // users, 0 shows a status toast and 1 opens the charge settings.
            if (mentorStatus == -1) {
                if (userCenterBean.getT_sex() == 1) {
                    ToastUtil.showToast(R.string.male_not);
                } else {


                    startActivity(new Intent(getContext(), ApplyingActivity.class));
                }

            } else if (mentorStatus == 0) {
                ToastUtil.showToast(R.string.identity_authentication5);
            } else if (mentorStatus == 1) {
                startActivity(new Intent(getContext(), SetChargeActivity.class));
            }

        } else if (functionItem.targetClass == MyActorActivity.class) {
            // isGuild 0 opens the contact dialog, 1 and 3 show status toasts, and any other value
            // opens the actor list.
            int isGuild = userCenterBean.isGuild;
            if (isGuild == 0)
                DialogUtil.showConnectQqDialog(getActivity());
            else if (isGuild == 1)
                ToastUtil.showToast(R.string.apply_company_ing_des);
            else if (isGuild == 3)
                ToastUtil.showToast(R.string.company_down);
            else
                startActivity(new Intent(getActivity(), MyActorActivity.class));
        } else if (functionItem.targetClass.getCanonicalName().contains("SetBeautyActivity")) {
            // Matched by class name, so any target whose canonical name contains that text goes
            // through the camera permission flow.
            openActivityWithCameraPermission(functionItem.targetClass);
        } else {

            startActivity(new Intent(getContext(), functionItem.targetClass));

        }

    }

    /**
     * 打开美颜默认摄像头
     */
    protected void openBeautyWithPermission() {

        // The permission request always runs; a refusal shows the refusal toast.
        LoadingDialogManager.getInstance().show(getActivity(), AppHelper.getStringById(R.string.permission_camera_microphone));
        // A loading dialog is shown before the request and dismissed in both callbacks; the beauty
        // screen opens only when allGranted is true.
        XXPermissions.with(this)
                .permission(AppHelper.cameraAudioBluetoothPermissions())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        LoadingDialogManager.getInstance().dismiss();
                        if (allGranted) {
                            startActivity(new Intent(getActivity(), SetBeautyActivity.class));
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        // The default onDenied runs first, then the dialog is closed and the
                        // refusal toast shown.
                        OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                        LoadingDialogManager.getInstance().dismiss();
                        ToastUtil.showToast(R.string.permission_refused);
                    }

                });
    }


    /**
     * Generic version for any target class. On denial it only closes the dialog, with no toast.
     */
    protected void openActivityWithCameraPermission(Class<?> targetClass) {
        LoadingDialogManager.getInstance().show(getActivity(), AppHelper.getStringById(R.string.permission_camera_microphone));
        XXPermissions.with(this)
                .permission(AppHelper.cameraAudioBluetoothPermissions())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        LoadingDialogManager.getInstance().dismiss();
                        if (allGranted) {
                            startActivity(new Intent(getContext(), targetClass));
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                        LoadingDialogManager.getInstance().dismiss();
                    }
                });
    }

    protected void requestCameraAndApply() {
        LoadingDialogManager.getInstance().show(getActivity(), AppHelper.getStringById(R.string.permission_camera));
        // Asks for the storage permission group, and on grant closes the dialog and opens the
        // hand-verify apply screen.
        XXPermissions.with(this)
                .permission(AppHelper.storageOnlyPermissions())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        LoadingDialogManager.getInstance().dismiss();
                        startActivity(new Intent(getContext(), ApplyVerifyHandActivity.class));
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                        ToastUtil.showToastMessage(AppHelper.getStringById(R.string.permission_required_toast));
                        // On denial it opens the app's system settings page and shows two toasts,
                        // while the loading dialog stays up for another 1500 ms.
                        AppHelper.openAppSettings(getActivity());
                        ToastUtil.showToast(R.string.permission_refused);

                        // The dismissal is posted to the main looper, so it runs on the UI thread
                        // after the delay even though settings has been opened.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            LoadingDialogManager.getInstance().dismiss();
                        }, 1500);
                    }

                });
    }

    public void requestCounters() {
        Map<String, Object> params = ApiClient.userParams();
        params.put("userId", AppManager.getInstance().getUserInfo().t_id + "");
        // onSuccess2 has no case for 10002, so this reply only stops the refresh spinner and
        // progress dialog.
        ApiClient.postRequest(ApiUrls2.countersUrl, params, 10002, this);

    }

    public void requestUserCenter() {
        Map<String, Object> params = ApiClient.userParams();
        params.put("userId", AppManager.getInstance().getUserInfo().t_id + "");
        // A successful 10001 reply does not parse any data; it only chains into requestCounters.
        ApiClient.postRequest(ApiUrls2.userCenterUrl, params, 10001, this);
    }

    private void updateUserViews() {
        // Re-read from LocalCache, which the 10003 handler updates before calling refreshUserInfo,
        // so this sees the newest bean.
        userCenter = LocalCache.getUserCenterBean();
        // The age badge background and icon depend only on the in-memory t_sex, even when no
        // profile bean exists yet.
        if (AppManager.getInstance().getUserInfo().t_sex == 0) {
            binding.rlTabAge.setBackgroundResource(R.drawable.bg_mine_age1);
            binding.ageTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_weman, 0, 0, 0);
        } else {
            binding.rlTabAge.setBackgroundResource(R.drawable.bg_mine_age);
            binding.ageTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_boy, 0, 0, 0);
        }
        if (userCenter != null) {
            binding.ageTv.setText(String.valueOf(userCenter.t_age));
            // The VIP and SVIP badge visibility follows the t_is_vip and t_is_svip flags: a badge
            // is visible when its flag is 0 and gone otherwise.
            if (userCenter != null && userCenter.t_is_vip == 0) {
                binding.imgVip.setVisibility(View.VISIBLE);
            } else {
                binding.imgVip.setVisibility(View.GONE);
            }

            if (userCenter != null && userCenter.t_is_svip == 0) {
                binding.imgSvip.setVisibility(View.VISIBLE);
            } else {
                binding.imgSvip.setVisibility(View.GONE);
            }
            // The nickname comes from AppManager rather than the bean; refreshUserInfo writes it
            // there just before calling this method.
            binding.nickNameTv.setText(AppManager.getInstance().getUserInfo().t_nickName);
            // When the server role differs from the in-memory one, both the in-memory user and the
            // saved preference are updated.
            if (AppManager.getInstance().getUserInfo().t_role != userCenter.t_role) {
                AppManager.getInstance().getUserInfo().t_role = userCenter.t_role;
                PrefsHelper.setRole(getContext(), userCenter.t_role);

            }

            MineMenu.loadHeadImage(binding.headIv);
            // An empty signature falls back to the default string resource.
            String sign = getString(R.string.lazy);
            if (!TextUtils.isEmpty(userCenter.t_autograph)) {
                sign = userCenter.t_autograph;
            }
            binding.signTv.setText(sign);
            binding.idTv.setText(String.format("ID: %s", userCenter.t_idcard));
            binding.fanTv.setText(String.valueOf(userCenter.likeMeCount));
            binding.eachLikeTv.setText(String.valueOf(userCenter.eachLikeCount));
            binding.followTv.setText(String.valueOf(userCenter.myLikeCount));
            binding.victorTv.setText(String.valueOf(userCenter.browerCount));
            ChatLauncher.launchChat(userCenter.nickName, userCenter.handImg);
            PhoneTickerUtil.setTickerValue(binding.goldTv1, userCenter.amount);

            // The total is amount plus extractGold, summed with BigDecimal. For example, 120 and
            // 35 give 155, and intValue drops any fractional part, so 10.7 becomes 10.
            BigDecimal amount1 = new BigDecimal(userCenter.amount);
            BigDecimal amount2 = new BigDecimal(userCenter.extractGold);
            BigDecimal totalAmount = DecimalUtil.add(amount1, amount2);
            int total = totalAmount.intValue();

            PhoneTickerUtil.setTickerValue(binding.goldTv, total);

            PhoneTickerUtil.setTickerValue(binding.goldGetTv, userCenter.extractGold);
        }
    }


    @Override
    protected void initView() {
        // The guard prevents a second registration when the view is recreated, which EventBus
        // would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//在需要接收的地方开启EventBus
        }
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is disabled so the list scrolls together with the surrounding layout.
        binding.recyclerView.setNestedScrollingEnabled(false);
        binding.myLikeBtn.setOnClickListener(this);
        binding.eachLikeBtn.setOnClickListener(this);
        binding.followBtn.setOnClickListener(this);
        binding.victorBtn.setOnClickListener(this);
        binding.chargeBtn.setOnClickListener(this);
        binding.withDrawBtn.setOnClickListener(this);
        binding.chargeVBtn.setOnClickListener(this);
        binding.goldLl.setOnClickListener(this);
        binding.getLl.setOnClickListener(this);
        binding.goldLl1.setOnClickListener(this);
        binding.tvMingxi.setOnClickListener(this);
        binding.textSeting.setOnClickListener(this);
        binding.textLable1.setOnClickListener(this);
        binding.textLable2.setOnClickListener(this);
        binding.textLable3.setOnClickListener(this);
        binding.textLable4.setOnClickListener(this);
        binding.textLable5.setOnClickListener(this);
        binding.textLable6.setOnClickListener(this);
        binding.imgLevel.setOnClickListener(this);

        binding.llLove.setOnClickListener(this);
        binding.llRed.setOnClickListener(this);
        binding.llCollection.setOnClickListener(this);
        binding.llOrder.setOnClickListener(this);
        binding.idTv.setOnClickListener(this);
        binding.imgSetting.setOnClickListener(this);
        binding.llPage.setOnClickListener(this);
        binding.imgLevel.setOnClickListener(this);
        // Both items must exist before showFunctionList, which places them in the menu.
        applyItem = new FunctionItem(R.drawable.mine_funciton_apply, getString(R.string.apply_actor),
                ApplyVerifyHandActivity.class);
        mentorItem = new FunctionItem(R.drawable.mine_funciton_apply, getString(MineMenu.authenticationIds[0]),
                ApplyingActivity.class);
        showFunctionList(0);


    }

    /**
     * 功能项数据模型
     */
    public static class FunctionItem {
        /**
         * The fields are package-private and mutable: the 10004 handler rewrites the title in
         * place and then notifies the adapter.
         */
        int iconRes;
        String title;
        Class<?> targetClass;

        public FunctionItem(int iconRes, String title, Class<?> targetClass) {
            this.iconRes = iconRes;
            this.title = title;
            this.targetClass = targetClass;
        }
    }


    public void refreshUserInfo() {

        //设置VIP
        PrefsHelper.saveVipStatus(getContext(), userCenter.t_is_vip, userCenter.t_is_svip);
        // The stored head URL is replaced when it is empty or differs from the bean. The in-memory
        // user is updated only when the new URL is non-empty.
        String headUrl = PrefsHelper.getLoginUser(getContext()).headUrl;
        if (TextUtils.isEmpty(headUrl) || !headUrl.equals(userCenter.handImg)) {
            PrefsHelper.setHeadUrl(getContext(), userCenter.handImg);
            if (!TextUtils.isEmpty(userCenter.handImg))
                AppManager.getInstance().getUserInfo().headUrl = userCenter.handImg;
        }
        String nickName = userCenter.nickName;
        String oldName = PrefsHelper.getLoginUser(getContext()).t_nickName;

        // The nickname is synced the same way, but the in-memory value is set even when the new
        // name is empty or null.
        if (TextUtils.isEmpty(oldName) || !oldName.equals(nickName)) {
            PrefsHelper.setNickName(getContext(), nickName);
            AppManager.getInstance().getUserInfo().t_nickName = nickName;
        }
        // Runs on every refresh, so the invite dialog appears each time isApplyGuild is 0.
        if (userCenter.isApplyGuild == 0)
            CompanyInviteDialog.showInviteDialog(getActivity());
        // The level badge is loaded with Glide only when levelInfo is present, so an earlier image
        // stays in place otherwise.
        if (userCenter.levelInfo != null) {
            com.bumptech.glide.Glide.with(getContext()).load(userCenter.levelInfo.levelImg).into(binding.imgLevel);
        }

        // Runs last, because updateUserViews reads the nickname that was just stored in
        // AppManager.
        updateUserViews();

    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.text_lable1:
                startActivity(new Intent(getActivity(), HelpCenterActivity.class));
                break;
            case R.id.text_lable2:// 美颜
                openBeautyWithPermission();
                break;
            case R.id.text_lable3:
                startActivity(new Intent(getActivity(), ServeListActivity.class));
                break;
            case R.id.text_lable4:
                startActivity(new Intent(getActivity(), OpinionActivity.class));
                break;
            case R.id.text_lable5:
                startActivity(new Intent(getActivity(), GiftActivity.class));
                break;

            case R.id.text_lable6:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.text_seting:
                startActivity(new Intent(getActivity(), ModifyUserInfoActivity.class));
                break;
            case R.id.charge_btn:
                startActivity(new Intent(getContext(), ChargeActivity.class));
                break;
            case R.id.get_ll:
                startActivity(new Intent(getActivity(), AccountBalanceActivity.class));
                break;
            case R.id.charge_v_btn:
                startActivity(new Intent(getActivity(), InviteActivity.class));
                break;
            case R.id.with_draw_btn:
                startActivity(new Intent(getContext(), WithDrawActivity.class));
                break;
            case R.id.victor_btn:
                // Users for whom isNotSVipRole is true go to the visitor list; all others open
                // WhoSawTaActivity.
                if (AppManager.getInstance().getUserInfo().isNotSVipRole())
                    startActivity(new Intent(getContext(), MyVisitorActivity.class));
                else
                    WhoSawTaActivity.start(getActivity());
                break;
            case R.id.follow_btn:
                MyFollowActivity.start(getActivity(), getString(R.string.my_follow), 1);
                break;
            case R.id.each_like_btn:
                MyFollowActivity.start(getActivity(), getString(R.string.my_mutual), 2);
                break;
            case R.id.my_like_btn:
                MyFollowActivity.start(getActivity(), getString(R.string.my_fans), 0);
                break;
            case R.id.gold_ll:
            case R.id.gold_ll1:// 明细
            case R.id.tv_mingxi://明细
                startActivity(new Intent(getActivity(), AccountBalanceActivity.class));
                break;
            case R.id.img_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.id_tv://复制
                // The tap does nothing until a profile bean exists.
                if (userCenter != null) {
                    ClipboardHelper.copyText(String.valueOf(userCenter.t_idcard));
                    ToastUtil.showToastMessage("复制成功");
                }

                break;
            case R.id.ll_page:
                // The envelope bean is passed as-is and may be null if the 10016 reply has not
                // arrived yet.
                Intent intent2 = new Intent(getActivity(), InviteEnvelopeActivity.class);
                intent2.putExtra("envelopBean", envelopBean);
                startActivity(intent2);
                break;
            case R.id.ll_red:
                Intent intent = new Intent(getActivity(), InviteMoneryActivity.class);
                intent.putExtra("envelopBean", envelopBean);
                startActivity(intent);
                break;
            case R.id.ll_love:
                startActivity(new Intent(getActivity(), PraiseActivity.class));
                break;
            case R.id.ll_order://订单
                startActivity(new Intent(getActivity(), OrderListActivity.class));
                break;
            case R.id.ll_collection://收藏
                startActivity(new Intent(getActivity(), CollectionActivity.class));
                break;

        }
    }

    @Override
    public void onError2(Exception e) {
        // Errors only stop the refresh and load-more indicators and dismiss the progress dialog.
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        dismissProgressDialogDelayed();
    }

    @Override
    public void onFinish2() {
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        dismissProgressDialogDelayed();
    }

    @Override
    public void onSuccess2(JSONObject response, int flag, ApiResult result) {
        // A reply with no response, no result or an empty code skips all handling but still stops
        // the spinner below.
        if (response != null && result != null && !EmptyUtil.isEmptyString(result.getCode())) {
            // Only code "1" is handled as success; any other code reaches the else branch.
            if ("1".equals(result.getCode())) {
                switch (flag) {
                    case 10001:
                        requestCounters();
                        break;
                    case 10016:
                        // The envelope row is shown only when activity_is_open is 1; an empty
                        // parse leaves the visibility unchanged.
                        envelopBean = JsonParser.parseEnvelop(response);
                        if (EmptyUtil.isEmpty(envelopBean))
                            break;
                        if (envelopBean.activity_is_open == 1) {
                            binding.llPage.setVisibility(View.VISIBLE);
                        } else {
                            binding.llPage.setVisibility(View.GONE);
                        }
                        break;

                    case 10003:
                        // A successful parse is cached before rendering, so updateUserViews and
                        // the click handler read the same bean.
                        userCenter = JsonParser.parseUserCenterObject(response);
                        if (userCenter != null) {
                            LocalCache.setUserCenterBean(userCenter);
                            refreshUserInfo();
                        }
                        break;


                    case 10004:
                        // Without m_object, nothing changes except clearing the pending flag
                        // below.
                        if (!response.isNull("m_object")) {
                            JSONObject authInfo = response.optJSONObject("m_object");
                            // optInt returns 0 for a missing key, so a reply without isMentor is
                            // treated as mentorStatus 0.
                            int currentType = authInfo.optInt("t_certification_type");
                            mentorStatus = authInfo.optInt("isMentor");

                            if (currentType != certificationType) {
                                certificationType = currentType;
                                // Example: the type moves from -1 to 1, so certificationType
                                // becomes 1 and the title is read from actorStatusIds[2]. The list
                                // is then redrawn without being rebuilt.
                                int appOptions = MineMenu.actorStatusIds[certificationType + 1];
                                String apply = getString(appOptions);
                                applyItem.title = apply;
                                binding.recyclerView.getAdapter().notifyDataSetChanged();
                            }

                            // Status 0 only retitles the mentor row. Status 1 retitles it and
                            // rebuilds the list, and -1 resets the title to the first
                            // authentication string and rebuilds.
                            if (mentorStatus != -1) {
                                if (mentorStatus == 0) {
                                    mentorItem.title = getString(MineMenu.authenticationIds[1]);
                                    binding.recyclerView.getAdapter().notifyDataSetChanged();
                                } else if (mentorStatus == 1) {
                                    mentorItem.title = getString(MineMenu.authenticationIds[2]);
                                    if (certificationType == 1) {
                                        showFunctionList(1);
                                    } else {
                                        showFunctionList(0);
                                    }
                                }
                            } else {
                                int apply = MineMenu.authenticationIds[0];
                                mentorItem.title = getString(apply);
                                showFunctionList(0);
                            }
                        }

                        // This is set only in the success branch, so failed replies keep their
                        // error toasts enabled.
                        certificationRequestPending = false;
                        break;
                }

            } else {
                // Non-success codes are reported only for the certification request, and only
                // until its first success.
                if (certificationRequestPending && flag == 10004)
                    ToastUtil.showToastMessage(result.getMessage() + "");
            }
        }

        // The spinner and progress dialog are always stopped, whatever the flag or outcome.
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        dismissProgressDialogDelayed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the registration in initView, so events stop reaching the
        // destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppLogInstance message) {
        // Type 4 events re-run the same three requests as pull-to-refresh; MAIN thread mode keeps
        // the view updates on the UI thread.
        if (message.type == 4) {
            requestUserCenter();
            requestCertificationInfo();
            requestUserInfo();
        }
    }


}
