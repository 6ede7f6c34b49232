package com.drametra.langbor.bean;

import java.util.List;

/**
 * One party room in the room list.
 */
public class GroupListBean {
    public int roomId;
    /** User id of the room owner, as text. */
    public String anchorId;
    public String name;
    /** Room kind "1" to "4". */
    public String type;
    /** Users online in the room. */
    public int userCount;
    /** Avatars of users in the room. */
    public List<String> userHandImg;
    /** Room image. */
    public String localPath;
}
