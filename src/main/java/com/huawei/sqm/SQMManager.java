/*
 * Collects playback quality statistics and relays them to a quality-monitoring service reached
 * through ClientBinder.sqmExecute, using a numeric command code and subtype on each call. sqmInit
 * gets a handle string, pushes the configured credentials through setParamThroughSQM, registers
 * with the server, and starts a thread that polls checkInitResult until the service reports INIT
 * or PLAYING. Only checkInitResult sets mSqmIsWorking, and most calls are skipped until it is set.
 * Player code calls the notify* methods in lifecycle order (create, prepare, buffer start and
 * finish, play, complete or error, release), and these update static counters shared by every
 * caller. getParamThroughSQM reads those counters as "once" or "cycle" values, and most reads
 * reset what they return.
 */
package com.huawei.sqm;

import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.clientplayer.ClientBinder;
import com.huawei.dmpbase.DmpLog;
import com.huawei.download.DownloadManager;
import com.huawei.remoteplayer.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SQMManager {

	private static final String TAG = "SQM_MANAGER";
	/**
	 * Bit flags that are OR-ed into mPlayerState; INIT and PLAYING are also compared with the init
	 * state code that checkInitResult parses.
	 */
	private static final int UN_INIT = 0;
	private static final int INIT = 1;
	private static final int PLAYING = 2;
	private static final int ERROR = 4;
	private static final int COMPLETE = 8;
	private static final int SEEKING = 16;
	/**
	 * Result codes returned by getResult, chosen from the bits set in mPlayerState.
	 */
	private static int PLAY_RESULT_NOT_INITED = 0;
	private static int PLAY_RESULT_INPLAY = 1;
	private static int PLAY_RESULT_FAIL_START = 2;
	private static int PLAY_RESULT_ERROR_INPLAY = 3;
	private static int PLAY_RESULT_SUCCEED_END = 4;	

	public static final int KARDUN_EVENT_CODE = 1000;
	/**
	 * Entries of the form "secondsSincePrepare,stallMs" added by notifyBufferFinish; the list size
	 * is the "once" stall count, and notifyRelease and clearAllData empty it.
	 */
	private static List<String> stallingTrack = new ArrayList<String>();
	/**
	 * Replaced with a fresh ClientBinder.getInstance(null) result by sqmInit, clearAllData and the
	 * uvmos/network-plan methods before they use it.
	 */
	private static ClientBinder binder = ClientBinder.getInstance(null);
	/**
	 * Set only when checkInitResult sees INIT; cleared by clearAllData and sqmClear. Gates
	 * reporting and most queries.
	 */
	private static boolean mSqmIsWorking = false;
	/**
	 * Counters come in once/Cycle pairs: reading one returns it, resets it, and adds the newly
	 * fetched delta to its partner, so each query sees every event exactly once.
	 */
	private static int mRedirectTimesCycle;
	private static int mRedirectTimes;
	private static int mStallingCountCycle;
	private static int mStallingDuration;
	private static int mStallingDurationCycle;
	private static int mProfileSwitchUp;
	private static int mProfileSwitchDown;
	/**
	 * True once sqmInit has obtained a non-null handle; setParamThroughSQM does nothing while it
	 * is false.
	 */
	private static boolean isLoaded;
	private static int mProfileSwitchUpCycle;
	private static int mProfileSwitchDownCycle;

	/**
	 * Handle string returned by command 201 in sqmInit and passed as the first argument of most
	 * later calls; sqmRelease sets it back to null.
	 */
	private static String g_hanlder;
	/**
	 * Zero means notifyPrepare has not run, and notifyBufferFinish then records no stall;
	 * otherwise it is the base for stall positions.
	 */
	private static long mSwitchChannelTime = 0; // 切换码流的时间
	/**
	 * Returned by the SQM_GET_STARTUP_TIME query, which then resets it to 0.
	 */
	private static long startUpTime = 0;
	private static long firstFrameTime = 0; // 记录第一帧画面开始显示的时间
	/**
	 * Loop flag for the polling thread; sqmClear and sqmRelease clear it from another thread,
	 * which is why it is volatile.
	 */
	private static volatile boolean needQuery = false;
	static Thread mThread;
	/**
	 * Bit set of the constants above; notifyCreate and notifyRelease overwrite it, while the other
	 * notify methods only add or remove bits.
	 */
	private static int mPlayerState;
	/**
	 * Set by checkInitResult on INIT or PLAYING and read by the synchronized isSQMInitedOK.
	 */
	private static boolean hasInited = false;
	private static OnInitStateCallBack mCallBack;
	/**
	 * elapsedRealtime at which the current stall began; 0 means no stall is open.
	 */
	private static long bufferStartTime = 0;
	/**
	 * Cached start-up event string; notifyCreate empties it and notifyPlay or the
	 * SQM_GET_STARTUP_EVENT query fills it.
	 */
	private static String startUpEvent = "";
	private static Histogram sQualityHistogram;
	private static Histogram sViewHistogram;
	private static Histogram sInteractionHistogram;
	private static Histogram sDownloadSpeedHistogram;

	private static Histogram sMosHistogram;
	private static Histogram sStallingHistogram;

	private static Histogram sPlayDurationHistogram;
	/**
	 * Up and down bitrate transitions counted by notifyBitrateUpdate since the last drain by
	 * getBitrateProfileTimes; lastBitrate is 0 until a first positive bitrate arrives.
	 */
	private static int bitrateUpTimes = 0;
	private static int bitrateDownTimes = 0;
	private static int lastBitrate = 0;
	/**
	 * Set by notifyActionMayBuffer so the buffering that follows a user action is not timed as a
	 * stall; notifyPlay and notifyRelease clear it.
	 */
	private static boolean actionCauseBuffer = false;

	/**
	 * Last sampled byte count and time for the cycle and once download-speed queries; each query
	 * advances only its own node.
	 */
	static DownloadNode downloadNodeCycle = null;
	static DownloadNode downloadNodeOnce = null;

	/**
	 * Running MOS sum and sample count for each scope; getMosAvg divides them and resets the scope
	 * it was asked for.
	 */
	private static Pair<Double, Integer> mosAverage = new Pair<Double, Integer>(0.0, 0);
	private static Pair<Double, Integer> mosAverageCycle = new Pair<Double, Integer>(0.0, 0);

	/**
	 * Refreshes the binder and returns null if there is none; otherwise forwards both JSON strings
	 * and casts the service reply to String.
	 */
	public static String calcNetworkPlan(String media_info_jstr, String uvmos_statistics_info_jstr) {
		Object uvmos_result = null;
		binder = ClientBinder.getInstance(null);
		if (binder == null) {
			DmpLog.eLogcat(TAG, "binder is null");
			return null;
		}
		uvmos_result = binder.sqmExecute(231, 0, media_info_jstr,
				uvmos_statistics_info_jstr);
		DmpLog.i(TAG, "media_info_jstr ==" + media_info_jstr + "uvmos_statistics_info_jstr ==" + uvmos_statistics_info_jstr
				+ " uvmos_result:" + uvmos_result);
		return (String) uvmos_result;
	}

	/**
	 * The service id, as returned by registerUvMos, is sent as a decimal string together with the
	 * media info JSON.
	 */
	public static String calcSegment(long uvmos_service, String media_info_jstr) {
		Object retString = null;
		binder = ClientBinder.getInstance(null);
		if (binder == null) {
			DmpLog.eLogcat(TAG, "binder is null");
			return null;
		}
		retString = binder.sqmExecute(230, 0, Long.toString(uvmos_service), media_info_jstr);
		DmpLog.i(TAG, "uvmos_result:" + retString);
		return (String) retString;
	}

	/**
	 * The state reply is parsed as an int, so a non-numeric reply throws NumberFormatException.
	 * INIT also turns on mSqmIsWorking, but PLAYING only marks the module as inited. The callback
	 * fires on every call that sees either code, so a caller that polls more than once can be
	 * notified more than once.
	 */
	public static int checkInitResult() {
		String state = binder.sqmExecute(232, 0, g_hanlder, "");
		int initState = Integer.parseInt(state);
		DmpLog.d(TAG, "sqm state is :" + initState);
		if (initState == INIT) {
			mSqmIsWorking = true;
		}

		if (initState == PLAYING || initState == INIT) {
			hasInited = true;
			if (mCallBack != null) {
				mCallBack.initCallBack(initState);
				DmpLog.i(TAG, "call back the init state code is :" + initState);
			} else {
				DmpLog.i(TAG, "OnInitStateCallBack is null");
			}
		}
		return initState;
	}

	/**
	 * Resets counters and timing, drops every histogram (sqmInit must run again before histogram
	 * queries), and empties the stall list. It leaves the bitrate-transition counters, MOS
	 * accumulators, download nodes, handle, callback and polling flag untouched.
	 */
	private static void clearAllData() {
		mSqmIsWorking = false;
		mSwitchChannelTime = 0;
		startUpTime = 0;
		bufferStartTime = 0;
		mPlayerState = 0;
		mStallingCountCycle = 0;
		mRedirectTimes = 0;
		mRedirectTimesCycle = 0;
		mProfileSwitchDown = 0;
		mProfileSwitchDownCycle = 0;
		mProfileSwitchUp = 0;
		mProfileSwitchUpCycle = 0;
		mStallingDuration = 0;
		mStallingDurationCycle = 0;
		isLoaded = false;
		sQualityHistogram = null;
		sViewHistogram = null;
		sInteractionHistogram = null;
		sDownloadSpeedHistogram = null;
		sMosHistogram = null;
		sStallingHistogram = null;
		sPlayDurationHistogram = null;
		stallingTrack.clear();
		binder = ClientBinder.getInstance(null);
	}

	/**
	 * Get AGM parameter through SQM.
	 */
	public static Object getAgmThroughSQM(SQMGetParam key) {
		Object value;
		String ret = null;
		// Unlike getParamThroughSQM, this switch neither checks mSqmIsWorking nor passes the
		// handle. Playlist content and the first TS URI come back as returned, counts are parsed
		// to Integer, the byte count to Long, and any other key gives -2.
		switch (key) {
		case AGM_PLAYLIST_CONTENT:
			value = binder.sqmExecute(219, 0, "", "");
			break;
		case AGM_FRIST_TS_URI:
			value = binder.sqmExecute(220, 0, "", "");
			break;
		case AGM_REQUEST_TS_ALL_NUMBER:
			ret = binder.sqmExecute(221, 0, "", "");
			value = Integer.parseInt(ret);
			break;
		case AGM_RECEIVED_TS_NUMBER:
			ret = binder.sqmExecute(222, 0, "", "");
			value = Integer.parseInt(ret);
			break;
		case AGM_HTTP_REQUEST_FAILED_NUMBER:
			ret = binder.sqmExecute(223, 0, "", "");
			value = Integer.parseInt(ret);
			break;
		case AGM_RECEIVED_BYTE_NUMBER:
			ret = binder.sqmExecute(224, 0, "", "");
			value = Long.parseLong(ret);
			break;

		default:
			value = -2;
			break;
		}
		return value;
	}

	/**
	 * Read-and-reset: returns the transitions counted since the previous drain in that direction
	 * and sets that counter back to 0.
	 */
	private static int getBitrateProfileTimes(boolean isUp) {
		int result = 0;
		if (isUp) {
			result = bitrateUpTimes;
			bitrateUpTimes = 0;
		} else {
			result = bitrateDownTimes;
			bitrateDownTimes = 0;
		}
		return result;
	}

	/**
	 * Returns 0 while the player is UN_INIT; otherwise the same received-byte count that
	 * getAgmThroughSQM reads for AGM_RECEIVED_BYTE_NUMBER.
	 */
	private static Long getDownloadBuffer() {
		if (mPlayerState == 0) {
			return 0L;
		}
		return Long.parseLong(binder.sqmExecute(224, 0, "", ""));
	}

	/**
	 * Average speed since the last once-scope sample, in kbit/s. Example: the node holds 1,000,000
	 * bytes at 10,000 ms and now 1,500,000 bytes at 12,000 ms, so result = 500,000*1000/2000 =
	 * 250,000 bytes/s and 250,000*8/1000 = 2000 kbit/s. A negative byte count gives -1.
	 */
	private static int getDownloadSpeedAVG() {
		DmpLog.i(TAG, "getDownloadSpeedOnceAVG==");
		int result = 0;
		long markTime = 0;
		long now = 0;
		long updatedTime = 0;
		long updatedBuffer = 0;
		
		long buffer = Long.parseLong(binder.sqmExecute(224, 0, "", ""));
		if (buffer < 0) {
			return -1;
		}
		
		if (downloadNodeCycle != null && downloadNodeOnce != null) {
			// A byte count below the stored one means the counter started over; both nodes are
			// reset to 0 bytes at the current time, and 0 is returned for this sample.
			if (buffer < downloadNodeOnce.buffer) {
				DmpLog.i(TAG, "getDownloadSpeedOnceAVG== init 1");
				initDownloadNode(0);
			} else {
				now = SystemClock.elapsedRealtime();
				markTime = downloadNodeOnce.time;
				updatedTime = now - markTime;
				updatedBuffer = buffer - downloadNodeOnce.buffer;
				if (updatedTime > 0) {
					// Result is bytes per second. The time check avoids a division by zero when
					// two samples share the same millisecond.
					result = (int) ((buffer - downloadNodeOnce.buffer) * 1000 / updatedTime);
				}
				downloadNodeOnce.time = now;
				downloadNodeOnce.buffer = buffer;
			}
		} else {
			DmpLog.i(TAG, "getDownloadSpeedOnceAVG== init");
			initDownloadNode(0);
		}

		//转成kbps，然后取整，kbit/s，舍1位
		int bitPerSecond = (result*8/1000);
		// Integer division can round a slow but nonzero rate down to 0, e.g. 100 bytes over 1000
		// ms gives 100*8/1000 = 0; it is reported as 1 so that any received data shows as nonzero.
		if (bitPerSecond <= 0 && updatedBuffer > 0) {
			bitPerSecond = 1;
		}
		
		return bitPerSecond;
	}

	/**
	 * Same calculation as getDownloadSpeedAVG but measured against and advancing
	 * downloadNodeCycle, so the two scopes sample independently. A byte count going backwards here
	 * still resets both nodes.
	 */
	private static int getDownloadSpeedCycleAVG() {
		DmpLog.i(TAG, "getDownloadSpeedCycleAVG==");
		int result = 0;
		long markTime = 0;
		long now = 0;
		long updatedTime = 0;
		long updatedBuffer = 0;
		
		long buffer = Long.parseLong(binder.sqmExecute(224, 0, "", ""));
		if (buffer < 0) {
			return -1;
		}
		
		if (downloadNodeCycle != null && downloadNodeOnce != null) {
			if (buffer < downloadNodeCycle.buffer) {
				DmpLog.i(TAG, "getDownloadSpeedCycleAVG== init1");
				initDownloadNode(0);
			} else {
				now = SystemClock.elapsedRealtime();
				markTime = downloadNodeCycle.time;
				updatedTime = now - markTime;
				updatedBuffer = buffer - downloadNodeCycle.buffer;
				if (updatedTime > 0) {
					result = (int) ((buffer - downloadNodeCycle.buffer) * 1000 / updatedTime);
				}
				downloadNodeCycle.time =now;
				downloadNodeCycle.buffer = buffer;
			}
		} else {
			DmpLog.i(TAG, "getDownloadSpeedCycleAVG== init");
			initDownloadNode(0);
		}
		
		//转成kbps，然后取整，kbit/s，舍1位
		int bitPerSecond = (result*8/1000);
		if (bitPerSecond <= 0 && updatedBuffer > 0) {
			bitPerSecond = 1;
		}

		return bitPerSecond;
	}

	/**
	 * Each call starts a new thread that asks checkInitResult every 100 ms until INIT or PLAYING
	 * is reported or needQuery is cleared; an interrupt is only logged, and polling continues.
	 */
	private static synchronized void pollInitState() {
		needQuery = true;
		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (needQuery) {
					int result = checkInitResult();
					if (result == PLAYING || result == INIT) {
						break;
					}

					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						DmpLog.e(TAG, e);
					}
				}
			}
		});
		mThread.start();
	}

	/**
	 * Returns "" until SQM is working; otherwise the cycle or once text of the interaction
	 * histogram.
	 */
	public static String getInteractionHistogram(boolean cycle) {
		if (!mSqmIsWorking) {
			DmpLog.i(TAG, " load EPP.so failed or The getInteractionHistogram function sqmInit() does not call sqm");
			return "";
		}

		return sInteractionHistogram.getHistogram((cycle ? HistogramTypeId.TYPE_CYCLE : HistogramTypeId.TYPE_ONCE));
	}

	/**
	 * Each call fetches the current MOS string and counts it only if it contains a '.' and is
	 * positive, adding it to both scopes. It then returns the requested scope's mean and resets
	 * that scope. Example: cycle samples 3.5 and 4.1 give 7.6/2 = 3.8; a scope with no samples
	 * gives 0.
	 */
	private static double getMosAvg(boolean cycle) {
		double result = 0;
		Object value = binder.sqmExecute(235, 26, g_hanlder,
				String.valueOf(0));
		DmpLog.i(TAG, "getMosAvg isCycle:" + cycle + " value:" + value);
		String mos = (String) value;
		if (!TextUtils.isEmpty(mos) && mos.contains(".")) {
			Double val = Double.parseDouble(mos);
			if (val > 0) {
				mosAverage = new Pair<Double, Integer>(mosAverage.first + val, mosAverage.second + 1);
				mosAverageCycle = new Pair<Double, Integer>(mosAverageCycle.first + val, mosAverageCycle.second + 1);
			}
		} else {
			DmpLog.e(TAG, "getMosAvg ACTION_GET_DATA_STRING is invalid number:" + mos);
		}

		if (cycle) {
			if (mosAverageCycle.second > 0) {
				result = mosAverageCycle.first / mosAverageCycle.second;
			}
			mosAverageCycle = new Pair<Double, Integer>(0.0, 0);
		} else {
			if (mosAverage.second > 0) {
				result = mosAverage.first / mosAverage.second;
			}
			mosAverage = new Pair<Double, Integer>(0.0, 0);
		}

		DmpLog.i(TAG, "getMosAvg isCycle:" + cycle + " ret:" + result);
		return result;
	}

	@SuppressWarnings("incomplete-switch")
	public static Object getParamThroughSQM(SQMGetParam key) {
		Object value = -2;
		
		if (!mSqmIsWorking) {
			DmpLog.i(TAG, " load EPP.so failed or The registration function sqmInit() does not call sqm");
			return value;
		} 
		switch (key) {
		// Raw string values read with command 218.
		case SQM_REPORT_PARAM:
		case SQM_ERROR_EVENT_PARA:
		case SQM_ERROR_EVENT_TYPE:
		case SQM_REG_RESPONSE_PARA:
			value = binder.sqmExecute(218, key.getKey(), g_hanlder, "");
			break;
		// Integer settings read with command 217; parseInt throws if the reply is not numeric.
		case SQM_STATISTICS_CYCLE:
		case SQM_REPORT_LOG_SWITCH:
		case SQM_CRASH_LOG_SWITCH:
		case SQM_ERROR_LOG_SWITCH:
		case SQM_FROZEN_PIC_TRIGER:
		case SQM_ARTEFACT_TRIGER:
		case SQM_LIPSYNC_TRIGER:
		case SQM_THRESHOLD_PROGRAMDURATION:
		case SQM_SUBSCIBER_SWITCH:
		case SQM_DEVICE_SWITCH:
		case SQM_MOS_TRIGER:
		case SQM_REALTIME_SWITCH:
		case SQM_ALARM_SWITCH:
		case SQM_ERROR_INTERVAL:
		case SQM_ERROR_CACHE_NUM:
			value = Integer.parseInt(binder.sqmExecute(217, key.getKey(), g_hanlder, ""));
			break;
		
		// Histogram and string values read with command 235, passing "0" as the last argument.
		case DOWNLOADED_SLICE_NUMBER:
		case EXPECTED_DOWNLOAD_SLICE_NUMBER:
		case DOWNLOAD_INTERRUPT_SLICE_NUMBER:
		case DON_NOT_DOWNLOAD_SLICE_NUMBER:
		case SQM_OFFLINE_CHUNCK_RECEIVED_HISTOGRAM:
		case SQM_OFFLINE_CHUNCK_EXPECTED_HISTOGRAM:
		case SQM_OFFLINE_CHUNCK_ABORTED_HISTOGRAM:
		case SQM_OFFLINE_CHUNCK_NONE_AVAILABLE_HISTOGRAM:
		case LAST_SLICE_IP_ADDRESS:
		case SQM_SIGNALSTRENGTH_HISTOGRAM:
		case SQM_CPUUSAGR_HISTOGRAGE:
		case SQM_RAMUSAGE_HISTOGRAM:
		case KEY_INDEX_DELAY:
		case KEY_CHUNK_DELAY:
		case RECDATION_DELAY_HISTOGRAM:
		case KEY_SEARCH_DELAY_HISTOGRAM:
		case KEY_HOMEPAGE_DELAY_HISTOGRAM:
		case KEY_TVGUIDE_DElAY_HISTOGRAM:
		case KEY_VODLIST_DELAY_HISTOGRAM:
		case KEY_VODDETAIL_DELAY_HISTOGRAM:
		case UP_BAND_WIDTH_HISTOGRAM:
		case DOWN_BAND_WIDTH_HISTOGRAM:
		case MEDIA_CHANGED_DELAY_HISTOGRAM:
		case REALTIME_HAS_INFO:
		case RECEIVER_IP:
		case SQM_GET_NETWORK_RTT_ARRAY:
			value = binder.sqmExecute(235, key.getKey(), g_hanlder, String.valueOf(0));
			break;
		
		// Integer counters read with command 234.
		case KEY_INDEX_REQUEST:
		case KEY_INDEX_REQUEST_SUCCESSED:
		case KEY_INDEX_AVG_DELAY:
		case KEY_CHUNK_REQUEST:
		case KEY_CHUNK_REQUEST_SUCCESSED:
		case KEY_CHUNK_AVG_DELAY:
		case KEY_AVERAGE_DOWNLOAD_SPEED_VALUE:
		case SECONDS_WITHOUT_ERROR:
		case RECEIVER_PORT:
		case ERROR_CHUNCK_PORT:
			value = Integer.parseInt(binder.sqmExecute(234, key.getKey(), g_hanlder, String.valueOf(0)));
			break;
			
		// Download-side data comes from DownloadManager instead of the service; empty data yields
		// null, which becomes -2 at the end.
		case EOP_GET_SQM_INFO:
			String eopInfo = DownloadManager.getEopSqmInfo();
			
			DmpLog.i(TAG, "EOP sqm info is:" + eopInfo);
			if (TextUtils.isEmpty(eopInfo)) {
				value = null;
			} else {
				//解析后拼接，存资源库
				value = parseAndJointEopSqm(eopInfo);
			}
			break;
		}

		// Most of these reads reset the counters they return, so asking for the same key twice in
		// a row gives the accumulated value and then only what happened in between.
		switch (key) {
		case SQM_PLAYDURATION:
			value = getPlayDurationCycle();
			break;
		case SQM_PLAYDURATION_ONCE:
			value = getPlayDuration();
			break;
		case SQM_CDN_SWITCH_PLAYDURATION:
			value = getPlayDurationCDNChange();
			break;
		case SQM_STALLINGDURATION_TIME:
			value = getmStallingDurationCycle();
			break;
		case SQM_STALLINGDURATION_TIME_ONCE:
			value = getmStallingDuration();
			break;
		case SQM_STALLINGCOUNT_NUMBER:
			value = getStallingCountCycle();
			break;
		case SQM_STALLINGCOUNT_NUMBER_ONCE:
			value = getStallingCount();
			break;
		case SQM_DOWNLOAD_SPEED_AVG:
			value = getDownloadSpeedCycleAVG();
			break;
		case SQM_DOWNLOAD_SPEED_AVG_ONCE:
			value = getDownloadSpeedAVG();
			break;
		case SQM_NODATA_HISTOGRAM:
			value = sStallingHistogram.getHistogram(HistogramTypeId.TYPE_CYCLE);
			break;
		case SQM_NODATA_HISTOGRAM_ONCE:
			value = sStallingHistogram.getHistogram(HistogramTypeId.TYPE_ONCE);
			break;
		case SQM_DOWNLOAD_SPEED_HISTOGRAM:
			value = sDownloadSpeedHistogram.getHistogram(HistogramTypeId.TYPE_CYCLE);
			break;
		case SQM_DOWNLOAD_SPEED_HISTOGRAM_ONCE:
			value = sDownloadSpeedHistogram.getHistogram(HistogramTypeId.TYPE_ONCE);
			break;
		case SQM_REDIRECTIMES:
			value = getRedirectTimesCycle();
			break;
		case SQM_REDIRECTIOMES_ONCE:
			value = getRedirectTimes();
			break;
		case BITRATE_INCREASE_NUMBER:
			value = getProfileSwitchUpCycle();
			break;
		case BITRATE_INCREASE_NUMBER_ONCE:
			value = getProfileSwitchUp();
			break;
		case BITRATE_REDUCE_NUMBER:
			value = getProfileSwitchDownCycle();
			break;
		case BITRATE_REDUCE_NUMBER_ONCE:
			value = getProfileSwitchDown();
			break;
		case PROFILE_STREAN_NUMBER:
			value = sPlayDurationHistogram.getHistogram(HistogramTypeId.TYPE_CYCLE);
			break;
		case PROFILE_STREAN_NUMBER_ONCE:
			value = sPlayDurationHistogram.getHistogram(HistogramTypeId.TYPE_ONCE);
			break;
		case SQM_MOS_AVERAGE:
			value = getMosAvg(true);
			break;
		case SQM_MOS_AVERAGE_ONCE:
			value = getMosAvg(false);
			break;
		case SQM_MOS_HISTOGRAM:
			value = sMosHistogram.getHistogram(HistogramTypeId.TYPE_CYCLE);
			break;
		case SQM_MOS_HISTOGRAM_ONCE:
			value = sMosHistogram.getHistogram(HistogramTypeId.TYPE_ONCE);
			break;
		// Uses the event cached by notifyPlay; it is fetched here only if no playback has filled
		// it since notifyCreate.
		case SQM_GET_STARTUP_EVENT:
			if (TextUtils.isEmpty(startUpEvent)) {
				startUpEvent = binder.sqmExecute(235,
						49, g_hanlder, String.valueOf(0));
			}
			value = startUpEvent;
			break;
		// Read-and-clear.
		case SQM_GET_STARTUP_TIME:
			value = startUpTime;
			startUpTime = 0;
			break;
		case SQM_GET_STALLING_TRACK:
			value = getStallingTrack();
			break;
		case SQM_GET_DOWNLOAD_BUFFER:
			value = getDownloadBuffer();
			break;
		case SQM_GET_RESULT:
			value = getResult(false);
			break;
		case SQM_GET_RESULT_CYCLE:
			value = getResult(true);
			break;
		}
		DmpLog.d(TAG, "getParamThroughSQM() key is " + key + ",return value is:" + value);
		value = (value != null ? value : -2);
		return value;
	}

	//获取播放时长
	private static int getPlayDuration() {
		return sViewHistogram.getSum(HistogramTypeId.TYPE_ONCE);
	}

	//获取切换后的累表视频播放时长
	private static int getPlayDurationCDNChange() {
		return sViewHistogram.getSum(HistogramTypeId.TYPE_OTHER);
	}

	//获取重置前的累计视频播放时长
	private static int getPlayDurationCycle() {
		return sViewHistogram.getSum(HistogramTypeId.TYPE_CYCLE);
	}

	/**
	 * Drains the new down-switches, returns stored once value plus the new ones, credits the new
	 * ones to the cycle counter and resets the once counter. Example: mProfileSwitchDown = 2 and 3
	 * new switches returns 5 and adds 3 to mProfileSwitchDownCycle.
	 */
	private static int getProfileSwitchDown() {
		int once = getBitrateProfileTimes(false);
		DmpLog.i(TAG, "mProfileSwitchDown ==" + mProfileSwitchDown + ";once==" + once);
		
		int ret = mProfileSwitchDown + once;
		mProfileSwitchDownCycle += once;
		mProfileSwitchDown = 0;
		return ret;
	}

	/**
	 * Mirror of getProfileSwitchDown: returns cycle value plus new switches, credits the new ones
	 * to the once counter and resets the cycle counter.
	 */
	private static int getProfileSwitchDownCycle() {
		int once = getBitrateProfileTimes(false);
		DmpLog.i(TAG, "getProfileSwitchDownCycle == " + mProfileSwitchDownCycle + ";once ==" + once);

		int ret = mProfileSwitchDownCycle + once;
		mProfileSwitchDown += once;
		mProfileSwitchDownCycle = 0;
		return ret;
	}

	/**
	 * Same bookkeeping as getProfileSwitchDown, for upward switches.
	 */
	private static int getProfileSwitchUp() {
		int once = getBitrateProfileTimes(true);
		DmpLog.i(TAG, "mProfileSwitchUp ==" + mProfileSwitchUp + ";once==" + once);
		
		int ret = mProfileSwitchUp + once;
		mProfileSwitchUpCycle += once;
		mProfileSwitchUp = 0;

		return ret;
	}

	/**
	 * Same bookkeeping as getProfileSwitchDownCycle, for upward switches.
	 */
	private static int getProfileSwitchUpCycle() {

		int once = getBitrateProfileTimes(true);
		DmpLog.i(TAG, "mProfileSwitchUpCycle ==" + mProfileSwitchUpCycle + ";once==" + once);

		int ret = mProfileSwitchUpCycle + once;
		mProfileSwitchUp += once;
		mProfileSwitchUpCycle = 0;
		return ret;

	}

	// 质量体验直方图
	public static String getQualityHistogram(boolean cycle) {
		if (!mSqmIsWorking) {
			DmpLog.i(TAG, " load EPP.so failed or The getQualityHistogram function sqmInit() does not call sqm");
			return "";
		}

		return sQualityHistogram.getHistogram((cycle ? HistogramTypeId.TYPE_CYCLE : HistogramTypeId.TYPE_ONCE));
	}

	//HTTP 请求地址重定向的次数
	private static int getRedirectTimes() {
		// The service count is treated as the redirects since the previous read: an empty reply
		// counts as 0, and a non-numeric reply throws NumberFormatException. The count is added to
		// the cycle counter while the once total is returned and reset.
		String count = binder.sqmExecute(225, 0, "", "");

		int once = 0;
		if (TextUtils.isEmpty(count)) {
			once = 0;
		} else {
			once = Integer.parseInt(count);
		}

		int ret = mRedirectTimes + once;
		DmpLog.i(TAG, "mRedirectTimes ==" + mRedirectTimes + ";once==" + once);
		mRedirectTimes = 0;
		mRedirectTimesCycle += once;
		return ret;
	}

	// HTTP 请求地址重定向的次数
	private static int getRedirectTimesCycle() {
		// Mirror of getRedirectTimes: returns the cycle total plus the new count, passes the new
		// count to the once counter and resets the cycle counter.
		String count = binder.sqmExecute(225, 0, "", "");

		int once = 0;
		if (TextUtils.isEmpty(count)) {
			once = 0;
		} else {
			once = Integer.parseInt(count);
		}

		int ret = mRedirectTimesCycle + once;
		DmpLog.i(TAG, "mRedirectTimesCycle ==" + mRedirectTimesCycle + ";once==" + once);
		mRedirectTimes += once;
		mRedirectTimesCycle = 0;

		return ret;
	}

	private static int getResult(boolean isCycle) {
		DmpLog.i(TAG, "getResult mPlayerState==" + mPlayerState);

		// 播放失败
		// 播放成功
		// 播放异常
		int value = -1;
		// ERROR takes precedence over COMPLETE, which takes precedence over PLAYING. Example:
		// INIT|PLAYING|ERROR = 7 gives PLAY_RESULT_ERROR_INPLAY (3), INIT|ERROR = 5 gives
		// PLAY_RESULT_FAIL_START (2), and INIT alone gives PLAY_RESULT_NOT_INITED (0).
		if ((mPlayerState & ERROR) != 0) {
			if ((mPlayerState & PLAYING) != 0) {
				// 播放出错
				value = PLAY_RESULT_ERROR_INPLAY;
			} else {
				// 开始即失败
				value = PLAY_RESULT_FAIL_START;
			}
		} else if ((mPlayerState & COMPLETE) != 0) {
			// 完成播放
			value = PLAY_RESULT_SUCCEED_END;
		} else if ((mPlayerState & PLAYING) != 0) {
			// 异常退出
			 //DMP上异常退出按成功计算
			value = PLAY_RESULT_SUCCEED_END;
		} else {
			// 未初始化
			value = PLAY_RESULT_NOT_INITED;
		}

		DmpLog.i(TAG, "value is:" + value + " status:" + mPlayerState);
		return value;
	}

	//卡顿次数
	private static int getStallingCount() {
		return stallingTrack.size();
	}

	// 卡顿次数
	private static int getStallingCountCycle() {
		int ret = mStallingCountCycle;
		mStallingCountCycle = 0;
		return ret;
	}

	//获取卡顿点列表
	private static String getStallingTrack() {
		List<String> resultList = stallingTrack;
		if (stallingTrack.size() > 20) {
			resultList = stallingTrack.subList(0, 20);
		}
		StringBuilder stallingTrakcString = new StringBuilder();
		for (String item : resultList) {
			stallingTrakcString.append(item + ";");
		}

		if (stallingTrakcString.length() > 1) {
			return stallingTrakcString.substring(0, stallingTrakcString.length() - 1);
		}

		return "";
	}

	/**
	 * Returns "" until SQM is working; otherwise the cycle or once text of the view histogram.
	 */
	public static String getViewHistogram(boolean cycle) {
		if (!mSqmIsWorking) {
			DmpLog.i(TAG, " load EPP.so failed or The getViewHistogram function sqmInit() does not call sqm");
			return "";
		}

		return sViewHistogram.getHistogram(cycle ? HistogramTypeId.TYPE_CYCLE : HistogramTypeId.TYPE_ONCE);
	}

	/**
	 * Like getViewHistogram, but the caller picks the scope, which allows TYPE_OTHER as well.
	 */
	public static String getViewHistogramByType(HistogramTypeId type) {
		if (!mSqmIsWorking) {
			DmpLog.i(TAG, " load EPP.so failed or The getViewHistogramByType function sqmInit() does not call sqm");
			return "";
		}

		return sViewHistogram.getHistogram(type);
	}

	/**
	 * Read-and-reset total of stall milliseconds added by reportEveryBufferTime; the Cycle variant
	 * below works the same way on its own total.
	 */
	private static int getmStallingDuration() {
		int ret = mStallingDuration;
		mStallingDuration = 0;
		return ret;
	}

	private static int getmStallingDurationCycle() {
		int ret = mStallingDurationCycle;
		mStallingDurationCycle = 0;
		return ret;
	}

	/**
	 * Both nodes get the same timestamp so the two speed scopes start together; every call in this
	 * class passes 0 bytes.
	 */
	private static void initDownloadNode(long buffer) {
		long time = SystemClock.elapsedRealtime();
		downloadNodeCycle = new DownloadNode(buffer, time);
		downloadNodeOnce = new DownloadNode(buffer, time);
	}

	/**
	 * Sends command 202 only when SQM is working; otherwise only logs.
	 */
	public static void initDownloadSqm() {
		if (mSqmIsWorking) {
			binder.sqmExecute(202, 0, "", "");
		} else {
			DmpLog.i(TAG, "initDownloadSqm failed ,because SQM init is failed");
		}
	}

	public static synchronized boolean isSQMInitedOK() {
		return hasInited;
	}

	/**
	 * Discards any open stall and suppresses timing of new ones until notifyPlay or notifyRelease
	 * clears the flag.
	 */
	public static void notifyActionMayBuffer() {
		DmpLog.i(TAG, "notifyActionMayBuffer");
		actionCauseBuffer = true;
		bufferStartTime = 0;
	}

	/**
	 * A non-positive bitrate resets tracking and drops transitions not yet drained. The first
	 * positive value only sets the baseline. Example: 2000 then 3000 counts one up-switch, then
	 * 1500 counts one down-switch, and an equal value counts nothing.
	 */
	public static void notifyBitrateUpdate(int bitrate) {
		DmpLog.i(TAG, "notifyStartBuffer new bitrate:" + bitrate);

		if (bitrate <= 0) {
			bitrateDownTimes = 0;
			bitrateUpTimes = 0;
			lastBitrate = 0;
			return;
		}
		if (lastBitrate == 0) {
			lastBitrate = bitrate;
		} else {
			if (bitrate > lastBitrate) {
				bitrateUpTimes++;
			} else if (bitrate < lastBitrate) {
				bitrateDownTimes++;
			}
			lastBitrate = bitrate;
		}
	}

	/**
	 * A stall is recorded only after notifyPrepare and with an open stall start, and only if it
	 * lasted more than 200 ms while SQM is working. Example: prepare at 10,000 ms, stall start at
	 * 15,500, finish at 16,300 gives bufferTime 800 and startTime (15,500-10,000)/1000 = 5, stored
	 * as "5,800".
	 */
	public static void notifyBufferFinish() {
		DmpLog
				.i(TAG, "notifyBufferFinish startUpTime" + startUpTime + " bufferStartTime:" + bufferStartTime);
		
		if (mSwitchChannelTime <= 0 || bufferStartTime <= 0) {
			return;
		}
		
		long current = SystemClock.elapsedRealtime();
		long bufferTime = current - bufferStartTime;
		if (bufferTime > 200) {
			if (mSqmIsWorking) {
				long startTime = (bufferStartTime - mSwitchChannelTime) / 1000;
				DmpLog.i(TAG, "notifyBufferFinish:" + mPlayerState + ",timeFromStart:" + startTime
						+ ",mSwitchChannelTime：" + mSwitchChannelTime + ",currentTime:" + current
						+ ",bufferStartTime:" + bufferStartTime + ",bufferedTime:" + bufferTime);
				stallingTrack.add(startTime + "," + bufferTime);
				reportEveryBufferTime(bufferTime);
				reportFrozenPictureEvent(bufferTime);
			}
		}
		// Closes the stall in every case that passed the first check, so the next
		// notifyStartBuffer can open a new one.
		bufferStartTime = 0;
	}

	public static void notifyComplete() {
		mPlayerState |= COMPLETE;
		DmpLog.i(TAG, "notifyComplete:" + mPlayerState);
	}

	/**
	 * Overwrites the state with INIT, dropping bits from a previous session, and resets start-up
	 * tracking; the download nodes are set up only if either one is still missing.
	 */
	public static void notifyCreate() {
		mPlayerState = INIT;
		startUpTime = 0;
		firstFrameTime = 0;
		startUpEvent = "";
		mSwitchChannelTime = 0;
		if(downloadNodeCycle == null || downloadNodeOnce == null){
		initDownloadNode(0);
		}
		DmpLog.i(TAG, "notifyCreate:" + mPlayerState);
	}

	public static void notifyError() {
		mPlayerState |= ERROR;
		DmpLog.i(TAG, "notifyError:" + mPlayerState);
	}

	/**
	 * Sets PLAYING, clears SEEKING and re-enables stall timing. Only the first play after
	 * notifyCreate records firstFrameTime and fetches the start-up event.
	 */
	public static void notifyPlay() {
		mPlayerState |= PLAYING;
		mPlayerState &= ~SEEKING;
		actionCauseBuffer = false;
		DmpLog.i(TAG, "notifyCreate firstTime:" + (firstFrameTime) + " isSqmWorking:" + mSqmIsWorking);
		// 更新第一帧的时间
		if (firstFrameTime <= 0) {
			firstFrameTime = SystemClock.elapsedRealtime();
			// 开机耗时
			if (mSqmIsWorking) {
				startUpEvent = binder.sqmExecute(235,
						49, g_hanlder, String.valueOf(0));
			}
		}
		DmpLog.i(TAG, "notifyPlay:" + mPlayerState);
	}

	// 播放时更新码率与播放时长
	public static void notifyPlayStatus(int bitrate, int playTime, int bufferedTime) {
		// Integer division by 1024, e.g. 2,097,152 becomes 2048; bufferedTime is only logged.
		bitrate /= 1024;
		DmpLog.i(TAG, "playing bitrate is :" + bitrate + ",playTimeSec is:" + playTime + ",bufferingTimeMs is:"
				+ bufferedTime);
		reportBitrateAndPlayTime(bitrate, playTime);
	}

	/**
	 * Starts a new stall timeline: later stall positions are measured from this moment, and any
	 * open stall is dropped.
	 */
	public static void notifyPrepare() {
		bufferStartTime = 0;
		mSwitchChannelTime = SystemClock.elapsedRealtime();
		DmpLog.i(TAG, "mSwitchChannelTime：" + mSwitchChannelTime);
	}

	/**
	 * Returns the state to UN_INIT, forgets the bitrate baseline, empties the stall list and
	 * restarts both download-speed nodes at 0 bytes; the bitrate-transition counters keep their
	 * value.
	 */
	public static void notifyRelease() {
		actionCauseBuffer = false;
		mPlayerState = UN_INIT;
		lastBitrate = 0;
		stallingTrack.clear();
		initDownloadNode(0);
		DmpLog.i(TAG, "notifyRelease:" + mPlayerState);
	}

	/**
	 * The SEEKING bit stays set until notifyPlay clears it or notifyCreate or notifyRelease
	 * overwrites the state.
	 */
	public static void notifySeek() {
		mPlayerState |= SEEKING;
		DmpLog.i(TAG, "notifySeek:" + mPlayerState);
	}

	/**
	 * Only the first call of a stall sets the start time; repeats keep the original start. Nothing
	 * is recorded while a user action is flagged.
	 */
	public static void notifyStartBuffer() {
		DmpLog.i(TAG, "_notifyStartBuffer_:" + mPlayerState + " bufferStartTime:" + bufferStartTime + " actionCauseBuffer:" + actionCauseBuffer);
		if (bufferStartTime == 0 && !actionCauseBuffer) {
			bufferStartTime = SystemClock.elapsedRealtime();
			DmpLog.i(TAG, "notifyStartBuffer recordBufferTime:" + bufferStartTime);
		}
	}

	/**
	 * Parses the download data, pushes each histogram of the "DownloadPlay" object to the service
	 * under type ids 0 to 3, then reads the four back through getParamThroughSQM. The result is
	 * the raw text from one character before the first "DownloadAborted" up to, but not including,
	 * the last two characters, followed by the four histograms as string fields. A JSONException
	 * yields null.
	 */
	private static String parseAndJointEopSqm(String eopInfo) {
		if(TextUtils.isEmpty(eopInfo)) {
			return null;
		}
		
		String result = null;
		try {
			JSONObject rootJson = new JSONObject(eopInfo);
			JSONObject historgramJson = rootJson.getJSONObject("DownloadPlay");
			String chunkString = eopInfo.substring(eopInfo.indexOf("DownloadAborted") - 1, eopInfo.length() - 2);
			DmpLog.i(TAG, "get chilen String is:" + chunkString);
			//更新chunk直方图到资源库
			setDownloadSqmWithJson(historgramJson.getString("ChunkNonavailable"), null, 2);
			setDownloadSqmWithJson(historgramJson.getString("ChunksAborted"), null, 1);
			setDownloadSqmWithJson(historgramJson.getString("ChunksExpected"), null, 3);
			setDownloadSqmWithJson(historgramJson.getString("ChunksReceived"), null, 0);
			
			String historm = (String) SQMManager.getParamThroughSQM(SQMGetParam.SQM_OFFLINE_CHUNCK_RECEIVED_HISTOGRAM); //ChunksReceived直方图
			String hChunkNonavailable = (String) SQMManager.getParamThroughSQM(SQMGetParam.SQM_OFFLINE_CHUNCK_NONE_AVAILABLE_HISTOGRAM); //ChunkNonavailable直方图
			String hChunksAborted = (String) SQMManager.getParamThroughSQM(SQMGetParam.SQM_OFFLINE_CHUNCK_ABORTED_HISTOGRAM); //ChunksAborted直方图
			String hChunksExpected = (String) SQMManager.getParamThroughSQM(SQMGetParam.SQM_OFFLINE_CHUNCK_EXPECTED_HISTOGRAM); //ChunksExpected直方图
			result = "{" + chunkString + 
					",\"ChunkNonavailable\":\"" + hChunkNonavailable +
					"\",\"ChunksAborted\":\"" + hChunksAborted +
					"\",\"ChunksExpected\":\"" + hChunksExpected +
					"\",\"ChunksReceived\":\"" + historm +
					"\"}";
			DmpLog.i(TAG, "Joint eop sqm data is:" + result);
		} catch (JSONException e) {
			DmpLog.i(TAG, "parse json data failed ,because :" + e.toString());
		}
		return result;
	}

	/**
	 * All report methods share command 205 and differ by subtype: 0 here, 1 sqmReport, 2 error, 3
	 * crash, 4 realtime, 5 alarm, 6 alarm clear, 9 reportSqmParam. Each parses the reply as an int
	 * and returns -1 for empty JSON or before SQM is working.
	 */
	public static int registerReport(String jsonData) {
		Object value = null;
		if (TextUtils.isEmpty(jsonData) || !mSqmIsWorking) {
			DmpLog.i(TAG, "report Log data  failed");
			return -1;
		}
		DmpLog.i(TAG, "register report log befo");
		value = binder.sqmExecute(205, 0, g_hanlder, jsonData);
		DmpLog.i(TAG, "registersqmReport");
		return Integer.parseInt((String) value);
	}

	/**
	 * Returns -1 without a binder; otherwise the service reply parsed as a long, the id later
	 * passed to calcSegment and unregisterUvMos.
	 */
	public static long registerUvMos(String media_info_jstr) {
		binder = ClientBinder.getInstance(null);
		if (binder == null) {
			DmpLog.eLogcat(TAG, "binder is null");
			return -1;
		}
		Object retString = binder.sqmExecute(228, 0, media_info_jstr, "");
		DmpLog.i(TAG, "media_info_jstr ==" + media_info_jstr + " retString:" + retString);
		return Long.parseLong((String) retString);

	}

	/**
	 * Sends the "bitrate,playTime" pair under one command and the play time alone under another,
	 * only while SQM is working.
	 */
	private static void reportBitrateAndPlayTime(int bitrate, int playTime) {
		if (mSqmIsWorking) {
			binder.sqmExecute(215, 15, g_hanlder,
					bitrate + "," + playTime);
			binder.sqmExecute(236, 24, g_hanlder,
					String.valueOf(playTime));
		}
	}

	/**
	 * Adds the stall to both duration totals even when it is not sent; the compound += narrows the
	 * long to int.
	 */
	private static void reportEveryBufferTime(long bufferTime) {
		mStallingDurationCycle += bufferTime;
		mStallingDuration += bufferTime;
		DmpLog.i(TAG, "mStallingDurationCycle==" + mStallingDurationCycle + ";  mStallingDuration=="
				+ mStallingDuration);
		if (mSqmIsWorking && bufferTime > 0) {
			binder.sqmExecute(209, 8, g_hanlder,
					String.valueOf(bufferTime));
			DmpLog.i(TAG, "reportEveryBufferTime");
		} else {
			DmpLog.i(TAG, "report bufferTime failed reportEveryBufferTime");
		}
	}

	/**
	 * Counts only the cycle stall total; the once count comes from the size of stallingTrack
	 * instead.
	 */
	private static void reportFrozenPictureEvent(long stallTime) {
		if (!mSqmIsWorking) {
			DmpLog.i(TAG, "reportKartunEvent failed because sqm init failed");
			return;
		}

		mStallingCountCycle++;
	}

	/**
	 * Returns -1 when SQM is not working; otherwise the parsed reply of subtype 9 of the report
	 * command.
	 */
	public static int reportSqmParam(String jsonData) {
		int ret = -1;
		if (mSqmIsWorking) {
			Object value = binder.sqmExecute(205, 9, g_hanlder, jsonData);
			DmpLog.i(TAG, "reportSqmParam");
			ret = Integer.parseInt((String) value);
		} else {
			DmpLog.i(TAG, "reportSqmParam failed ,because SQM init is failed");
		}
		return ret;
	}

	public static void reportSwitchStreamTime(long timeLength) {

		// Non-positive durations are ignored along with calls made before SQM is working.
		if (!mSqmIsWorking || timeLength <= 0) {
			DmpLog.i(TAG, "The sqm dont working,because sqm init failed or loaded epp failed ");
			return;
		}
		DmpLog.i(TAG, "report switch channel time length is :" + timeLength);

		binder.sqmExecute(212, 9, g_hanlder, String.valueOf(timeLength));

		DmpLog.i(TAG, "reportSwitchStreamTime");
	}

	public static void reportVmosInfo(String vmosInfo) {
		DmpLog.i(TAG, "reportVmosInfo");
		// Empty info or a non-working SQM is only logged; otherwise the info is sent unchanged.
		if (TextUtils.isEmpty(vmosInfo) || !mSqmIsWorking) {
			DmpLog.i(TAG, "reportVmosInfo  failed");
			return;
		} else {
			binder.sqmExecute(216, 26, g_hanlder, vmosInfo);
		}
	}

	public static void resetStun() {
		// Sends command 237 with the handle once SQM is working.
		if (!mSqmIsWorking) {
			DmpLog.i(TAG, " load EPP.so failed or The resetStun function sqmInit() does not call sqm");
			return;
		}

		binder.sqmExecute(237, 0, g_hanlder, "");
		DmpLog.i(TAG, "resetStun");
	}

	/**
	 * Like the delay, Wi-Fi and other bandwidth setters below, this forwards a single value as a
	 * decimal string under its own subtype of command 236, only while SQM is working.
	 */
	public static void setDownBandWidthHistogram(int bandWidth) {
		DmpLog.i(TAG, "setDownBandWidthHistogram :" + bandWidth);
		if (mSqmIsWorking) {
			binder.sqmExecute(236, 17, g_hanlder,
					String.valueOf(bandWidth));
			DmpLog.i(TAG, "setDownBandWidthHistogram");
		} else {
			DmpLog.i(TAG, "set DownBandWidthHistogram failed ,because SQM init is failed");
		}
	}

	/**
	 * No handle is passed; sqmdtypeId selects the histogram, matching the ids 0 to 3 used by
	 * parseAndJointEopSqm.
	 */
	public static void setDownloadSqmInfo(long bitrate, long number, int sqmdtypeId) {
		if (mSqmIsWorking) {
			binder.sqmExecute(213, sqmdtypeId, String.valueOf(bitrate),
					String.valueOf(number));
			DmpLog.i(TAG, "setDownloadSqmInfo");
		} else {
			DmpLog.i(TAG, "set Sqm Infor failed ,because SQM init is failed");
		}
	}

	/**
	 * Each JSON key is read as a bitrate and its value as a chunk count, e.g. {"2000":"15"} sends
	 * bitrate 2000 with count 15. A null or empty keyString uses the root object, otherwise the
	 * object under that key. Nothing here checks mSqmIsWorking.
	 */
	private static void setDownloadSqmWithJson(String jsonString, String keyString, int sqmdtypeId) {
		boolean isRoot = TextUtils.isEmpty(keyString);
		if(TextUtils.isEmpty(jsonString)) {
			DmpLog.i(TAG, "EOP sqm param is null");
			return;
		}
		
		Iterator<?> iterator = null;
		JSONObject jsonValue = null;
		try {
			DmpLog.i(TAG, "will parse json data is:" + jsonString);
			if(isRoot) {
				jsonValue = new JSONObject(jsonString);
				iterator = jsonValue.keys();
			} else {
				jsonValue = (JSONObject) new JSONObject(jsonString).get(keyString);
				iterator = jsonValue.keys(); 
			}
			
			while (iterator.hasNext()) {
				DmpLog.i(TAG, "eop ts value is:" + jsonString);
				String key = (String) iterator.next();
				DmpLog.i(TAG, "eop ts key is:" + key);
				long chunkNumebrLong = Long.parseLong(jsonValue.getString(key));
				long bitrateLong = Long.parseLong(key);
				binder.sqmExecute(213, sqmdtypeId, String.valueOf(bitrateLong),
						String.valueOf(chunkNumebrLong));
				DmpLog.i(TAG, "set eop ts info is:bitrate:" + bitrateLong + ";number" + chunkNumebrLong + ";state:" + sqmdtypeId);
			}
		} catch (JSONException e) {
			DmpLog.i(TAG, "parse eop ts histrogram failed,because is:" + e.toString());
		}
	}
	
	/**
	 * Sends the homepage delay under subtype 36.
	 */
	public static void setHomepageDelayTime(long downloadTime) {
		if (mSqmIsWorking) {
			binder.sqmExecute(236, 36, g_hanlder,
					String.valueOf(downloadTime));
			DmpLog.i(TAG, "setSearchDelayTime");
		} else {
			DmpLog.i(TAG, "set SearchDelayTime failed ,because SQM init is failed");
		}
	}

	@SuppressWarnings("incomplete-switch")
	public static void setParamThroughSQM(SQMSetParam sqmSetKey, Object param) {

		DmpLog.i(TAG, "setParamThroughSQM begin:" + sqmSetKey);
		if (!isLoaded) {
			DmpLog.e(TAG, " load EPP.so failed setParamThroughSQM");
			return;
		}
		
		if (g_hanlder == null) {
			DmpLog.e(TAG, " g_hanlder is null");
			return;
		}

		if (param == null) {
			DmpLog.e(TAG, "setParamThroughSQM value is null key:" + sqmSetKey);
			return;
		}

		switch (sqmSetKey) {
		case SQM_USER_NAME:
			binder.sqmExecute(211, 0, g_hanlder,
					String.valueOf(param));
			DmpLog.i(TAG, "SQM_USER_NAME----  g_hanlder:" + g_hanlder);
			break;
		case SQM_USER_PASSWORD:
			binder.sqmExecute(211, 1, g_hanlder,
					String.valueOf(param));
			DmpLog.i(TAG, "SQM_USER_PASSWORD------  g_hanlder:" + g_hanlder);
			break;
		// The certificate path is cast, so a non-String value throws ClassCastException.
		case SQM_HTTPS_CERT_FULLPATH:
			binder.sqmExecute(211, 2,
					g_hanlder, (String) param);
			DmpLog.i(TAG, "-----设置证书类型------  g_hanlder:" + g_hanlder);
			break;
		case SQM_SESSIONID:
			binder.sqmExecute(211, 5, g_hanlder,
					String.valueOf(param));
			break;
		case SQM_TOKEN:
			binder.sqmExecute(211, 6, g_hanlder,
					String.valueOf(param));
			break;
		case SQM_DEVICEID:
			binder.sqmExecute(211, 7, g_hanlder,
					String.valueOf(param));
			break;
		case SQM_SUBSCRIBEID:
			binder.sqmExecute(211, 8, g_hanlder,
					String.valueOf(param));
			break;
		case SQM_DISPATCHINFO:
			binder.sqmExecute(211, 9, g_hanlder,
					String.valueOf(param));
			break;
		case SQM_SUBSCIBER_SWITCH:
			binder.sqmExecute(210, 113, g_hanlder,
					String.valueOf(param));
			DmpLog.i(TAG, "-----设置用户级别开关状态------  g_hanlder:" + g_hanlder);
			break;
		// Unlike the other keys, this one also waits for SQM to be working, and its value must be
		// a String.
		case SQM_UPDATE_DOWNLOAD_VALUE:
			if (!mSqmIsWorking) {
				DmpLog.i(TAG, "sqm not in working state");
				return;
			}
			binder.sqmExecute(210, 14, g_hanlder,
					(String) param);
			break;
		case SQM_SET_CPUUSAGR:
			binder.sqmExecute(236, 11, g_hanlder,
					String.valueOf(param));
			break;
		case SQM_SET_RAMUSAGE:
			binder.sqmExecute(236, 12, g_hanlder,
					String.valueOf(param));
			break;
		}
		DmpLog.i(TAG, "setParamThroughSQM end:" + sqmSetKey);
	}

	/**
	 * Sends the recommendation delay under subtype 42.
	 */
	public static void setRecommendDelayTime(long downloadTime) {
		if (mSqmIsWorking) {
			binder.sqmExecute(236, 42, g_hanlder,
					String.valueOf(downloadTime));
			DmpLog.i(TAG, "setRecommendDelayTime");
		} else {
			DmpLog.i(TAG, "set RecommendDelayTime failed ,because SQM init is failed");
		}
	}

	/**
	 * Sends the search delay under subtype 35.
	 */
	public static void setSearchDelayTime(long downloadTime) {
		if (mSqmIsWorking) {
			binder.sqmExecute(236, 35, g_hanlder,
					String.valueOf(downloadTime));
			DmpLog.i(TAG, "setSearchDelayTime");
		} else {
			DmpLog.i(TAG, "set SearchDelayTime failed ,because SQM init is failed");
		}
	}

	/**
	 * Sends the TV guide delay under subtype 37.
	 */
	public static void setTVGuideDelayTime(long downloadTime) {
		if (mSqmIsWorking) {
			binder.sqmExecute(236, 37, g_hanlder,
					String.valueOf(downloadTime));
			DmpLog.i(TAG, "setTVGuideDelayTime");
		} else {
			DmpLog.i(TAG, "set TVGuideDelayTime failed ,because SQM init is failed");
		}
	}

	/**
	 * Sends the upload bandwidth under subtype 16.
	 */
	public static void setUpBandWidthHistogram(int bandWidth) {
		DmpLog.i(TAG, "setUpBandWidthHistogram :" + bandWidth);
		if (mSqmIsWorking) {
			binder.sqmExecute(236, 16,
					g_hanlder, String.valueOf(bandWidth));
			DmpLog.i(TAG, "setUpBandWidthHistogram");
		} else {
			DmpLog.i(TAG, "set UpBandWidthHistogram failed ,because SQM init is failed");
		}
	}

	/**
	 * Sends the VOD detail delay under subtype 39.
	 */
	public static void setVODDetailDelayTime(long downloadTime) {
		if (mSqmIsWorking) {
			binder.sqmExecute(236, 39, g_hanlder,
					String.valueOf(downloadTime));
			DmpLog.i(TAG, "setVODDetailDelayTime");
		} else {
			DmpLog.i(TAG, "set VODDetailDelayTime failed ,because SQM init is failed");
		}
	}

	/**
	 * Sends the VOD list delay under subtype 38.
	 */
	public static void setVODListDelayTime(long downloadTime) {
		if (mSqmIsWorking) {
			binder.sqmExecute(236, 38, g_hanlder,
					String.valueOf(downloadTime));
			DmpLog.i(TAG, "setVODListDelayTime");
		} else {
			DmpLog.i(TAG, "set VODListDelayTime failed ,because SQM init is failed");
		}
	}

	/**
	 * Sends the Wi-Fi signal strength as the decimal text of the double, under subtype 13.
	 */
	public static void setWiFiSignal(double WiFiSignatureStrength) {
		if (mSqmIsWorking) {
			binder.sqmExecute(236, 13, g_hanlder,
					String.valueOf(WiFiSignatureStrength));
			DmpLog.i(TAG, "setWiFiSignal");
		} else {
			DmpLog.i(TAG, "set setWiFiSignal failed ,because SQM init is failed");
		}
	}

	/**
	 * Sends the alarm-clear JSON as subtype 6 of the report command.
	 */
	public static int sqmAlarmClear(String jsonData) {
		Object value = null;
		if (TextUtils.isEmpty(jsonData) || !mSqmIsWorking) {
			DmpLog.i(TAG, "alarm report clear failed");
			return -1;
		}
		value = binder.sqmExecute(205, 6, g_hanlder, jsonData);
		DmpLog.i(TAG, "sqmAlarmReportClear");
		return Integer.parseInt((String) value);
	}

	/**
	 * Sends the alarm JSON as subtype 5 of the report command.
	 */
	public static int sqmAlarmReport(String jsonData) {
		Object value = null;
		if (TextUtils.isEmpty(jsonData) || !mSqmIsWorking) {
			DmpLog.i(TAG, "report alarm data failed");
			return -1;
		}
		DmpLog.i(TAG, "report alarm data befo");
		value = binder.sqmExecute(205, 5, g_hanlder, jsonData);
		DmpLog.i(TAG, "sqmAlarmReport");
		return Integer.parseInt((String) value);

	}

	/**
	 * Stops polling and marks SQM as not working, but unlike sqmRelease it keeps the handle,
	 * counters and histograms and sends nothing to the service.
	 */
	public synchronized static void sqmClear() {
		DmpLog.i(TAG, "release sqm");
		needQuery = false;
		mSqmIsWorking = false;
		hasInited = false;
	}

	/**
	 * Sends the crash JSON as subtype 3 of the report command.
	 */
	public static int sqmCrashReport(String jsonData) {
		Object value = null;
		if (TextUtils.isEmpty(jsonData) || !mSqmIsWorking) {
			DmpLog.i(TAG, "report error data  failed ");
			return -1;
		}
		value = binder.sqmExecute(205, 3, g_hanlder, jsonData);
		DmpLog.i(TAG, "sqmCrashReport");
		return Integer.parseInt((String) value);
	}
	
	/**
	 * Instance method, unlike the rest of the class; it only delegates to DownloadManager.
	 */
	public int initEopSqm() {
		return DownloadManager.initEopSqm();
	}

	/**
	 * Sends the error JSON as subtype 2 of the report command.
	 */
	public static int sqmErrorReport(String jsonData) {
		Object value = null;
		if (TextUtils.isEmpty(jsonData) || !mSqmIsWorking) {
			DmpLog.i(TAG, "report error data  failed");
			return -1;
		}
		value = binder.sqmExecute(205, 2, g_hanlder, jsonData);
		DmpLog.i(TAG, "sqmErrorReport");
		return Integer.parseInt((String) value);
	}

	/**
	 * Order matters: data is cleared first, isLoaded and the handle must be set before the
	 * setParamThroughSQM calls, and the callback must be stored before polling can report. A null
	 * handle clears isLoaded, so the setters return early and registration is skipped.
	 * Registration sends "serverUrl&_&initData", and mSqmIsWorking stays false until the polling
	 * thread sees INIT.
	 */
	public static void sqmInit(SQMInitParam param, OnInitStateCallBack callback) {
		clearAllData();
		isLoaded = true;
		binder = ClientBinder.getInstance(null);
		if (binder == null) {
			DmpLog.eLogcat(TAG, "binder is null");
			return;
		}
		g_hanlder = binder.sqmExecute(201, 0, "", "");
		DmpLog.i(TAG, "sqm init -g_hanlder :" + g_hanlder);
		if (g_hanlder == null) {
			isLoaded = false;
		}
		
		if (param.getCaFile() != null) {
			setParamThroughSQM(SQMSetParam.SQM_HTTPS_CERT_FULLPATH, param.getCaFile());
		}

		if (param.getUserName() != null) {
			setParamThroughSQM(SQMSetParam.SQM_USER_NAME, param.getUserName());
		}
		if (param.getPassword() != null) {
			setParamThroughSQM(SQMSetParam.SQM_USER_PASSWORD, param.getPassword());
		}
		
		setParamThroughSQM(SQMSetParam.SQM_USE_HTTPS, param.isUseHttps() ? 1 : 0);
		setParamThroughSQM(SQMSetParam.SQM_USE_HTTPS_CERT, param.isUseHttpsCert() ? 1 : 0);
		setParamThroughSQM(SQMSetParam.SQM_USE_DIGEST_AUTH, param.isUseDigestAuthenticate() ? 1 : 0);

		if (param.getSessionId() != null) {
			setParamThroughSQM(SQMSetParam.SQM_SESSIONID, param.getSessionId());
		}
		if (param.getToken() != null) {
			setParamThroughSQM(SQMSetParam.SQM_TOKEN, param.getToken());
		}
		if (param.getDeviceId() != null) {
			setParamThroughSQM(SQMSetParam.SQM_DEVICEID, param.getDeviceId());
		}
		if (param.getSubscribeId() != null) {
			setParamThroughSQM(SQMSetParam.SQM_SUBSCRIBEID, param.getSubscribeId());
		}
		if (param.getDispatchInfo() != null) {
			setParamThroughSQM(SQMSetParam.SQM_DISPATCHINFO, param.getDispatchInfo());
		}
		mCallBack = callback;
		if (TextUtils.isEmpty(param.getInitData()) || !isLoaded) {
			DmpLog.i(TAG, "init the sqm failed");
		} else {
			binder.sqmExecute(233, 0, g_hanlder,
					(new StringBuilder()).append(param.getServerUrl()).append("&_&").append(param.getInitData()).toString());
			DmpLog.i(TAG, "registerSQM");
			pollInitState();
			DmpLog.i(TAG, "init the sqm");
		}

		//注册直方图SQM——DTYPEID
		sQualityHistogram = new Histogram(binder, g_hanlder, 31);
		sViewHistogram = new Histogram(binder, g_hanlder, 32);
		sInteractionHistogram = new Histogram(binder, g_hanlder, 33);
		sDownloadSpeedHistogram = new Histogram(binder, g_hanlder, 14);
		sMosHistogram = new Histogram(binder, g_hanlder, 10);
		sStallingHistogram = new Histogram(binder, g_hanlder, 8);
		sPlayDurationHistogram = new Histogram(binder, g_hanlder, 15);
	}

	/**
	 * Sends the realtime JSON as subtype 4 of the report command.
	 */
	public static int sqmRealtimeReport(String jsonData) {
		Object value = null;
		if (TextUtils.isEmpty(jsonData) || !mSqmIsWorking) {
			DmpLog.i(TAG, "report realtime data failed");
			return -1;
		}

		DmpLog.i(TAG, "report realtime data befo");
		value = binder.sqmExecute(205, 4, g_hanlder, jsonData);
		DmpLog.i(TAG, "sqmRealtimeReport");
		return Integer.parseInt((String) value);
	}

	/**
	 * Clears all counters and stops polling, then sends command 204 followed by 203 with the
	 * handle and drops it, after which setParamThroughSQM does nothing until sqmInit runs again.
	 */
	public synchronized static void sqmRelease() {
		DmpLog.i(TAG, "release sqm");
		clearAllData();
		needQuery = false;
		hasInited = false;
		if (g_hanlder != null) {
			DmpLog.i(TAG, "ACTION_RELEASE");
			binder.sqmExecute(204, 0, g_hanlder, "");
			binder.sqmExecute(203, 0, g_hanlder, "");
			g_hanlder = null;
		}
		DmpLog.i(TAG, "release sqm after");
	}

	/**
	 * Sends the log JSON as subtype 1 of the report command.
	 */
	public static int sqmReport(String jsonData) {
		Object value = null;
		if (TextUtils.isEmpty(jsonData) || !mSqmIsWorking) {
			DmpLog.i(TAG, "report Log data  failed");
			return -1;
		}
		DmpLog.i(TAG, "report log befo");
		value = binder.sqmExecute(205, 1, g_hanlder, jsonData);
		DmpLog.i(TAG, "sqmReport");
		return Integer.parseInt((String) value);
	}

	/**
	 * Sends the id from registerUvMos with command 229; the reply is only logged.
	 */
	public static void unregisterUvMos(long uvmos_service) {
		binder = ClientBinder.getInstance(null);
		if (binder == null) {
			DmpLog.eLogcat(TAG, "binder is null");
			return;
		}
		Object retString = binder.sqmExecute(229, 0, String.valueOf(uvmos_service), "");
		DmpLog.i(TAG, "uvmos_service ==" + uvmos_service + " retString:" + retString);
	}

	/**
	 * Holder read by sqmInit: non-null string fields are pushed as settings, getServerUrl and
	 * getInitData are joined for registration, and carrierID is not read there.
	 */
	public static class SQMInitParam {
		private String caFile;
		private String carrierID;
		private String content;
		private String deviceId;
		private String dispatchInfo;
		private String password;
		private String sessionId;
		private String subscribeId;

		private String token;
		private boolean useDigestAuthenticate;
		private boolean useHttps;
		private boolean useHttpsCert;
		private String userName;
		private String url;

		public String getCaFile() {
			return caFile;
		}

		public String getCarrierID() {
			return carrierID;
		}

		public String getDeviceId() {
			return deviceId;
		}

		public String getDispatchInfo() {
			return dispatchInfo;
		}

		public String getInitData() {
			return content;
		}

		public String getPassword() {
			return password;
		}

		public String getServerUrl() {
			return url;
		}

		public String getSessionId() {
			return sessionId;
		}

		public String getSubscribeId() {
			return subscribeId;
		}

		public String getToken() {
			return token;
		}

		public String getUserName() {
			return userName;
		}

		public boolean isUseDigestAuthenticate() {
			return useDigestAuthenticate;
		}

		public boolean isUseHttps() {
			return useHttps;
		}

		public boolean isUseHttpsCert() {
			return useHttpsCert;
		}

		public void setCaFile(String caFile) {
			this.caFile = caFile;
		}

		public void setCarrierID(String carrierID) {
			this.carrierID = carrierID;
		}

		public void setDeviceId(String deviceId) {
			this.deviceId = deviceId;
		}

		public void setDispatchInfo(String dispatchInfo) {
			this.dispatchInfo = dispatchInfo;
		}

		public void setInitData(String content) {
			this.content = content;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public void setServerUrl(String url) {
			this.url = url;
		}

		public void setSessionId(String sessionId) {
			this.sessionId = sessionId;
		}

		public void setSubscribeId(String subscribeId) {
			this.subscribeId = subscribeId;
		}

		public void setToken(String token) {
			this.token = token;
		}

		public void setUseDigestAuthenticate(boolean useDigestAuthenticate) {
			this.useDigestAuthenticate = useDigestAuthenticate;
		}

		public void setUseHttps(boolean useHttps) {
			this.useHttps = useHttps;
		}

		public void setUseHttpsCert(boolean useHttpsCert) {
			this.useHttpsCert = useHttpsCert;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}
	}

	/**
	 * Receives INIT or PLAYING from checkInitResult; when called through pollInitState, this runs
	 * on the polling thread.
	 */
	public static interface OnInitStateCallBack {
		public void initCallBack(int stateCode);

	}
}
