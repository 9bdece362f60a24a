/*
 * Holds a single inputVolume string, read from JSON text by toObject and written back as a one-key
 * JSONObject by toJsonObject.
 */
package com.huawei.ott.module.voice.model;

import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.voice.tool.OTTJSONObject;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceProcessing {
	private static final String TAG = VoiceProcessing.class.getSimpleName();
	String inputVolume;

	public VoiceProcessing() {
	}

	public VoiceProcessing(String inputVolume) {
		this.inputVolume = inputVolume;
	}

	/**
	 * The parameter is passed as the source to OTTJSONObject.optString together with the key
	 * "inputVolume", and whatever that call returns is stored.
	 */
	public static VoiceProcessing toObject(String inputVolume) {
		VoiceProcessing voiceProcessing = new VoiceProcessing();
		voiceProcessing.setInputVolume(OTTJSONObject.optString(inputVolume,
				"inputVolume"));
		return voiceProcessing;
	}

	public String getInputVolume() {
		return inputVolume;
	}

	public VoiceProcessing setInputVolume(String inputVolume) {
		this.inputVolume = inputVolume;
		return this;
	}

	/**
	 * Reads through getInputVolume. A null value leaves the key out and gives an empty object.
	 */
	public JSONObject toJsonObject() {
		JSONObject result = new JSONObject();
		try {
			result.put("inputVolume", getInputVolume());
		} catch (JSONException e) {
			DebugLog.error(TAG, e);
		}
		return result;
	}
}
