// Stand-in for Agora's music content center (io.agora.musiccontentcenter): one song of a chart
// or search result.
package io.agora.musiccontentcenter;

public class Music {
    public long songCode;
    public String name;
    public String singer;
    public String poster;
    public String releaseTime;
    public int type;
    public int[] lyricTypes;
    public int pitchType;
    public int durationS;
}
