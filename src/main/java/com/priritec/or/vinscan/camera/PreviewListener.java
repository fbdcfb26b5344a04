/*
 * Callback fired after the camera preview has been started on a surface.
 */
package com.priritec.or.vinscan.camera;

public interface PreviewListener {
	void onPreviewReady();
}
