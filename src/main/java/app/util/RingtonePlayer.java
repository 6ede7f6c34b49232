package app.util;

import android.media.Ringtone;
import android.media.RingtoneManager;

import com.drametra.langbor.base.AppManager;

/**
 * Plays the system notification sound for an incoming message.
 */
public class RingtonePlayer {
    private static RingtonePlayer instance;

    public static synchronized RingtonePlayer getInstance() {
        if (instance == null) {
            instance = new RingtonePlayer();
        }
        return instance;
    }

    public void play() {
        Ringtone ringtone = RingtoneManager.getRingtone(AppManager.getInstance(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
