/*
 * Builds comma-separated trace records for player events and hands each one to DmpBase's event
 * trace under the uuid given at construction. The constructor starts the trace, report turns one
 * event plus its values array into a record, and stopEventTrace ends the trace. Each record is
 * built from PlayerPara settings, PlayerLogic playback state and DmpBase device and timing data.
 * Buffer and CPU/memory events keep samples in builders across calls and write one joined record
 * per batch. report does nothing until playerLogic reports that it is initialised.
 */
package com.huawei.playerinterface;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.dmpbase.DmpBase;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.playerinterface.parameter.PlayerPara;

import java.nio.charset.Charset;

public class TraceReporter {
	private static final String TAG = "TraceReporter";

	/**
	 * True between the constructor's start call and stopEventTrace, always read and written under
	 * hasStartedEventTraceLok, so the trace is started and stopped at most once per start.
	 */
	private boolean hasStartedEventTrace = false;
	private Object hasStartedEventTraceLok = new Object();
	private PlayerLogic playerLogic = null;
	private PlayerPara playPara;
	private String uuid;
	/**
	 * Lock for the buffer branch of report, covering bufferTick and bufferBuider across calls.
	 */
	private Object bufferBuilderLoc = new Object();
	private StringBuilder bufferBuider = new StringBuilder();
	private StringBuilder cpuBuilder = new StringBuilder();
	private StringBuilder memBuilder = new StringBuilder();
	/**
	 * Buffer samples taken since the last flush; it goes back to 0 each time a buffer record is
	 * written.
	 */
	private int bufferTick = 0;
	private int cpuMemTick = 0;
	/**
	 * Field separator inside every record; list fields such as bitrates and samples use ";"
	 * instead.
	 */
	private static final String SQM_CONNECT = ",";
	/**
	 * Set by the first media info event so later ones return before writing anything.
	 */
	private boolean hasReportMediaInfo = false;

	/**
	 * Starts the DmpBase trace for uuid at once, so records written by report belong to a trace
	 * that is already open.
	 */
	public TraceReporter(PlayerLogic playerLogic,PlayerPara playPara, String uuid) {
		this.playPara = playPara;
		this.uuid = uuid;
		this.playerLogic = playerLogic;
		hasReportMediaInfo = false;
		synchronized (hasStartedEventTraceLok) {
			if (!hasStartedEventTrace) {
				PlayerLog.d(TAG, "start event trace.");
				DmpBase.startEventTrace(uuid);
				PlayerLog.d(TAG, "start event trace ok.");
				hasStartedEventTrace = true;
			}
		}
	}

