// Stand-in for Agora's music content center (io.agora.musiccontentcenter): what initialize reads.
package io.agora.musiccontentcenter;

public class MusicContentCenterConfiguration {
    public String appId;
    public String token;
    public long mccUid;
    public IMusicContentCenterEventHandler eventHandler;
}
