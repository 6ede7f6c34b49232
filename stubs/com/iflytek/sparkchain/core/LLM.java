// Stand-in for iFlytek SparkChain (com.iflytek.sparkchain): one model session. The model service
// can't be had, so a question goes to the stub server (POST <base>stub/spark/chat, form field
// "question"), which answers from the chat lines it holds; the answer comes back in pieces through
// the registered callbacks on the SDK's own thread, the last piece with status 2, as the SDK streams.
package com.iflytek.sparkchain.core;

import api.AppConfig;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class LLM {
    private static final int ERR_NETWORK = 18301;
    private static final int ERR_ANSWER = 18302;

    private final LLMConfig config;
    private final Memory memory;
    private final OkHttpClient http = new OkHttpClient();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "sparkchain-llm");
        t.setDaemon(true);
        return t;
    });
    private LLMCallbacks callbacks;

    public LLM(LLMConfig config, Memory memory) {
        this.config = config;
        this.memory = memory;
    }

    public void registerLLMCallbacks(LLMCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Asks asynchronously; 0 when the question is on its way, -1 without callbacks or question. */
    public int arun(String question, Object usrContext) {
        final LLMCallbacks cb = callbacks;
        if (cb == null || question == null || question.trim().isEmpty()) {
            return -1;
        }
        worker.execute(() -> ask(cb, question.trim(), usrContext));
        return 0;
    }

    private void ask(LLMCallbacks cb, String question, Object usrContext) {
        Request request = new Request.Builder()
                .url(AppConfig.getBaseUrl() + "stub/spark/chat")
                .post(new FormBody.Builder().add("question", question).build())
                .build();
        String answer;
        try (Response response = http.newCall(request).execute()) {
            JSONObject json = new JSONObject(response.body().string());
            if (json.optInt("m_istatus") != 1) {
                cb.onLLMError(new LLMError(ERR_ANSWER, json.optString("m_strMessage")), usrContext);
                return;
            }
            answer = json.getJSONObject("m_object").getString("content");
        } catch (IOException | org.json.JSONException e) {
            cb.onLLMError(new LLMError(ERR_NETWORK, String.valueOf(e.getMessage())), usrContext);
            return;
        }
        // Streamed as the service does: one piece per clause, status 0 first, 1 between, 2 last.
        String[] pieces = answer.split("(?<=[，。：！？])");
        for (int i = 0; i < pieces.length; i++) {
            int status = i == pieces.length - 1 ? 2 : i == 0 ? 0 : 1;
            int done = i == pieces.length - 1 ? answer.length() : 0;
            cb.onLLMResult(new LLMResult(pieces[i], status, done, question.length()), usrContext);
        }
    }
}
