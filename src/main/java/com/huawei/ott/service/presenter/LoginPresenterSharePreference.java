/*
 * Keeps login-related values in one named OTTSharedPreference store, reached through a lazily
 * created single instance. On top of the inherited string accessors it stores string lists as JSON
 * text. putStringList serialises a list with JsonParse, and getStringList parses it back,
 * returning an empty list when parsing gives nothing.
 */
package com.huawei.ott.service.presenter;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTSharedPreference;

import java.util.ArrayList;
import java.util.List;

public class LoginPresenterSharePreference extends OTTSharedPreference {

	public static interface Key {
		String SEPARATOR = "$";
		String LOGIN = "Login";
		String LOGIN_ROUTE = "LoginRoute";
		String EMERGENCY_LOGIN_ROUTE = "Emergency_LOGIN_ROUTE";
		String NETWORK_IDENTIFIER = "NetworkIdentifier";
	}

	private static LoginPresenterSharePreference loginPresenterSharePreference = null;

	private LoginPresenterSharePreference() {
		// Passes the store name to the parent, so every caller of getInstance shares this one
		// store.
		super("OTT_Login_SharedPreference");
	}

	public static LoginPresenterSharePreference getInstance() {
		if (loginPresenterSharePreference == null) {
			loginPresenterSharePreference = new LoginPresenterSharePreference();
		}
		return loginPresenterSharePreference;
	}

	public List<String> getStringList(String key) {
		String resultString = getInstance().getString(key, "");
		List<String> resultList = JsonParse.jsonToList(resultString, new TypeReference<List<String>>() {
		});
		// Callers never get null: a null parse result becomes a new empty list.
		if (resultList == null) {
			return new ArrayList<String>();
		}
		return resultList;
	}

	public void putStringList(String key, List<String> stringList) {
		getInstance().putString(key, JsonParse.listToJson(stringList));
	}

}
