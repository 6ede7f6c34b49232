package com.drametra.langbor.bean;

/**
 * Latest app version.
 */
public class UpdateBean {
    public String version_name;
    /** 1 when the update cannot be skipped. */
    public int is_force_new;
    public String version_depict;
    public String download_url;
}
