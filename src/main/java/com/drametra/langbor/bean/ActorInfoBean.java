package com.drametra.langbor.bean;

import com.drametra.langbor.base.BaseSerializable;

import java.util.List;

/**
 * A user's profile as the profile page shows it: covers C, labels L, call prices P and the room R
 * the user is in. The VIP flags are 0 for yes; t_onLine is 0 free, 1 busy, 2 offline.
 */
public class ActorInfoBean<C, L, P, R> extends BaseSerializable {
    public int t_id;
    public int t_idcard;
    public String t_nickName;
    public String t_handImg;
    public int t_sex;
    public int t_age;
    public String t_city;
    public int t_height;
    public String t_vocation;
    public String t_autograph;
    /** 0 user, 1 actor (an actor has call prices). */
    public int t_role;
    public int t_is_vip;
    public int t_is_svip;
    public int t_onLine;
    /** 1 when the signed-in user follows this user. */
    public int isFollow;
    /** 1 once the signed-in user greeted this user. */
    public int isGreet;
    /** Voice introduction address, empty when there is none. */
    public String url;
    /** Length of the voice introduction in seconds. */
    public int distance;
    /** Cover carousel. */
    public List<C> lunbotu;
    public List<L> labels;
    public List<P> anchorSetup;
    /** The room the user is in now, or null. */
    public R room;
}
