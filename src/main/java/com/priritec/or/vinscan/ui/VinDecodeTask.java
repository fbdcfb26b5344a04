/*
 * Sends the scanned VIN to the server for decoding in the background and, on success, keeps the
 * returned Vin on ScanActivity, linked to its stored shop. Both repositories are created on first
 * use. The background step returns an empty string on success or a message. onPostExecute then
 * shows the VIN dialog with code 10001, a decode-failed message when no Vin came back, or the
 * error text.
 */
package com.priritec.or.vinscan.ui;

import android.os.AsyncTask;

import com.priritec.or.vinscan.R;
import com.priritec.or.vinscan.data.ShopRepository;
import com.priritec.or.vinscan.data.VinRepository;
import com.priritec.or.vinscan.model.Vin;

import java.util.HashMap;

class VinDecodeTask extends AsyncTask<String, Integer, String> {

	final ScanActivity scanActivity;
	
	VinDecodeTask(ScanActivity activity) {
		this.scanActivity = activity;
	}
	
	@Override
    protected String doInBackground(String... params) {
		if(scanActivity.vinStore == null) {
			scanActivity.vinStore = new VinRepository(scanActivity);
		}
		if(scanActivity.shopStore  == null) {
			scanActivity.shopStore = new ShopRepository(scanActivity);
		}		
        String result = "";

        if (scanActivity.vinStore.isNetworkConnected()) {
			HashMap<String, Object> data = scanActivity.vinStore.decodeVin(
				scanActivity.shopId, scanActivity.scanResult, 
        scanActivity.shopAccount, scanActivity.vinStore.getDeviceUuid());
        
        if (data == null) {
      	  result = scanActivity.getString(R.string.dialog_message_connect_server_failed);
        } else if ((Boolean)data.get("result")) {
      	  // The server can report success without a vin_bean; scanRecord is then set to null, and
      	  // onPostExecute shows a decode failure instead of the VIN dialog.
      	  scanActivity.scanRecord = (Vin)data.get("vin_bean");
      	  if (scanActivity.scanRecord != null) {
	      	  // The shop is looked up in local storage by QR id and account, so it can be linked
	      	  // only if that shop was saved earlier.
	      	  scanActivity.scanRecord.setShop(scanActivity.shopStore.findShopByQrAndAccount(
	      		  scanActivity.shopId, scanActivity.shopAccount));
          }
        } else {
      	  result =  data.get("message").toString();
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
        if (scanActivity.scanRecord != null) {
          scanActivity.showVinDialog(10001, scanActivity.scanRecord);
        } else {
          scanActivity.showMessageDialog(10005,
              scanActivity.getString(R.string.dialog_message_decode_failed));
        }
      } else {
        scanActivity.showMessageDialog(10005, result);
      }      
	}
}
