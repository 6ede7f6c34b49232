package com.drametra.langbor.activity;

import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.databinding.ActivityMassageBinding;
import com.drametra.langbor.fragment.NotFragment;
import com.drametra.langbor.fragment.PushFragment;

/**
 * The system notices: extra "pos" 0 shows the notices (NotFragment), 1 the system messages
 * (PushFragment).
 */
public class MassageActivity extends BaseNewActivity<ActivityMassageBinding> {

    @Override
    public void initView() {
        int pos = getIntent().getIntExtra("pos", 0);
        binding.include.titleTextTv.setText(pos == 0 ? R.string.with_note : R.string.system_message);
        binding.include.titleLeftBtn.setOnClickListener(this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_fl, pos == 0 ? new NotFragment() : new PushFragment())
                .commit();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            finish();
        }
    }
}
