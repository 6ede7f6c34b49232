// Stand-in for iFlytek SparkChain (com.iflytek.sparkchain): one model session. Callers only
// create it and register their callbacks; nothing in the tree sends it a prompt yet.
package com.iflytek.sparkchain.core;

public class LLM {
    private final LLMConfig config;
    private final Memory memory;
    private LLMCallbacks callbacks;

    public LLM(LLMConfig config, Memory memory) {
        this.config = config;
        this.memory = memory;
    }

    public void registerLLMCallbacks(LLMCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
