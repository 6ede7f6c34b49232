package com.drametra.langbor.activity;

import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.databinding.ActivityActorVerifyingBinding;

/**
 * Says that the anchor application is waiting for review; shown after submitting it and from the
 * Mine page while the review lasts.
 */
public class ActorVerifyingActivity extends BaseNewActivity<ActivityActorVerifyingBinding> {

    @Override
    public void initView() {
        binding.include.titleTextTv.setText(R.string.actor_ing);
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.knowTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
