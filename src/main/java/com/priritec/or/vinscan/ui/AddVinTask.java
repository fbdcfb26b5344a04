/*
 * Confirms a scanned VIN with the server in the background and, once it is accepted, stores the
 * scan record locally. It uses the shop id, account and cleaned scan text held on ScanActivity and
 * creates the repository on first use. It returns an empty string on success or a message to show.
 * On success the next step depends on scanType: type 2 hands result 1002 back to the caller, and
 * any other type opens the VIN history for this shop.
 */
package com.priritec.or.vinscan.ui;

import android.content.Intent;
import android.os.AsyncTask;

import com.priritec.or.vinscan.R;
import com.priritec.or.vinscan.data.VinRepository;

import java.util.HashMap;

class AddVinTask extends AsyncTask<String, Integer, String> {

	final ScanActivity scanActivity;
	
	AddVinTask(ScanActivity activity) {
		this.scanActivity = activity;
	}
	
	@Override
    protected String doInBackground(String... params) {
		if(scanActivity.vinStore == null) {
			scanActivity.vinStore = new VinRepository(scanActivity);
		}
        String result = "";
        HashMap<String, Object> data = null;

        if (scanActivity.vinStore.isNetworkConnected()) {
	   	    data = scanActivity.vinStore.confirmVin(scanActivity.shopId, 
        	      scanActivity.scanResult, scanActivity.shopAccount, scanActivity.vinStore.getDeviceUuid()); 
		
	   	    if (data == null) {
	   	 	   result = scanActivity.getString(R.string.dialog_message_connect_server_failed);
	        } else if ((Boolean)data.get("result")) {
	          // What the server confirms is scanResult, but what gets saved is scanRecord, the Vin
	          // that VinDecodeTask fills from the decode response.
	          scanActivity.vinStore.saveVin(scanActivity.scanRecord);
	        } else {
  	          result =  data.get("message").toString();
      		  // An empty server message falls back to the generic confirm-error text, because an
      		  // empty result would otherwise read as success in onPostExecute.
      		  if (result == null || result.equals("")) {
			      result = scanActivity.getString(R.string.dialog_confirm_error);
		      }
	        }
		} else {
	      result = scanActivity.getString(R.string.dialog_message_no_network);
		}
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
    	super.onPostExecute(result);
    	scanActivity.dismissDialog();
    	if (result.equals("")) {
      	  Intent intent = new Intent(scanActivity, VinHistoryActivity.class);
      	  // HistoryHandler opens the scanner with type 2 through startActivityForResult, so
      	  // returning 1002 makes that history screen reload; other types start a new history
      	  // screen instead.
      	  if (scanActivity.scanType == 2) {
      		scanActivity.setResult(1002, intent);
      	  } else {
    		intent.putExtra("SCAN_SHOP_ACCOUNT", scanActivity.shopAccount);
    		intent.putExtra("SHOP_ID", scanActivity.shopId);
      		scanActivity.startActivity(intent);
      	  }
       	  scanActivity.finish();
        } else {
      	  scanActivity.showMessageDialog(10005, result);
        }
    }
}
