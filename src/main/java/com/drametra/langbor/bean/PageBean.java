package com.drametra.langbor.bean;

import com.drametra.langbor.base.BaseSerializable;

import java.util.List;

/**
 * One page of a list answer.
 */
public class PageBean<T> extends BaseSerializable {
    public List<T> data;
}
