package com.drametra.langbor.bean;

import java.util.List;

/**
 * The other user of a chat, as the chat screen shows him and checks him before sending.
 */
public class ChatUserBean {
    public int t_id;
    public int t_idcard;
    public int t_role;
    public int t_sex;
    public int t_age;
    public String nickName;
    public String handImg;
    public String t_autograph;
    public List<LabelBean> lable;
    public List<String> userAlbumInfo;
}
