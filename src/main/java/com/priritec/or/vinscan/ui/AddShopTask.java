/*
 * Registers a shop whose record was parsed from a scanned QR code, doing the network work off the
 * main thread and reporting back to the ScanActivity that started it. The background step reads
 * and writes fields on that activity and creates its ShopRepository on first use. It returns an
 * empty string for success or a message to show. The result step closes the progress dialog, then
 * either hands result code 1002 back to the caller and finishes, or shows the message.
 */
package com.priritec.or.vinscan.ui;

import android.content.Intent;
import android.os.AsyncTask;

import com.priritec.or.vinscan.R;
import com.priritec.or.vinscan.data.ShopRepository;

import java.util.HashMap;

class AddShopTask extends AsyncTask<String, Integer, String> {

	final ScanActivity scanActivity;
	
	AddShopTask(ScanActivity activity) {
		this.scanActivity = activity;
	}

	@Override
    protected String doInBackground(String... params) {
		if(scanActivity.shopStore == null) {
			scanActivity.shopStore = new ShopRepository(scanActivity);
		}
        HashMap<String, Object> data = null;
        String result = "";

        // A parsed record and a live connection are both required; if either is missing, the
        // no-network message is returned, even when only the record is absent.
        if (scanActivity.shopRecord != null && scanActivity.shopStore.isNetworkConnected()) {
      	  scanActivity.shopAccount = scanActivity.shopRecord.getAccountNum();
      	  scanActivity.shopId = scanActivity.shopRecord.getQrId(); 
	      // A shop already stored under the same id and account is not sent to the server; a
	      // marker string is returned, and onPostExecute turns it into the exists-shop text.
	      if (scanActivity.shopStore.hasShop(scanActivity.shopId, scanActivity.shopAccount)) {
	   	    result = "KEY_OF_ADD_EXIST_SHOP";
		  } else {
	   	    data = scanActivity.shopStore.decodeQrCode(
		      scanActivity.shopId, scanActivity.shopAccount, 
          scanActivity.shopStore.getDeviceUuid());
	   	    
	   	    if (data == null) {
	   		   result = scanActivity.getString(R.string.dialog_message_connect_server_failed);
	        } else if ((Boolean)data.get("result")) {
   		       scanActivity.shopStore.saveShop(scanActivity.shopRecord);
	        } else {
   		      result =  data.get("message").toString();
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
    	  Intent intent = new Intent(scanActivity, ShopActivity.class);
      	  scanActivity.setResult(1002, intent);
      	  scanActivity.finish();
    	} else if ("KEY_OF_ADD_EXIST_SHOP".equals(result)){
    	  scanActivity.showMessageDialog(10005,
              scanActivity.getString(R.string.toast_exist_shop));
    	} else {
      	  scanActivity.showMessageDialog(10005, result);
    	}
    }
}
