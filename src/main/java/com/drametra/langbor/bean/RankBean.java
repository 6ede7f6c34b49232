package com.drametra.langbor.bean;

import com.drametra.langbor.base.BaseSerializable;

/**
 * One place of a ranking (charm, wealth or invitation).
 */
public class RankBean extends BaseSerializable {
    public int t_id;
    public int t_idcard;
    public String t_nickName;
    public String t_handImg;
    /** The ranked amount: gold earned, gold spent, or users invited. */
    public int gold;
    /** How far behind the place above; 0 for the first. */
    public int off_gold;
    /** The reward of a finished period's place (rank modes 5 and 6), its id, and 1 once claimed. */
    public int t_rank_gold;
    public int t_rank_reward_id;
    public int t_is_receive;
}
