/*
 * Scheduled step of the autofocus loop: if scanning is still on, it asks the shared static camera
 * to autofocus, and the completion reposts this runnable; failures such as a null camera are
 * printed.
 */
package com.priritec.or.vinscan.manager;

class AutoFocusRunnable implements Runnable {
    final CameraScanner scanner;

    AutoFocusRunnable(CameraScanner cameraScanner) {
        scanner = cameraScanner;
    }

    @Override
    public void run() {
        if (this.scanner.scanning) {
            try {
                CameraScanner.camera.autoFocus(this.scanner.autoFocusCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
