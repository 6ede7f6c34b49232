// Stand-in for Agora's music content center (io.agora.musiccontentcenter): the player of the
// center's songs; IAgoraMusicContentCenter.createMusicPlayer makes one.
package io.agora.musiccontentcenter;

import io.agora.mediaplayer.IMediaPlayer;

public interface IAgoraMusicPlayer extends IMediaPlayer {

    /** Opens a preloaded song; the observers hear PLAYER_STATE_OPEN_COMPLETED (or FAILED). */
    int open(long songCode, long startPos);
}
