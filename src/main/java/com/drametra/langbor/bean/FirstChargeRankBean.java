package com.drametra.langbor.bean;

import com.drametra.langbor.base.BaseSerializable;

/**
 * One user of the first-charge ranking (RankAdapter): head, nickname and the number of users the
 * ranking goes by.
 */
public class FirstChargeRankBean extends BaseSerializable {
    public String t_handImg;
    public String t_nickName;
    public int userCount;
}
