package com.drametra.langbor.bean;

import com.alibaba.fastjson.JSON;

/**
 * A gift (or gold) notice sent as an IM custom message in a room or a call: type "1" gift, "0"
 * gold.
 */
public class CustomMessageBean {
    public String type;
    public int gift_id;
    public String gift_name;
    public String gift_still_url;
    public String gift_gif_url;
    public int gold_number;
    public String nickName;
    public String headUrl;

    /** The bean of a custom message's JSON, or null when it is not one. */
    public static CustomMessageBean parseBean(String json) {
        try {
            CustomMessageBean bean = JSON.parseObject(json, CustomMessageBean.class);
            return bean != null && bean.type != null ? bean : null;
        } catch (Exception e) {
            return null;
        }
    }
}
