package com.drametra.langbor.bean;

/**
 * Withdraw payload of parseWithDraw. No caller reads a member yet.
 */
public class WithDrawBean {
}
