package com.drametra.langbor.bean;

import java.util.List;

/**
 * One page of a paged list answer (m_object): the page's items.
 */
public class PageBean<T> {
    public List<T> data;
}
