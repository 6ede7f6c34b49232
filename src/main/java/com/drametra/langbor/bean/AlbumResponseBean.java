package com.drametra.langbor.bean;

import com.drametra.langbor.base.BaseSerializable;

import java.util.List;

/**
 * One page of the signed-in user's own album.
 */
public class AlbumResponseBean<T> extends BaseSerializable {
    public List<T> data;
}
