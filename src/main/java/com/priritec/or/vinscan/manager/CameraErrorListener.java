/*
 * Receives camera-open failures from CameraScanner as the exception's text.
 */
package com.priritec.or.vinscan.manager;

public interface CameraErrorListener {
    void onError(String error);
}
