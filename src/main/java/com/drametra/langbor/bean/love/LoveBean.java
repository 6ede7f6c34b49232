package com.drametra.langbor.bean.love;

import com.drametra.langbor.base.BaseSerializable;
import java.util.List;

/**
 * One speech category with its sub-categories.
 */
public class LoveBean {
    public String id;
    public String speechcraftTypeName;
    public String typeIntroduce;
    public List<SpeechcraftSonTypeListDTO> speechcraftSonTypeList;

    /** One sub-category. Passed whole to the next page, so it is serializable. */
    public static class SpeechcraftSonTypeListDTO extends BaseSerializable {
        /** The sub-category's own id: its chat lines are asked for by it. */
        public String id;
        public String speechcraftTypeName;
    }
}
