package com.drametra.langbor.bean;

import com.drametra.langbor.base.BaseSerializable;

/** A pending guild invitation: the guild's id and name, and who of it invites. */
public class CompanyInviteBean extends BaseSerializable {
    public int t_id;
    public String t_admin_name;
    public String t_guild_name;
}
