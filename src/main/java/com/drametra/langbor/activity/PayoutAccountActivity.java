package com.drametra.langbor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.base.BaseResponse;
import com.zhihu.matisse.Matisse;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiUrls2;
import app.chat2.JsonCallback;
import app.image.MediaPicker;
import app.util.RequestParams;
import app.util.ToastUtil;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The payout account form shared by WeChatAccountActivity and CardAccountActivity (their
 * ButterKnife bindings fill the fields): account and real name are saved with the server, which
 * keeps one account of each kind; extras "account" and "realName" fill in the stored one. The
 * collection code picture (code_fl) is only shown here, the server takes no picture.
 */
public abstract class PayoutAccountActivity<T extends ViewBinding> extends BaseNewActivity<T> {

    private static final int REQUEST_PICK_CODE = 3;

    EditText mWeChatAccountEt;
    EditText mRealNameEt;
    TextView mSubmitTv;
    ImageView mMoneyCodeIv;
    TextView mMoneyDesTv;

    private Unbinder unbinder;

    /** The payout kind: 1 WeChat, 2 bank card. */
    protected abstract int accountType();

    protected abstract int titleRes();

    protected abstract int accountHintRes();

    protected abstract int codeDesRes();

    @Override
    public void initView() {
        unbinder = ButterKnife.bind(this);
        TextView title = findViewById(R.id.title_text_tv);
        title.setText(titleRes());
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        mWeChatAccountEt.setHint(accountHintRes());
        mMoneyDesTv.setText(codeDesRes());
    }

    @Override
    public void initData() {
        String account = getIntent().getStringExtra("account");
        if (!TextUtils.isEmpty(account)) {
            mWeChatAccountEt.setText(account);
            mRealNameEt.setText(getIntent().getStringExtra("realName"));
        }
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.code_fl:
                MediaPicker.pickImage(this, REQUEST_PICK_CODE);
                break;
            case R.id.submit_tv:
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_CODE && resultCode == RESULT_OK) {
            List<String> paths = Matisse.obtainPathResult(data);
            if (paths != null && !paths.isEmpty()) {
                Glide.with(this).load(paths.get(0)).into(mMoneyCodeIv);
            }
        }
    }

    private void submit() {
        String account = mWeChatAccountEt.getText().toString().trim();
        String realName = mRealNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(R.string.please_input_account);
            return;
        }
        if (TextUtils.isEmpty(realName)) {
            ToastUtil.showToast(R.string.please_input_real_name);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("t_type", accountType());
        params.put("t_account_number", account);
        params.put("t_real_name", realName);
        mSubmitTv.setEnabled(false);
        OkHttpUtils.post().url(ApiUrls2.saveAccountUrl)
                .addParams("param", RequestParams.buildRequestParams(params))
                .build().execute(new JsonCallback<BaseResponse<Object>>() {
            @Override
            public void onResponse(BaseResponse<Object> response, int id) {
                if (isFinishing()) {
                    return;
                }
                mSubmitTv.setEnabled(true);
                if (response != null) {
                    ToastUtil.showToastMessage(response.m_strMessage);
                    if (response.m_istatus == 1) {
                        finish();
                    }
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (isFinishing()) {
                    return;
                }
                mSubmitTv.setEnabled(true);
            }
        });
    }
}
