/*
 * Reads the VIN with the activity's vinId from local storage in the background, then closes the
 * loading dialog and fills the detail views. If the lookup yields null, the views are left as they
 * are.
 */
package com.priritec.or.vinscan.ui;

import android.os.AsyncTask;

class VinDetailLoadTask extends AsyncTask<String, Integer, String> {

	final VinDetailActivity vinDetailActivity;
	VinDetailLoadTask(VinDetailActivity activity) { 
		this.vinDetailActivity = activity;
	}
	
	@Override
    protected String doInBackground(String... params) {
	    vinDetailActivity.vinBean = vinDetailActivity.vinStore.findVinById(vinDetailActivity.vinId);
		
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
    	super.onPostExecute(result);
    	vinDetailActivity.dismissDialog();
    	vinDetailActivity.showVinDetail();
   	}
}
