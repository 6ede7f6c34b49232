package com.drametra.langbor.activity;

import android.content.Intent;
import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.databinding.ActivityInviteBinding;

import api.AppConfig;
import app.util.ClipboardHelper;
import app.util.ToastUtil;

/**
 * Share and earn (the Mine page's "分享赚钱"): my invite code and link. Copied, the link is read
 * from the clipboard when the invited person registers or signs in (ChatClipboardHelper), and the
 * server records me as the inviter. My invites opens who registered so.
 */
public class InviteActivity extends BaseNewActivity<ActivityInviteBinding> {

    private String link;

    @Override
    public void initView() {
        mViewBinding.include.titleTextTv.setText(R.string.share_and_make_money);
        mViewBinding.include.titleLeftBtn.setOnClickListener(this);
        mViewBinding.copyTv.setOnClickListener(this);
        mViewBinding.myInviteTv.setOnClickListener(this);
        mViewBinding.cpsTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        String code = getUserId_2();
        link = AppConfig.getBaseUrl() + "share.html?userId=" + code;
        mViewBinding.inviteCodeTv.setText(code);
        mViewBinding.inviteLinkTv.setText(link);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            finish();
        } else if (v.getId() == R.id.copy_tv) {
            ClipboardHelper.copyText(link);
            ToastUtil.showToast(R.string.invite_copied);
        } else if (v.getId() == R.id.my_invite_tv) {
            startActivity(new Intent(this, InviteEarnActivity.class));
        } else if (v.getId() == R.id.cps_tv) {
            startActivity(new Intent(this, CPSIntroduceActivity.class));
        }
    }
}
