package com.drametra.langbor.bean.love;

import com.drametra.langbor.base.BaseSerializable;
import java.util.List;

/**
 * One recommended mentor. Passed whole to the mentor detail page, so it is serializable.
 */
public class RecommendBean extends BaseSerializable {
    public int userId;
    public int mentorIdCard;
    public String mentorName;
    public String mentorNickName;
    public String mentorHandImg;
    public String mentorIntroduce;
    public List<CourseSubjectListDTO> courseSubjectList;

    /** One subject the mentor teaches. */
    public static class CourseSubjectListDTO extends BaseSerializable {
        public String courseSubjectName;
    }
}
