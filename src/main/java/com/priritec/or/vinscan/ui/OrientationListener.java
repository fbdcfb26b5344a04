/*
 * Swaps the scan target image between a horizontal and an upright picture as sensor readings show
 * the device turning. The current choice is kept in the static ScanActivity.defaultImageRes, so
 * the image view is only reset when the reading crosses into the other band.
 */
package com.priritec.or.vinscan.ui;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.priritec.or.vinscan.R;

class OrientationListener implements SensorEventListener {
	final ScanActivity scanActivity;
	OrientationListener(ScanActivity activity) {
		scanActivity = activity;
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] values = event.values;
		// a strong reading on the first axis means the device is held sideways
		if (values[0] > 8.0F || values[0] < -8.0F) {
			if (ScanActivity.defaultImageRes != R.drawable.onecord_image_hor) {
				scanActivity.targetImage.setImageResource(R.drawable.onecord_image_hor);
				ScanActivity.defaultImageRes = R.drawable.onecord_image_hor;
			}
		} else {
			if (ScanActivity.defaultImageRes != R.drawable.onecord_image) {
				scanActivity.targetImage.setImageResource(R.drawable.onecord_image);
				ScanActivity.defaultImageRes = R.drawable.onecord_image;
			}			
		}
	}
}
