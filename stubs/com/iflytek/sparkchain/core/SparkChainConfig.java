// Stand-in for iFlytek SparkChain (com.iflytek.sparkchain): SDK credentials and log level.
package com.iflytek.sparkchain.core;

public class SparkChainConfig {
    private String appID;
    private String apiKey;
    private String apiSecret;
    private int logLevel;

    private SparkChainConfig() {
    }

    public static SparkChainConfig builder() {
        return new SparkChainConfig();
    }

    public SparkChainConfig appID(String appID) {
        this.appID = appID;
        return this;
    }

    public SparkChainConfig apiKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public SparkChainConfig apiSecret(String apiSecret) {
        this.apiSecret = apiSecret;
        return this;
    }

    public SparkChainConfig logLevel(int logLevel) {
        this.logLevel = logLevel;
        return this;
    }
}
