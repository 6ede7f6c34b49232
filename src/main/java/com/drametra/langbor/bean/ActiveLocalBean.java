package com.drametra.langbor.bean;

/**
 * A picked photo of a post being written; an empty localPath is the add tile.
 */
public class ActiveLocalBean {
    /** 0 image. */
    public int type;
    public String localPath;
    /** URL once uploaded. */
    public String imageUrl;
    /** Price in gold, 0 free. */
    public int gold;
}
