/*
 * Reads and writes two download options in a private preferences file: whether downloads may run
 * without Wi-Fi and which storage holds the cache. The location is stored as the enum constant's
 * name. getCacheRoot turns the saved location into a folder path.
 */
package com.brarenia.gao.technologyvideo.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.brarenia.gao.technologyvideo.update.AppUtils;

/**
 * Download preferences kept in SharedPreferences, so every new instance sees the saved values.
 */
public class DownloadSettings {
	private static final String PREFS_NAME = "download_settings";
	private static final String KEY_ALLOW_NO_WIFI = "allow_no_wifi";
	private static final String KEY_CACHE_LOCATION = "cache_location";

	private final SharedPreferences prefs;

	public DownloadSettings(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public boolean isAllowNoWifi() {
		// Defaults to false, so downloads need Wi-Fi until the user allows otherwise.
		return prefs.getBoolean(KEY_ALLOW_NO_WIFI, false);
	}

	public void setAllowNoWifi(boolean allowNoWifi) {
		// commit writes synchronously, so the value is stored before this method returns.
		prefs.edit().putBoolean(KEY_ALLOW_NO_WIFI, allowNoWifi).commit();
	}

	/**
	 * SDCARD unless EXT_SDCARD was saved.
	 */
	public CacheLocation getCacheLocation() {
		String name = prefs.getString(KEY_CACHE_LOCATION, null);
		// Example: a saved "EXT_SDCARD" gives EXT_SDCARD, while a saved "SDCARD", no value or any
		// other string gives SDCARD.
		return CacheLocation.EXT_SDCARD.name().equals(name) ? CacheLocation.EXT_SDCARD
				: CacheLocation.SDCARD;
	}

	public void setCacheLocation(CacheLocation location) {
		prefs.edit().putString(KEY_CACHE_LOCATION, location.name()).commit();
	}

	/**
	 * Root folder of the cache location; null when EXT_SDCARD is saved but no card is present.
	 */
	public String getCacheRoot() {
		if (getCacheLocation() == CacheLocation.EXT_SDCARD) {
			// This is the only branch that can give null; the SDCARD branch always returns the
			// primary external storage path.
			return AppUtils.findExternalSdCard();
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
