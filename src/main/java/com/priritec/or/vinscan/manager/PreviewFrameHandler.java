/*
 * Per-frame camera callback that decodes barcodes. It wraps each preview frame as a ZBar Y800
 * image at the current preview size and scans it. On a hit it stores the first symbol's text in
 * the scanner, pauses preview, and sends the text to callbackHandler as a message with what 19999
 * and the text as obj.
 */
package com.priritec.or.vinscan.manager;

import android.hardware.Camera;

import java.io.UnsupportedEncodingException;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

class PreviewFrameHandler implements Camera.PreviewCallback {
    final CameraScanner scanner;

    PreviewFrameHandler(CameraScanner cameraScanner) {
        scanner = cameraScanner;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        this.scanner.scanning = true;
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();

        // Y800 is an 8-bit grayscale format, so the frame bytes are read as one luminance sample
        // per pixel.
        Image image = new Image(size.width, size.height, "Y800");
        image.setData(data);

        int result = this.scanner.scanner.scanImage(image);
        if (result != 0) {
            SymbolSet syms = this.scanner.scanner.getResults();
            Object[] symbols = syms.toArray();
            Symbol sym = (Symbol) symbols[0];
            String tmp = sym.getData();
            try {
                // Re-encodes the text as sjis bytes and decodes those bytes as UTF-8; if sjis is
                // unsupported, the raw text is kept.
                this.scanner.result = new String(tmp.getBytes("sjis"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                this.scanner.result = tmp;
            }
            // Pausing clears scanning and removes this callback, so one decode yields one message
            // until preview resumes.
            this.scanner.pausePreview();
            this.scanner.callbackHandler.sendMessage(this.scanner.callbackHandler.obtainMessage(
                    19999, this.scanner.result));
        }
    }
}
