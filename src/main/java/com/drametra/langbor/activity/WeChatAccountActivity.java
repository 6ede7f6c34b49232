package com.drametra.langbor.activity;

import com.drametra.langbor.R;
import com.drametra.langbor.databinding.ActivityPayoutAccountBinding;

/**
 * 微信提现账号: the WeChat account that withdrawals are paid to.
 */
public class WeChatAccountActivity extends PayoutAccountActivity<ActivityPayoutAccountBinding> {

    @Override
    protected int accountType() {
        return WithDrawActivity.TYPE_WE_CHAT;
    }

    @Override
    protected int titleRes() {
        return R.string.we_chat_account_title;
    }

    @Override
    protected int accountHintRes() {
        return R.string.we_chat_account_hint;
    }

    @Override
    protected int codeDesRes() {
        return R.string.we_chat_code_des;
    }
}
