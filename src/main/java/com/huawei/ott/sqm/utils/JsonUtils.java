/*
 * Converts objects to JSON strings and back with one shared static Jackson ObjectMapper, logging
 * each failure through OTTSQMLog and returning null instead of throwing. When reading hits a
 * mapping error, toObject retries once on text passed through redressJson, which inserts a closing
 * quote before a comma that starts the next key.
 */
package com.huawei.ott.sqm.utils;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsonUtils {
	private static final String TAG = JsonUtils.class.getSimpleName();
	
	private static ObjectMapper mapper = new ObjectMapper(); 
	
	private static String redressJson(String json) {
		if (TextUtils.isEmpty(json)) {
			return json;
		}
		// 在不以 " } ] 结尾、且后面不是键值分隔的 ," 之前补一个引号
		Pattern pattern = Pattern.compile("[^\"}\\]],\"[^:]");
		Matcher matcher = pattern.matcher(json);
		StringBuffer sb = new StringBuffer();
		int pos = 0, endPos = 0;
		while (matcher.find()) {
			// Each match begins at the character before the comma, so the quote goes right after
			// that character: {"a":"x,"b":"y"} becomes {"a":"x","b":"y"}.
			endPos = matcher.start() + 1;
			sb.append(json.substring(pos, endPos) + "\"");
			pos = endPos;
		}
		// With no match endPos stays 0 and the whole input is copied unchanged.
		if (endPos < json.length()) {
			sb.append(json.substring(endPos));
		}
		return sb.toString();
	}
	
	/**
	 * 将对象转换成json字符串
	 */
	public static <T> String toJsonString(T object) {
		String json = null;
		try {
			// Each call replaces the mapper's inclusion rule, so NON_NULL, set last, is the one in
			// effect and null properties are left out.
			mapper.setSerializationInclusion(JsonInclude.Include.NON_DEFAULT);
			mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
			json = mapper.writeValueAsString(object);
		} catch (JsonProcessingException ex) {
			OTTSQMLog.error(TAG, "[toJsonString] to json  string exception");
			OTTSQMLog.error(TAG, "[toJsonString] " + ex.toString());
		}
		return json;

	}
	
	/**
	 * 将json字符串转换对象
	 */
	public static <T> T toObject(Class<T> clazz, String json) {
		T t = null;
		try {
			try {
				// Only a JsonMappingException leads to the repaired retry; other IOExceptions,
				// such as syntax errors, go to the catch below.
				t = mapper.readValue(json, clazz);
			} catch (JsonMappingException ex) {
				OTTSQMLog.error(TAG, ex.toString());
				try {
					t = mapper.readValue(redressJson(json), clazz);
				} catch (IOException e) {
					OTTSQMLog.error(TAG, "[toObject] JsonMappingException");
					OTTSQMLog.error(TAG, "[toObject] " + e.toString());
					// This rethrow is not caught by the sibling catch; it reaches the outer catch,
					// so every failure ends in a null return.
					throw new JsonMappingException(
							"all parseException to JsonMappingException", e);
				}
			} catch (IOException e) {
				OTTSQMLog.error(TAG,
						"[toObject] all parseException to JsonMappingException");
				OTTSQMLog.error(TAG, "[toObject] " + e.toString());
				throw new JsonMappingException(
						"all parseException to JsonMappingException", e);
			}
		} catch (Exception e) {
			OTTSQMLog.error(TAG, "[toObject] to object exception");
			OTTSQMLog.error(TAG, "[toObject] " + e.toString());
		}
		
		return t;
	}

}
