package com.drametra.langbor.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.databinding.ActivityModifyTwoBinding;

import app.util.ToastUtil;

/**
 * Edits one text of the profile and hands it back to the caller: extra "modify_two" says which
 * (0 nickname, 2 signature), "modify_content" is the current text. The result carries the new text
 * under "modify_content"; nothing is sent to the server here.
 */
public class ModifyTwoActivity extends BaseNewActivity<ActivityModifyTwoBinding> {

    @Override
    public void initView() {
        int type = getIntent().getIntExtra("modify_two", 0);
        int title = type == 2 ? R.string.modify_sign_title : R.string.modify_nick_title;
        binding.include.titleTextTv.setText(title);
        binding.contentEt.setHint(title);
        binding.include.titleRightTv.setText(R.string.modify_done);
        binding.include.titleRightTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        String content = getIntent().getStringExtra("modify_content");
        if (!TextUtils.isEmpty(content)) {
            binding.contentEt.setText(content);
            binding.contentEt.setSelection(content.length());
        }
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.include.titleRightTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.title_right_tv:
                saveContent();
                break;
            default:
                break;
        }
    }

    private void saveContent() {
        String content = binding.contentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(R.string.modify_content_null);
            return;
        }
        Intent data = new Intent();
        data.putExtra("modify_content", content);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
