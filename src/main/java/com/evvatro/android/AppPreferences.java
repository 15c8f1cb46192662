/*
 * Stores and reads app settings as static get and set pairs over the default SharedPreferences of
 * the given context. The settings cover the feed schedule, ETag and Lmt values, the feed URL and
 * name, module ids, a MAC address string and a registration id. Each setter saves with commit(),
 * which writes synchronously before returning, so a getter called afterwards sees the new value.
 * Getters return a fixed default when a key is absent. The registration id getter also records the
 * installed version code and withholds the stored id whenever that code changes.
 */
package com.evvatro.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public class AppPreferences {

	/**
	 * Returns 0 when the key was never set.
	 */
	public static long getNextFeedUpdateTime(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getLong("nextFeedUpdateTime", 0L);
	}
	
	public static void setNextFeedUpdateTime(Context context, long nextUpdateTime) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putLong("nextFeedUpdateTime", nextUpdateTime);
		editor.commit();
	}
	
	/**
	 * Passing a null id removes the key, so the getter returns null again; this holds for every
	 * string setter in this class, as each uses putString.
	 */
	public static void setHomeModuleId(Context context, String id) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("homeModuleId", id);
		editor.commit();
	}

	public static String getHomeModuleId(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString("homeModuleId", null);
	}
	
	public static void setFeedLmt(Context context, long feedLmt) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putLong("feedLmt", feedLmt);
		editor.commit();
	}

	public static void setNavModuleId(Context context, String id) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("navModuleId", id);
		editor.commit();
	}

	public static String getNavModuleId(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString("navModuleId", null);
	}
	
	public static void setFeedETag(Context context, String eTag) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("feedETag", eTag);
		editor.commit();
	}

	/**
	 * Returns -1 when never set, unlike the 0 default of getNextFeedUpdateTime, so an unset value
	 * can be told apart from a stored 0.
	 */
	public static long getFeedLmt(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getLong("feedLmt", -1);
	}

	public static void setMacAddress(Context context, String macAddress) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("macAddress", macAddress);
		editor.commit();
	}

	public static String getFeedETag(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString("feedETag", null);
	}

	public static void setGcmRegId(Context context, String regId) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("gcmRegId", regId);
		editor.commit();
	}

	public static String getMacAddress(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString("macAddress", null);
	}

	public static void setFeedUrl(Context context, String feedUrl) {
		PreferenceManager.getDefaultSharedPreferences(context)
				.edit()
				.putString("feedUrl", feedUrl)
				.commit();
	}

	/**
	 * Returns the stored id only when the version code saved under "appVersion" equals the
	 * installed one. On the first call the Integer.MIN_VALUE default does not equal a real version
	 * code, so the code is saved and null is returned; after any version change this happens once
	 * more. The stored id is not removed, so a later call at the same version returns it again
	 * unless setGcmRegId has replaced it.
	 */
	public static String getGcmRegId(Context context) {
		
		String regId = null;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		regId = prefs.getString("gcmRegId", null);
		
		int appVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
		
		// If the package lookup throws NameNotFoundException, the version check is skipped and the
		// stored id is returned as read.
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			if (appVersion != packageInfo.versionCode) {
				// App version changed: remember the new version and report no stored id
		    	prefs.edit().putInt("appVersion", packageInfo.versionCode).commit();
		    	regId = null;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		return regId;
		
	}

	public static void setFeedName(Context context, String name) {
		PreferenceManager.getDefaultSharedPreferences(context)
				.edit()
				.putString("feedName", name)
				.commit();
	}

	public static String getFeedUrl(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString("feedUrl", null);
	}
	
	public static String getFeedName(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString("feedName", null);
	}
	
}
