package com.drametra.langbor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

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
        List<Dispatcher> calls = calls();
        int[] quiet = {0};
        return until(() -> (quiet[0] = calls.stream().allMatch(d -> d.runningCallsCount() + d.queuedCallsCount() == 0)
                ? quiet[0] + 1 : 0) >= 3);
    }

    /** The dispatchers of the app's two HTTP stand-ins, okhttputils and OkGo (its client is private). */
    static List<Dispatcher> calls() {
        try {
            Field okGo = OkGo.class.getDeclaredField("CLIENT");
            okGo.setAccessible(true);
            return List.of(OkHttpUtils.getInstance().getOkHttpClient().dispatcher(), ((OkHttpClient) okGo.get(null)).dispatcher());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Wait() {
    }
}
