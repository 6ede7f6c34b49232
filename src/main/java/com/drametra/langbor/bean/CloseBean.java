package com.drametra.langbor.bean;

import com.drametra.langbor.base.BaseSerializable;

/**
 * One user of an intimacy ranking: head, nickname, badge grade (1-5) and the gold spent
 * (CloseRankAdapter).
 */
public class CloseBean extends BaseSerializable {
    public String t_handImg;
    public String t_nickName;
    public int grade;
    public int totalGold;
}
