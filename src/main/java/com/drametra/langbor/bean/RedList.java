package com.drametra.langbor.bean;

import java.util.List;

/**
 * Reward steps of the invite activity.
 */
public class RedList {
    public List<ResultListDTO> resultList;

    /** One reward step. */
    public static class ResultListDTO {
        /** Reward config id. */
        public String id;
        /** 0 not reached, 1 can be claimed, other claimed. */
        public int qualify_status;
        /** Invites still missing. */
        public int qualify_differ;
        public int reward_gold;
    }
}
