package com.drametra.langbor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

/**
 * Network answers reach the main thread from worker threads: run the main looper, its clock
 * moving on 50 ms a round so that delayed work (animations, refresh headers) runs too, until done
 * (at most 10 s, for a loaded machine).
 */
final class Wait {

    /** Answers whether it got done in time; done is asked once per round. */
    static boolean until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Until no call to the server is on the way and its answers have run (three rounds running). */
    static boolean settled() throws InterruptedException {
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        int[] quiet = {0};
        return until(() -> (quiet[0] = calls.runningCallsCount() + calls.queuedCallsCount() == 0 ? quiet[0] + 1 : 0) >= 3);
    }

    private Wait() {
    }
}
