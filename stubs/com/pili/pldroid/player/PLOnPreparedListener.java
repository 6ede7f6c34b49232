// Stand-in for PLDroidPlayer (com.pili.pldroid.player.PLOnPreparedListener, not served): told
// when the video is ready to play, with the time preparing took in ms.
package com.pili.pldroid.player;

public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}
