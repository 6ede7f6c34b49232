// Stand-in for Agora's media player (io.agora.mediaplayer.data.PlayerUpdatedInfo): what
// onPlayerInfoUpdated reports (the stand-in player never reports it).
package io.agora.mediaplayer.data;

public class PlayerUpdatedInfo {
}
