/*
 * Keeps process-wide settings in one static map keyed by the Name enum; every get and put runs
 * under the same lock, so threads see each other's writes.
 */
package com.huawei.ott.composite.player.bean;

import java.util.HashMap;
import java.util.Map;

public class PlayerParameter {
	private static final String TAG        = "PlayerParameter";
	public enum Name{
        language,
        languageList,
        isoCodes,
        isoCodeMap,
        /* video ca info */
        caInfo,
        ntpTime,
        //判断是否未guest登陆
        isGuest,
		shareApps,
		imageShareApps,
        skipHeadAndTail
	}
	
	private static final Map<Name, Object> paramMap = new HashMap<Name, Object>();
	private static final Object lock = new Object();
	
	/**
	 * Returns null both for a name never set and for one set to null.
	 */
	public static Object getParam(Name name){
		synchronized(lock){
			return  paramMap.get(name);
		}
	}
	
	public static void setParam(Name name, Object value){
		synchronized(lock){
			paramMap.put(name, value);
		}
	}
}
