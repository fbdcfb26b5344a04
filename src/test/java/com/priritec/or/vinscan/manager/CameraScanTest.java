/*
 * Drives ScanActivity's camera scanning through Robolectric's shadow camera, sensors and toasts.
 * Tests open the screen with TestSupport.scan, feed synthetic preview frames through show, and
 * follow the resulting alert dialogs with nextAlert. CameraScanner holds the opened camera in a
 * static field, which tests read directly. The After method releases that field and clears it, so
 * each test starts with no camera. The tests that decode a code start the VIN service first.
 */
package com.priritec.or.vinscan.manager;

import static com.priritec.or.vinscan.TestSupport.deviceFeatures;
import static com.priritec.or.vinscan.TestSupport.message;
import static com.priritec.or.vinscan.TestSupport.nextAlert;
import static com.priritec.or.vinscan.TestSupport.saveShop;
import static com.priritec.or.vinscan.TestSupport.scan;
import static com.priritec.or.vinscan.TestSupport.shopQr;
import static com.priritec.or.vinscan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.priritec.or.vinscan.R;
import com.priritec.or.vinscan.TestSupport;
import com.priritec.or.vinscan.ui.ScanActivity;
import com.priritec.or.vinscan.ui.VinHistoryActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Scanning with the device camera, from ScanActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class CameraScanTest {
    /**
     * The VIN that every scanned and typed entry in these tests is expected to end up as.
     */
    static final String HONDA = "1HGCM82633A004352";

    /** A device whose camera can't be opened. */
    @Implements(Camera.class)
    public static class CameraThatCannotOpen extends ShadowCamera {
        /**
         * Replacing Camera.open with a version that throws lets a test reach the path where the
         * camera cannot be opened.
         */
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @After
    public void releaseCamera() {
        // The field is static and outlives the activity, so releasing it here keeps one test's
        // camera from leaking into the next.
        if (CameraScanner.camera != null) {
            CameraScanner.camera.release();
            CameraScanner.camera = null;
        }
    }

    /** Shows the camera a preview frame of the size it was set to, holding the code drawn in grey. */
    static void show(BarcodeFormat format, String text) throws Exception {
        // Uses the preview size the scanner chose, so the frame has the length its callback
        // expects.
        Camera.Size size = CameraScanner.camera.getParameters().getPreviewSize();
        // Asks for the full width and half the height, for example 960 by 270 for a 960 by 540
        // preview.
        BitMatrix code = new MultiFormatWriter().encode(text, format, size.width, size.height / 2);
        // A YUV 4:2:0 frame: width*height luminance bytes followed by half as many chroma bytes.
        // For 960 by 540 that is 960*540*3/2 = 777600 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Starts all white, so only the code's dark modules stand out.
        Arrays.fill(frame, (byte) 255);
        // The min bounds stop the copy at the frame edge if the writer returns a matrix larger
        // than requested.
        for (int y = 0; y < Math.min(code.getHeight(), size.height); y++) {
            for (int x = 0; x < Math.min(code.getWidth(), size.width); x++) {
                if (code.get(x, y)) {
                    // Writes only the luminance plane. The height/4 row offset centres the
                    // half-height code, for example on rows 135 to 404 of a 540-row frame.
                    frame[(y + size.height / 4) * size.width + x] = 0;
                }
            }
        }
        // Hands the frame to the preview callback the scanner registered, as the camera would.
        shadowOf(CameraScanner.camera).invokePreviewCallback(frame);
    }

    @Test
    public void aShopsQrCodeInThePreviewAddsTheShop() throws Exception {
        TestSupport.startService();
        // Type 0 with no shop is a shop scan.
        ActivityController<ScanActivity> controller = scan(0, null, null);
        assertTrue(shadowOf(CameraScanner.camera).isPreviewing());
        show(BarcodeFormat.QR_CODE, shopQr("S1002", "AC-2002"));
        // Checked straight after the frame: the preview has already stopped on the main thread.
        assertFalse(shadowOf(CameraScanner.camera).isPreviewing());
        // The test waits until the screen finishes, then checks the result code it set.
        waitFor(controller.get()::isFinishing);
        assertEquals(1002, shadowOf(controller.get()).getResultCode());
        controller.pause();
    }

    /** A VIN scan started from the shop list for a shop that the service knows. */
    static ActivityController<ScanActivity> vinScanOfARegisteredShop() throws Exception {
        TestSupport.startService();
        saveShop(RuntimeEnvironment.getApplication(), "S1001", "AC-2001");
        return scan(1, "S1001", "AC-2001");
    }

    @Test
    public void aVinBarcodeIsShownCleanedAndBackRescansWhileOkDecodesIt() throws Exception {
        ActivityController<ScanActivity> controller = vinScanOfARegisteredShop();
        show(BarcodeFormat.CODE_39, "I" + HONDA);
        AlertDialog dialog = nextAlert(null);
        assertEquals("VIN Code:\n" + HONDA, message(dialog));
        // Back on the confirmation dialog restarts the preview and autofocus instead of closing
        // the screen.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(CameraScanner.camera).isPreviewing());
        waitFor(() -> shadowOf(CameraScanner.camera).hasRequestedAutoFocus());

        // After trimming, the text still holds an O and a Q, letters that never appear in a VIN.
        // The expected message shows that both are dropped, which leaves HONDA.
        show(BarcodeFormat.CODE_128, " 1HGCM826O33A0Q04352 ");
        dialog = nextAlert(dialog);
        assertEquals("VIN Code:\n" + HONDA, message(dialog));
        // OK sends the VIN for decoding. The next alert lists year and make, then model, sub-model
        // and engine, one per line.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("2003 Honda\nAccord\nEX\n2.4L I4", message(nextAlert(dialog)));
        controller.pause();
    }

    @Test
    public void aTypedVinIsCountedAndDecodedAndAnEmptyOneIsRefused() throws Exception {
        ActivityController<ScanActivity> controller = vinScanOfARegisteredShop();
        // Opens the typed-entry dialog. OK with nothing typed brings up the length error instead
        // of decoding.
        controller.get().findViewById(R.id.input).performClick();
        AlertDialog dialog = nextAlert(null);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        dialog = nextAlert(dialog);
        assertEquals("A VIN has 17 characters.", message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog refused = dialog;
        // Waits until the error dialog has closed before the entry dialog is opened again.
        waitFor(() -> !refused.isShowing());

        controller.get().findViewById(R.id.input).performClick();
        dialog = nextAlert(dialog);
        // The counter shows typed length over 17 and updates as text is set: 0/17 when empty,
        // 17/17 for HONDA.
        TextView counter = dialog.findViewById(R.id.input_lenght);
        assertEquals("0/17", counter.getText().toString());
        ((EditText) dialog.findViewById(R.id.vin_input)).setText(HONDA);
        assertEquals("17/17", counter.getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("2003 Honda\nAccord\nEX\n2.4L I4", message(nextAlert(dialog)));
        controller.pause();
    }

    static int image(ScanActivity scan, int id) {
        // Returns the resource id the view's drawable was created from, so a test can tell which
        // image a button or frame shows.
        return shadowOf(((ImageView) scan.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theTorchTurnsOnAndOffWhereTheDeviceHasAFlash() {
        // Declared before the screen is built, so the light button switches the torch instead of
        // showing the no-flash toast.
        deviceFeatures(PackageManager.FEATURE_CAMERA_FLASH);
        ActivityController<ScanActivity> controller = scan(1, "S1001", "AC-2001");
        ScanActivity scan = controller.get();
        assertEquals(R.drawable.flash_off_background, image(scan, R.id.light));
        scan.findViewById(R.id.light).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, CameraScanner.camera.getParameters().getFlashMode());
        assertEquals(R.drawable.flash_on_background, image(scan, R.id.light));
        scan.findViewById(R.id.light).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, CameraScanner.camera.getParameters().getFlashMode());
        assertEquals(R.drawable.flash_off_background, image(scan, R.id.light));
        controller.pause();
    }

    @Test
    public void withoutAFlashTheLightButtonSaysSo() {
        // Only the camera feature is declared here, so tapping the light shows the no-flash toast.
        ActivityController<ScanActivity> controller = scan(1, "S1001", "AC-2001");
        controller.get().findViewById(R.id.light).performClick();
        assertEquals(controller.get().getString(R.string.toast_no_flash_light), ShadowToast.getTextOfLatestToast());
        controller.pause();
    }

    @Test
    public void theVinScanFrameFollowsTheDevicesOrientation() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ActivityController<ScanActivity> controller = scan(1, "S1001", "AC-2001");
        // Gravity mostly along x (9.6) means the device is held sideways, so the target shows the
        // horizontal image. Gravity mostly along y (9.7) brings back the upright one.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {9.6f, 0, 1}).build());
        assertEquals(R.drawable.onecord_image_hor, image(controller.get(), R.id.target));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0.5f, 9.7f, 1}).build());
        assertEquals(R.drawable.onecord_image, image(controller.get(), R.id.target));
        controller.pause();
    }

    @Test
    @Config(shadows = CameraThatCannotOpen.class)
    public void aCameraThatCannotOpenShowsTheErrorDialogWhoseOkCloses() {
        // The shadow makes Camera.open throw, so the screen shows the not-found error. OK then
        // finishes the activity.
        ActivityController<ScanActivity> controller = scan(0, null, null);
        AlertDialog dialog = nextAlert(null);
        assertEquals(controller.get().getString(R.string.dialog_message_error_not_found), message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(controller.get()::isFinishing);
    }

    @Test
    public void backOnAVinScanFromTheShopListOpensTheShopsHistory() {
        ScanActivity scan = scan(1, "S1001", "AC-2001").get();
        // Back on a VIN scan that carries a shop starts that shop's history and finishes the scan.
        scan.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent history = shadowOf(scan).getNextStartedActivity();
        assertEquals(VinHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("S1001", history.getStringExtra("SHOP_ID"));
        assertTrue(scan.isFinishing());

        // the same scan restored from saved state keeps its type and shop
        scan = Robolectric.buildActivity(ScanActivity.class, scan.getIntent()).setup(new Bundle()).get();
        scan.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("S1001", shadowOf(scan).getNextStartedActivity().getStringExtra("SHOP_ID"));
    }

    @Test
    public void thePreviewSizeIsTheSupportedOneWhoseWidthIsNearest960() {
        deviceFeatures(PackageManager.FEATURE_CAMERA);
        // Built directly with type 1 and an error callback that does nothing, so choosePreviewSize
        // runs without the activity.
        CameraScanner scanner = new CameraScanner(error -> { }, RuntimeEnvironment.getApplication(), new Handler(), 1);
        // The test opens the camera itself and stores it in the static field that the After method
        // releases.
        CameraScanner.camera = Camera.open();
        ShadowCamera.ShadowParameters sizes = shadowOf(CameraScanner.camera.getParameters());
        sizes.initSupportedPreviewSizes();
        sizes.addSupportedPreviewSize(1120, 630);
        sizes.addSupportedPreviewSize(640, 480);
        sizes.addSupportedPreviewSize(800, 600);
        scanner.choosePreviewSize();
        // 1120 and 800 are both 160 away: the earlier one stays
        assertEquals(1120, CameraScanner.camera.getParameters().getPreviewSize().width);

        sizes.initSupportedPreviewSizes();
        sizes.addSupportedPreviewSize(1280, 720);
        sizes.addSupportedPreviewSize(960, 540);
        sizes.addSupportedPreviewSize(960, 720);
        // Two sizes are exactly 960 wide. The first listed, 960 by 540, beats 960 by 720, as the
        // height check shows.
        scanner.choosePreviewSize();
        assertEquals(540, CameraScanner.camera.getParameters().getPreviewSize().height);
    }
}
