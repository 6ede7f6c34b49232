package com.drametra.langbor.bean;

/**
 * Verification and binding state of the signed-in user.
 */
public class VerfyrsBean {
    /** 1 when a phone is bound. */
    public int is_binding_phone;
    public String t_phone;
    /** 0 means not verified. */
    public int idcardIdentity;
    /** 0 means not verified. */
    public int videoIdentity;
    /** 0 means not bound. */
    public int is_binding_wx;
    /** 0 means not bound. */
    public int is_binding_qq;
}
