package com.drametra.langbor.bean;

/**
 * One message of the AI chat: id is the sender (the user's id for a question, another id for the
 * assistant's answer) and content its text, which grows while an answer streams in.
 */
public class ChatInfo {
    public String id;
    public String content;

    public ChatInfo(String id, String content) {
        this.id = id;
        this.content = content;
    }
}
