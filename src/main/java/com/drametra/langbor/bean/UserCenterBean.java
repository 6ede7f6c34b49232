package com.drametra.langbor.bean;

import com.drametra.langbor.base.BaseSerializable;

/**
 * The user centre page of the signed-in user: profile, counters, balances and settings. Cached
 * with LocalCache, so it is serializable. VIP flags: 0 means the user has it.
 */
public class UserCenterBean extends BaseSerializable {
    public int t_id;
    public int t_idcard;
    public String nickName;
    public String handImg;
    /** 0 woman, 1 man. */
    public int t_sex;
    /** 1 actor, 0 ordinary user. */
    public int t_role;
    public int t_age;
    public String t_city;
    public String t_autograph;
    public int t_is_vip;
    public int t_is_svip;
    /** Gold that can be spent. */
    public double amount;
    /** Gold that can be withdrawn. */
    public double extractGold;
    public int likeMeCount;
    public int myLikeCount;
    public int eachLikeCount;
    public int browerCount;
    /** Guild state: 0 none, 1 applying, 3 guild closed, other member. */
    public int isGuild;
    /** 0 makes the user centre show the guild invite dialog. */
    public int isApplyGuild;
    /** 1 on: do not disturb, voice calls, text chat. */
    public int t_is_not_disturb;
    public int t_voice_switch;
    public int t_text_switch;
    public LevelInfo levelInfo;

    /** The user's level badge. */
    public static class LevelInfo extends BaseSerializable {
        public String levelImg;
    }

    public int getT_sex() {
        return t_sex;
    }

    public int getT_role() {
        return t_role;
    }
}
