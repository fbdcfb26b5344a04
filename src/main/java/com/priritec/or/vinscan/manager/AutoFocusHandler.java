/*
 * Autofocus completion callback that, while the scanner is still scanning, schedules the next
 * autofocus attempt 800 ms later, whether or not focus succeeded.
 */
package com.priritec.or.vinscan.manager;

import android.hardware.Camera;

class AutoFocusHandler implements Camera.AutoFocusCallback {
    final CameraScanner scanner;

    AutoFocusHandler(CameraScanner cameraScanner) {
        scanner = cameraScanner;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (scanner.scanning) {
            scanner.handler.postDelayed(scanner.autoFocusRunnable, 800);
        }
    }
}
