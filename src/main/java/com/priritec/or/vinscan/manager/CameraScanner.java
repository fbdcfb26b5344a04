/*
 * Drives the camera for barcode scanning with a ZBar ImageScanner. startScanning opens the camera,
 * installs the frame, error and autofocus callbacks, picks a preview size and starts preview. Each
 * preview frame goes to PreviewFrameHandler, and autofocus runs as a loop between
 * AutoFocusRunnable and AutoFocusHandler, reposted on handler 800 ms after each focus while
 * scanning is true. pausePreview, releaseCamera and a successful decode clear scanning and end the
 * loop; resumePreview restarts it, or falls back to startScanning when no camera is open. The
 * camera and context fields are static, so all instances share them.
 */
package com.priritec.or.vinscan.manager;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.util.List;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

public class CameraScanner {
    /**
     * One camera handle shared across instances; null means closed, and releaseCamera resets it.
     */
    static Camera camera = null;
    /**
     * Static so the package's callbacks can reach it; each constructor call overwrites it.
     */
    static Context context = null;
    ImageScanner scanner = null;
    Handler handler = null;
    /**
     * Gates the autofocus loop; AutoFocusHandler and AutoFocusRunnable check it before posting or
     * focusing.
     */
    boolean scanning = true;
    /**
     * Receives decoded results as messages from PreviewFrameHandler.
     */
    Handler callbackHandler = null;
    private SurfaceHolder surfaceHolder = null;
    /**
     * Last decoded text, written by PreviewFrameHandler before it posts the result.
     */
    String result = "";
    private CameraErrorListener listener = null;

    private boolean flashSupported = false;

    /**
     * The callback objects are created once per instance and reused each time the camera is set up
     * again.
     */
    Camera.PreviewCallback previewCallback = new PreviewFrameHandler(this);

    Camera.AutoFocusCallback autoFocusCallback = new AutoFocusHandler(this);

    Camera.ErrorCallback errorCallback = new CameraErrorHandler(this);

    Runnable autoFocusRunnable = new AutoFocusRunnable(this);

    public CameraScanner(CameraErrorListener cameraErrorListener, Context context, Handler messageHandler, int type) {
        CameraScanner.context = context;
        listener = cameraErrorListener;
        callbackHandler = messageHandler;
        handler = new Handler();
        scanner = new ImageScanner();
        scanner.setConfig(0, Config.X_DENSITY, 3);
        scanner.setConfig(0, Config.Y_DENSITY, 3);
        // Symbol type 0 applies the setting to all symbologies; everything is disabled first so
        // only the types enabled next are decoded.
        scanner.setConfig(0, Config.ENABLE, 0);
        // type 0 selects QR codes only; any other value selects Code 128 and Code 39.
        if (type == 0) {
            scanner.setConfig(Symbol.QRCODE, Config.ENABLE, 1);
        } else {
            scanner.setConfig(Symbol.CODE128, Config.ENABLE, 1);
            scanner.setConfig(Symbol.CODE39, Config.ENABLE, 1);
        }

        flashSupported = hasFlash();
    }

    /**
     * Searches the device's system feature list for the camera-flash feature; it runs once, in the
     * constructor.
     */
    private boolean hasFlash() {
        FeatureInfo[] array = context.getPackageManager().getSystemAvailableFeatures();
        for (FeatureInfo f : array) {
            if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) return true;
        }
        return false;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    /**
     * Preview is stopped around the parameter change, then resumePreview restarts preview, the
     * frame callback and the autofocus loop; without flash support nothing happens.
     */
    public void setFlashOn(boolean on) {
        if (camera == null) return; // no action if camera is not open
        if (flashSupported) {
            camera.stopPreview();
            Camera.Parameters parameters = camera.getParameters();
            if (on) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
            camera.setParameters(parameters);
            resumePreview();
        }
    }

    public boolean isFlashSupported() {
        return flashSupported;
    }

    /**
     * Reads the live camera parameters; returns false when the camera is closed or the mode is
     * anything but torch, including null.
     */
    public boolean isFlashOn() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            String mode = parameters.getFlashMode();
            if (mode != null && mode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the default camera when none is held, otherwise reconnects the existing handle; on
     * failure camera stays as it was (null for a failed open) and the listener gets the error
     * text.
     */
    public void openCamera() {
        try {
            if (camera == null) {
                camera = Camera.open();
            } else {
                camera.reconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(e.toString());
        }
    }

    public boolean isCameraClosed() {
        return camera == null;
    }

    public void releaseCamera() {
        if (camera != null) {
            // Cleared first so a pending autofocus post finds scanning off and does nothing.
            scanning = false;
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.cancelAutoFocus();
            camera.release();
            // Nulled so the next openCamera calls Camera.open instead of reconnect.
            camera = null;
        }
    }

    /**
     * Returns false when any step throws, including when openCamera failed and camera is still
     * null; the surface comes from the last setSurfaceHolder call.
     */
    public boolean startScanning() {
        boolean error = false;
        try {
            openCamera();
            camera.setDisplayOrientation(90);
            camera.setPreviewCallback(previewCallback);
            camera.setErrorCallback(errorCallback);
            camera.setPreviewDisplay(surfaceHolder);
            // The preview size is set before startPreview, as the Camera API requires.
            choosePreviewSize();
            camera.startPreview();
            scanning = true;
            // Starts the autofocus loop 800 ms from now.
            handler.postDelayed(autoFocusRunnable, 800);
        } catch (Exception e) {
            e.printStackTrace();
            error = true;
        }
        return !error;
    }

    /**
     * Picks the supported preview size whose width is nearest 960, taking an exact match at once;
     * ties keep the earlier size. Example: widths 1280, 800, 1024 give distances 320, 160, 64, so
     * 1024 is chosen. With an empty list, 0 by 0 is set.
     */
    public void choosePreviewSize() {
        Camera.Parameters camParam = camera.getParameters();
        List<Camera.Size> sizes = camParam.getSupportedPreviewSizes();
        int temp;
        int last = Integer.MAX_VALUE;
        int w = 0;
        int h = 0;
        for (int i = 0; i < sizes.size(); i++) {
            Camera.Size prevSize = sizes.get(i);
            temp = Math.abs(prevSize.width - 960);
            if (temp == 0) {
                w = prevSize.width;
                h = prevSize.height;
                break;
            }
            if (temp < last) {
                last = temp;
                w = prevSize.width;
                h = prevSize.height;
            }
        }
        camParam.setPreviewSize(w, h);
        camera.setParameters(camParam);
    }


    /**
     * Stops preview and frame delivery but keeps the camera open, unlike releaseCamera; clearing
     * scanning ends the autofocus loop at its next check.
     */
    public void pausePreview() {
        if (camera != null) {
            scanning = false;
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.cancelAutoFocus();
        }
    }

    /**
     * Reinstalls the frame callback that pausePreview removed before restarting preview; with no
     * camera it runs the full startScanning setup instead and ignores its result.
     */
    public void resumePreview() {
        if (camera != null) {
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            scanning = true;
            handler.postDelayed(autoFocusRunnable, 800);
        } else {
            startScanning();
        }
    }
}
