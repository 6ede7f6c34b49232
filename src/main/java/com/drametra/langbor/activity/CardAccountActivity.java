package com.drametra.langbor.activity;

import com.drametra.langbor.R;
import com.drametra.langbor.databinding.ActivityPayoutAccountBinding;

/**
 * 银行卡提现账号: the bank card that withdrawals are paid to.
 */
public class CardAccountActivity extends PayoutAccountActivity<ActivityPayoutAccountBinding> {

    @Override
    protected int accountType() {
        return WithDrawActivity.TYPE_CARD;
    }

    @Override
    protected int titleRes() {
        return R.string.card_account_title;
    }

    @Override
    protected int accountHintRes() {
        return R.string.card_account_hint;
    }

    @Override
    protected int codeDesRes() {
        return R.string.card_code_des;
    }
}
