/*
 * Routes user-behaviour tracking calls to one log engine per app ID, kept in static state that
 * every OTTTracker instance shares. initOTTTracker must run first: it raises the cache settings to
 * their minimums, creates or refreshes the engine for the given app ID, makes that ID current and
 * marks the tracker usable. The listener, certificate and tracker calls then forward to the
 * current app's engine, or log an error when none is found.
 */
package com.huawei.ott.sdk.ubd;

import android.text.TextUtils;

import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.network.MsaHttp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OTTTracker 
{
	final public static String TAG = OTTTracker.class.getSimpleName();
	/**
	 * Stays null until initOTTTracker runs, and setUBDListener and verifyCert refuse to act while
	 * it is null.
	 */
	public static String gCurAppID = null;
	/**
	 * initOTTTracker is successful.
	 */
	public static boolean gOTTTrackerNormal = false;
	/**
	 * Use a new application, need to add gEngineMap
	 */
	public static ConcurrentHashMap<String, LogTrackerEngine> gEngineMap = new ConcurrentHashMap<String, LogTrackerEngine>();

	/**
	 * parameters initialization
	 */
	public int initOTTTracker(String appID, String appPwd, String serverAddr, int cacheSeconds,int cacheCount){
		// Cleared first so that tracker rejects reports while initialisation is still running; it
		// becomes true again only at the end.
		gOTTTrackerNormal = false;
		DebugLog.debug(TAG,"[MSAUBD] init OTT tracker,srvurl=" + serverAddr + ", appID=" + appID);
		// The cache settings have minimums of 30 seconds and 15 entries, so passing 10 and 5 gives
		// an engine with 30 and 15.
		if(cacheSeconds < 30){
			cacheSeconds = 30;
		}
		if(cacheCount < 15){
			cacheCount = 15;
		}

		gCurAppID = appID;
		DebugLog.debug(TAG,"init OTT tracker,srvurl=" + serverAddr + ", appID=" + appID
				+", cacheCnt=" + cacheCount + ", cacheSec=" + cacheSeconds);

		// An engine that already exists gets only the app ID, appPwd and server address through
		// update, so the clamped cache settings reach an engine only when it is created.
		if(!gEngineMap.containsKey(appID)){
			//if current appID is not found, create a new LogTrackerEngine for it.
		    DebugLog.debug(TAG,"[MSAUBD]  appID =" + appID + "%s can't find in map, add a new engine for it");
			LogTrackerEngine engine = new LogTrackerEngine(appID, appPwd, serverAddr, cacheSeconds, cacheCount);
			gEngineMap.put(appID,engine);
		}else{
			DebugLog.debug(TAG,"[MSAUBD] appID =" + appID + " find in map, will refresh tracker parameters");
			gEngineMap.get(appID).update(appID,appPwd,serverAddr);
		}
		// Other app IDs whose engine has mThreadState 0 are dropped, while the current one is
		// always kept; for example, with engines A and B and init for B, A is removed if its state
		// is 0. ConcurrentHashMap iteration tolerates removal during the loop.
		if(gEngineMap.size() > 1){
			for(Map.Entry<String, LogTrackerEngine> entry: gEngineMap.entrySet()){
				LogTrackerEngine engine = entry.getValue();
				String key = entry.getKey();
				if(engine.mThreadState == 0 && !gCurAppID.equals(key)){
					DebugLog.debug(TAG,"traverse gEngineMap one appid = " + key + " will erase from map");
					gEngineMap.remove(key);
				}
			}
		}
		DebugLog.debug(TAG,"[MSAUBD] %s appID =" + appID + "  initilize success!");
		gOTTTrackerNormal = true;
		// Every path through this method returns 0.
		return 0;
	}
	
	public void setHttpCertPath(String path){
		DebugLog.debug(TAG,"[MSAUBD] set http cert path, the path is " + path);
		// A null or empty path is ignored, and any path set earlier stays in place.
		if(!TextUtils.isEmpty(path)){
			MsaHttp.getInstance().setCertPath(path);
		}
	}
	/**
	 * set the message results of the asynchronous returns of the listener, used to inform in idle situations on the client side to send a message.
	 * @param listener
	 */
	public void setUBDListener(MsaUBD.UBDListener listener) {
		if(null == gCurAppID){
			DebugLog.error(TAG, "The appid is null,please init ottTracker first!");
			return;
		}
		if(gEngineMap.containsKey(gCurAppID)){
			gEngineMap.get(gCurAppID).setUBDListener(listener);
		}else{
			DebugLog.error(TAG,"[MSAUBD]  gCurAppID can't find in engine map");
		}
	}

	/**
	 * add for tracker log
	 */
	public int tracker(int eventID, String eventMsg){
		int ret;
		DebugLog.debug(TAG, "[MSAUBD]  receive tracker report message "
				+ "event=" + eventID + ", gCurAppID=" + gCurAppID );
		//first ,should check if OTTTracker is normal,if param is wrong,it cann't send log. 
		if(!gOTTTrackerNormal){
			ret = 1000001;
			DebugLog.debug(TAG, "[MSAUBD] tracker message is NULL or engine status exception");
			return ret;
		}
		if(gEngineMap.containsKey(gCurAppID)){
			ret = gEngineMap.get(gCurAppID).tracker(eventID, eventMsg);
		}else{
			ret = 1000002;
			DebugLog.error(TAG,"[MSAUBD]  gCurAppID can't find in engine map");
		}
		return ret;
	}
	
	public void verifyCert(boolean verify){
		if(null == gCurAppID){
			DebugLog.error(TAG, "The appid is null,please init ottTracker first!");
			return;
		}
		if(gEngineMap.containsKey(gCurAppID)){
			gEngineMap.get(gCurAppID).setVerifyCert(verify);
		}else{
			DebugLog.error(TAG,"[MSAUBD]  gCurAppID can't find in engine map");
		}
	}
	
	/**
	 * Event ID constants 1 to 4.
	 */
	public static interface OTTTrackerEvent{
		public final static int BrowseContentLog = 1;
		public final static int BrowsePageLog = 2;
		public final static int CommonEventLog = 3;
		public final static int SubmitEventLog = 4;
	}
}
