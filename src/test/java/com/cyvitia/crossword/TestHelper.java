package com.cyvitia.crossword;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper (where AsyncTask results and posted runnables land) until a condition holds. */
public final class TestHelper {
    private TestHelper() {
    }

    /**
     * Idles the main looper until {@code done} or about {@code millis} of wall time. Its clock moves
     * as the wall clock does, so the app's delays and timeouts keep their real length against the
     * stand-in's answers, however busy the machine is.
     */
    public static boolean waitFor(BooleanSupplier done, long millis) {
        long start = System.currentTimeMillis();
        long end = start + millis;
        long idled = start;
        while (System.currentTimeMillis() < end) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - idled));
            idled = now;
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return done.getAsBoolean();
    }
}
