/*
 * In the background, deletes the history entry at selectedPosition from the store and from the
 * in-memory list. It then shows the empty view or refreshes the adapter, clears the selection and
 * closes the dialog.
 */
package com.priritec.or.vinscan.ui;

import android.os.AsyncTask;
import android.view.View;

import com.priritec.or.vinscan.model.Vin;

class VinDeleteTask extends AsyncTask<String, Integer, String> {

	final VinHistoryActivity historyActivity;
	
	VinDeleteTask(VinHistoryActivity activity) {
		this.historyActivity = activity;
	}
	
	@Override
    protected String doInBackground(String... params) {
		try {
			historyActivity.vinStore.deleteVin((Vin)historyActivity.vins.get(historyActivity.selectedPosition));
			// remove(int) drops the entry by position, so the list stays in step with the row the
			// user long-pressed.
			historyActivity.vins.remove(historyActivity.selectedPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
    	super.onPostExecute(result);
    
    	if (historyActivity.vins.size() == 0) {
    		historyActivity.noHistoryView.setVisibility(View.VISIBLE);
    		historyActivity.historyList.setVisibility(View.GONE);
    	} else {
    		historyActivity.historyAdapter.setVins(historyActivity.vins);
    	}
	    // -1 marks no selected row, the same value the field starts with.
	    historyActivity.selectedPosition = -1;	
    	historyActivity.dismissDialog();
    }
}
