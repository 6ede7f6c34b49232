package com.drametra.langbor.bean;

/**
 * One greeting phrase.
 */
public class SkinHelloBean {
    public String phrase_content;
}
