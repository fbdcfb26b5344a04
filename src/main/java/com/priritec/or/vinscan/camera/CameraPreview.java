/*
 * Shows a camera preview surface and hands its holder to a CameraScanner, which runs the preview
 * and scanning. When the surface changes, the preview is paused, rebound to this holder and
 * restarted. After that, the PreviewListener is told the preview is ready, if one was given.
 */
package com.priritec.or.vinscan.camera;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.priritec.or.vinscan.manager.CameraScanner;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private SurfaceHolder holder = null;
	private CameraScanner controller = null;
	private PreviewListener listener = null;

	public CameraPreview(Context context, PreviewListener listener,
			CameraScanner controller) {
		super(context);
		this.holder = getHolder();
		// Older Android versions require the push-buffer surface type for a camera preview.
		this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		this.holder.addCallback(this);
		this.controller = controller;
		this.listener = listener;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.controller.setSurfaceHolder(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		if (this.holder.getSurface() != null) {
			try {
				
				// Stop preview before setting
				controller.pausePreview();

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Use this holder in scanner class to run its preview
			try {
				controller.setSurfaceHolder(this.holder);
				controller.startScanning();
			} catch (Exception e) {
				controller.releaseCamera();
				controller.startScanning();
				e.printStackTrace();
			}
			
			if(listener!=null){
				listener.onPreviewReady();
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
