/*
 * Provides one static helper that tests call after starting work on another thread. It alternates
 * a short real-time wait with draining the main looper, so callbacks posted back to the main
 * thread get to run.
 */
package com.belnerel.sport.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** Waits for work that other threads hand to the main looper. */
final class MainLooper {

    private MainLooper() {
    }

    /**
     * Idles the main looper until done holds, for at most about 10 s, and fails if it never does.
     * It parks rather than sleeps: in instrumented code Thread.sleep moves Robolectric's clock.
     */
    static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(10_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked again after the loop, so a condition first met by the final
        // idle still passes; 1000 rounds of 10 ms give the 10 s limit.
        assertTrue(done.getAsBoolean());
    }
}
