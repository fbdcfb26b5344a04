/*
 * Looks up and stores shops in the local database and asks the remote service to decode a scanned
 * QR code. Each local method opens its own DatabaseManager, runs one query or insert, and releases
 * it before returning, so no connection is held between calls.
 */
package com.priritec.or.vinscan.data;

import android.content.Context;

import com.priritec.or.vinscan.manager.HttpClient;
import com.priritec.or.vinscan.model.BaseModel;
import com.priritec.or.vinscan.model.Shop;
import com.priritec.or.vinscan.util.ApiJsonHelper;

import java.util.HashMap;
import java.util.List;

public class ShopRepository extends BaseRepository {

	public ShopRepository(Context con) {
		super(con);
	}

	/**
	 * Posts the QR ID, account and device ID as JSON and returns the parsed "result" and "message"
	 * entries. An empty response body gives null, while a body that fails to parse gives an empty
	 * map.
	 */
	public HashMap<String,Object> decodeQrCode(String qr_id,String account,String device_id){
		HashMap<String,Object> result = null;
		String url = "https://api.example/app/vin-scanner/decode-qr-code.json";
		String jsonStr = ApiJsonHelper.buildShopRequestJson(qr_id, account, device_id);
		String data = HttpClient.post(url,jsonStr);
		if(!data.equals(""))
		{
			result = ApiJsonHelper.parseConfirmResponse(data);
		}
		return result;
	}
	
	public boolean hasShop(String qr_id,String account){
		boolean hasShop = false;
		openDatabase();
		// A shop matches only when both its QR ID and its account number equal the arguments.
		List<BaseModel> shops = dbManager.queryByFields(Shop.class.getName(),
											 new String[]{"shop_qr_id",
											 			  "account_num"},
												 new String[]{qr_id,
												 			  account},
												 "shop_name",false);
		if(shops != null && shops.size()!=0){
			hasShop = true;
		}
		closeDatabase();
		return hasShop;
	}
	
	public long countShops(){
		long count = 0;
		openDatabase();
		count = dbManager.countRecords(Shop.class.getName());
		closeDatabase();
		return count;
	}
	
	public List<BaseModel> listShops(){
		List<BaseModel> shops;
		openDatabase();
		shops = dbManager.queryAll(Shop.class.getName(), 
				 								 "create_date", 
				 								 false);
		closeDatabase();
		return shops;
	}
	
	public boolean saveShop(Shop shop) {
		boolean result = false;
		openDatabase();
		result = dbManager.insert(shop);
		closeDatabase();
		return result;
	}

	/**
	 * Returns the first row whose given field equals value, or null when none match.
	 */
	public Shop findShop(String field, String value) {
		Shop shop = null;
		openDatabase();

		List<BaseModel> shops = dbManager.queryByField(Shop.class.getName(),
				field, value, "shop_name", false);

		if (shops != null && !shops.isEmpty()) {
			shop = (Shop) shops.get(0);
			closeDatabase();
		} else {
			closeDatabase();
		}
		return shop;
	}

	/**
	 * Uses the same two-field match as hasShop, but returns the first matching Shop instead of a
	 * flag.
	 */
	public Shop findShopByQrAndAccount(String qr_id, String account) {
		Shop shop = null;
		openDatabase();

		String fields[] = { "shop_qr_id", 
							"account_num" };
		String values[] = { qr_id, 
						    account };

		List<BaseModel> shops = dbManager.queryByFields(Shop.class.getName(),
				fields, values, "shop_name", false);

		if (shops != null && !shops.isEmpty()) {
			shop = (Shop) shops.get(0);
			closeDatabase();
		} else {
			closeDatabase();
		}
		return shop;
	}
}
