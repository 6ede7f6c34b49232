package com.drametra.langbor.bean;

import com.drametra.langbor.base.BaseSerializable;

/**
 * One course subject. Passed whole to the course list page, so it is serializable.
 */
public class CouserBean extends BaseSerializable {
    public int id;
    public String courseSubjectName;
    public String courseSubjectImg;
    /** Local selection state, not sent by the server. */
    public boolean isChoose;
}
