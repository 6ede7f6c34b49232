// Stand-in for Agora's media player (io.agora.mediaplayer.data.SrcInfo): a media source, as
// onPlayerSrcInfoChanged reports it (the stand-in player has one source and never reports a change).
package io.agora.mediaplayer.data;

public class SrcInfo {
}
