package com.priritec.or.vinscan.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

/**
 * Every message opens the shop list and closes the main screen.
 */
class MainRedirectHandler extends WeakActivityHandler {
	
	final MainActivity mainActivity;
	MainRedirectHandler(MainActivity activity, Activity parentActivity) {
		super(parentActivity);
		this.mainActivity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {

		Intent startActivity = new Intent(mainActivity, ShopActivity.class);

		// startTime holds the shop count from MainLoadTask. Zero sends INTENT_KEY_NO_SHOP as true.
		if (mainActivity.startTime == 0) {
			startActivity.putExtra("INTENT_KEY_NO_SHOP", true);
	    } else {
	    	startActivity.putExtra("INTENT_KEY_NO_SHOP", false);
	    } 
		mainActivity.startActivity(startActivity);		
		mainActivity.finish();
		super.handleMessage(msg);
	}
}
