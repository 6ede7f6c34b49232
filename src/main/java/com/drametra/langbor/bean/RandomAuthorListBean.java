package com.drametra.langbor.bean;

/**
 * One suggested author of the daily sign-in dialog.
 */
public class RandomAuthorListBean {
    private int id;
    private String nickName;
    private String handImg;
    public int t_idcard;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHandImg() {
        return handImg;
    }

    public void setHandImg(String handImg) {
        this.handImg = handImg;
    }
}
