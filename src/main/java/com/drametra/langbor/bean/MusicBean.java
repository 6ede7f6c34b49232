package com.drametra.langbor.bean;

/**
 * One song of the KTV song list.
 */
public class MusicBean {
    /** Song record id. */
    public long tId;
    /** Song id in the music content center. */
    public long songCode;
    public String name;
    public String singer;
    /** Cover image. */
    public String poster;
}
