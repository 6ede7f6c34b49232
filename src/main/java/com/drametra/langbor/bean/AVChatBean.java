package com.drametra.langbor.bean;

import com.drametra.langbor.base.BaseSerializable;

/**
 * One 1:1 call. The server gives roomId and coverRole (role of the other side); ChatCaller fills
 * in the rest before it opens the call screen, which gets the bean whole.
 */
public class AVChatBean extends BaseSerializable {
    public int roomId;
    /** Role of the other side: 1 actor, 0 ordinary user. */
    public int coverRole;
    /** RTC token of the room. */
    public String sign;
    /** 1 video, other voice. */
    public int chatType;
    /** True on the side that placed the call request. */
    public boolean isRequest;
    /** True when the call time counts down (the paying side). */
    public boolean countdown;
    public int otherId;
    /** Public number of the other side, the IM id for call notices. */
    public int t_idcard;
    /** Talk time shown at the end, "00:00" when never connected. */
    public String connectTime;
    /** Nickname and picture of the other side, shown on the call screen. */
    public String otherName;
    public String otherHead;

    /**
     * True when this user is the actor of the call, that is when the other side is not one.
     */
    public boolean isActor() {
        return coverRole == 0;
    }
}
