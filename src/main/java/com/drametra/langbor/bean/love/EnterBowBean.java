package com.drametra.langbor.bean.love;

import java.util.List;

/**
 * One question of the EQ test, with its answer options.
 */
public class EnterBowBean {
    public String id;
    public String eqTestProblemName;
    public List<EqTestOptionListDTO> eqTestOptionList;

    /** One answer option of the question. */
    public static class EqTestOptionListDTO {
        public String id;
        public String eqTestOptionName;
    }
}
