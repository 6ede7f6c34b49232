package com.drametra.langbor.base;

import java.util.List;

/**
 * Response holder whose payload is a list of T.
 */
public class BaseListResponse<T> extends BaseSerializable {
    public int m_istatus;
    public String m_strMessage;
    public List<T> m_object;
}
