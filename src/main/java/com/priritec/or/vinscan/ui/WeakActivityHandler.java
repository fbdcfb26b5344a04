/*
 * Base Handler for the screens' handlers; it keeps the parent activity only as a weak reference in
 * activityRef.
 */
package com.priritec.or.vinscan.ui;

import android.app.Activity;
import android.os.Handler;

import java.lang.ref.WeakReference;

class WeakActivityHandler extends Handler {
	WeakReference<Activity> activityRef;
	
	WeakActivityHandler(Activity parentActivity) {
		activityRef = new WeakReference<Activity>(parentActivity);
	}
}
