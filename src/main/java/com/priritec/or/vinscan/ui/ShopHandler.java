/*
 * Opens the scanner from the shop list. Message 1001 starts shop QR scanning (type 0) for a result
 * with request code 1002. Message 1002 starts VIN scanning (type 1) for the shop at list position
 * arg1.
 */
package com.priritec.or.vinscan.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.priritec.or.vinscan.model.Shop;

class ShopHandler extends WeakActivityHandler{
	
	final ShopActivity shopActivity;
	ShopHandler(ShopActivity activity, Activity parentActivity) { 
		super(parentActivity);
		this.shopActivity = activity;
	}
	
	@Override
    public void handleMessage(Message inputMessage) { 
		Intent intent = new Intent(shopActivity, ScanActivity.class);

		switch (inputMessage.what) {   
			case 1001:   
				intent.putExtra("SCAN_TYPE_KEY", 0);
				shopActivity.startActivityForResult(intent, 1002);				
				break;
				
			case 1002:  
				intent.putExtra("SCAN_TYPE_KEY", 1);
				// arg1 must be a valid index into shops; the same entry supplies both the account
				// number and the QR id.
				intent.putExtra("SCAN_SHOP_ACCOUNT", ((Shop) shopActivity.shops.get(inputMessage.arg1)).getAccountNum());
				intent.putExtra("SHOP_ID", ((Shop) shopActivity.shops.get(inputMessage.arg1)).getQrId());
				shopActivity.startActivity(intent);
				break;
        }
		super.handleMessage(inputMessage);
	}
}
