/*
 * Loads a VIN history screen's data off the main thread, then fills that screen's views.
 * doInBackground writes the shop and its VINs straight into fields of the activity it was given.
 * onPostExecute, which AsyncTask runs on the main thread afterwards, reads those same fields to
 * set the shop details, choose between the list and the empty view, and close the dialog.
 */
package com.priritec.or.vinscan.ui;

import android.os.AsyncTask;
import android.view.View;

import com.priritec.or.vinscan.adapter.VinHistoryAdapter;

class VinHistoryLoadTask extends AsyncTask<String, Integer, String> {

	/**
	 * The activity supplies the lookup keys and also stores the results, so the task keeps no
	 * state of its own.
	 */
	final VinHistoryActivity historyActivity;

	VinHistoryLoadTask(VinHistoryActivity activity) {
		this.historyActivity = activity;
	}

	@Override
    protected String doInBackground(String... params) {
		// The shop of the intent's keys, then its VINs of the last 10 days, newest first.
		historyActivity.shop = historyActivity.shopStore.findShopByQrAndAccount(
				historyActivity.shopId, historyActivity.scanShopAccount);
		// With no matching shop, vins keeps whatever value the activity already held.
		if (historyActivity.shop != null) {
			historyActivity.vins = historyActivity.vinStore.listVinsByShop(historyActivity.shop.getId(), 10);
		}
        // This null result is unused, because onPostExecute reads the activity's fields instead.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
    	super.onPostExecute(result);
    	if (historyActivity.shop != null) {
    		historyActivity.shopNameView.setText(historyActivity.shop.getName());
    		historyActivity.addressView.setText(historyActivity.shop.getAddress());
    		historyActivity.accountView.setText(historyActivity.shop.getAccountNum());
    		historyActivity.shopInfoGroup.setVisibility(View.VISIBLE);
    	}
    	// No VINs shows the no-history view instead of the list.
    	if (historyActivity.vins != null && historyActivity.vins.size() > 0) {
    		historyActivity.historyAdapter = new VinHistoryAdapter(historyActivity, historyActivity.vins);
    		historyActivity.historyList.setAdapter(historyActivity.historyAdapter);
    		historyActivity.historyList.setVisibility(View.VISIBLE);
    		historyActivity.noHistoryView.setVisibility(View.GONE);
    	} else {
    		historyActivity.historyList.setVisibility(View.GONE);
    		historyActivity.noHistoryView.setVisibility(View.VISIBLE);
    	}
    	// Runs after both branches, so the dialog closes whether or not a shop or any VINs were
    	// found.
    	historyActivity.dismissDialog();
    }
}
