/*
 * Camera error callback: it shows a short toast through the scanner's static context, then
 * releases the camera and starts scanning again, which reopens it and restarts preview and
 * autofocus.
 */
package com.priritec.or.vinscan.manager;

import android.hardware.Camera;
import android.widget.Toast;

import com.priritec.or.vinscan.R;
import com.priritec.or.vinscan.util.AppUtils;

class CameraErrorHandler implements Camera.ErrorCallback {
    final CameraScanner scanner;

    CameraErrorHandler(CameraScanner cameraScanner) {
        scanner = cameraScanner;
    }

    @Override
    public void onError(int error, Camera camera) {
        AppUtils.showToast(CameraScanner.context,
                CameraScanner.context.getString(R.string.toast_camera_error),
                Toast.LENGTH_SHORT);
        scanner.releaseCamera();
        scanner.startScanning();
    }
}
