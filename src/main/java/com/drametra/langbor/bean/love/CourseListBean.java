package com.drametra.langbor.bean.love;

import com.drametra.langbor.base.BaseSerializable;

/**
 * One course of a course list. Passed whole to the teaching page, so it is serializable.
 */
public class CourseListBean extends BaseSerializable {
    public int id;
    public String courseImg;
    public String courseTitle;
    public String courseSubjectName;
    /** Price in gold; 0 or less means free. */
    public int courseCurrentPrice;
    /** Price before discount. */
    public int courseOriginalPrice;
    public int courseSectionNum;
    /** Number of learners. */
    public int courseHeat;
}
