package com.drametra.langbor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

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

    private Wait() {
    }
}
