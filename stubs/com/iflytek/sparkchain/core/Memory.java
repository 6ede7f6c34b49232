// Stand-in for iFlytek SparkChain (com.iflytek.sparkchain): conversation memory of an LLM, kept
// as a window of the last rounds.
package com.iflytek.sparkchain.core;

public class Memory {
    private final int windowSize;

    private Memory(int windowSize) {
        this.windowSize = windowSize;
    }

    public static Memory windowMemory(int windowSize) {
        return new Memory(windowSize);
    }
}
