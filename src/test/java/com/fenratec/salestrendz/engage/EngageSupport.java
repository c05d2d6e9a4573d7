package com.fenratec.salestrendz.engage;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

/** What the engage tests share: letting the app's threads answer. */
final class EngageSupport {

    private EngageSupport() {
    }

    /**
     * Runs the main looper, with its clock (so views are laid out and bound), for a while so the app's worker threads
     * (Volley, Retrofit, its own) can answer.
     */
    static void settle() {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
