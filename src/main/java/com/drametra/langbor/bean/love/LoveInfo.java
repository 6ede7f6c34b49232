package com.drametra.langbor.bean.love;

import com.drametra.langbor.base.BaseSerializable;

/**
 * Result of the EQ test. Passed whole to the result page, so it is serializable.
 */
public class LoveInfo extends BaseSerializable {
    public int eqTestScore;
    /** Percent of users with a lower score. */
    public int eqRandomExceedUser;
    public String eqTestResultOutline;
}
