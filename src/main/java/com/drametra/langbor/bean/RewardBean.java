package com.drametra.langbor.bean;

import com.drametra.langbor.base.BaseSerializable;

/**
 * One giver of the reward ranking (RewardAdapter): the giver's id (opens the profile), head,
 * nickname and the gold given in all.
 */
public class RewardBean extends BaseSerializable {
    public int t_id;
    public String t_handImg;
    public String t_nickName;
    public int totalGold;
}
