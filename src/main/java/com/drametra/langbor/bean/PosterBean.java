package com.drametra.langbor.bean;

import com.drametra.langbor.base.BaseSerializable;

/**
 * One poster background for sharing the link.
 */
public class PosterBean extends BaseSerializable {
    public String t_img_path;
}
