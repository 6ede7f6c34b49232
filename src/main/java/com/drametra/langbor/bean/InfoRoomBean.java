package com.drametra.langbor.bean;

import com.drametra.langbor.base.BaseSerializable;

/**
 * The party room a user is in.
 */
public class InfoRoomBean extends BaseSerializable {
    public int roomId;
    public String roomName;
}
