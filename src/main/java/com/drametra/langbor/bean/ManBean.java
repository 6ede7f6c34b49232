package com.drametra.langbor.bean;

import com.drametra.langbor.base.BaseSerializable;

/**
 * One invited user of the invite ranking (InviteManAdapter): head, nickname and the count the
 * ranking goes by.
 */
public class ManBean extends BaseSerializable {
    public String t_handImg;
    public String t_nickName;
    public int totalCount;
}
