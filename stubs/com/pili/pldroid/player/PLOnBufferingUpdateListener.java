// Stand-in for PLDroidPlayer (com.pili.pldroid.player.PLOnBufferingUpdateListener, not served):
// told how much of the video is buffered, in percent.
package com.pili.pldroid.player;

public interface PLOnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}
