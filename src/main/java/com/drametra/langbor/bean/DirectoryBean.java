package com.drametra.langbor.bean;

import com.drametra.langbor.bean.love.OneBean;
import java.util.List;

/**
 * One season of a course directory with its sections.
 */
public class DirectoryBean {
    public String seasonTitle;
    public List<OneBean> courseSectionInfo;
}
