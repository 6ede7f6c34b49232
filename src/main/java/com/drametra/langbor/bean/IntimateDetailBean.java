package com.drametra.langbor.bean;

import com.drametra.langbor.base.BaseSerializable;

/**
 * One entry of a user's intimacy details: the intimate user's head, or the gift given
 * (CloseGiftAdapter).
 */
public class IntimateDetailBean extends BaseSerializable {
    public String t_handImg;
    public String t_gift_still_url;
}
