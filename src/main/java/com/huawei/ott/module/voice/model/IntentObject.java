/*
 * Combined intent model that holds the fields of several intent kinds at once: playback time and
 * number, channel category and value, content name, genre, production area, shortcut, and a list
 * of CastFromASR groups. toObject fills every field from a JSONObject, parsing each castFromASR
 * element with CastFromASR.toObject. toJsonObject writes the same keys back with the cast groups
 * nested. The Action and Category interfaces list the string values for action and category.
 */
package com.huawei.ott.module.voice.model;

import com.huawei.ott.sdk.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntentObject {
	private static final String TAG = IntentObject.class.getSimpleName();

	private String action;
	/**
	 * Time parts and number are kept as the raw strings from JSON. No numeric parsing or range
	 * check happens here.
	 */
	private String hour;
	private String minute;
	private String second;
	private String number;
	private String category;
	private String value;
	private String name;
	/**
	 * Null unless the input has a non-empty castFromASR array or the setter is used.
	 */
	private List<CastFromASR> castFromASR;
	private String genreName; // Genre
	private String produceArea;
	private String shortcut;

	public IntentObject() {
	}

	/**
	 * A null input gives an instance with every field null. Otherwise each absent key gives an
	 * empty string through optString, so a caller testing for "no value" must check both.
	 */
	public static IntentObject toObject(JSONObject json) {
		IntentObject intentObj = new IntentObject();
		if (json == null) {
			return intentObj;
		}

		intentObj.setAction(json.optString("action"));

		intentObj.setHour(json.optString("hour"));
		intentObj.setMinute(json.optString("minute"));
		intentObj.setSecond(json.optString("second"));
		intentObj.setNumber(json.optString("number"));

		intentObj.setCategory(json.optString("category"));
		intentObj.setValue(json.optString("value"));

		intentObj.setName(json.optString("name"));
		intentObj.setGenreName(json.optString("genreName"));
		intentObj.setProduceArea(json.optString("produceArea"));
		intentObj.setShortcut(json.optString("shortcut"));

		// The try is per element: an entry that is not a JSON object is logged and skipped, and
		// the remaining entries are still parsed.
		JSONArray castFromASRArray = json.optJSONArray("castFromASR");
		if (castFromASRArray != null && castFromASRArray.length() > 0) {
			List<CastFromASR> castList = new ArrayList<>();
			for (int i = 0; i < castFromASRArray.length(); i++) {
				try {
					castList.add(CastFromASR.toObject(castFromASRArray
							.getJSONObject(i)));
				} catch (JSONException e) {
					DebugLog.error(TAG, e);
				}
			}
			intentObj.setCastFromASR(castList);
		}

		return intentObj;
	}

	public String getAction() {
		return action;
	}

	public List<CastFromASR> getCastFromASR() {
		return castFromASR;
	}

	public String getCategory() {
		return category;
	}

	public String getGenreName() {
		return genreName;
	}

	public String getHour() {
		return hour;
	}

	public String getMinute() {
		return minute;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getProduceArea() {
		return produceArea;
	}

	public String getSecond() {
		return second;
	}

	public String getShortcut() {
		return shortcut;
	}

	public String getValue() {
		return value;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setCastFromASR(List<CastFromASR> castFromASR) {
		this.castFromASR = castFromASR;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setGenreName(String genreName) {
		this.genreName = genreName;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public void setMinute(String minute) {
		this.minute = minute;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setProduceArea(String produceArea) {
		this.produceArea = produceArea;
	}

	public void setSecond(String second) {
		this.second = second;
	}

	public void setShortcut(String shortcut) {
		this.shortcut = shortcut;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public JSONObject toJsonObject() {
		JSONObject result = new JSONObject();
		try {
			result.put("action", action);
			result.put("hour", hour);
			result.put("minute", minute);
			result.put("second", second);
			result.put("number", number);
			result.put("category", category);
			result.put("value", value);
			result.put("name", name);
			// The castFromASR key is always written, as an empty array when the list is null or
			// empty, while null string fields are left out by put.
			JSONArray castFromASRJsonArray = new JSONArray();
			if (castFromASR != null && !castFromASR.isEmpty()) {
				for (CastFromASR castfrom : castFromASR) {
					castFromASRJsonArray.put(castfrom.toJsonObject());
				}
			}
			result.put("castFromASR", castFromASRJsonArray);
			result.put("genreName", genreName);
			result.put("produceArea", produceArea);
			result.put("shortcut", shortcut);
		} catch (JSONException e) {
			DebugLog.error(TAG, e);
		}
		return result;
	}

	/**
	 * Values are compared as exact, case-sensitive strings, so "Play" would not match play.
	 */
	public interface Action {
		String open = "open";
		String download = "download";
		String close = "close";
		String search = "search";
		String play = "play";
		String stop = "stop";
		String pause = "pause";
		String fastForward = "fastForward";
		String rewind = "rewind";
		String previous = "previous";
		String next = "next";
		String jump = "jump";
		String seek = "seek";
	}

	/**
	 * Same strings as ChannelControl.CategoryType.
	 */
	public interface Category {
		String change = "change";
		String channelNum = "channelNum";
		String station = "station";
	}
}
