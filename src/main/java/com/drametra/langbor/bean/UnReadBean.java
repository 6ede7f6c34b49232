package com.drametra.langbor.bean;

/**
 * Unread count of a message box and its latest message.
 */
public class UnReadBean<T> {
    public int totalCount;
    public T data;
}
