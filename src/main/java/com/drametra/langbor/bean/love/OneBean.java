package com.drametra.langbor.bean.love;

/**
 * One section of a course.
 */
public class OneBean {
    public int id;
    public String sectionTitle;
    /** 1 image-text, 2 video, 3 audio. */
    public int sectionType;
    /** 1 while the course is not bought. */
    public int sectionIsCharge;
    /** Audio or video address. */
    public String sectionUrl;
    /** Page address of an image-text section. */
    public String sectionImageText;
    /** Length in seconds. */
    public int courseSectionDuration;
}
