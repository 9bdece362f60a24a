/*
 * Drives a download module behind ClientBinder by sending numbered commands with a sub-command,
 * content id and parameter string, and returns the module's string replies. Every instance call
 * goes through executeCommand, which turns the not-initialised and crashed replies into -2000 and
 * -1000 and reports them to the listener's onError. setEventCallback stores a listener and starts
 * one background poller that every 500 ms fetches an event as JSON, pauses all tasks on a global
 * or no-free-storage event, and forwards it. release stops the poller and clears the listener
 * before sending the release command; the static helpers use their own binder lookup and skip the
 * error mapping.
 */
package com.huawei.download;

import android.content.Context;

import com.huawei.clientplayer.ClientBinder;
import com.huawei.dmpbase.DmpLog;
import com.huawei.remoteplayer.Pair;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadManager {
	/**
	 * 401 is the only code listed here that the class acts on itself: an event with it pauses
	 * every task.
	 */
	public static final int EOP_NO_FREE_STORAGE = 401;
	public static final int EOP_NOT_FONND_PATH = 402;
	public static final int EOP_CONFIG_READED_FAILED = 403;
	public static final int EOP_PROTOCOL_PARSE_FAILED = 404;
	public static final int EOP_SEND_DATA_FAILED = 405;
	public static final int EOP_READ_DATA_FAILED = 406;
	public static final int EOP_LOCAL_SERVER_INIT_FAILED = 407;
	public static final int EOP_CA_FAILED = 408;

	public static final int EOP_DOWNLOAD_STATUS_START = 101; // Download STATUS: start
	public static final int EOP_DOWNLOAD_STATUS_PAUSE = 102; // Download STATUS: Pause
	public static final int EOP_DOWNLOAD_STATUS_WAITING = 103;
	public static final int EOP_DOWNLOAD_STATUS_FINISHED = 104;
	public static final int EOP_DOWNLOAD_STATUS_FAILED = 105;
	public static final int EOP_DOWNLOAD_POST_FINISH = 110;

	public static final int EOP_SOURCE_NONAVAILABLE = 301;
	public static final int EOP_OSM_FILE_NO_EXIST = 302;
	public static final int EOP_ODM_CHECK_FILE_FAIL = 303;

	public static final int EPP_TS_DOWNLOAD_OK = 0;
	public static final int EPP_TS_DOWNLOAD_ABORTED = 1;
	public static final int EPP_TS_DOWNLOAD_FAILED = 2;
	public static final int EPP_TS_DOWNLOAD_EXPECTED = 3;
	public static final int EOP_TS_DOWNLOAD_FAILED = 201;
	public static final int EOP_PLAYLIST_DOWNLOAD_FAILED = 202;
	public static final int EOP_FILE_WRITE_ERROR = 200;
	public static final int EOP_LICENSE_LIMITED = 200001;
	public static final int EOP_NO_SSL_CERTIFICATE = 201001;
	public static final int EOP_INVALID_SERVER = 201002;

	private static final String TAG = "DownloadManager";
	private ScheduledExecutorService mExecutorService = null;
	private DownloadListener eventCallback = null;
	private ClientBinder binder = null;

	/**
	 * Poll period and initial delay in milliseconds.
	 */
	private static final int TICK = 500;
	private final static String EVENT_ID = "EventId";
	private final static String EVENT_LEVEL = "EventLevel";
	private final static String EVENT_INFO = "EventInfo";
	private final static String EVENT_REASON = "EventReason";
	private final static String EVENT_CONTENT_ID = "EventContentId";
	private final static String EVENT_SOURCE = "EventSource";
	/**
	 * Content id of events that concern no single task; such events pause all tasks.
	 */
	private final static String GLOBAL_ID = "00000000-0000-0000-0000-000000000000";


	/**
	 * The binder fetched here with the context is the one every instance method uses.
	 */
	public DownloadManager(Context context) {
		binder = ClientBinder.getInstance(context);
		DmpLog.i(TAG,"eop  init ref:haplayerVer:20.0.25.20");
	}
	/**
	* Pause all download tasks.
	*/
	private void eopPausAllTask() {
		// Pauses with an empty content id only when the task list reply is non-empty; an error
		// reply such as -2000 is non-empty too, so it still leads to the pause call.
		DmpLog.i(TAG,"eopPausAllTask");
		String taskList = getTaskList();
		if (null != taskList && !taskList.equals("")) {
			pauseDownload("");
		}
	}
	/**
	* Polls one download event and passes it to the listener.
	* A global event or a "no free storage" event pauses all download tasks.
	*/
	private void evnetLoop() {
		// Runs on the poller thread. Command 109 with sub-command EOP_EVENT_JSON returns one event
		// or an empty string. All five keys must be present; a missing key or a non-object reply
		// such as -2000 is logged and the event dropped, but executeCommand has already sent
		// onError, so an uninitialised library is reported on every tick.
		String eventString = executeCommand(109,
		    DownloadParameter.EOP_EVENT_JSON.getValue(), "", "");

		DmpLog.i(TAG,"evnetLoop:"+eventString);
		if (eventString.length() > 0) {
			try {
				JSONObject event = new JSONObject(eventString);
			    int eventId = event.getInt(EVENT_ID);
			    int eventLevel = event.getInt(EVENT_LEVEL);
				String eventContentId = event.getString(EVENT_CONTENT_ID);
				String eventInfo = event.getString(EVENT_INFO);
				String eventReason = event.getString(EVENT_REASON);

				if (eventContentId.equals(GLOBAL_ID)
				    || eventId == EOP_NO_FREE_STORAGE) {/*May be some error*/
					eopPausAllTask();
			    }

				// Read once into a local so stopDownloadEvent clearing the field between the check
				// and the call cannot cause a null dereference. The info passed on joins eventInfo
				// and eventReason with a colon, e.g. disk and full give disk:full.
				DownloadListener callback = eventCallback;
				if (callback != null) {
					callback.onDownLoadEvent(eventContentId, eventId, eventLevel, eventInfo + ':' + eventReason);
				}
			} catch (JSONException e) {
			    DmpLog.w(TAG,"eventLoop() json data parse failed ");
			}
		}
	}
	/**
	* Internal interface for download manager use.
	* Reports library not initialized or crashed to the listener.
	*/
	private String executeCommand(int command, int subCommand, 
	                              String contentId, String param) {
		// Only these two exact replies are mapped; any other reply is returned unchanged. The
		// listener gets code 101 for not initialised and 102 for crashed, with empty cookie and
		// info and level 0.
		String ret = binder.downloadExecute(command, subCommand, contentId, param);

		if (ret.equals("Library is not initialed")) {
			if (null != eventCallback) {
				eventCallback.onError("", 101, 0, "");
			}
			ret = "-2000";

		} else if (ret.equals("Library is crashed")) {

			if (null != eventCallback) {
				eventCallback.onError("", 102, 0, "");
			}
		    ret = "-1000";
		}
		return ret;
	}

	/**
	 * Returns an empty string without calling the module when param is null or empty; otherwise
	 * sends command 116 with the content id and param.
	 */
	public static String getDownloadParamsJson(String contentId, String param) {
		String ret = "";
		if (param == null || param.equals("") || param.length() <= 0) {
			DmpLog.w(TAG,"getDownloadParamsJson is null ");
		} else {
			ret = ClientBinder.getInstance(null).downloadExecute(116, 0, contentId, param);
		}
		return ret;
	}

	public static String getEopSqmInfo() {
		return ClientBinder.getInstance(null).downloadExecute(115, 0, "", "");
	}

	/**
	 * Each output slot holds the height for the bitrate at the same index, or 0 when the map has
	 * no entry, e.g. bit {800, 999} with only 800 mapped to 1280x720 gives {720, 0}.
	 */
	@Deprecated
	public static int[] getHeightByBitrate(int[] bit, String cookie) {

		Map<Integer, Pair<Integer, Integer>> resMap = getResolutionMap(cookie);
		int[] height = new int[bit.length];

		for (int i = 0; i < bit.length; i++) {
			if (resMap.containsKey(bit[i])) {
		        height[i] = resMap.get(bit[i]).second;
			}
		}
		return height;
	}

	/**
	 * Maps bitrate to (width, height) from the MediaInfo array returned by sqmExecute(226, 2,
	 * cookie). A StreamResolution of 1920x1080 gives (1920, 1080); a missing one or one without
	 * two x-separated parts gives (0, 0). A later entry with the same bitrate replaces an earlier
	 * one. On JSONException the entries parsed so far are kept; a non-numeric bitrate or
	 * resolution part throws NumberFormatException, which is not caught here.
	 */
	private static Map<Integer, Pair<Integer, Integer>> getResolutionMap(String cookie) {
		String sqmInfo = ClientBinder.getInstance(null).sqmExecute(226, 2, cookie, "");
		Map<Integer, Pair<Integer, Integer>> ret = new HashMap<Integer, Pair<Integer, Integer>>();

		String streamBitrate = "StreamBitrate";
		String streamResolution = "StreamResolution";
	    String mediaInfoList = "MediaInfo";

		if (sqmInfo != null) {
			try {
				JSONObject jsonObj = new JSONObject(sqmInfo);
				JSONArray infoArray = jsonObj.getJSONArray(mediaInfoList);
				for (int i = 0; i < infoArray.length(); i++) {
		    		JSONObject mediaInfo = infoArray.getJSONObject(i);
		    		String bit = mediaInfo.getString(streamBitrate);
		    		Pair<Integer, Integer> resolution = new Pair(0, 0);
		    		if (mediaInfo.has(streamResolution)) {
		    			String resolutionStr = mediaInfo.getString(streamResolution);
		    			String[] resArray = resolutionStr.split("x");
		    			if (resArray.length >= 2) {
		    				resolution = new Pair(Integer.parseInt(resArray[0]), 
		    					Integer.parseInt(resArray[1]));
		    			}
		    		}
	    			ret.put(Integer.parseInt(bit), resolution);
	        	}
			} catch (JSONException e) {
				DmpLog.e(TAG, e);
			}
		}
		return  ret;
	}

	/**
	 * Same lookup as getHeightByBitrate but returns widths, with 0 for unknown bitrates.
	 */
	@Deprecated
	public static int[] getWidthByBitrate(int[] bit, String cookie) {

		Map<Integer, Pair<Integer, Integer>> resMap = getResolutionMap(cookie);
		int[] width = new int[bit.length];

		for (int i = 0; i < bit.length; i++) {
			if (resMap.containsKey(bit[i])) {
		       width[i] = resMap.get(bit[i]).first;
			}
		}
		return width;
	}

	/**
	 * Sends command 101 and ignores its reply, then parses the reply to 114 as an int; a
	 * non-numeric reply throws NumberFormatException.
	 */
	public static int initEopSqm() {
		ClientBinder binder = ClientBinder.getInstance(null);
		binder.downloadExecute(101, 0, "", "");
		return Integer.parseInt(binder.downloadExecute(114, 0, "", ""));
	}

	/**
	 * Creates the poller only once; a later call keeps the running one, though setEventCallback
	 * has already swapped the listener. If one run throws an unchecked exception,
	 * scheduleAtFixedRate suppresses all later runs.
	 */
	private void startDownloadEvent() {
		DmpLog.i(TAG,"player start time tick");
        if (mExecutorService == null) {
			mExecutorService = Executors.newSingleThreadScheduledExecutor();

			Runnable refreshTask = new Runnable() {
				@Override
				public void run() {
					evnetLoop();
				}
			};
			mExecutorService.scheduleAtFixedRate(refreshTask, TICK, TICK, TimeUnit.MILLISECONDS);
		} else {
			DmpLog.i(TAG,"startDownloadEvent errorn has one service:");
		}
	}

	/**
	 * shutdown lets a poll already running finish but starts no more; nulling the field lets a
	 * later setEventCallback create a new poller. Clearing eventCallback also stops
	 * executeCommand's onError reports.
	 */
	private void stopDownloadEvent() {
		DmpLog.i(TAG,"stopDownloadEvent");
		if (mExecutorService != null) {
   		    DmpLog.i(TAG,"stop download time tick");
		    mExecutorService.shutdown();
		    mExecutorService = null;
		}
		eventCallback = null;
	}

	public void deleteDownload(String decodeContentId) {
		DmpLog.i(TAG,"eop  DeleteDownload contentid:" + decodeContentId);
		executeCommand(105, 0, decodeContentId, "");
	}

	/**
	 * Sends key:config, e.g. user:quality, through getOption.
	 */
	public String getConfig(String key, String config) {
		String ret = getOption(DownloadParameter.EOP_SAVING_CONFIG, key + ':' + config);
		DmpLog.i(TAG,"eopGetConfig id:" + key + " configName:" + config + " getvalue:" + ret);
		return ret;
	}

	/**
	 * Goes to sqmExecute rather than downloadExecute, so its reply skips executeCommand's error
	 * mapping.
	 */
	public String getDownloadInfo(String cookie, int bitrate) {
		return binder.sqmExecute(226, bitrate, cookie, "");
	}

	/**
	 * Reads an option with command 109, the parameter's value as sub-command and cmd as the
	 * parameter.
	 */
	public String getOption(DownloadParameter type, String cmd) {
		String out = executeCommand(109, type.getValue(), "", cmd);
		DmpLog.i(TAG,"eop the " + type.name() + " is:" + out);
		return out;
	}
	/**
	* Gets the url for playing the given content.
	*/
	public String getPlayUrl(String urlToPlay) {
		DmpLog.i(TAG,"eop get Play url ");

		return executeCommand(107, 0, urlToPlay, "");
	}

	/**
	 * The option text is height:cookie, e.g. 720:abc; setPosterInfo writes the same layout as
	 * height:url.
	 */
	public String getPosterUrl(String imgCookie, int height) {
		String ret = getOption(DownloadParameter.EOP_DOWNLOAD_POST_LOCAL_URL, 
			java.lang.String.valueOf(height) + ":" + imgCookie);
		DmpLog.i(TAG,"getPosterUrl:" + ret);
		return ret;
	}

	public String getTaskByFilter(String filterJson) {
		DmpLog.i(TAG," eopGetTaskByFilter filterJson:" + filterJson);
		return executeCommand(113, 0, "", filterJson);
	}

	/**
	 * Command 106; eopPausAllTask treats an empty reply as no tasks.
	 */
	public String getTaskList() {
		String taskList = executeCommand(106, 0, "", "");
		DmpLog.d(TAG,"eop  GetTaskList:" + taskList);
		return taskList;
	}

	public void pauseDownload(String decodeContentId) {
		DmpLog.i(TAG,"begin eop  PauseDownload contentid:" + decodeContentId);
		executeCommand(103, 0, decodeContentId, "");
	}

	public void refreshCA() {
		executeCommand(111, 0, "", "");
	}

	public void refreshCAWithId(String encodeContentId) {
		executeCommand(112, 0, encodeContentId, "");
    }
	/**
	* Stops event polling and releases the download module.
	*/
	public void release() {
		// Polling stops and the listener is cleared first, so an error reply to the release
		// command is not reported to the listener.
		DmpLog.i(TAG,"eop  Release :");
		stopDownloadEvent();
		executeCommand(110, 0, "", "");
	}

	public void resumeDownload(String decodeContentId) {
		DmpLog.i(TAG,"begin eop  ResumeDownload contentid:" + decodeContentId);
		executeCommand(104, 0, decodeContentId, "");
	}

	/**
	 * Joins as key:config:value, e.g. a, b, c gives a:b:c; a colon inside any part is not escaped.
	 */
	public void saveConfig(String key, String config, String value) {
		DmpLog.i(TAG,"eopSaveConfig id:" + key + " configName:" + config + " configValue:" + value);
		setOption(DownloadParameter.EOP_SAVING_CONFIG, new StringBuilder()
		    .append(key).append(':').append(config).append(':').append(value).toString());
	}


	public void setDownloadBitrate(int bitrate) {
		DmpLog.i(TAG,"eopSetDownloadBitrate:" + bitrate);
		setOption(DownloadParameter.EOP_DOWNLOAD_BITRATE, Integer.toString(bitrate));
	}

	/**
	 * A null listener still starts polling; events are then fetched and the pause rules applied,
	 * but nothing is forwarded.
	 */
	public void setEventCallback(DownloadListener eventCallback) {
		this.eventCallback = eventCallback;
		startDownloadEvent();
	}


	/**
	 * Writes an option with command 108 and the type's value as sub-command; the reply is
	 * discarded.
	 */
	public void setOption(DownloadParameter type, String value) {
		DmpLog.i(TAG,"eop  setEopOpt " + type + ", value:" + value);
		executeCommand(108, type.getValue(), "", value);
	}

	public void setPosterInfo(String url, int height) {
		DmpLog.i(TAG,"eopSetPosterInfo url:" + url + " height:" + height);
		setOption(DownloadParameter.EOP_DOWNLOAD_POST_INFO, 
		    java.lang.String.valueOf(height) + ":" + url);
	}
	/**
	* Sets the path where downloads are stored.
	*/
	public void setStorePath(String buf_param) {
		DmpLog.i(TAG,"setStorePath:" + buf_param);
		setOption(DownloadParameter.EOP_SAVING_PATH, buf_param);
	}

	/**
	 * Unlike pause, resume and delete, the id goes in the parameter slot with an empty content id.
	 */
	public String startDownload(String decodeContentId) {
		DmpLog.i(TAG,"eop  StartDownload url:" + decodeContentId);
		String ret = executeCommand(102, 0, "", decodeContentId);
		DmpLog.i(TAG,"eop  StartDownload end:");
		return ret;
	}
	
	/**
	 * onDownLoadEvent's first argument is the event's content id; onError comes from
	 * executeCommand with an empty cookie.
	 */
	public interface DownloadListener {
		public void onDownLoadEvent(String playCookie, int eventId, int eventLevel, String eventInfo);

		public void onError(String playCookie, int errorCode, int errorLevel, String errorInfo);
	}
}
