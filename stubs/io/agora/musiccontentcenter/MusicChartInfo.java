// Stand-in for Agora's music content center (io.agora.musiccontentcenter): one chart (song list)
// of the catalogue; its type is the id that chart's songs are asked by.
package io.agora.musiccontentcenter;

public class MusicChartInfo {
    public String name;
    public int type;

    public MusicChartInfo() {
    }

    public MusicChartInfo(String name, int type) {
        this.name = name;
        this.type = type;
    }
}
