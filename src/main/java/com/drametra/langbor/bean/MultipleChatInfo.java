package com.drametra.langbor.bean;

import java.io.Serializable;

/**
 * A multi-person room of a mansion, as CreateRoomDialog hands it to the room screen.
 */
public class MultipleChatInfo implements Serializable {
    public int mansionId;
    /** 1 video room, 2 audio room. */
    public int chatType;
    public String roomName;
    /** The room id on the server, also the RTC channel. */
    public int mansionRoomId;
    /** The RTC token. */
    public String sign;
}
