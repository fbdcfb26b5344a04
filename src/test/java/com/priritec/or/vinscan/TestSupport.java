package com.priritec.or.vinscan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import vinservice.VinService;

/**
 * Runs the main looper while the app's background tasks work, and starts the VIN service
 * stand-in once per test run.
 */
public class TestSupport {

    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    public static void startService() throws Exception {
        if (System.getProperty("vinservice.started") == null) {
            VinService.start(443);
            System.setProperty("vinservice.started", "true");
        }
    }
}
