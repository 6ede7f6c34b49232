package com.drametra.langbor.bean;

/**
 * A seat of a multi-person mansion room: the RTC user on it and its mute states.
 */
public class Role {
    public int uid;
    public boolean isJoinRoom;
    /** The own microphone is off (own seat). */
    public boolean muted;
    /** This seat's sound is off here (another's seat). */
    public boolean mutedAudio;
    public MansionUserInfoBean userInfo;

    public void bind(int uid) {
        this.uid = uid;
        isJoinRoom = true;
    }

    public void setUserInfo(MansionUserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setMutedAudio(boolean mutedAudio) {
        this.mutedAudio = mutedAudio;
    }

    public String getNickName() {
        return userInfo == null || userInfo.t_nickName == null ? "" : userInfo.t_nickName;
    }

    /** Empties the seat. */
    public void reset() {
        uid = 0;
        isJoinRoom = false;
        muted = false;
        mutedAudio = false;
        userInfo = null;
    }
}
