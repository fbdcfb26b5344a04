package com.priritec.or.vinscan.ui;

import android.os.AsyncTask;

import com.priritec.or.vinscan.data.VinRepository;

class VinDetailLoadTask extends AsyncTask<String, Integer, String> {

	final VinDetailActivity vinDetailActivity;
	VinDetailLoadTask(VinDetailActivity activity) { 
		this.vinDetailActivity = activity;
	}
	
	@Override
    protected String doInBackground(String... params) {

		// A missing repository is created here, on the worker thread.
		if(vinDetailActivity.vinStore == null) {
			vinDetailActivity.vinStore = new VinRepository(vinDetailActivity);
		}    
	    // May set null. showVinDetail then leaves the labels unchanged.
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
