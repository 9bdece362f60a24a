/*
 * Resolves error codes to messages and log texts, loading JSON files lazily for each language. A
 * lookup first builds a key from the interface name, return code and error code. It checks the
 * white-label map when ResourceUtils asks for loaded resources, then the map filled from bundled
 * assets, and then repeats both checks with the interface's default key. All state lives in maps
 * on the single getInstance object.
 */
package com.huawei.ott.sdk.errorcode;

import android.text.TextUtils;

import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.FileUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MessageParse {
	private static final String TAG = "MessageParse";

	/**
	 * Formatting with a language code gives a file name such as message_en.json.
	 */
	public static final String MESSAGE_NAME = "message_%1$s.json";

	public static final String LOG_FILE = "log.json";
	private static MessageParse instance;

	/**
	 * The load maps store keys like LoadFlag#en with the value Loaded once that language's file
	 * has been handled.
	 */
	public static final String LOAD_FLAG = "LoadFlag";
	public static final String LOADED = "Loaded";

	private HashMap<String, String> errorMessageLoadHashMap = new HashMap<String, String>();
	private HashMap<String, ErrorMessage> errorMessageHashMap = new HashMap<String, ErrorMessage>();
	private HashMap<String, String> errorMessageLoad4WhiteLabelHashMap = new HashMap<String, String>();
	private HashMap<String, ErrorMessage> errorMessage4WhiteLabelHashMap = new HashMap<String, ErrorMessage>();
	private HashMap<String, String> logHashMap = new HashMap<String, String>();

	/**
	 * Joins the non-empty parts with underscores and lowercases the result, so ("en", "VSP",
	 * "Login.1001") gives "en_vsp_login.1001". Storing and lookup both use this method, so letter
	 * case in JSON keys does not affect matching.
	 */
	private String generateKey(String language, String module, String errorCodeKey) {
		StringBuilder key = new StringBuilder(language);
		if (!TextUtils.isEmpty(module)) {
			key.append("_").append(module);
		}
		if (!TextUtils.isEmpty(errorCodeKey)) {
			key.append("_").append(errorCodeKey);
		}
		return key.toString().toLowerCase(Locale.getDefault());
	}

	/**
	 * Joins the non-empty parts with dots after the interface name; ("Login", "1001", "3", null)
	 * gives "Login.1001.3". An empty interface name always gives "", and generateKey then leaves
	 * that part out.
	 */
	private String getErrorCodeKey(String interfaceName, String interfaceReturnCode, String errorType, String errorCode) {
		StringBuilder key = new StringBuilder();
		String split = ".";
		if (!TextUtils.isEmpty(interfaceName)) {
			key.append(interfaceName);
			if (!TextUtils.isEmpty(interfaceReturnCode)) {
				key.append(split).append(interfaceReturnCode);
			}
			if (!TextUtils.isEmpty(errorType)) {
				key.append(split).append(errorType);
			}
			if (!TextUtils.isEmpty(errorCode)) {
				key.append(split).append(errorCode);
			}
		}
		return key.toString();
	}

	public static MessageParse getInstance() {
		if (instance == null) {
			instance = new MessageParse();
		}
		return instance;
	}

	/**
	 * If the asset is missing or parses to nothing, logHashMap stays empty, so the next parse call
	 * tries again.
	 */
	private void parseLogJson() {
		DebugLog.debug(TAG, "parseLogJson()");
		InputStream inputStream = null;
		try {
			inputStream = OTTSDK.getApplicationContext().getAssets().open(LOG_FILE);
			Message object = JsonParse.toObject(Message.class, FileUtil.getContent(inputStream));
			if (object == null || object.getMessageResource() == null) {
				return;
			}

			putLog2Map("VSP", object.getMessageResource().getVSP());
			putLog2Map("AndroidPlayer", object.getMessageResource().getAndroidPlayer());
			putLog2Map("MSA", object.getMessageResource().getMSA());
		} catch (FileNotFoundException e) {
			DebugLog.error(TAG, "Invalid file.");
		} catch (IOException e) {
			DebugLog.error(TAG, e);
		} finally {
			FileUtil.closeInputStream(inputStream);
		}
	}

	/**
	 * Null content, meaning the file could not be read, is logged and skipped.
	 */
	private void putErrorMessage(String language, String content, boolean isWhiteLabel) {
		if (content == null) {
			DebugLog.error(TAG, "message file is empty");
			return;
		}

		Message object = JsonParse.toObject(Message.class, content);
		if (object == null || object.getMessageResource() == null) {
			DebugLog.error(TAG, "message file parse fail");
			return;
		}

		Message.MessageResourceEntity entity = object.getMessageResource();
		saveErrorCode2Map(language, "VSP", isWhiteLabel, entity);
		saveErrorCode2Map(language, "AndroidPlayer", isWhiteLabel, entity);
		saveErrorCode2Map(language, "MSA", isWhiteLabel, entity);
	}

	/**
	 * Keys keep their case, as module + "_" + JSON key, for example "VSP_Login.1001", and the
	 * value is the entry's m text.
	 */
	private void putLog2Map(String module, Map<String, Message.MessageResourceEntity.ErrorEntity> stringErrorEntityMap) {
		if (stringErrorEntityMap == null || stringErrorEntityMap.isEmpty()) {
			return;
		}

		for (Map.Entry<String, Message.MessageResourceEntity.ErrorEntity> entry : stringErrorEntityMap.entrySet()) {
			String errorCodeKey = entry.getKey();
			Message.MessageResourceEntity.ErrorEntity errorEntity = entry.getValue();
			logHashMap.put(module + "_" + errorCodeKey, errorEntity.getM());
		}
	}

	/**
	 * Stores nothing when the module name is unknown or its map is absent or empty. Keys that
	 * differ only in letter case produce the same generated key, so one overwrites the other.
	 */
	private void saveErrorCode2Map(String language, String module, boolean isWhiteLabel, Message.MessageResourceEntity entity) {
		Map<String, Message.MessageResourceEntity.ErrorEntity> stringErrorEntityMap;
		if ("VSP".equals(module)) {
			stringErrorEntityMap = entity.getVSP();
		} else if ("AndroidPlayer".equals(module)) {
			stringErrorEntityMap = entity.getAndroidPlayer();
		} else if ("MSA".equals(module)) {
			stringErrorEntityMap = entity.getMSA();
		} else {
			stringErrorEntityMap = null;
		}

		if (stringErrorEntityMap == null || stringErrorEntityMap.isEmpty()) {
			return;
		}

		for (Map.Entry<String, Message.MessageResourceEntity.ErrorEntity> entry : stringErrorEntityMap.entrySet()) {
			String errorCodeKey = entry.getKey();
			Message.MessageResourceEntity.ErrorEntity errorEntity = entry.getValue();
			if (isWhiteLabel) {
				errorMessage4WhiteLabelHashMap.put(generateKey(language, module, errorCodeKey), new ErrorMessage(errorEntity.getE(), errorEntity.getM()).setAction(errorEntity.getAction()));
			} else {
				errorMessageHashMap.put(generateKey(language, module, errorCodeKey), new ErrorMessage(errorEntity.getE(), errorEntity.getM()).setAction(errorEntity.getAction()));
			}
		}
	}

	/**
	 * errorCode fills the errorType slot, so the key reads interface.returnCode.errorCode. The
	 * fallback key reads interface.default, for example "Login.default". The method returns null
	 * when neither key is found.
	 */
	public ErrorMessage getErrorMessage(String module, String interfaceName, String interfaceReturnCode, String errorCode) {
		String language = ResourceUtils.getCurrentLanguage();
		String key = getErrorCodeKey(interfaceName, interfaceReturnCode, errorCode, null);
		String defaultKey = getErrorCodeKey(interfaceName, null, null, "default");

		ErrorMessage errorMessage = getErrorMessage(module, language, key);
		if (errorMessage == null) {
			DebugLog.debug(TAG, "getErrorMessage is null, input is ", module, language, key);
			errorMessage = getErrorMessage(module, language, defaultKey);
		}
		if (errorMessage == null) {
			DebugLog.debug(TAG, "getErrorMessage is null, input is ", module, language, defaultKey);
		}
		return errorMessage;
	}

	/**
	 * Does not load anything itself, so it only finds entries after some parse call has run. The
	 * key keeps its case and appends interfaceReturnCode exactly as given. It returns "" when the
	 * map is empty and null when the key is missing.
	 */
	public String getLogMessage(String module, String interfaceName, String interfaceReturnCode, String errorCode) {
		if (logHashMap == null || logHashMap.isEmpty()) {
			return "";
		}

		String key = module + "_" + interfaceName + "." + interfaceReturnCode;
		if (!TextUtils.isEmpty(errorCode)) {
			key += "." + errorCode;
		}

		return logHashMap.get(key);
	}

	/**
	 * The white-label branch sets its flag even when the read returns null, so the file is not
	 * read again. The asset branch sets its flag only when opening and reading throw no
	 * IOException, so a missing asset is retried on every call.
	 */
	public void parse(String language, boolean isWhiteLabel) {
		String key = String.format(MESSAGE_NAME, language);
		if (isWhiteLabel) {
			if (errorMessageLoad4WhiteLabelHashMap != null && !LOADED.equals(errorMessageLoad4WhiteLabelHashMap.get(LOAD_FLAG + "#" + language))) {
				String textMessage = FileUtil.readFileByLines(ResourceUtils.getResourcePath() + ResourceUtils.getMessagePath() + File.separator + key);
				putErrorMessage(language, textMessage, true);
				errorMessageLoad4WhiteLabelHashMap.put(LOAD_FLAG + "#" + language, LOADED);
			}
		} else {
			if (errorMessageLoadHashMap != null && !LOADED.equals(errorMessageLoadHashMap.get(LOAD_FLAG + "#" + language))) {
				InputStream inputStream = null;
				try {
					inputStream = OTTSDK.getApplicationContext().getAssets().open(key);
					putErrorMessage(language, FileUtil.getContent(inputStream), false);
					errorMessageLoadHashMap.put(LOAD_FLAG + "#" + language, LOADED);
				} catch (FileNotFoundException e) {
					DebugLog.error(TAG, "Invalid file.");
				} catch (IOException e) {
					DebugLog.error(TAG, e);
				} finally {
					FileUtil.closeInputStream(inputStream);
				}
			}
		}
		// log.json does not depend on the language, and it loads on whichever parse call first
		// finds logHashMap empty.
		if (logHashMap.isEmpty()) {
			parseLogJson();
		}
	}

	/**
	 * A white-label entry takes priority when ResourceUtils.isNeedLoadResource() is true. On a
	 * miss, the asset map for the same language is loaded if needed and checked, and null is
	 * returned if that also misses.
	 */
	private ErrorMessage getErrorMessage(String module, String language, String errorCodeKey) {
		DebugLog.debug(TAG, "module = " + module, "lang = " + language, "errorCodeKey = " + errorCodeKey);
		ErrorMessage errorMessage = null;
		if (ResourceUtils.isNeedLoadResource()) {
			parse(language, true);
			errorMessage = errorMessage4WhiteLabelHashMap.get(generateKey(language, module, errorCodeKey));
			DebugLog.debug(TAG, "File of white label: " + String.format(MESSAGE_NAME, language), "errorCodeKey=" + errorCodeKey, "errorMessage=" + errorMessage);
		}
		if (errorMessage == null) {
			parse(language, false);
			errorMessage = errorMessageHashMap.get(generateKey(language, module, errorCodeKey));
			DebugLog.debug(TAG, "File of apk: " + String.format(MESSAGE_NAME, language), "errorCodeKey=" + errorCodeKey, "errorMessage=" + errorMessage);
		}
		return errorMessage;
	}
}
