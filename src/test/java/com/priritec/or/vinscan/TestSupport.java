package com.priritec.or.vinscan;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.FeatureInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowAlertDialog;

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

    /** Waits for a shown alert dialog other than the one given, and returns it. */
    public static AlertDialog nextAlert(AlertDialog previous) {
        waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog != previous && dialog.isShowing();
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString().trim();
    }

    /** The features the device reports; a device without a camera flash leaves it out. */
    public static void deviceFeatures(String... names) {
        for (String name : names) {
            FeatureInfo feature = new FeatureInfo();
            feature.name = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addSystemAvailableFeature(feature);
        }
    }

    public static void startService() throws Exception {
        if (System.getProperty("vinservice.started") == null) {
            VinService.start(443);
            System.setProperty("vinservice.started", "true");
        }
    }
}
