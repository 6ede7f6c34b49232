package com.drametra.langbor.bean.love;

/**
 * One rainbow compliment text.
 */
public class RainBean {
    public String rainbows;
}
