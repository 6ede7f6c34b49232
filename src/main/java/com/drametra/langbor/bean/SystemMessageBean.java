package com.drametra.langbor.bean;

import com.drametra.langbor.base.BaseSerializable;

/**
 * One system notice or call record. Cached with LocalCache, so it is serializable.
 */
public class SystemMessageBean extends BaseSerializable {
    public String t_message_content;
    /** Already formatted for display. */
    public String t_create_time;
    /** Caller avatar; empty for a plain notice. */
    public String dialer_header;
    /** "1" outgoing, other incoming. */
    public String callType;
    /** Call minutes; 0 or less means unanswered. */
    public int call_time;
}
