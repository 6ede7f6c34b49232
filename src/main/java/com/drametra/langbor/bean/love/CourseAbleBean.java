package com.drametra.langbor.bean.love;

import com.drametra.langbor.base.BaseSerializable;

/**
 * Details of one course. Passed whole to the pay page, so it is serializable.
 */
public class CourseAbleBean extends BaseSerializable {
    public int id;
    /** 1 chapters, 2 course list, 3 single section. */
    public int courseType;
    public String courseTitle;
    public String courseImg;
    /** HTML. */
    public String courseIntroduce;
    /** Price in gold. */
    public int courseCurrentPrice;
    public String mentorNickName;
    public String mentorIntroduce;
    public int mentorId;
    /** 1 when the user may open every section (bought, free or the mentor's own). */
    public int isBuy;
    /** 1 when the user collected the course. */
    public int isCollect;
}
