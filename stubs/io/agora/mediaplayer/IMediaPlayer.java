// Stand-in for Agora's media player (io.agora.mediaplayer.IMediaPlayer): the player members that
// the callers use through the music center's player (IAgoraMusicPlayer).
package io.agora.mediaplayer;

public interface IMediaPlayer {

    int getMediaPlayerId();

    int play();

    int pause();

    int resume();

    int stop();

    long getDuration();

    int selectAudioTrack(int index);

    int setAudioPitch(int pitch);

    int adjustPlayoutVolume(int volume);

    int adjustPublishSignalVolume(int volume);

    int registerPlayerObserver(IMediaPlayerObserver observer);

    int unRegisterPlayerObserver(IMediaPlayerObserver observer);

    int destroy();
}
