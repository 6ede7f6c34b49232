package com.drametra.langbor.bean;

import java.util.List;

/**
 * One speech topic with its phrases.
 */
public class WisBean {
    public List<SpeechcraftDetailListDTO> speechcraftDetailList;

    /** One phrase of the topic. */
    public static class SpeechcraftDetailListDTO {
        public String speechcraftContent;
        /** 1 male, other female. */
        public int speechcraftSex;
    }
}
