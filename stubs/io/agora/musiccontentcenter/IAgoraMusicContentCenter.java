// Stand-in for Agora's music content center (io.agora.musiccontentcenter.IAgoraMusicContentCenter),
// a song catalogue service with native playback. The catalogue here is the stand-in setting
// (addStandInSong; empty until set). Requests are answered through the configuration's event
// handler on the center's own event thread, as the SDK does: charts, a chart's songs by page, a
// search by name or singer, preloading (a catalogue song preloads at once, any other fails) and
// the lyric URL. Its player goes through the states a real one reports, without sound.
package io.agora.musiccontentcenter;

import android.os.Handler;
import android.os.HandlerThread;

import io.agora.mediaplayer.Constants.MediaPlayerError;
import io.agora.mediaplayer.Constants.MediaPlayerState;
import io.agora.mediaplayer.IMediaPlayerObserver;
import io.agora.rtc2.RtcEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class IAgoraMusicContentCenter {

    private static final int PRELOAD_STATUS_COMPLETED = 0;
    private static final int PRELOAD_STATUS_FAILED = 1;

    private static final int STATUS_OK = 0;
    private static final int STATUS_ERR = 1;
    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_NOT_INITIALIZED = -7;
    private static final int PLAYER_ERR_INVALID_ARGUMENTS = -1;
    private static final int PLAYER_ERR_INVALID_STATE = -9;

    private static IAgoraMusicContentCenter instance;
    private static int nextPlayerId = 1;

    /** The stand-in catalogue: charts by type, in the order added, and each song's lyric URL. */
    private static final Map<Integer, MusicChartInfo> charts = new LinkedHashMap<>();
    private static final Map<Integer, List<Music>> chartSongs = new HashMap<>();
    private static final Map<Long, String> lyricUrls = new HashMap<>();

    private final HandlerThread eventThread = new HandlerThread("MusicContentCenter events");
    private final Handler events;
    private final Set<Long> preloaded = new HashSet<>();
    private IMusicContentCenterEventHandler eventHandler;
    private boolean initialized;
    private int nextRequest = 1;

    private IAgoraMusicContentCenter() {
        eventThread.start();
        events = new Handler(eventThread.getLooper());
    }

    /** Stand-in setting: adds a song to a chart of the catalogue (and the chart, the first time). */
    public static synchronized void addStandInSong(MusicChartInfo chart, Music music, String lyricUrl) {
        if (!charts.containsKey(chart.type)) {
            charts.put(chart.type, chart);
            chartSongs.put(chart.type, new ArrayList<Music>());
        }
        chartSongs.get(chart.type).add(music);
        lyricUrls.put(music.songCode, lyricUrl);
    }

    /** Stand-in setting: empties the catalogue. */
    public static synchronized void clearStandInCatalogue() {
        charts.clear();
        chartSongs.clear();
        lyricUrls.clear();
    }

    /** One center per process, as in the SDK. */
    public static synchronized IAgoraMusicContentCenter create(RtcEngine engine) {
        if (instance == null) {
            instance = new IAgoraMusicContentCenter();
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.eventThread.quitSafely();
            instance = null;
        }
    }

    /** The service answers only an app with an id and a token. */
    public synchronized int initialize(MusicContentCenterConfiguration configuration) {
        if (configuration == null || isEmpty(configuration.appId) || isEmpty(configuration.token)) {
            return ERR_INVALID_ARGUMENT;
        }
        eventHandler = configuration.eventHandler;
        initialized = true;
        return 0;
    }

    public synchronized int unregisterEventHandler() {
        eventHandler = null;
        return 0;
    }

    public synchronized IAgoraMusicPlayer createMusicPlayer() {
        return initialized ? new Player() : null;
    }

    public String getMusicCharts() {
        final MusicChartInfo[] list;
        synchronized (IAgoraMusicContentCenter.class) {
            list = charts.values().toArray(new MusicChartInfo[0]);
        }
        return request(new Answer() {
            @Override
            public void to(IMusicContentCenterEventHandler handler, String requestId) {
                handler.onMusicChartsResult(requestId, list, STATUS_OK);
            }
        });
    }

    public String getMusicCollectionByMusicChartId(int musicChartId, int page, int pageSize) {
        List<Music> songs;
        synchronized (IAgoraMusicContentCenter.class) {
            songs = chartSongs.get(musicChartId);
        }
        // An unknown chart is an error, with no songs.
        return songs == null ? answerPage(new ArrayList<Music>(), page, pageSize, STATUS_ERR)
                : answerPage(songs, page, pageSize, STATUS_OK);
    }

    /** Songs whose name or singer holds the keyword, ignoring case. */
    public String searchMusic(String keyword, int page, int pageSize) {
        String key = keyword == null ? "" : keyword.toLowerCase(Locale.ROOT);
        List<Music> found = new ArrayList<>();
        synchronized (IAgoraMusicContentCenter.class) {
            for (List<Music> songs : chartSongs.values()) {
                for (Music music : songs) {
                    if (!found.contains(music) && (contains(music.name, key) || contains(music.singer, key))) {
                        found.add(music);
                    }
                }
            }
        }
        return answerPage(found, page, pageSize, STATUS_OK);
    }

    /** Pages count from 1. */
    private String answerPage(List<Music> songs, final int page, final int pageSize, final int status) {
        final List<Music> onPage = new ArrayList<>();
        final int total;
        synchronized (IAgoraMusicContentCenter.class) {
            total = songs.size();
            if (page >= 1 && pageSize >= 1) {
                for (int i = (page - 1) * pageSize; i < total && i < page * pageSize; i++) {
                    onPage.add(songs.get(i));
                }
            }
        }
        return request(new Answer() {
            @Override
            public void to(IMusicContentCenterEventHandler handler, String requestId) {
                handler.onMusicCollectionResult(requestId, page, pageSize, total, onPage.toArray(new Music[0]), status);
            }
        });
    }

    public int preload(final long songCode, String jsonOption) {
        synchronized (this) {
            if (!initialized) {
                return ERR_NOT_INITIALIZED;
            }
        }
        final String lyricUrl = lyricUrl(songCode);
        if (lyricUrl != null) {
            synchronized (this) {
                preloaded.add(songCode);
            }
        }
        request(new Answer() {
            @Override
            public void to(IMusicContentCenterEventHandler handler, String requestId) {
                if (lyricUrl != null) {
                    handler.onPreLoadEvent(songCode, 100, lyricUrl, PRELOAD_STATUS_COMPLETED, STATUS_OK);
                } else {
                    handler.onPreLoadEvent(songCode, 0, "", PRELOAD_STATUS_FAILED, STATUS_ERR);
                }
            }
        });
        return 0;
    }

    /** 0 when the song is preloaded. */
    public synchronized int isPreloaded(long songCode) {
        return preloaded.contains(songCode) ? 0 : -1;
    }

    public String getLyric(long songCode, int lyricType) {
        final String lyricUrl = lyricUrl(songCode);
        return request(new Answer() {
            @Override
            public void to(IMusicContentCenterEventHandler handler, String requestId) {
                handler.onLyricResult(requestId, lyricUrl == null ? "" : lyricUrl,
                        lyricUrl == null ? STATUS_ERR : STATUS_OK);
            }
        });
    }

    private static synchronized String lyricUrl(long songCode) {
        return lyricUrls.get(songCode);
    }

    private interface Answer {
        void to(IMusicContentCenterEventHandler handler, String requestId);
    }

    /** Answers a request on the event thread, to the handler registered then; null before initialize. */
    private synchronized String request(final Answer answer) {
        if (!initialized) {
            return null;
        }
        final String requestId = "mcc-" + nextRequest++;
        events.post(new Runnable() {
            @Override
            public void run() {
                IMusicContentCenterEventHandler handler;
                synchronized (IAgoraMusicContentCenter.this) {
                    handler = eventHandler;
                }
                if (handler != null) {
                    answer.to(handler, requestId);
                }
            }
        });
        return requestId;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static boolean contains(String s, String key) {
        return s != null && s.toLowerCase(Locale.ROOT).contains(key);
    }

    /** A player without sound: it keeps its state and reports each change to its observers. */
    private class Player implements IAgoraMusicPlayer {

        private final int id;
        private final List<IMediaPlayerObserver> observers = new CopyOnWriteArrayList<>();
        private MediaPlayerState state = MediaPlayerState.PLAYER_STATE_IDLE;
        private long durationMs;

        Player() {
            synchronized (IAgoraMusicContentCenter.class) {
                id = nextPlayerId++;
            }
        }

        @Override
        public synchronized int open(long songCode, long startPos) {
            if (startPos < 0) {
                return PLAYER_ERR_INVALID_ARGUMENTS;
            }
            report(MediaPlayerState.PLAYER_STATE_OPENING, MediaPlayerError.PLAYER_ERROR_NONE);
            if (isPreloaded(songCode) == 0) {
                durationMs = durationS(songCode) * 1000L;
                report(MediaPlayerState.PLAYER_STATE_OPEN_COMPLETED, MediaPlayerError.PLAYER_ERROR_NONE);
            } else {
                durationMs = 0;
                report(MediaPlayerState.PLAYER_STATE_FAILED, MediaPlayerError.PLAYER_ERROR_INVALID_MEDIA_SOURCE);
            }
            return 0;
        }

        private int durationS(long songCode) {
            synchronized (IAgoraMusicContentCenter.class) {
                for (List<Music> songs : chartSongs.values()) {
                    for (Music music : songs) {
                        if (music.songCode == songCode) {
                            return music.durationS;
                        }
                    }
                }
            }
            return 0;
        }

        @Override
        public synchronized int play() {
            if (state != MediaPlayerState.PLAYER_STATE_OPEN_COMPLETED && state != MediaPlayerState.PLAYER_STATE_PAUSED) {
                return PLAYER_ERR_INVALID_STATE;
            }
            report(MediaPlayerState.PLAYER_STATE_PLAYING, MediaPlayerError.PLAYER_ERROR_NONE);
            return 0;
        }

        @Override
        public synchronized int pause() {
            if (state != MediaPlayerState.PLAYER_STATE_PLAYING) {
                return PLAYER_ERR_INVALID_STATE;
            }
            report(MediaPlayerState.PLAYER_STATE_PAUSED, MediaPlayerError.PLAYER_ERROR_NONE);
            return 0;
        }

        @Override
        public synchronized int resume() {
            if (state != MediaPlayerState.PLAYER_STATE_PAUSED) {
                return PLAYER_ERR_INVALID_STATE;
            }
            report(MediaPlayerState.PLAYER_STATE_PLAYING, MediaPlayerError.PLAYER_ERROR_NONE);
            return 0;
        }

        @Override
        public synchronized int stop() {
            if (state != MediaPlayerState.PLAYER_STATE_IDLE && state != MediaPlayerState.PLAYER_STATE_STOPPED) {
                report(MediaPlayerState.PLAYER_STATE_STOPPED, MediaPlayerError.PLAYER_ERROR_NONE);
            }
            return 0;
        }

        @Override
        public synchronized long getDuration() {
            return durationMs;
        }

        @Override
        public int getMediaPlayerId() {
            return id;
        }

        /** 0 the original track, 1 the accompaniment. */
        @Override
        public int selectAudioTrack(int index) {
            return index == 0 || index == 1 ? 0 : PLAYER_ERR_INVALID_ARGUMENTS;
        }

        /** In semitones, -12 to 12. */
        @Override
        public int setAudioPitch(int pitch) {
            return pitch >= -12 && pitch <= 12 ? 0 : PLAYER_ERR_INVALID_ARGUMENTS;
        }

        @Override
        public int adjustPlayoutVolume(int volume) {
            return volume >= 0 && volume <= 400 ? 0 : PLAYER_ERR_INVALID_ARGUMENTS;
        }

        @Override
        public int adjustPublishSignalVolume(int volume) {
            return volume >= 0 && volume <= 400 ? 0 : PLAYER_ERR_INVALID_ARGUMENTS;
        }

        @Override
        public int registerPlayerObserver(IMediaPlayerObserver observer) {
            if (observer == null) {
                return PLAYER_ERR_INVALID_ARGUMENTS;
            }
            observers.add(observer);
            return 0;
        }

        @Override
        public int unRegisterPlayerObserver(IMediaPlayerObserver observer) {
            observers.remove(observer);
            return 0;
        }

        @Override
        public synchronized int destroy() {
            observers.clear();
            state = MediaPlayerState.PLAYER_STATE_IDLE;
            return 0;
        }

        /** The state changes now; observers hear it in order on the event thread. */
        private void report(final MediaPlayerState newState, final MediaPlayerError error) {
            state = newState;
            events.post(new Runnable() {
                @Override
                public void run() {
                    for (IMediaPlayerObserver observer : observers) {
                        observer.onPlayerStateChanged(newState, error);
                    }
                }
            });
        }
    }
}
