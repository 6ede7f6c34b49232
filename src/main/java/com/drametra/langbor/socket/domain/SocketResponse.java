package com.drametra.langbor.socket.domain;

/**
 * One message from the app socket. mid tells the kind; the other fields are filled per kind.
 */
public class SocketResponse {
    public int mid;
    /** Raw JSON of the message. */
    public String sourceData;
    public int userId;
    public String nickName;
    public int authorId;
    public int roomId;
    /** Mic or mute state. */
    public int status;
    /** 1 when a mic request was accepted. */
    public int applyStatus;
    /** JSON array of room users. */
    public String content;
    /** Song to play next. */
    public long songCode;
}
