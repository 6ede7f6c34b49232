// Stand-in for Agora's music content center (io.agora.musiccontentcenter): the answers to the
// center's requests, in the 4.1 forms that the callers implement (4.2's add a request id or a
// song code). The stand-in center calls them on its own event thread, as the SDK does.
package io.agora.musiccontentcenter;

public interface IMusicContentCenterEventHandler {

    /** status: 0 preloaded, 1 failed, 2 preloading, as in the SDK. */
    void onPreLoadEvent(long songCode, int percent, String lyricUrl, int status, int errorCode);

    void onMusicCollectionResult(String requestId, int page, int pageSize, int total, Music[] list, int errorCode);

    void onMusicChartsResult(String requestId, MusicChartInfo[] list, int errorCode);

    void onLyricResult(String requestId, String lyricUrl, int errorCode);
}
