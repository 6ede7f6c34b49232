// Stand-in for Agora's lyrics view (io.agora.lyricsview.DownloadManager, not served), which
// downloads lyric files into a cache: the stand-in downloads nothing, so its cache is always empty.
package io.agora.lyricsview;

import android.content.Context;

public class DownloadManager {

    private static final DownloadManager instance = new DownloadManager();

    public static DownloadManager getInstance() {
        return instance;
    }

    public void clearCache(Context context) {
    }
}
