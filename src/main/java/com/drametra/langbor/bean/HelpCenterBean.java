package com.drametra.langbor.bean;

import com.drametra.langbor.base.BaseSerializable;

/**
 * One question of the help centre and its answer.
 */
public class HelpCenterBean extends BaseSerializable {
    public String t_title;
    public String t_content;
}
