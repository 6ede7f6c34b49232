package com.drametra.langbor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Network answers reach the main thread from worker threads: idle the main looper until done (at most 5 s). */
final class Wait {

    /** Answers whether it got done in time; done is asked once per round. */
    static boolean until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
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
