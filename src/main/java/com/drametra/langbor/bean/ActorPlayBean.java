package com.drametra.langbor.bean;

import com.drametra.langbor.base.BaseSerializable;

/**
 * The album owner's profile as an album page shows it (getActorPlayInfo, VideoPagerAdapter).
 * Typed by the owner's labels L and room R, as ActorInfoBean is. t_onLine is 0 free, 1 busy,
 * 2 offline; isFollow is 1 when the viewer follows the owner.
 */
public class ActorPlayBean<L, R> extends BaseSerializable {
    public String t_nickName;
    public int t_age;
    public int isFollow;
    public int t_onLine;
}
