// Stand-in for iFlytek SparkChain (com.iflytek.sparkchain): the model settings of an LLM.
package com.iflytek.sparkchain.core;

public class LLMConfig {
    private String domain;

    private LLMConfig() {
    }

    public static LLMConfig builder() {
        return new LLMConfig();
    }

    public LLMConfig domain(String domain) {
        this.domain = domain;
        return this;
    }
}
