/*
 * Handler for BaseActivity screens: message 1003 opens a loading text dialog with code 10006, and
 * any other code does nothing here before passing to the base Handler.
 */
package com.priritec.or.vinscan.ui;

import android.app.Activity;
import android.os.Message;

import com.priritec.or.vinscan.R;

class BaseActivityHandler extends WeakActivityHandler {
	
	final BaseActivity activity;

	BaseActivityHandler(BaseActivity activity, Activity parentActivity) { 
		super(parentActivity);
		this.activity = activity;
	}
	
	@Override
    public void handleMessage(Message inputMessage) {
		switch (inputMessage.what) {   
			case 1003:
				activity.showTextDialog(null, 10006, activity.getString(R.string.progress_loading));
				break;
			default:
				break;
        }
		super.handleMessage(inputMessage);
	}
}
