/*
 * Shows the daily reward dialog: a three-column grid of the given authors and a sign button whose
 * label and action depend on signStatus. When signStatus is "0", pressing the button sends a
 * greeting to every listed author and reports 1 to the caller's IntCallback. Any other status only
 * shows a toast. Both buttons close the dialog, and the sign button is hidden when the user's
 * t_sex is 0.
 */
package com.drametra.langbor.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseDialog;
import com.drametra.langbor.bean.HelloBean;
import com.drametra.langbor.bean.RandomAuthorListBean;
import com.drametra.langbor.databinding.DialogDailyRewardBinding;
import com.drametra.langbor.view.GridSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import app.adapter.DailyRewardAdapter;
import app.chat.LocalCache;
import app.image.ChatLauncher;
import app.image.IntCallback;
import app.util.AppHelper;
import app.util.EmptyUtil;
import app.util.ToastUtil;

public class DailyRewardDialog extends BaseDialog<DialogDailyRewardBinding> implements View.OnClickListener {

    public String signStatus;

    public List<String> signDays = new ArrayList<>();

    private DailyRewardAdapter adapter;

    public List<RandomAuthorListBean> authors;

    public IntCallback callback;

    @SuppressLint("ResourceType")
    public DailyRewardDialog(Activity context,
                             List<RandomAuthorListBean> authors,
                             String signStatus,
                             IntCallback callback) {
        super(context);
        this.activity = context;
        this.authors = authors;
        this.callback = callback;
        this.signStatus = signStatus;
    }

    Activity activity;

    @Override
    public void initView() {
        signDays = LocalCache.createDefaultCounts();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The spacing decoration uses the same span count of 3 as the grid layout manager set on
        // the next line.
        binding.rvDailyReward.addItemDecoration(new GridSpaceItemDecoration(3, 8, 8));
        binding.rvDailyReward.setLayoutManager(new GridLayoutManager(activity, 3));
        adapter = new DailyRewardAdapter(activity, authors);
        binding.rvDailyReward.setAdapter(adapter);
        binding.ivClose.setOnClickListener(this);
        binding.textSign.setOnClickListener(this);
        // Only the exact string "0" selects the sign_word2 label; null or any other value gets
        // sign_word3.
        if ("0".equals(signStatus)) {
            binding.textSign.setText(AppHelper.getStringById(R.string.sign_word2));
        } else {
            binding.textSign.setText(AppHelper.getStringById(R.string.sign_word3));
        }
        if (AppManager.getInstance().getUserInfo().t_sex == 0) {
            binding.textSign.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.text_sign:
                if ("0".equals(signStatus)) {
                    sendHelloMessages(authors, activity);
                    // The callback is reached only on this path; the other branch never reports a
                    // result.
                    callback.onResult(1);
                } else {
                    ToastUtil.showToastMessage("今日已签到,不能重复签到!");
                }
                dismiss();
                break;
        }
    }

    /**
     * Public and static, so greetings can be sent without creating the dialog.
     */
    public static void sendHelloMessages(List<RandomAuthorListBean> authors, Activity activity) {
        List<HelloBean> list = LocalCache.getHelloList();
        // Nothing is sent for a null or empty author list.
        if (authors == null || authors.size() <= 0) {
            return;
        }
        // Stored greetings are used only when there are strictly more of them than authors. For
        // example, 3 authors with 5 greetings pair author i with greeting i, while 3 authors with
        // 3 greetings send the default chat_en text to all three.
        if (EmptyUtil.isEmptyList(list) || list.size() <= authors.size()) {
            for (int i = 0; i < authors.size(); i++) {
                ChatLauncher.sendHello(authors.get(i).t_idcard, activity.getString(R.string.chat_en), null);
            }
            return;
        }
        for (int i = 0; i < authors.size(); i++) {
            ChatLauncher.sendHello(authors.get(i).t_idcard, list.get(i).t_content, null);
        }
    }
}
