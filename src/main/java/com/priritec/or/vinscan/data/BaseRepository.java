/*
 * Base for repositories that open a fresh DatabaseManager for each operation and release it
 * afterwards, plus helpers for network state and a device identifier. Subclasses call
 * openDatabase, use dbManager, then call closeDatabase.
 */
package com.priritec.or.vinscan.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.priritec.or.vinscan.manager.DatabaseManager;

import java.util.UUID;

abstract class BaseRepository {

	public DatabaseManager dbManager = null;
	public Context context = null;

	public BaseRepository(Context con) {
		this.context = con;
	}

	public void openDatabase() {
		dbManager = new DatabaseManager(context);
	}

	public void closeDatabase() {
		if (dbManager != null) {
			dbManager.releaseHelper();
			dbManager = null;
		}
	}

	/**
	 * Returns true as soon as any known network reports CONNECTED; a missing connectivity service
	 * or network list gives false.
	 */
	public boolean isNetworkConnected() {
		boolean hasConnected = false;
		ConnectivityManager conManager = (ConnectivityManager) (context
				.getSystemService(Context.CONNECTIVITY_SERVICE));
		if (conManager != null) {
			NetworkInfo[] infos = conManager.getAllNetworkInfo();
			if (infos != null) {
				for (int i = 0; i < infos.length; i++) {
					if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			} else {
				return hasConnected;
			}
		} else {
			return hasConnected;
		}
		return hasConnected;
	}

	public String getDeviceUuid() {
		String imei_device = "";
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Appending to "" turns a null device ID into the text "null", so the hashing below never
		// meets null; the same holds for the Android ID.
		imei_device += tm.getDeviceId();

		String android_id = "";
		android_id += Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		UUID device_uuid = new UUID(android_id.hashCode(),
				imei_device.hashCode());
		return device_uuid.toString();
	}
}
