/*
 * Drives the shop and VIN screens end to end, using the TestSupport helpers to save shops and
 * VINs, open ScanActivity and fetch the next alert dialog. A scan is simulated by posting message
 * 19999, with the decoded text, to ScanActivity's scanHandler. Each test then follows the dialogs
 * that appear by clicking their positive buttons and checking their messages, result code 1002 and
 * the intents started. The expected vehicle texts depend on the data the service answers from.
 */
package com.priritec.or.vinscan.ui;

import static com.priritec.or.vinscan.TestSupport.message;
import static com.priritec.or.vinscan.TestSupport.nextAlert;
import static com.priritec.or.vinscan.TestSupport.saveShop;
import static com.priritec.or.vinscan.TestSupport.saveVin;
import static com.priritec.or.vinscan.TestSupport.scan;
import static com.priritec.or.vinscan.TestSupport.shopQr;
import static com.priritec.or.vinscan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import com.priritec.or.vinscan.R;
import com.priritec.or.vinscan.TestSupport;
import com.priritec.or.vinscan.data.VinRepository;
import com.priritec.or.vinscan.model.Shop;
import com.priritec.or.vinscan.model.Vin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The jobs that go through the VIN service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
    /**
     * The tests expect this VIN to decode to a 2003 Honda Accord.
     */
    static final String HONDA = "1HGCM82633A004352";

    @Before
    public void startService() throws Exception {
        TestSupport.startService();
    }

    /**
     * Opens the shop list the way MainActivity does when it sets INTENT_KEY_NO_SHOP. It returns
     * only once no dialog is showing, so clicks land on a settled screen.
     */
    static ShopActivity openShopList() {
        ShopActivity shops = Robolectric.buildActivity(ShopActivity.class,
                new Intent().putExtra("INTENT_KEY_NO_SHOP", true)).setup().get();
        waitFor(() -> !shops.isDialogShowing());
        return shops;
    }

    /**
     * Feeds text to ScanActivity as if the camera had decoded it, by sending message 19999 with
     * the text as its object. It returns the next alert, passing the previous dialog to nextAlert,
     * or null for a test's first dialog.
     */
    static AlertDialog scanned(ScanActivity scan, String text, AlertDialog previous) {
        scan.scanHandler.sendMessage(scan.scanHandler.obtainMessage(19999, text));
        return nextAlert(previous);
    }

    @Test
    public void addingAScannedShopSavesItAndTheShopListShowsIt() {
        ShopActivity shops = openShopList();
        shops.findViewById(R.id.add).performClick();
        waitFor(() -> shadowOf(shops).peekNextStartedActivityForResult() != null);
        IntentForResult started = shadowOf(shops).getNextStartedActivityForResult();
        // The add button starts the scan with type 0, the type that the shop-QR test below also
        // opens with scan(0, ...).
        assertEquals(0, started.intent.getIntExtra("SCAN_TYPE_KEY", -1));

        ActivityController<ScanActivity> controller = scan(started.intent);
        ScanActivity scan = controller.get();
        // S1001 with AC-2001 is the pair the tests treat as registered. The other test below shows
        // that S1002 with AC-9999 is refused.
        scan.scanHandler.sendMessage(scan.scanHandler.obtainMessage(19999, shopQr("S1001", "AC-2001")));
        waitFor(scan::isFinishing);
        // 1002 is the result code of a successful scan. The history test expects the same code for
        // a confirmed VIN.
        assertEquals(1002, shadowOf(scan).getResultCode());
        controller.pause().stop().destroy();

        // Delivers the scan's result intent back to the shop list with the same request intent.
        // The list then reloads, which is why the test waits for an adapter and for the dialog to
        // close.
        shadowOf(shops).receiveResult(started.intent, 1002, shadowOf(scan).getResultIntent());
        waitFor(() -> shops.shopList.getAdapter() != null && !shops.isDialogShowing());
        assertEquals(View.VISIBLE, shops.shopList.getVisibility());
        // The shop name is not among shopQr's arguments, so it comes from the shop answer the app
        // obtained, not from the QR text.
        assertEquals("Acme Auto Repair", ((Shop) shops.shopList.getAdapter().getItem(0)).getName());
    }

    @Test
    public void aShopScanThatAddsNothingSaysWhy() {
        // A shop scan is opened with no current shop, so its id and account are null.
        ActivityController<ScanActivity> controller = scan(0, null, null);
        ScanActivity scan = controller.get();
        // The test checks three refusals in turn: text that is not a shop QR, a known id with the
        // wrong account, and a shop already saved. Each dialog is closed before the next scan.
        AlertDialog dialog = scanned(scan, "not a shop code", null);
        assertEquals(scan.getString(R.string.incorrect_qr), message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        dialog = scanned(scan, shopQr("S1002", "AC-9999"), dialog);
        // This is the service's own message shown unchanged, unlike the two refusals taken from
        // string resources.
        assertEquals("The account number does not match this shop.", message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Saves the pair locally first, so the same QR now reaches the existing-shop check.
        saveShop(scan, "S1001", "AC-2001");
        dialog = scanned(scan, shopQr("S1001", "AC-2001"), dialog);
        assertEquals(scan.getString(R.string.toast_exist_shop), message(dialog));
        controller.pause().stop().destroy();
    }

    @Test
    public void aDecodedVinIsConfirmedSavedAndOpensTheShopsHistory() {
        // The shop is saved first because its generated id is what listVinsByShop looks the VIN up
        // by at the end.
        Shop shop = saveShop(RuntimeEnvironment.getApplication(), "S1001", "AC-2001");
        ActivityController<ScanActivity> controller = scan(1, "S1001", "AC-2001");
        ScanActivity scan = controller.get();
        AlertDialog dialog = scanned(scan, HONDA, null);
        // The first dialog echoes the scanned text. Only after it is accepted does the
        // decoded-vehicle dialog follow.
        assertEquals("VIN Code:\n" + HONDA, message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        dialog = nextAlert(dialog);
        assertEquals(scan.getString(R.string.dialog_check_title), shadowOf(dialog).getTitle().toString());
        // The lines are year and make, then model, sub-model and engine, one per line.
        assertEquals("2003 Honda\nAccord\nEX\n2.4L I4", message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // With scan type 1 the accepted VIN leads ScanActivity to start VinHistoryActivity for the
        // same shop and account, and then to finish.
        waitFor(scan::isFinishing);
        Intent history = shadowOf(scan).getNextStartedActivity();
        assertEquals(VinHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("S1001", history.getStringExtra("SHOP_ID"));
        assertEquals("AC-2001", history.getStringExtra("SCAN_SHOP_ACCOUNT"));
        // Reading the VIN back through the repository shows that the decoded model was stored with
        // it.
        Vin saved = (Vin) new VinRepository(scan).listVinsByShop(shop.getId(), 10).get(0);
        assertEquals(HONDA, saved.getVinCode());
        assertEquals("Accord", saved.getModel());
        controller.pause().stop().destroy();
    }

    @Test
    public void fromTheHistoryAConfirmedVinReturnsResult1002AndARefusedOneShowsWhy() {
        saveShop(RuntimeEnvironment.getApplication(), "S1001", "AC-2001");
        // Type 2 is the scan used from the history screen: a confirmed VIN ends with a result code
        // instead of starting another activity.
        ActivityController<ScanActivity> controller = scan(2, "S1001", "AC-2001");
        ScanActivity scan = controller.get();
        // This VIN passes the first dialog, but the vehicle dialog is replaced by the service's
        // refusal text.
        AlertDialog dialog = scanned(scan, "WBA3A5C57CF256651", null);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        dialog = nextAlert(dialog);
        assertEquals("This vehicle is not in the VIN table.", message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The same activity accepts a second scan once the refusal is dismissed.
        dialog = scanned(scan, "5YJ3E1EA4JF000317", dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        dialog = nextAlert(dialog);
        assertEquals("2018 Tesla\nModel 3\nLong Range\nDual Motor Electric", message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(scan::isFinishing);
        // The result is 1002, the same code a successful shop scan sets.
        assertEquals(1002, shadowOf(scan).getResultCode());
        controller.pause().stop().destroy();
    }

    /**
     * Saves a shop under shopId with account AC-2001 and the Honda VIN timestamped now, then opens
     * VinDetailActivity on that VIN. It returns once vinBean is loaded and no dialog is showing.
     */
    static VinDetailActivity openDetail(Context context, String shopId) {
        Vin vin = saveVin(context, saveShop(context, shopId, "AC-2001"), HONDA, System.currentTimeMillis());
        VinDetailActivity detail = Robolectric.buildActivity(VinDetailActivity.class, new Intent()
                .putExtra("VIN_ID", vin.getId()).putExtra("SHOP_ID", shopId)
                .putExtra("SCAN_SHOP_ACCOUNT", "AC-2001")).setup().get();
        waitFor(() -> detail.vinBean != null && !detail.isDialogShowing());
        return detail;
    }

    @Test
    public void resendConfirmsTheVinAgainOrShowsTheServicesMessage() {
        VinDetailActivity detail = openDetail(RuntimeEnvironment.getApplication(), "S1001");
        detail.findViewById(R.id.resend).performClick();
        AlertDialog dialog = nextAlert(null);
        assertEquals(detail.getString(R.string.toast_resend_succeed), message(dialog));

        // S9999 is saved locally by openDetail but is not a shop the service knows, so the resend
        // shows the service's message instead of the success text.
        VinDetailActivity unknown = openDetail(RuntimeEnvironment.getApplication(), "S9999");
        unknown.findViewById(R.id.resend).performClick();
        dialog = nextAlert(dialog);
        assertEquals("Unknown shop id.", message(dialog));

        // Rebuilds the first detail screen from its intent with a saved-state bundle. Resend must
        // still succeed after recreation.
        VinDetailActivity restored = Robolectric.buildActivity(VinDetailActivity.class, detail.getIntent()).setup(new Bundle()).get();
        waitFor(() -> restored.vinBean != null && !restored.isDialogShowing());
        restored.findViewById(R.id.resend).performClick();
        assertEquals(detail.getString(R.string.toast_resend_succeed), message(nextAlert(dialog)));
    }

    @Test
    public void withoutANetworkAddingAShopShowsTheNoNetworkDialog() {
        ShopActivity shops = openShopList();
        // Marks every network that ConnectivityManager lists as disconnected, so the app's network
        // check fails.
        for (NetworkInfo network : ((ConnectivityManager) shops.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        shops.findViewById(R.id.add).performClick();
        assertEquals(shops.getString(R.string.dialog_message_no_network), message(nextAlert(null)));
        // When that check fails, no scan activity is started for a result.
        assertEquals(null, shadowOf(shops).getNextStartedActivityForResult());
    }

}