	/**
	 * values must hold the entries each branch reads, with the given types: Integer values[0] for
	 * buffer and CPU/memory, Integer values[0] and values[1] for errors, and any values[0] or
	 * values[1] the other branches print.
	 */
	public void report(TraceEventType eventType, Object[] values) {
		int contentType = playPara.getContentType();
		StringBuilder valueBuilder = new StringBuilder();
		String value = null;
		// contentType is read first, but nothing is written or logged until playerLogic is
		// initialised.
		if (!playerLogic.isInitialed()) {
			return;
		}
		
		switch (eventType) {
		case TRACE_EVENT_TYPE_BEGIN:
			// Decode type 0 maps to 1 and 1 maps to 2; any other decode type leaves 0 in the
			// record.
			int codeType = 0;
			switch (playPara.getDecodeType()) {
			case 0:
				codeType = 1;
				break;
			case 1:
				codeType = 2;
				break;
			}

			// subscriber id
			valueBuilder.append(playPara.getObjectProperties(
					HASetParam.SET_SUBSCRIBE_ID) + SQM_CONNECT);
			// device uid
			valueBuilder.append(DmpBase.getDevUid() + SQM_CONNECT);
			// deviceId
			valueBuilder.append(playPara
					.getObjectProperties(HASetParam.SET_PHYSICAL_DEVICE_ID)
					+ SQM_CONNECT);
			// contentId
			valueBuilder.append(playPara
					.getObjectProperties(HASetParam.SET_CONTENT_CODE)
					+ SQM_CONNECT);
			// terminal type
			valueBuilder.append(Build.MODEL + SQM_CONNECT);

			// chipset
			valueBuilder.append(Build.HARDWARE + SQM_CONNECT);

			// timeStamp
			valueBuilder.append(DmpBase.getUpTime() + SQM_CONNECT);

			// Base64 PlayUrl
			valueBuilder.append(Base64
					.encodeToString(((playPara.getExtraMode() == 1)?
									playPara.getMultiMediaJsonString():
									playPara.getPlayUrl()).getBytes(
									Charset.forName("UTF-8")), Base64.NO_WRAP)
							+ SQM_CONNECT);

			// decodeType
			valueBuilder.append(codeType + SQM_CONNECT);

			// version
			valueBuilder.append("20.0.25.20"
					+ SQM_CONNECT);
			// content name
			String channelNumber = (String) playPara.getObjectProperties(HASetParam.SET_CONTENT_NAME);
			// A null or empty content name becomes "NULL", so the encoded field is never empty.
			if(TextUtils.isEmpty(channelNumber)) {
				channelNumber = "NULL";
			}
			// Base64 output has no commas, so a name containing "," cannot shift the later fields;
			// NO_WRAP also keeps line breaks out.
			channelNumber = Base64.encodeToString(channelNumber.getBytes(
					Charset.forName("UTF-8")), Base64.NO_WRAP);
			valueBuilder.append(channelNumber + SQM_CONNECT);
			// device type
			valueBuilder.append("0" + SQM_CONNECT);
			// extra mode
			valueBuilder.append(playPara.getExtraMode()+ SQM_CONNECT);
			// AppPackage
			ApplicationInfo appInfo = playerLogic.getContext()
					.getApplicationInfo();
			valueBuilder.append(appInfo.packageName+ SQM_CONNECT);
			// AppType
			String appType = "Android";
			// The app type is "Android TV" when the UI mode service reports television mode and
			// "Android" in every other mode.
			int type = ((UiModeManager)playerLogic.getContext().getSystemService(
				      Context.UI_MODE_SERVICE)).getCurrentModeType();

			if (type == Configuration.UI_MODE_TYPE_TELEVISION) {     
				appType = "Android TV";
			} 
			valueBuilder.append(appType + SQM_CONNECT);
			// OS version
			valueBuilder.append(Build.VERSION.RELEASE);
			
			// The begin record has 16 fields: subscriber, device uid, device id, content id,
			// model, hardware, uptime, Base64 URL or JSON, decode code, version, Base64 name, "0",
			// extra mode, package, app type, OS release.
			value = valueBuilder.toString();
			PlayerLog.d(TAG, "TRACE_EVENT_TYPE_BEGIN write event trace.");
			DmpBase.writeEventTrace(uuid, eventType.getKeyValue(), value);
			PlayerLog.d(TAG, "TRACE_EVENT_TYPE_BEGIN write event trace ok.");
			break;
		case TRACE_EVENT_TYPE_END:
            // No end record is written once playPara reports the stream finished; otherwise the
            // result is 1, or 2 if any error was counted, e.g. "2,<uptime>".
            if( playPara.isHasFinished())
            {
            	PlayerLog.i(TAG,"The stream has ended playing.");
                return;		
            }
            String playResult = "1";
            if(playPara.getErrReportCnt() >0)
            {
                playResult = "2";
            }
            valueBuilder.append(playResult + SQM_CONNECT);
			// timeStamp;
			valueBuilder.append(DmpBase.getUpTime());
			value = valueBuilder.toString();
			DmpBase.writeEventTrace(uuid, eventType.getKeyValue(), value);
			break;
		case TRACE_EVENT_MEDIA_INFO:
			// The flag is set before the record is built, so even if building fails no second
			// attempt is made.
			if (hasReportMediaInfo) {
				return;
			}
			hasReportMediaInfo = true;
			// type;
			valueBuilder.append(contentType + SQM_CONNECT);
			// length
			if (contentType == 0 || contentType == 3 || contentType == 2) {
				valueBuilder.append(playPara.getMediaDuration() / 1000
						+ SQM_CONNECT);
			} else {
				valueBuilder.append("0" + SQM_CONNECT);
			}
			valueBuilder.append(values[0] + SQM_CONNECT);
			int[] bitrates = (int[]) playerLogic.getProperties(HAGetParam.MEDIA_BITRATES);
			StringBuilder bitrateBuilder = new StringBuilder();
			// Bitrates are joined with ";" and the trailing ";" is cut, e.g. {500, 1000} gives
			// "500;1000"; a null or empty array gives "".
			if (null != bitrates) {
				for (int i : bitrates) {
					bitrateBuilder.append(i + ";");
				}
			}
			String bitrateStr = (bitrateBuilder.length() > 0) ? bitrateBuilder.substring(0, bitrateBuilder.length() -1):"";
			valueBuilder.append(bitrateStr);
			value = valueBuilder.toString();
			DmpBase.writeEventTrace(uuid, eventType.getKeyValue(), value);
			break;
		// Record: uptime, then values[0].
		case TRACE_EVENT_NETWORK_CHANGE:
			valueBuilder.append(DmpBase.getUpTime() + SQM_CONNECT);
			valueBuilder.append(values[0]);
			value = valueBuilder.toString();
			DmpBase.writeEventTrace(uuid, eventType.getKeyValue(), value);
			break;
		// Records old track values[0] and new track values[1]; the result field is always "0".
		case TRACE_EVENT_SWITCH_SBUTITLE:
			valueBuilder.append(DmpBase.getUpTime() + SQM_CONNECT);
			//原字幕轨道
			valueBuilder.append(values[0] + SQM_CONNECT);
			//当前字幕轨道
			valueBuilder.append(values[1] + SQM_CONNECT);
			//切换结果
			valueBuilder.append("0");
	        value = valueBuilder.toString();
			DmpBase.writeEventTrace(uuid, eventType.getKeyValue(), value);
			break;
		case TRACE_EVENT_SWITCH_AUDIO:
			valueBuilder.append(DmpBase.getUpTime() + SQM_CONNECT);
			//原音轨道
			valueBuilder.append(values[0] + SQM_CONNECT);
			//当前音轨道
			valueBuilder.append(values[1] + SQM_CONNECT);
			//切换结果
			valueBuilder.append("0");
	        value = valueBuilder.toString();			
			DmpBase.writeEventTrace(uuid, eventType.getKeyValue(), value);
			break;
		case TRACE_EVENT_SWITCH_BANDWIDTH:
			// Content types 0 and 3 report the current position and every other type reports
			// program time; the same choice opens each position-based record below.
			if (contentType == 0 || contentType == 3) {
				valueBuilder.append(playerLogic.getCurrentPosition()
						+ SQM_CONNECT);
			} else {
				valueBuilder.append(playerLogic.getPlayProgramTime()
						+ SQM_CONNECT);
			}
			valueBuilder.append(DmpBase.getUpTime() + SQM_CONNECT);
			
			// The bitrate field comes from the designated bitrate in playPara, not from values.
			valueBuilder.append(playPara.getObjectProperties(HASetParam.DESIGNATED_BITRATE)
					+ SQM_CONNECT);
			// result
			valueBuilder.append("0");
			value = valueBuilder.toString();
			DmpBase.writeEventTrace(uuid, eventType.getKeyValue(), value);
			break;
		case TRACE_EVENT_PLAY_SPEED:
			if (contentType == 0 || contentType == 3) {
				valueBuilder.append(playerLogic.getCurrentPosition()
						+ SQM_CONNECT);
			} else {
				valueBuilder.append(playerLogic.getPlayProgramTime()
						+ SQM_CONNECT);
			}
			valueBuilder.append(DmpBase.getUpTime() + SQM_CONNECT);
			// Concatenating with "" prints values[0] even when it is null, as "null".
			valueBuilder.append(values[0] + "");
			value = valueBuilder.toString();
			DmpBase.writeEventTrace(uuid, eventType.getKeyValue(), value);
			break;
		case TRACE_EVENT_SMOOTH_SWITCH_BANDWIDTH:
			if (contentType == 0 || contentType == 3) {
				valueBuilder.append(playerLogic.getCurrentPosition()
						+ SQM_CONNECT);
			} else {
				valueBuilder.append(playerLogic.getPlayProgramTime()
						+ SQM_CONNECT);
			}
			valueBuilder.append(DmpBase.getUpTime() + SQM_CONNECT);
			valueBuilder.append(values[0] + SQM_CONNECT);
			valueBuilder.append("0");
			value = valueBuilder.toString();
			DmpBase.writeEventTrace(uuid, eventType.getKeyValue(), value);
			break;
		case TRACE_EVENT_BANDWIDTH_CHANGE:
			if (contentType == 0 || contentType == 3) {
				valueBuilder.append(playerLogic.getCurrentPosition()
						+ SQM_CONNECT);
			} else {
				valueBuilder.append(playerLogic.getPlayProgramTime()
						+ SQM_CONNECT);
			}

			valueBuilder.append(DmpBase.getUpTime() + SQM_CONNECT);
			valueBuilder.append(values[0] + SQM_CONNECT);
			valueBuilder.append("0");
			value = valueBuilder.toString();
			DmpBase.writeEventTrace(uuid, eventType.getKeyValue(), value);
			break;
		case TRACE_EVENT_BITRATE_RANGE:
			if (contentType == 0 || contentType == 3) {
				valueBuilder.append(playerLogic.getCurrentPosition()
						+ SQM_CONNECT);
			} else {
				valueBuilder.append(playerLogic.getPlayProgramTime()
						+ SQM_CONNECT);
			}
			valueBuilder.append(DmpBase.getUpTime() + SQM_CONNECT);
			// values[0] is written as max and values[1] as min, in that order.
			String max = values[0] + SQM_CONNECT;
			String min = values[1] + "";
			valueBuilder.append(max);
			valueBuilder.append(min);
			value = valueBuilder.toString();
			DmpBase.writeEventTrace(uuid, eventType.getKeyValue(), value);
			break;
		// Pause, play, suspend, resume and seek records share one layout: position or program
		// time, uptime, and a result of "0".
		case TRACE_EVENT_PAUSE:
			if (contentType == 0 || contentType == 3) {
				valueBuilder.append(playerLogic.getCurrentPosition()
						+ SQM_CONNECT);
			} else {
				valueBuilder.append(playerLogic.getPlayProgramTime()
						+ SQM_CONNECT);
			}
			valueBuilder.append(DmpBase.getUpTime() + SQM_CONNECT);
			valueBuilder.append("0");
			value = valueBuilder.toString();
			DmpBase.writeEventTrace(uuid, eventType.getKeyValue(), value);
			break;
		case TRACE_EVENT_PLAY:
			if (contentType == 0 || contentType == 3) {
				valueBuilder.append(playerLogic.getCurrentPosition()
						+ SQM_CONNECT);
			} else {
				valueBuilder.append(playerLogic.getPlayProgramTime()
						+ SQM_CONNECT);
			}
			valueBuilder.append(DmpBase.getUpTime() + SQM_CONNECT);
			valueBuilder.append("0");

			value = valueBuilder.toString();
			DmpBase.writeEventTrace(uuid, eventType.getKeyValue(), value);
			break;
		case TRACE_EVENT_TYPE_BUFFER:
			synchronized (bufferBuilderLoc) {
				Object bufferLengthObj = playerLogic
						.getProperties(HAGetParam.BUFFER_LENTH);
				// A missing buffer length returns before bufferTick moves, so skipped samples do
				// not count toward a batch.
				if(null == bufferLengthObj) {
					return;
				}
				int bufferLength = (Integer)bufferLengthObj;
				bufferTick++;
				// Calls 1 to 9 append "len;" and call 10, or any call with values[0] equal to 1,
				// appends the last length and writes, e.g. lengths 5, 6, 7 with the flag on the
				// third call give "5;6;7".
				if (bufferTick < 10 && (Integer) values[0] != 1) {
					bufferBuider.append(bufferLength + ";");
				} else {
					bufferTick = 0;
					bufferBuider.append(bufferLength); 
					value = bufferBuider.toString();
					DmpBase.writeEventTrace(uuid, eventType.getKeyValue(),
							value);
					// A fresh builder starts the next batch empty.
					bufferBuider = new StringBuilder();
				}
			}
			break;
		case TRACE_EVENT_SUSPEND:
			if (contentType == 0 || contentType == 3) {
				valueBuilder.append(playerLogic.getCurrentPosition()
						+ SQM_CONNECT);
			} else {
				valueBuilder.append(playerLogic.getPlayProgramTime()
						+ SQM_CONNECT);
			}
			valueBuilder.append(DmpBase.getUpTime() + SQM_CONNECT);
			valueBuilder.append("0");
			value = valueBuilder.toString();
			DmpBase.writeEventTrace(uuid, eventType.getKeyValue(), value);
			break;
		case TRACE_EVENT_RESUME:
			if (contentType == 0 || contentType == 3) {
				valueBuilder.append(playerLogic.getCurrentPosition()
						+ SQM_CONNECT);
			} else {
				valueBuilder.append(playerLogic.getPlayProgramTime()
						+ SQM_CONNECT);
			}
			valueBuilder.append(DmpBase.getUpTime() + SQM_CONNECT);
			valueBuilder.append("0");
			value = valueBuilder.toString();
			DmpBase.writeEventTrace(uuid, eventType.getKeyValue(), value);
			break;
		case TRACE_EVENT_SEEK:
			if (contentType == 0 || contentType == 3) {
				valueBuilder.append(playerLogic.getCurrentPosition()
						+ SQM_CONNECT);
			} else {
				valueBuilder.append(playerLogic.getPlayProgramTime()
						+ SQM_CONNECT);
			}
			valueBuilder.append(DmpBase.getUpTime() + SQM_CONNECT);
			valueBuilder.append("0");
			value = valueBuilder.toString();
			DmpBase.writeEventTrace(uuid, eventType.getKeyValue(), value);
			break;
		case TRACE_EVENT_CPU_MEM:
			// Batches work like the buffer branch. Memory is the free percentage, truncated, e.g.
			// 512 free of 2048 gives 25.
			cpuMemTick++;
			if (cpuMemTick < 10 && (Integer) values[0] != 1) {
				int memPercent = (int) (DmpBase.getFreeMemory() * 100.0f / DmpBase
						.getTotalMemory());
				memBuilder.append(memPercent + ";");
				cpuBuilder.append(DmpBase.getCpuUsage() + ";");
			} else {
				cpuMemTick = 0;
				int memPercent = (int) (DmpBase.getFreeMemory() * 100.0f / DmpBase
						.getTotalMemory());
				memBuilder.append(memPercent + ";");
				cpuBuilder.append(DmpBase.getCpuUsage() + ";");
				// Each list loses its trailing ";", giving "cpu list,mem list,0"; both lists are
				// non-empty because this same call appended to them.
				valueBuilder.append(cpuBuilder.substring(0, cpuBuilder.length() -1) + SQM_CONNECT);
				valueBuilder.append(memBuilder.substring(0, memBuilder.length() -1) + SQM_CONNECT);
				valueBuilder.append("0");
				value = valueBuilder.toString();
				DmpBase.writeEventTrace(uuid, eventType.getKeyValue(), value);
				// Fresh builders start the next batch empty.
				memBuilder = new StringBuilder();
				cpuBuilder = new StringBuilder();
			}
			break;
		case TRACE_EVENT_ON_EERROR:
			// The error reason text comes from PlayerLogic.printErrorReason, and the record is
			// what, extra, reason, uptime.
			int whatError = (Integer) values[0];
			int extra = (Integer) values[1];
			String errorReason = PlayerLogic.printErrorReason(whatError, extra, 1, null);
			valueBuilder.append(values[0] + SQM_CONNECT);
			valueBuilder.append(values[1] + SQM_CONNECT);
			valueBuilder.append(errorReason + SQM_CONNECT);
			valueBuilder.append(DmpBase.getUpTime());
			value = valueBuilder.toString();
			DmpBase.writeEventTrace(uuid, eventType.getKeyValue(), value);
			break;
		default:
			break;
		}
		// value stays null when a batch is still filling or the event type is unhandled, so only
		// records that were written get logged.
		if (null != value) {
			PlayerLog.d(TAG, eventType.toString() + " key:" + eventType.getKeyValue() + " value:" + value);
		}
	}

	/**
	 * Stops the trace only if it is running, so a second call does nothing; report never restarts
	 * it, so starting again takes a new instance.
	 */
	public void stopEventTrace() {
		synchronized (hasStartedEventTraceLok) {
			if (hasStartedEventTrace) {
				PlayerLog.d(TAG, "stop event trace.");
				DmpBase.stopEventTrace(uuid);
				PlayerLog.d(TAG,"stop event trace ok.");
				hasStartedEventTrace = false;
			}
		}
	}
}
