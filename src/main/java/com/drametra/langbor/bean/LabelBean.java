package com.drametra.langbor.bean;

/**
 * One profile label.
 */
public class LabelBean {
    public int t_id;
    public String t_label_name;
    /** Local selection state, not sent by the server. */
    public boolean selected;
}
