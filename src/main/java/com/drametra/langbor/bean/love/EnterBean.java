package com.drametra.langbor.bean.love;

/**
 * One band of the EQ result scale: its bar height in dp, the scores it covers (start to end,
 * both included) and its label.
 */
public class EnterBean {
    public int height;
    public int start;
    public int end;
    public String key;

    public EnterBean(int height, int start, int end, String key) {
        this.height = height;
        this.start = start;
        this.end = end;
        this.key = key;
    }
}
