package com.drametra.langbor.bean;

/**
 * One way to pay (Alipay, WeChat Pay ...). payType picks how the order answer is handled; t_id is
 * sent back as payDeployId.
 */
public class PayOptionBean {
    public int t_id;
    public int payType;
    public String payName;
    public String payIcon;
    /** 1 for the option chosen at first. */
    public int isdefault;
    /** Local selection state, not sent by the server. */
    public boolean isSelected;
}
