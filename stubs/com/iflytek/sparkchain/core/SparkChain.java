// Stand-in for iFlytek SparkChain (com.iflytek.sparkchain), an AI service that no served package
// can do: the SDK entry point. Nothing needs starting, so init succeeds (0) and unInit only
// records that the SDK is off.
package com.iflytek.sparkchain.core;

import android.content.Context;

public class SparkChain {
    private static final SparkChain INSTANCE = new SparkChain();

    private volatile boolean initialized;

    private SparkChain() {
    }

    public static SparkChain getInst() {
        return INSTANCE;
    }

    /** Returns 0 on success, as callers expect. */
    public int init(Context context, SparkChainConfig config) {
        initialized = true;
        return 0;
    }

    public void unInit() {
        initialized = false;
    }
}
