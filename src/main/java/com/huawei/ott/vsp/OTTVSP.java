/*
 * Holds process-wide static settings for a video-service client. These are a device id, an EPG
 * address, flags for HTTPS checking, verification, guest control and login bypass, and five tables
 * of interface paths. A static initializer seeds the tables, the add and remove methods change
 * them at run time, and the getters return the live maps. Every accessor takes one shared lock,
 * and the EPG address is also kept in SharedPreferences so getEpgURL can restore it after memory
 * is lost. checkGuestInterfaceForbid combines the guest-control flag with the guest table to
 * decide whether a request URL is refused.
 */
package com.huawei.ott.vsp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class OTTVSP {

	private static final String TAG = OTTVSP.class.getSimpleName();
	
	/**
	 * Stays null until setDeviceId is called, because nothing in this class derives it.
	 */
	private static String deviceId;
	
	/**
	 * Defaults to true. This class only stores and returns it.
	 */
	private static boolean checkHttps = true;
	
	private static boolean verity = true;

	/**
	 * Defaults to false, so checkGuestInterfaceForbid reports nothing as forbidden until
	 * setGuestControl(true) is called.
	 */
	private static boolean guestControl = false;
	
	private static boolean bypassLogin = false;
	
	/**
	 * This is the in-memory copy of the EPG address. A null or empty value makes getEpgURL reload
	 * it from preferences.
	 */
	private static String epgURL;
	
	/**
	 * Each table is keyed by a bare interface path such as "/VSP/V3/SearchContent", with no host
	 * or query. This class only tests keys, so the integer values serve as labels, and entries
	 * added at run time get -1.
	 */
	private static Map<String, Integer> guestForbidInterface = new HashMap<String, Integer>();
	
	private static Map<String, Integer> bypassForbidInterface = new HashMap<String, Integer>();
	
	private static Map<String, Integer> logMaskRequestMap = new HashMap<String, Integer>();
	
	private static Map<String, Integer> logMaskResponseMap = new HashMap<String, Integer>();
	
	private static Map<String, Integer> sqmStatisticMap = new HashMap<String, Integer>();
	
	/**
	 * This single monitor guards all of the static state, so an accessor never sees a flag, map or
	 * address in the middle of an update made through another accessor.
	 */
	private static final Object lock = new Object();
	
	static {
		// Seeds the paths that a guest may not call. The numbering skips some values, which has no
		// effect here because lookups use only the keys.
		guestForbidInterface.put("/VSP/V3/SwitchProfile", 1);
		guestForbidInterface.put("/VSP/V3/AddSubscriber", 2);
		guestForbidInterface.put("/VSP/V3/ModifySubscriber", 3);
		guestForbidInterface.put("/VSP/V3/QuerySubscriber", 4);
		guestForbidInterface.put("/VSP/V3/AddProfile", 5);
		guestForbidInterface.put("/VSP/V3/QueryProfile", 7);
		guestForbidInterface.put("/VSP/V3/QueryDeviceList", 8);
		guestForbidInterface.put("/VSP/V3/CheckPassword", 10);
		guestForbidInterface.put("/VSP/V3/SubscribeProduct", 11);
		guestForbidInterface.put("/VSP/V3/CancelSubscribe", 12);
		guestForbidInterface.put("/VSP/V3/ReplaceProduct", 13);
		guestForbidInterface.put("/VSP/V3/QueryMyContent", 14);
		guestForbidInterface.put("/VSP/V3/ScoreVOD", 15);
		guestForbidInterface.put("/VSP/V3/ScoreChannel", 16);
		guestForbidInterface.put("/VSP/V3/ManageFavoCatalog", 17);
		guestForbidInterface.put("/VSP/V3/QueryFavoCatalog", 18);
		guestForbidInterface.put("/VSP/V3/CreateLock", 22);
		guestForbidInterface.put("/VSP/V3/DeleteLock", 23);
		guestForbidInterface.put("/VSP/V3/QueryLock", 24);
		guestForbidInterface.put("/VSP/V3/CreateReminder", 25);
		guestForbidInterface.put("/VSP/V3/DeleteReminder", 26);
		guestForbidInterface.put("/VSP/V3/QueryReminder", 27);
		guestForbidInterface.put("/VSP/V3/ManagePlaylist", 31);
		guestForbidInterface.put("/VSP/V3/CreatePVR", 32);
		guestForbidInterface.put("/VSP/V3/UpdatePVR", 33);
		guestForbidInterface.put("/VSP/V3/SubmitCPVRResult", 34);
		guestForbidInterface.put("/VSP/V3/DeletePVR", 35);
		guestForbidInterface.put("/VSP/V3/GetPVR", 36);
		guestForbidInterface.put("/VSP/V3/QueryPVR", 37);
		guestForbidInterface.put("/VSP/V3/UpdatePVRDeviceID", 38);
		guestForbidInterface.put("/VSP/V3/QueryPVRSpace", 39);
		guestForbidInterface.put("/VSP/V3/DownloadNPVR", 40);
		guestForbidInterface.put("/VSP/V3/QueryHotSearchContentsList", 41);
		guestForbidInterface.put("/VSP/V3/SearchContent", 42);
		
		bypassForbidInterface.put("/VSP/V3/AddProfile", 1);
		bypassForbidInterface.put("/VSP/V3/ModifyProfile", 2);
		bypassForbidInterface.put("/VSP/V3/DeleteProfile", 3);
		bypassForbidInterface.put("/VSP/V3/QueryProfile", 4);
		bypassForbidInterface.put("/VSP/V3/QueryDeviceList", 5);
		bypassForbidInterface.put("/VSP/V3/ReplaceDevice", 6);
		bypassForbidInterface.put("/VSP/V3/ModifyDeviceInfo", 7);
		bypassForbidInterface.put("/VSP/V3/CheckPassword", 8);
		bypassForbidInterface.put("/VSP/V3/ModifyPassword", 9);
		bypassForbidInterface.put("/VSP/V3/ResetPassword", 10);
		bypassForbidInterface.put("/VSP/V3/SubscribeProduct", 11);
		bypassForbidInterface.put("/VSP/V3/CancelSubscribe", 12);
		bypassForbidInterface.put("/VSP/V3/QueryProductsByContent", 13);
		bypassForbidInterface.put("/VSP/V3/QueryMyContent", 14);
		bypassForbidInterface.put("/VSP/V3/QuerySubscription", 15);
		bypassForbidInterface.put("/VSP/V3/AddFavoCatalog", 16);
		bypassForbidInterface.put("/VSP/V3/DeleteFavoCatalog", 17);
		bypassForbidInterface.put("/VSP/V3/UpdateFavoCatalog", 18);
		bypassForbidInterface.put("/VSP/V3/QueryFavoCatalog", 19);
		bypassForbidInterface.put("/VSP/V3/CreateFavorite", 20);
		bypassForbidInterface.put("/VSP/V3/DeleteFavorite", 21);
		bypassForbidInterface.put("/VSP/V3/QueryFavorite", 22);
		bypassForbidInterface.put("/VSP/V3/SortFavorite", 23);
		bypassForbidInterface.put("/VSP/V3/CreateLock", 24);
		bypassForbidInterface.put("/VSP/V3/DeleteLock", 25);
		bypassForbidInterface.put("/VSP/V3/QueryLock", 26);
		bypassForbidInterface.put("/VSP/V3/CreateBookmark", 27);
		bypassForbidInterface.put("/VSP/V3/DeleteBookmark", 28);
		bypassForbidInterface.put("/VSP/V3/QueryBookmark", 29);
		bypassForbidInterface.put("/VSP/V3/CreateContentScore", 30);
		
		
		// Seeds the request and response masking tables, which callers read through
		// getLogMaskRequestMap and getLogMaskResponseMap.
		logMaskRequestMap.put("/VSP/V3/Authenticate", 0);
		logMaskRequestMap.put("/VSP/V3/SwitchProfile", 1);
		logMaskRequestMap.put("/VSP/V3/ModifyProfile", 2);
		logMaskRequestMap.put("/VSP/V3/AddProfile", 3);
		logMaskRequestMap.put("/VSP/V3/CheckPassword", 4);
		logMaskRequestMap.put("/VSP/V3/UpdatePassword", 5);
		logMaskRequestMap.put("/VSP/V3/PlayChannel", 6);
		logMaskRequestMap.put("/VSP/V3/PlayVOD", 7);
		logMaskRequestMap.put("/VSP/V3/DownloadVOD", 8);
		logMaskRequestMap.put("/VSP/V3/DownloadCUTV", 9);
		logMaskRequestMap.put("/VSP/V3/SuggestKeyword", 10);
		logMaskRequestMap.put("/VSP/V3/SearchContent",11);
		
		logMaskResponseMap.put("/VSP/V3/Authenticate", 1);
		logMaskResponseMap.put("/VSP/V3/QueryProfile",2);
		
		
		
		// The keys here are not limited to the /VSP/V3 prefix, for example the /EDS/V3 route path.
		sqmStatisticMap.put("/VSP/V3/QueryHomeData",1);
		sqmStatisticMap.put("/VSP/V3/QueryOTTLiveTVHomeData",2);
		sqmStatisticMap.put("/VSP/V3/VodHome",3);
		sqmStatisticMap.put("/VSP/V3/SearchContent",4);
		sqmStatisticMap.put("/VSP/V3/Authenticate", 5);
		sqmStatisticMap.put("/VSP/V3/QueryPlaybillList", 6);
		sqmStatisticMap.put("/VSP/V3/CreatePVR", 7);
		sqmStatisticMap.put("/VSP/V3/UpdatePVR",8);
		sqmStatisticMap.put("/VSP/V3/DeletePVR",9);
		sqmStatisticMap.put("/VSP/V3/GetVODDetail",10);
		sqmStatisticMap.put("/VSP/V3/SubscribeProduct",11);
		sqmStatisticMap.put("/EDS/V3/LoginRoute",12);
        sqmStatisticMap.put("/VSP/V3/Login", 13);
        sqmStatisticMap.put("/VSP/V3/PlayChannel", 14);
        sqmStatisticMap.put("/VSP/V3/PlayVOD", 15);
        sqmStatisticMap.put("/VSP/V3/PlayPVR", 16);
        sqmStatisticMap.put("/VSP/V3/QueryAllHomeData", 17);
	}
	
	/**
	 * A run-time addition stores -1. Adding a path that was already seeded replaces its number
	 * with -1, and the key set is unchanged.
	 */
	public static void addBypassForbidInterfaceName(String name) {
		synchronized (lock) {
			bypassForbidInterface.put(name, -1);
		}
	}
	
	public static void addGuestForbidInterfaceName(String name) {
		synchronized (lock) {
			guestForbidInterface.put(name, -1);
		}
	}
	
	public static void addLogMaskRequest(String name){
		synchronized (lock) {
			logMaskRequestMap.put(name, -1);
		}
	}
	
	public static void addLogMaskResponse(String name){
		synchronized (lock) {
			logMaskResponseMap.put(name, -1);
		}
	}
	
	public static void addSQMStatistic(String name){
		synchronized (lock) {
			sqmStatisticMap.put(name, -1);
		}
	}
	
	public static boolean checkGuestInterfaceForbid(String url) {
		boolean isForbidden = false;
		
		if(isGuestControl() && !TextUtils.isEmpty(url)) {
			// lastIndexOf uses the final "/VSP/V3" in the string, so a path that contains the
			// prefix twice is cut from its second occurrence.
			int start = url.lastIndexOf("/VSP/V3");
			int end = url.lastIndexOf("?");
			// A URL without a query string ends the interface path at its end
			if(end < start) {
				end = url.length();
			}
			// A start of -1 means the URL has no VSP path, so it is never treated as forbidden.
			if(start >= 0) {
				String interfaceStr = url.substring(start, end);
				boolean listed;
				// The lock is held only for the lookup, so the error log below is written outside
				// it.
				synchronized (lock) {
					listed = guestForbidInterface.containsKey(interfaceStr);
				}
				if(listed) {
					isForbidden = true;
					DebugLog.error(TAG, interfaceStr, " is forbid to guest user");
				}
			}
		}
		
		return isForbidden;
	}
	
	/**
	 * Returns the live map rather than a copy. Changes made by add and remove show up in it, and
	 * the caller reads it without holding the lock.
	 */
	public static Map<String, Integer> getBypassForbidInterface() {
		synchronized (lock) {
			return bypassForbidInterface;
		}
	}
	
	public static String getDeviceId() {
		synchronized (lock) {
			return deviceId;
		}
	}

	/**
	 * Lazily restores the address from the "OTTVSP" preferences file under key "EPGURL". When
	 * nothing is stored, the field becomes "" and every later call reads preferences again. This
	 * needs OTTSDK's application context to be available.
	 */
	public static String getEpgURL() {
		synchronized (lock) {
			if(TextUtils.isEmpty(epgURL)) {
	            DebugLog.debug(TAG, "epgurl in memory is empty");
	            SharedPreferences preferences = OTTSDK.getApplicationContext().getSharedPreferences("OTTVSP", Context.MODE_PRIVATE);
	            epgURL = preferences.getString("EPGURL", "");
	            DebugLog.info(TAG, "get epgurl from cache");
	        }
			return epgURL;
		}
	}
	
	public static Map<String, Integer> getGuestForbidInterface() {
		synchronized (lock) {
			return guestForbidInterface;
		}
	}
	
	public static Map<String, Integer> getLogMaskRequestMap() {
		synchronized (lock) {
			return logMaskRequestMap;
		}
	}
	
	public static Map<String, Integer> getLogMaskResponseMap() {
		synchronized (lock) {
			return logMaskResponseMap;
		}
	}
	
	public static Map<String, Integer> getSQMStatisticMap() {
		synchronized (lock) {
			return sqmStatisticMap;
		}
	}
	
	/**
	 * Only stores the flag. This class never consults the bypass table, whether this flag is set
	 * or not.
	 */
	public static boolean isBypassLogin() {
		synchronized (lock) {
			return bypassLogin;
		}
	}
	
	public static boolean isCheckHttps() {
		synchronized (lock) {
			return checkHttps;
		}
	}
	
	public static boolean isGuestControl() {
		synchronized (lock) {
			return guestControl;
		}
	}
	
	public static boolean isVerity() {
		synchronized (lock) {
			return verity;
		}
	}
	
	/**
	 * Removing a seeded path deletes it for the rest of the process, because the static
	 * initializer runs once.
	 */
	public static void removeBypassForbidInterfaceName(String name) {
		synchronized (lock) {
			bypassForbidInterface.remove(name);
		}
	}
	
	public static void removeGuestForbidInterfaceName(String name) {
		synchronized (lock) {
			guestForbidInterface.remove(name);
		}
	}
	
	public static void removeLogMaskRequest(String name){
		synchronized (lock) {
			logMaskRequestMap.remove(name);
		}
	}
	
	public static void removeLogMaskResponse(String name){
		synchronized (lock) {
			logMaskResponseMap.remove(name);
		}
	}
	
	public static void removeSQMStatistic(String name){
		synchronized (lock) {
			sqmStatisticMap.remove(name);
		}
	}
	
	public static void setBypassLogin(boolean bypass) {
		synchronized (lock) {
			bypassLogin = bypass;
		}
	}
	
	public static void setCheckHttps(boolean check) {
		synchronized (lock) {
			checkHttps = check;
		}
	}
	
	public static void setDeviceId(String id) {
		synchronized (lock) {
			deviceId = id;
		}
	}
	
	/**
	 * The URL is logged before the lock is taken. The in-memory value and the stored value are
	 * then updated together under the lock.
	 */
	public static void setEPGURL(String URL) {
	    DebugLog.info(TAG, "epgURL:" + URL);
	    synchronized (lock) {
            epgURL = URL;
            SharedPreferences preferences = OTTSDK.getApplicationContext().getSharedPreferences("OTTVSP", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("EPGURL", URL);
            // commit writes synchronously while the lock is held, so the stored value is on disk
            // before any other accessor can run.
            editor.commit();
        }
	}
	
	public static void setGuestControl(boolean control) {
		synchronized (lock) {
			guestControl = control;
		}
	}
	
	/**
	 * The parameter has the same name as the field, which is why the assignment qualifies the
	 * field as OTTVSP.verity.
	 */
	public static void setVerity(boolean verity) {
		synchronized (lock) {
			OTTVSP.verity = verity;
		}
	}
	
}
