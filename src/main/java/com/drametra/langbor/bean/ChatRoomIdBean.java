package com.drametra.langbor.bean;

/**
 * Ids of a party room that was created or joined: the IM chat room and the room itself.
 */
public class ChatRoomIdBean {
    private int chatRoomId;
    private int roomId;

    public int getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(int chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }
}
