package com.drametra.langbor.bean;

import com.drametra.langbor.base.BaseSerializable;

import java.util.List;

/**
 * The user's share link with the posters it can be shared on.
 */
public class ErWeiBean<T> extends BaseSerializable {
    public String shareUrl;
    public List<T> backgroundPath;
}
