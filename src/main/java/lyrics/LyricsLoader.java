package lyrics;

import android.os.Handler;
import android.os.Looper;

import com.drametra.langbor.activity.chat.PartyRoomActivity;
import com.drametra.langbor.databinding.ActivityPartyRoomBinding;

import java.io.IOException;

import app.util.LogUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a song's lyric file (LRC: "[mm:ss.xx]text" lines) and shows it in the KTV room's
 * lyric view: the view is reset and labelled with the song's first line until the playing time
 * moves it on. A failed download leaves the view as it is.
 */
public class LyricsLoader {

    private static final LyricsLoader instance = new LyricsLoader();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static LyricsLoader getInstance() {
        return instance;
    }

    public void loadLyrics(String url, final PartyRoomActivity activity) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            LogUtils.logWarning("bad lyric url: " + url);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.logWarning("lyric download failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    return;
                }
                final String firstLine = firstLine(response.body().string());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.isFinishing() || activity.binding == null) {
                            return;
                        }
                        ActivityPartyRoomBinding binding = (ActivityPartyRoomBinding) activity.binding;
                        binding.lrcView.reset();
                        binding.lrcView.setLabel(firstLine);
                    }
                });
            }
        });
    }

    /** The first line with text, its time tags removed. */
    static String firstLine(String lrc) {
        for (String line : lrc.split("\\r?\\n")) {
            String text = line.replaceAll("\\[[^\\]]*\\]", "").trim();
            if (!text.isEmpty()) {
                return text;
            }
        }
        return "";
    }
}
