// Stand-in for iFlytek SparkChain (com.iflytek.sparkchain): answers of an LLM session.
package com.iflytek.sparkchain.core;

public interface LLMCallbacks {
    void onLLMResult(LLMResult result, Object usrContext);

    void onLLMEvent(LLMEvent event, Object usrContext);

    void onLLMError(LLMError error, Object usrContext);
}
