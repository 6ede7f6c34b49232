package com.drametra.langbor.bean.love;

import com.drametra.langbor.base.BaseSerializable;

/**
 * Red envelope activity settings. Passed whole to the invite page, so it is serializable.
 */
public class EnvelopBean extends BaseSerializable {
    /** 1 when the activity runs. */
    public int activity_is_open;
    /** HTML. */
    public String activity_introduce;
    public String activity_img;
}
