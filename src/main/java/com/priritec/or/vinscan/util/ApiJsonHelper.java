/*
 * Builds the JSON request bodies sent to the VIN scanner service and parses its replies into maps
 * or model objects. Request builders return an empty string if building fails. Parsers catch every
 * exception, so callers get an empty or partial map, or a null Shop, instead of an error.
 */
package com.priritec.or.vinscan.util;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.priritec.or.vinscan.model.Shop;
import com.priritec.or.vinscan.model.Vin;

public class ApiJsonHelper {

	/**
	 * The shop_id argument is written under "shopId"; ShopRepository passes the scanned QR ID
	 * here.
	 */
	public static String buildShopRequestJson(String shop_id,String account, String device_id) {
		String jsonRequest = "";
		try {
			JSONObject json = new JSONObject();
			json.put("platform", "Android");
			json.put("deviceId", device_id);
			json.put("shopId", shop_id);
			json.put("accountNumber", account);
			jsonRequest = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonRequest;
	}

	public static String buildVinRequestJson(String shop_id, String vin_code, String account,String device_id) {
		String jsonRequest = "";
		try {
			JSONObject json = new JSONObject();
			json.put("platform", "Android");
			json.put("deviceId", device_id);
			json.put("shopId", shop_id);
			json.put("accountNumber", account);
			json.put("vinCode", vin_code);
			jsonRequest = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonRequest;
	}
	
	public static String buildConfirmVinJson(String shop_id,String vin_code,String account,String device_id){
		return	buildVinRequestJson(shop_id, vin_code, account, device_id);
	}
	
	/**
	 * Entries are added in order, so a reply with "result" but no "message" yields a map holding
	 * only "result".
	 */
	public static HashMap<String,Object> parseConfirmResponse(String jsonResponse){
		HashMap<String,Object> responseMap = new HashMap<String, Object>();
		try{
			JSONObject json = new JSONObject(jsonResponse);
			responseMap.put("result", json.getBoolean("result"));
			responseMap.put("message", json.getString("message"));
		}catch(JSONException je){
			je.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return responseMap;
	}

	public static Shop parseShopResponse(String jsonResponse) {
		Shop shop = new Shop();
		try {
			JSONObject json = new JSONObject(jsonResponse);
			shop.setQrId(json.getString("shopId").trim());
			
			// Example: "X(street1=12 Main St, street2=, city=Town, state=CA, zip=12345)" becomes
			// "12 Main St,  Town, CA 12345" after the token, "=," and "=" removals below.
			String address_str = json.getString("address").trim();
			// Keep only the text inside the parentheses, then strip the field labels
			String[] noise_parts = address_str.split("\\(");
			// An address without "(" leaves no second part, so this index throws and the catch
			// below turns the whole result into null.
			String[] noise_parts_after = noise_parts[1].split("\\)");
			String address = noise_parts_after[0];
			for (int i = 0; i < AppConstants.addressNoiseTokens.length; i++) {
				// Zip tokens are replaced together with their "=" by a space, which keeps the zip
				// apart from the state value; other labels are just deleted.
				if(AppConstants.addressNoiseTokens[i].contains("zip")){
					address = address.replaceAll(AppConstants.addressNoiseTokens[i]+"="," ");
				}else{
					address = address.replaceAll(AppConstants.addressNoiseTokens[i], "");	
				}
			}
			address = address.replaceAll("=,", "").replaceAll("=", "");
			shop.setAddress(address);
			shop.setCompany(json.getString("company").trim());
			shop.setName(json.getString("name").trim());
			shop.setAccountNum(json.getString("accountNumber").trim());
			shop.setPhone(json.getString("shopPhone").trim());
		} catch (JSONException je) {
			je.printStackTrace();
			shop = null;
		} catch (Exception e) {
			e.printStackTrace();
			shop = null;
		}
		return shop;
	}
	
	public static HashMap<String,Object> parseVinDecodeResponse(String jsonResponse){
		HashMap<String,Object> responseMap = new HashMap<String, Object>();
		//Vin object
		Vin vin = new Vin();
		try{
			JSONObject json = new JSONObject(jsonResponse);
			responseMap.put("result", json.getBoolean("result"));
			responseMap.put("message", json.getString("message"));
			vin.setVinCode(json.getString("vinCode"));
			// The creation time is the moment the reply is parsed on this device, not a value
			// taken from the response.
			vin.setCreateDate(System.currentTimeMillis());
			vin.setEngine(json.getString("engine"));
			vin.setMake(json.getString("make"));
			vin.setModel(json.getString("model"));
			vin.setSubModel(json.getString("subModel"));
			vin.setYear(json.getString("year"));
			// "vin_bean" is added only after every field above has parsed; a missing field leaves
			// just "result" and "message", if those were read.
			responseMap.put("vin_bean",vin);
		}catch(JSONException je){
			je.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return responseMap;
	}
}
