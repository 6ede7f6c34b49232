package com.drametra.langbor.bean;

import com.drametra.langbor.base.BaseSerializable;

/**
 * An actor's call prices in gold per minute.
 */
public class ChargeBean extends BaseSerializable {
    public int t_video_gold;
    public int t_voice_gold;
}
