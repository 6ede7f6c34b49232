// Stand-in for Tencent IM SDK (com.tencent.imsdk): a user's IM profile (nickname and avatar), as
// kept by the stub server (see TIMFriendshipManager).
package com.tencent.imsdk;

public class TIMUserProfile {
    /** Keys of the map given to TIMFriendshipManager.modifySelfProfile; the values are strings. */
    public static final String TIM_PROFILE_TYPE_KEY_NICK = "nick";
    public static final String TIM_PROFILE_TYPE_KEY_FACEURL = "face";

    private final String identifier;
    private final String nickName;
    private final String faceUrl;

    TIMUserProfile(String identifier, String nickName, String faceUrl) {
        this.identifier = identifier == null ? "" : identifier;
        this.nickName = nickName == null ? "" : nickName;
        this.faceUrl = faceUrl == null ? "" : faceUrl;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
