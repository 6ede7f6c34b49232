package com.drametra.langbor.socket.domain;

/**
 * Floating notice pushed through the socket (mid 30017), parsed from SocketResponse.sourceData.
 */
public class ReceiveFloatingBean {
    /** 1 VIP opened, 2 gold recharged, 3 gift sent. */
    public int sendType;
    /** Sender. */
    public String t_nickName;
    /** Gift receiver. */
    public String t_cover_nickName;
    public String t_gift_name;
    /** Recharged gold. */
    public int recharge;
}
