/*
 * Shared helpers for the Robolectric tests. They pump the main looper until a condition holds,
 * pick out alert dialogs, seed the database with a fixed shop and VIN, build a shop QR payload,
 * declare device features and open the scan screen. waitFor underlies nextAlert. scan declares a
 * camera before building ScanActivity, so the screen sees the feature from its first lifecycle
 * call.
 */
package com.priritec.or.vinscan;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.priritec.or.vinscan.data.ShopRepository;
import com.priritec.or.vinscan.data.VinRepository;
import com.priritec.or.vinscan.model.Shop;
import com.priritec.or.vinscan.model.Vin;
import com.priritec.or.vinscan.ui.ScanActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import vinservice.VinService;

/**
 * Runs the main looper while the app's background tasks work, and starts the VIN service
 * stand-in once per test run.
 */
public class TestSupport {

    /**
     * Polls the condition. Each round sleeps 5 ms of real time so worker threads can progress,
     * then advances the paused main looper by 10 ms so posted work and task results run. After 20
     * seconds of wall-clock time the test fails with "timed out".
     */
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
            // Idling after the sleep delivers anything a worker posted during that sleep before
            // the condition is checked again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Waits for a shown alert dialog other than the one given, and returns it. */
    public static AlertDialog nextAlert(AlertDialog previous) {
        waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Skipping previous keeps an already-open dialog from being returned again, so calls
            // can chain one alert after the next. A null previous accepts the first dialog that is
            // showing.
            return dialog != null && dialog != previous && dialog.isShowing();
        });
        // Nothing runs between the successful check and this read, so this is the dialog the
        // condition accepted.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static String message(AlertDialog dialog) {
        // Trimming lets tests compare messages without the surrounding whitespace or line breaks.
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

    public static String shopQr(String shopId, String account) {
        // The arguments are pasted in unescaped, and the other fields are fixed. For example,
        // shopQr("S1002", "AC-2002") starts {"shopId":"S1002","accountNumber":"AC-2002", followed
        // by the fixed name, company, phone and a one-string address.
        return "{\"shopId\":\"" + shopId + "\",\"accountNumber\":\"" + account + "\",\"name\":\"Acme Auto Repair\","
                + "\"company\":\"Acme\",\"shopPhone\":\"555-0100\","
                + "\"address\":\"Address(street1=12 Main St, street2=, street3=, city=Springfield, state=IL, zip=62701)\"}";
    }

    /**
     * Sets only qr id, account and name, and returns the same instance that was handed to
     * saveShop.
     */
    public static Shop saveShop(Context context, String shopId, String account) {
        Shop shop = new Shop();
        shop.setQrId(shopId);
        shop.setAccountNum(account);
        shop.setName("Acme Auto Repair");
        new ShopRepository(context).saveShop(shop);
        return shop;
    }

    /**
     * Every VIN saved here has the same year, make, model, sub-model and engine; only the code,
     * shop and creation time vary. That is why tests expect text such as "2003 Honda Accord".
     */
    public static Vin saveVin(Context context, Shop shop, String code, long createDate) {
        Vin vin = new Vin();
        vin.setVinCode(code);
        vin.setYear("2003");
        vin.setMake("Honda");
        vin.setModel("Accord");
        vin.setSubModel("EX");
        vin.setEngine("2.4L I4");
        vin.setShop(shop);
        vin.setCreateDate(createDate);
        new VinRepository(context).saveVin(vin);
        return vin;
    }

    /** Starts a scan on a device with a camera, as the shop list and the history start it. */
    public static ActivityController<ScanActivity> scan(int type, String shopId, String account) {
        return scan(new Intent().putExtra("SCAN_TYPE_KEY", type).putExtra("SHOP_ID", shopId)
                .putExtra("SCAN_SHOP_ACCOUNT", account));
    }

    public static ActivityController<ScanActivity> scan(Intent intent) {
        // Declared before building, because setup runs the activity from create through resume,
        // where the feature can already be checked.
        deviceFeatures(PackageManager.FEATURE_CAMERA);
        return Robolectric.buildActivity(ScanActivity.class, intent).setup();
    }

    public static void startService() throws Exception {
        // A system property lives for the whole JVM, so later tests in the same run skip starting
        // a second server on port 443.
        if (System.getProperty("vinservice.started") == null) {
            VinService.start(443);
            System.setProperty("vinservice.started", "true");
        }
    }
}
