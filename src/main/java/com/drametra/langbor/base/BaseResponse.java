/*
 * Generic response envelope holding a status code, a message and a payload of type T.
 */
package com.drametra.langbor.base;

public class BaseResponse<T> extends BaseSerializable {
    public int m_istatus;
    public String m_strMessage;
    public T m_object;
}
