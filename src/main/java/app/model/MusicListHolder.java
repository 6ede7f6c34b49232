/*
 * Wraps a list of Agora Music items, keeping the caller's list reference rather than a copy.
 */
package app.model;

import io.agora.musiccontentcenter.Music;

import java.util.List;

public class MusicListHolder {

    public MusicListHolder(List<Music> musics){
        this.musics = musics;
    }
    public List<Music> musics;
}
