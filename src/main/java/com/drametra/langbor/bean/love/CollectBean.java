package com.drametra.langbor.bean.love;

/**
 * One favourite course.
 */
public class CollectBean {
    /** Course id. */
    public int id;
    public String courseImg;
    public String courseTitle;
    /** Number of learners. */
    public int courseHeat;
}
