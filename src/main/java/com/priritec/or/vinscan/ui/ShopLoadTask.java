/*
 * Loads all stored shops in the background into ShopActivity.shops. On the main thread it then
 * shows either the list, its tip views and a new adapter, or the no-shop view. The progress dialog
 * is closed in both cases.
 */
package com.priritec.or.vinscan.ui;

import android.os.AsyncTask;
import android.view.View;

import com.priritec.or.vinscan.adapter.ShopListAdapter;

class ShopLoadTask extends AsyncTask<String, Integer, String> {
	
	final ShopActivity shopActivity;
	
	ShopLoadTask(ShopActivity shopActivity) { 
		this.shopActivity = shopActivity;
	}
	
	@Override
    protected String doInBackground(String... params) {
		try {
			shopActivity.shops = shopActivity.shopStore.listShops();
		} catch (Exception e) {
			e.printStackTrace();
		}
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
    	super.onPostExecute(result);
    	if (shopActivity.shops != null && shopActivity.shops.size() > 0) {
    		shopActivity.shopList.setVisibility(View.VISIBLE);
    		shopActivity.noShopView.setVisibility(View.GONE);
    		shopActivity.noTipView.setVisibility(View.VISIBLE);
    		shopActivity.noTipContentView.setVisibility(View.VISIBLE);
    		shopActivity.shopAdapter = new ShopListAdapter(shopActivity, shopActivity.shops);
    		if (shopActivity.shopAdapter != null) {
    			shopActivity.shopList.setAdapter(shopActivity.shopAdapter);
    		}
    	} else {
    		shopActivity.shopList.setVisibility(View.GONE);
    		shopActivity.noShopView.setVisibility(View.VISIBLE);
    	}
    	shopActivity.dismissDialog();
    }
}
