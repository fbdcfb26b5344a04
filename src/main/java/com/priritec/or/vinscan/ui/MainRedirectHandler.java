/*
 * On any message, opens ShopActivity with INTENT_KEY_NO_SHOP saying whether any shops are stored,
 * then finishes MainActivity so back does not return to it.
 */
package com.priritec.or.vinscan.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

class MainRedirectHandler extends WeakActivityHandler {
	
	final MainActivity mainActivity;
	MainRedirectHandler(MainActivity activity, Activity parentActivity) {
		super(parentActivity);
		this.mainActivity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {

		Intent intent = new Intent(mainActivity, ShopActivity.class);

		// shopCount comes from MainLoadTask. Zero sends INTENT_KEY_NO_SHOP as true.
		if (mainActivity.shopCount == 0) {
			intent.putExtra("INTENT_KEY_NO_SHOP", true);
	    } else {
	    	intent.putExtra("INTENT_KEY_NO_SHOP", false);
	    } 
		// The message code is never checked, so every message sent here triggers the redirect.
		mainActivity.startActivity(intent);		
		mainActivity.finish();
		super.handleMessage(msg);
	}
}
