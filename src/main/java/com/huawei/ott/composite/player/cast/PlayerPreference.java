/*
 * Lazily creates one shared preferences store named OTT_Player_SharedPreference; the lock makes
 * concurrent first calls get the same instance.
 */
package com.huawei.ott.composite.player.cast;

import com.huawei.ott.sdk.ottutil.java.OTTSharedPreference;

public class PlayerPreference extends OTTSharedPreference {

	private static PlayerPreference fInstance;
	private static final Object LOCK = new Object();

	private PlayerPreference(){
		super("OTT_Player_SharedPreference");
	}
	
	public static PlayerPreference getInstance() {
		synchronized (LOCK) {
			if (null == fInstance) {
				fInstance = new PlayerPreference();
			}
			return fInstance;
		}
	}
	
}
