/*
 * Message 1002 on the VIN history screen opens the scanner with type 2 for the shown shop. It uses
 * request code 1002, so that a result of 1002 makes VinHistoryActivity reload its list.
 */
package com.priritec.or.vinscan.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

class HistoryHandler extends WeakActivityHandler {

	final VinHistoryActivity historyActivity;
	HistoryHandler(VinHistoryActivity activity, Activity parentActivity) {
		super(parentActivity);
		this.historyActivity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1002:
          	Intent intent = new Intent(historyActivity, ScanActivity.class);                  	
          	intent.putExtra("SCAN_TYPE_KEY", 2);
        	intent.putExtra("SCAN_SHOP_ACCOUNT", historyActivity.scanShopAccount);
        	// Reads the id from the loaded shop object rather than the shopId field, so shop must
        	// be set before this message arrives.
        	intent.putExtra("SHOP_ID", historyActivity.shop.getQrId());
          	historyActivity.startActivityForResult(intent, 1002); 
         	 break;  
		}

		super.handleMessage(msg);
		
	}

}
