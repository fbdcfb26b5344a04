/*
 * Sends the shown VIN to the server again for confirmation, using the shop id, account and device
 * id held by VinDetailActivity. It then closes the progress dialog and shows either the
 * resend-succeeded text or the error. The background step returns an empty string when the server
 * accepts, the server's message when it rejects, and the connect-failed text when no response map
 * comes back.
 */
package com.priritec.or.vinscan.ui;

import android.os.AsyncTask;

import com.priritec.or.vinscan.R;

import java.util.HashMap;

class VinResendTask extends AsyncTask<String, Integer, String> {

	final VinDetailActivity vinDetailActivity;
	
	VinResendTask(VinDetailActivity activity) {
		this.vinDetailActivity = activity;
	}
	
	@Override
    protected String doInBackground(String... params) {
        HashMap<String, Object> data = null;
        String result = "";

	   	    // Reads the VIN code from vinBean, so VinDetailLoadTask must have filled it before the
	   	    // user taps resend.
	   	    data = vinDetailActivity.vinStore.confirmVin(vinDetailActivity.shopId, 
      	      vinDetailActivity.vinBean.getVinCode(), vinDetailActivity.scanShopAccount, vinDetailActivity.vinStore.getDeviceUuid()); 
	
   	    if (data == null) {
   	 	   result = vinDetailActivity.getString(R.string.dialog_message_connect_server_failed);
        } else if ((Boolean)data.get("result")) {
           	// accepted by the server, result stays empty
        } else {
          result =  data.get("message").toString();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
    	super.onPostExecute(result);
    	vinDetailActivity.dismissDialog();
    	if (result.equals("")) {
    		vinDetailActivity.showTextDialog(null, 10005,
            vinDetailActivity.getString(R.string.toast_resend_succeed));
        } else {
    		vinDetailActivity.showTextDialog(null, 10005, result);
        }
    }
}
