package com.drametra.langbor.bean.love;

/**
 * One question of the EQ test.
 */
public class EnterBowBean {

    /** One answer option of the question. */
    public static class EqTestOptionListDTO {
        public String eqTestOptionName;
    }
}
