package com.drametra.langbor.bean;

/**
 * One user in a party room (host, seat or audience).
 */
public class ChatRoomInfoBean {
    public int userId;
    public int idcard;
    public String nickName;
    public String handImg;
    /** 1 when the user is a room admin. */
    public int userAdmin;
    /** 1 when the user is muted by an admin. */
    public int userForbidden;
    /** Mic state pushed by the socket. */
    public int userStatus;

    public int getUserId() {
        return userId;
    }

    public int getIdcard() {
        return idcard;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHandImg() {
        return handImg;
    }

    public int getUserAdmin() {
        return userAdmin;
    }

    public int getUserForbidden() {
        return userForbidden;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }
}
