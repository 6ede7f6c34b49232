/*
 * Fetches a pending guild invitation for the current user and, when one exists, shows a dialog
 * where the user can accept, reject or close it. The static showInviteDialog makes the request and
 * builds the message text. The constructor stores that text and the guild id, and onCreate hands
 * them to setupViews once the layout is set. Accept and reject each post a reply with isApply 1 or
 * 0 and dismiss at once, so the outcome appears only as a toast after the dialog is gone; close
 * sends nothing.
 */
package com.drametra.langbor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.CompanyInviteBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import api.ApiUrls2;
import app.chat2.JsonCallback;
import app.util.RequestParams;
import app.util.ToastUtil;

import okhttp3.Call;

public class CompanyInviteDialog extends Dialog {
    private String inviteText;
    private int guildId;

    public CompanyInviteDialog(Context context, String inviteText, int guildId) {
        super(context, R.style.DialogStyle_Dark_Background);
        this.inviteText = inviteText;
        this.guildId = guildId;
    }

    public static void showInviteDialog(Activity activity) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", AppManager.getInstance().getUserInfo().t_id);
        OkHttpUtils.post()
                .url(ApiUrls2.GUILD_INVITE)
                .addParams("param", RequestParams.buildRequestParams(paramMap))
                .build()
                .execute(new JsonCallback<BaseResponse<CompanyInviteBean>>() {
                    @Override
                    public void onResponse(BaseResponse<CompanyInviteBean> response, int id) {
                        // A response that arrives after the activity started finishing is dropped,
                        // so no dialog is attached to a closing window.
                        if (activity.isFinishing()) return;
                        if (response != null && response.m_istatus == 1) {
                            CompanyInviteBean dataObj = response.m_object;
                            if (dataObj != null) {
                                // A t_id of zero or below counts as no invitation, and nothing is
                                // shown.
                                if (dataObj.t_id <= 0) return;
                                // The message is admin name + invite_you + guild name + company,
                                // joined with no added spaces, so any spacing has to come from the
                                // string resources.
                                String text = dataObj.t_admin_name + activity.getResources().getString(R.string.invite_you) + dataObj.t_guild_name + activity.getResources().getString(R.string.company);
                                new CompanyInviteDialog(activity, text, dataObj.t_id).show();
                            }
                        }
                    }
                });
    }

    private void replyInvite(int guildId, int flag) {
        Map<String, Object> paramMap = new HashMap<>();
        // guildId and isApply are sent as strings, while userId is passed as it is stored.
        paramMap.put("guildId", String.valueOf(guildId));
        paramMap.put("userId", AppManager.getInstance().getUserInfo().t_id);
        paramMap.put("isApply", String.valueOf(flag));
        OkHttpUtils.post()
                .url(ApiUrls2.GUILD_INVITE_REPLY)
                .addParams("param", RequestParams.buildRequestParams(paramMap))
                .build()
                .execute(new JsonCallback<BaseResponse>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToastUtil.showToast(R.string.operate_fail);
                    }

                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        // A null response or any status other than 1 gives the same fail toast as
                        // a network error.
                        if (response != null && response.m_istatus == 1) {
                            ToastUtil.showToast(R.string.operate_success);
                        } else {
                            ToastUtil.showToast(R.string.operate_fail);
                        }
                    }
                });
    }

    private void setupViews(Dialog dialog, String inviteText, int guildId) {
        TextView desTv = findViewById(R.id.des_tv);
        // An empty text keeps whatever des_tv already shows from the layout.
        if (!TextUtils.isEmpty(inviteText)) {
            desTv.setText(inviteText);
        }

        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        findViewById(R.id.reject_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply is posted before the dialog closes; its result is reported only by the
                // toast from replyInvite.
                replyInvite(guildId, 0);
                dialog.dismiss();
            }
        });
        findViewById(R.id.accept_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyInvite(guildId, 1);
                dialog.dismiss();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_join_company_layout);
        // Must come after setContentView, since setupViews looks up its views in the dialog's
        // content.
        setupViews(this, inviteText, guildId);
    }
}
