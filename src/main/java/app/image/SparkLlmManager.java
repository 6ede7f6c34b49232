/*
 * Wraps the SparkChain SDK. initSdk initialises it and, on success, builds an LLM on the generalv3
 * domain with a window memory of size 5, whose callbacks forward each non-null content piece to
 * the registered StringCallback2. The initialized flag is set only when a result with status 2 or
 * an error arrives, never by initSdk itself. Call setCallback before any request, because results
 * are forwarded to the callback without a null check.
 */
package app.image;

import com.iflytek.sparkchain.core.LLM;
import com.iflytek.sparkchain.core.LLMCallbacks;
import com.iflytek.sparkchain.core.LLMConfig;
import com.iflytek.sparkchain.core.LLMError;
import com.iflytek.sparkchain.core.LLMEvent;
import com.iflytek.sparkchain.core.LLMResult;
import com.iflytek.sparkchain.core.Memory;
import com.iflytek.sparkchain.core.SparkChain;
import com.iflytek.sparkchain.core.SparkChainConfig;
import com.drametra.langbor.base.AppManager;

import app.callback.StringCallback2;
import app.util.LogUtils;

public class SparkLlmManager {
    public StringCallback2 callback;
    public boolean initialized = false;
    public LLM llm;
    public static SparkLlmManager instance;

    /**
     * Lazily creates one shared instance; the callback and llm live on it.
     */
    public static SparkLlmManager getInstance() {
        if (instance == null) {
            instance = new SparkLlmManager();
        }
        return instance;
    }

    private void createLlm() {
        LLMConfig llmConfig = LLMConfig.builder(); // Default
        llmConfig.domain("generalv3"); // Enable the general LLM
        Memory memory = Memory.windowMemory(5);
        llm = new LLM(llmConfig, memory);
        llm.registerLLMCallbacks(llmCallbacks);
    }

    /**
     * Error text reaches the callback only when the request carried a non-null user context;
     * otherwise it is only logged.
     */
    LLMCallbacks llmCallbacks = new LLMCallbacks() {
        @Override
        public void onLLMResult(LLMResult llmResult, Object usrContext) {
            String result = llmResult.getContent();
            int status = llmResult.getStatus();
            if (result != null) {
                callback.deliverString(result);
            }
            if (status == 2) {
                LogUtils.logMessage("completionTokens:" + llmResult.getCompletionTokens() + "promptTokens:"
                        + llmResult.getPromptTokens() + "totalTokens:" + llmResult.getTotalTokens());
                initialized = true;
            }
        }

        @Override
        public void onLLMEvent(LLMEvent llmEvent, Object usrContext) {
            LogUtils.logMessage("onLLMEvent: " + llmEvent.getEventID() + " " + llmEvent.getEventMsg());
        }

        @Override
        public void onLLMError(LLMError llmError, Object usrContext) {
            LogUtils.logMessage("errCode:" + llmError.getErrCode() + "errDesc:" + llmError.getErrMsg());
            if (usrContext != null) {
                callback.deliverString(llmError.getErrMsg());
            }
            initialized =true;
        }
    };

    public void initSdk() {
        SparkChainConfig sparkChainConfig = SparkChainConfig.builder();
        sparkChainConfig.appID("YOUR_APP_ID") // Note: Your APPID, apikey, and apisecret.
                .apiKey("YOUR_API_KEY")
                .apiSecret("YOUR_API_SECRET")
                .logLevel(0);
        // A ret of 0 means success and leads to createLlm; any other value only logs and leaves
        // llm null.
        int ret = SparkChain.getInst().init(AppManager.getInstance(), sparkChainConfig);
        // The application can determine the next step based on ret.
        if (ret == 0){
            LogUtils.logMessage("SDK初始化成功："+ret);
            createLlm();
        }else{
            LogUtils.logMessage("SDK初始化失败：其他错误:"+ret);
        }
    }

    public void setCallback(StringCallback2 callback) {
        this.callback = callback;
    }
}
