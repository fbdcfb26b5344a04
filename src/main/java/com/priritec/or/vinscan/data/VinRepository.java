/*
 * Keeps scanned VIN records in the local database and calls the remote service to decode and
 * confirm VINs. Local methods each open a DatabaseManager for one operation and release it. Remote
 * methods post JSON built by ApiJsonHelper and return a parsed map, or null when the response body
 * is empty.
 */
package com.priritec.or.vinscan.data;

import android.content.Context;

import com.priritec.or.vinscan.manager.HttpClient;
import com.priritec.or.vinscan.model.BaseModel;
import com.priritec.or.vinscan.model.Vin;
import com.priritec.or.vinscan.util.ApiJsonHelper;
import com.priritec.or.vinscan.util.AppUtils;

import java.util.HashMap;
import java.util.List;

public class VinRepository extends BaseRepository {

	public VinRepository(Context con) {
		super(con);
	}

	public Vin findVinById(int id) {
		Vin vin = null;
		openDatabase();
		// Returns the first record whose id matches, or null when none does.
		List<BaseModel> vins = dbManager.queryByField(Vin.class.getName(),
				"id", id, "create_date", true);
		if (vins != null && !vins.isEmpty()) {
			vin = (Vin) vins.get(0);
			closeDatabase();
		} else {
			closeDatabase();
		}
		return vin;
	}

	/**
	 * The returned map carries "result" and "message", plus "vin_bean" holding a Vin, but only
	 * when every vehicle field in the response parsed.
	 */
	public HashMap<String,Object> decodeVin(String shop_id, String vin_code, String account,String device_id){
		HashMap<String,Object> result = null;
		String url = "https://api.example/app/vin-scanner/decode-vin-code.json";
		String jsonStr = ApiJsonHelper.buildVinRequestJson(shop_id, vin_code, account, device_id);
		String data = HttpClient.post(url,jsonStr);
		if(!data.equals(""))
		{
			result = ApiJsonHelper.parseVinDecodeResponse(data);
		}
		return result;
	}
	
	public List<BaseModel> listVinsByShop(int shop_id,int max_item) {
		List<BaseModel> vins = null;
		openDatabase();
		vins = dbManager.queryBetween(Vin.class.getName(),
								"shop_id", 
								shop_id, 
								"create_date", 
								max_item, 
								"create_date", 
								false);
		closeDatabase();
		return vins;
	}

	public boolean saveVin(Vin vin) {
		boolean result = false;
		openDatabase();
		result = dbManager.insert(vin);
		closeDatabase();
		return result;
	}

	/**
	 * Sends the same request body as decodeVin, but to the confirm endpoint, and reads back only
	 * "result" and "message".
	 */
	public HashMap<String,Object> confirmVin(String shop_id, String vin_code, String account,String device_id) {
		HashMap<String,Object> result = null;
		String url = "https://api.example/app/vin-scanner/confirm-vin-code.json";
		String jsonStr = ApiJsonHelper.buildConfirmVinJson(shop_id, vin_code,account,device_id);
		String data = HttpClient.post(url, jsonStr);
		if(!data.equals(""))
		{
			result = ApiJsonHelper.parseConfirmResponse(data);
		}
		return result;
	}

	/**
	 * The cutoff is local midnight at the start of the day that lies days_ago-1 days back. For
	 * example, 1 gives the start of today. deleteOlderThan takes a length of time back from now,
	 * so the cutoff is passed as its distance from now.
	 */
	public void deleteVinsOlderThan(int days_ago) {
		openDatabase();
		// For example, with days_ago 1 at 15:30, startMillisDaysAgo gives today's midnight, so the
		// argument is 15.5 hours in milliseconds.
		dbManager.deleteOlderThan(Vin.class.getName(), 
								  "create_date", 
								  System.currentTimeMillis() - AppUtils.startMillisDaysAgo(days_ago));
		closeDatabase();
		
	}

	public void deleteVin(Vin vin) {
		openDatabase();
		dbManager.delete(vin);
		closeDatabase();
	}
}
