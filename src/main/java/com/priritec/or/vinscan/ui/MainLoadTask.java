/*
 * Startup work for MainActivity: in the background it stores the shop count on the activity, then
 * one second after finishing it sends an empty message to messageHandler, which can read that
 * count.
 */
package com.priritec.or.vinscan.ui;

import android.os.AsyncTask;

class MainLoadTask extends AsyncTask<String, Integer, String> {

	final MainActivity mainActivity;
	MainLoadTask(MainActivity activity) {
		this.mainActivity = activity;
	}
	
	@Override
    protected String doInBackground(String... params) {
		// Prunes old VINs and counts the shops off the main thread.
		mainActivity.vinStore.deleteVinsOlderThan(10);
		mainActivity.shopCount = mainActivity.shopStore.countShops(); 
		return null;
    }

    @Override
    protected void onPostExecute(String result) {
    	super.onPostExecute(result);
    	mainActivity.messageHandler.sendEmptyMessageDelayed(0, 1000);
	}
}
