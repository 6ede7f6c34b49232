package com.drametra.langbor.bean;

import java.util.List;

/**
 * The gift screen's answer: the received gifts by kind, and each gift received, newest first.
 */
public class ReceiveGiftBean {
    public List<GiftPackBean> total;
    public List<ReceiveListBean> data;
}
