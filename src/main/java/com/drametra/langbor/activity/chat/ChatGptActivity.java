package com.drametra.langbor.activity.chat;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ChatInfo;
import com.drametra.langbor.databinding.ActivityChatGptBinding;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ChatAdapter;
import app.callback.StringCallback2;
import app.image.SparkLlmManager;
import app.update.ChatViewModel;
import app.util.ToastUtil;

/**
 * The AI chat of the chat-line library: the user's questions on the right, the model's answers on
 * the left. An answer streams in piece by piece (SparkLlmManager hands each piece on from the
 * SDK's thread) and grows its bubble; the next question waits until the answer is complete.
 */
public class ChatGptActivity extends BaseNewActivity<ActivityChatGptBinding> implements StringCallback2 {
    /** Sender id of the assistant's messages; a user's id is never 0. */
    private static final String ASSISTANT = "0";

    public ChatViewModel chatViewModel;
    private final List<ChatInfo> messages = new ArrayList<>();
    private ChatAdapter adapter;
    private boolean asked;

    @Override
    public void initView() {
        chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        chatViewModel.setActivity(this);
        binding.include.titleTextTv.setText("AI恋爱助手");
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.textSend.setOnClickListener(this);
        adapter = new ChatAdapter(this, messages);
        binding.recyclerview.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerview.setAdapter(adapter);
    }

    @Override
    public void initData() {
        SparkLlmManager manager = SparkLlmManager.getInstance();
        if (manager.llm == null) {
            manager.initSdk();
        }
        manager.setCallback(this);
        messages.add(new ChatInfo(ASSISTANT, "你好，我是你的恋爱助手，聊天时不知道怎么回，就来问我吧"));
        adapter.setMessages(messages);
    }

    private void ask() {
        String question = binding.editQuestion.getText().toString().trim();
        SparkLlmManager manager = SparkLlmManager.getInstance();
        if (question.isEmpty()) {
            ToastUtil.showToastMessage("请输入你的问题");
            return;
        }
        if (asked && !manager.initialized) {
            ToastUtil.showToastMessage("请等回答完成再问");
            return;
        }
        if (manager.llm == null) {
            ToastUtil.showToastMessage("AI助手暂不可用");
            return;
        }
        asked = true;
        manager.initialized = false;
        messages.add(new ChatInfo(AppManager.getInstance().getUserIdString(), question));
        messages.add(new ChatInfo(ASSISTANT, ""));
        adapter.setMessages(messages);
        binding.recyclerview.scrollToPosition(messages.size() - 1);
        binding.editQuestion.setText("");
        if (manager.llm.arun(question, question) != 0) {
            manager.initialized = true;
            deliverString("AI助手暂不可用");
        }
    }

    /** A piece of the answer: appended to the last (the assistant's) message. */
    @Override
    public void deliverString(String text) {
        runOnUiThread(() -> {
            ChatInfo answer = messages.get(messages.size() - 1);
            answer.content += text;
            adapter.notifyItemChanged(messages.size() - 1);
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            finish();
        } else if (v.getId() == R.id.text_send) {
            ask();
        }
    }

    @Override
    protected void onDestroy() {
        // A no-op, not null: pieces of an answer still streaming go to the callback unchecked.
        if (SparkLlmManager.getInstance().callback == this) {
            SparkLlmManager.getInstance().setCallback(text -> { });
        }
        super.onDestroy();
    }
}
