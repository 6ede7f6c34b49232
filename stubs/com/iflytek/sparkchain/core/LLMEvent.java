// Stand-in for iFlytek SparkChain (com.iflytek.sparkchain): a progress event of an LLM session.
package com.iflytek.sparkchain.core;

public class LLMEvent {
    private final int eventID;
    private final String eventMsg;

    public LLMEvent(int eventID, String eventMsg) {
        this.eventID = eventID;
        this.eventMsg = eventMsg;
    }

    public int getEventID() {
        return eventID;
    }

    public String getEventMsg() {
        return eventMsg;
    }
}
