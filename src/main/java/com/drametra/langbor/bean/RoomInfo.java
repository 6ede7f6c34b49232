package com.drametra.langbor.bean;

/**
 * The party room itself, read from m_object.roomInfo.
 */
public class RoomInfo {
    private int roomId;
    private String name;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
