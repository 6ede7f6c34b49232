package com.drametra.langbor.bean;

import com.drametra.langbor.base.BaseSerializable;

/**
 * A comment left on a profile: the commenter and the tags chosen, comma separated
 * (CommentAdapter).
 */
public class CommentBean extends BaseSerializable {
    public String t_user_hand;
    public String t_user_nick;
    public String t_label_name;
}
