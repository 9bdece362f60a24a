/*
 * PowerPlayer drives a native playback engine (playerClient) and a download proxy (playProxy)
 * behind the player interface inherited from PlayerLogic. Engine callbacks arrive in
 * onPEPlayerEvent, which forwards each event id as a type-13 message through handleSendMessage.
 * processPEPlayerEvent then turns each event id into listener messages, buffering decisions and
 * state changes. playPara holds the stored properties, URL, content type, position and wanted play
 * state. timer tracks the time-shift position for content type 2, and the flags isSeeking,
 * isReportUpdateFinish and percentager decide when buffering ends in play. The expected order is
 * constructor, setDataSource, prepare, start, then pause, suspend, resume or seekTo. stop and
 * release clear per-session state through freeData, and restartPlayer rebuilds an engine session
 * from playPara.
 */
package com.huawei.playerinterface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.huawei.MCRender.MCRenderInterface;
import com.huawei.PEPlayerInterface.PEAspectRatio;
import com.huawei.PEPlayerInterface.PEBWSwitchInfo;
import com.huawei.PEPlayerInterface.PECCMulLangs;
import com.huawei.PEPlayerInterface.PECdnInfo;
import com.huawei.PEPlayerInterface.PEDataType;
import com.huawei.PEPlayerInterface.PEDisplay;
import com.huawei.PEPlayerInterface.PEError;
import com.huawei.PEPlayerInterface.PEFontStyle;
import com.huawei.PEPlayerInterface.PEHttpDownInfo;
import com.huawei.PEPlayerInterface.PEPlayer;
import com.huawei.PEPlayerInterface.PEPlayerListener;
import com.huawei.PEPlayerInterface.PESegDownInfo;
import com.huawei.PEPlayerInterface.PESubtitle;
import com.huawei.PEPlayerInterface.PEVideoFrame;
import com.huawei.PEPlayerInterface.PEVideoInfo;
import com.huawei.clientplayer.DmpListener;
import com.huawei.dmpbase.DmpBase;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.playerinterface.dteit.DtEit;
import com.huawei.playerinterface.entity.DRMInfo;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.playerinterface.parameter.PlayerPara;
import com.huawei.vr.VRPosition;

import common.util.log.LogFormatter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"NewApi" })
public class PowerPlayer  extends PlayerLogic implements PEPlayerListener, TimeShiftTimer.TimeShiftTimerHandler{
	private static final String TAG = "HAPlayer_PowerPlayer";

	// DRM settings kept so resetPlayerPara_Before can apply them again to the engine after a
	// restart; cleared by freeData and release.
	private DRMInfo mDRM = null;
	// Set by the buffer-finish event; while true, onPeBufferUpdate treats buffering as 100% and
	// the start methods may proceed. It is cleared before a seek, a designated bitrate switch or
	// an audio switch so they wait for new buffering.
	protected boolean isReportUpdateFinish = false;
	// Collects EIT strings from the proxy and decides blackout state and internal seeks; freeData
	// replaces it with a new instance.
	DtEit mDtEitHandle = new DtEit();
	protected PEPlayer playerClient = null;

	// Blocks a second prepare until stop or release resets it; every write happens inside
	// synchronized(this).
	private boolean hasPrepared = false;
	// Subtitle name mapped to its source list: 1 for the list read by key 494716318, 2 for the
	// list read by key 292910742. Insertion order keeps the engine order, so getSubtitleList
	// returns names in that order.
	private Map<String, Integer> subTitleMap = new LinkedHashMap<String, Integer>();

	// Last buffering percent computed by onPeBufferUpdate. The start methods act only when it is
	// at least 100 or the buffer-finish flag is set; stopPEPlayer and freeData set it to 0.
	protected int percentager = 0;

	// Results of outputCtrlLogic; chosePlayThroughConfig picks its branch from them.
	public static final int NORMAL_PLAY = 0;
	public static final int DROP_BITRATE = 1;
	public static final int OUTPUT_BLOCKING = 3;
	public static final int DEVICE_ERROR_ROOTED = 4;
	

	// JSON keys read from the output-control string in outputCtrlLogic.
	private static final String CIT_DIGITAL_ENABLED = "cit_digital_enabled";
	private static final String BEST_EFFPRT_ENABLE = "best_effort_enabled";
	private static final String HDCP = "hdcp_enabled";

	// Properties applied again by resetPlayerPara_After when the prepared event arrives. It stays
	// empty until restartPlayer fills it with the subtitle track key.
	private List<HASetParam> propertiesSetAfterRestart = new ArrayList<HASetParam>();
	// Surface built on the VR renderer's texture when USE_VR_SURFACE is above -1. The renderer is
	// destroyed before a new one is created, and again on stop and freeData.
	private Surface surfaceForVR = null;

	// Call counter for updateDuration. The post-increment test is true on the 11th call (counter
	// 10), which resets it, so refreshDuration runs on every 11th call.
	private int updateLoop = 0;
	
	// Current blackout state, flipped only by setBlackSwitch. While true, setProperties refuses
	// every key except SET_BLACK_SWITCH and returns 803.
	private boolean mIsBlackout = false;

	// First duration read for VOD content after prepare. getDuration returns it when the engine
	// later reports zero or less; reset to 0 by prepare and release.
	private int vodDuration = 0;
	private boolean isSeeking = false;
	private long mLastProgramTime = 0;
	// Last buffering percent sent to the listener, or -1 when none has been sent since the last
	// play, seek or stop. It suppresses repeated messages for the same percent.
	private int last_notify_player_buffer_pct = -1;

	// Registers the one listener for all eight callback kinds before the engine exists, so errors
	// posted during init have a receiver. The decode type is stored both as current and original;
	// freeData restores the original after a decoder-switch event set it to 0. initPEPlayer
	// returns 1 on success, -1 or -2 on failure.
	public PowerPlayer(Context context, int decodetype,
			final DmpListener listener) {

		setOnPreparingListener(listener);
		setOnPreparedListener(listener);
		setOnBufferingUpdateListener(listener);
		setOnCompletionListener(listener);
		setOnErrorListener(listener);
		setOnInfoListener(listener);
		setOnSeekListener(listener);
		setOnVideoSizeChangedListener(listener);

		PlayerLog.i(TAG, "InstanceId:" + instanceID + " Startup_KPI PowerPlayer init: decodeType = " + decodetype);
		playPara.setDecodeType(decodetype);
		playPara.setOrigenDecodeType(decodetype);
		setContext(context);
		logicInit();
		int initRet = initPEPlayer();
		if (initRet > 0){
			playProxy.setLiveDelaySwitch(0);
		}
	}
	// Applies the output-control decision. BLOCKING and ROOTED send error 110 or 111, stop the
	// engine, set the same two engine params as a blackout with value 1, and record a last-error
	// code. DROP_BITRATE only passes a fixed value to one engine parameter and keeps playing. A
	// malformed or incomplete JSON string is only logged and leaves playback unchanged.
	private void chosePlayThroughConfig(String vmxInfo) {
		try {
			int cmd = outputCtrlLogic(vmxInfo);
			
			switch(cmd){
			case DROP_BITRATE:
			{
				playerClient.pePlayer_SetParam(388900630, 520000);
				break;
			}
			case OUTPUT_BLOCKING:
			{
				handleSendMessage(100, 110, 0,null);
				stopPEPlayer();
				removeFrame();
				setLastError(20005000L);
				break;
			}
			case DEVICE_ERROR_ROOTED:
			{
				handleSendMessage(100, 111, 0,null);
				stopPEPlayer();
				removeFrame();
				setLastError(20001000L);
				break;
			}
			case NORMAL_PLAY:
			default:
				break;
			}

		} catch (JSONException e) {
			PlayerLog.e(TAG, e);
		}
	}


	// Converts a 4:2:0 frame into one ARGB int per pixel. Y fills the first width*height bytes,
	// followed by two quarter-size chroma planes, so data must hold at least size*3/2 bytes. Width
	// and height must be even. Each loop pass handles one 2x2 block that shares one U and one V
	// sample: i indexes the top-left pixel and k the chroma sample.
	public static int[] convertYUV420_NV21toARGB8888(byte [] data, int width, int height) {
	    int size = width*height;
	    int u, v, y1, y2, y3, y4;

	    int[] rgbBuf = new int[size];

	    // i percorre os Y and the final pixels
	    // k percorre os pixles U e V
	    for(int i=0, k=0; i < size; i+=2, k+=1) {
	        y1 = data[i  ]&0xff;
	        y2 = data[i+1]&0xff;
	        // The bottom pair of the block sits one row (width bytes) below the top pair.
	        y3 = data[width+i  ]&0xff;
	        y4 = data[width+i+1]&0xff;

	        u = data[size+k  ]&0xff;
	        // V is read size/4 bytes past U, so the planes are read as U plane first, then V
	        // plane; both are centred on zero by subtracting 128.
	        v = data[size+k+size/4]&0xff;
	        u = u-128;
	        v = v-128;

	        rgbBuf[i  ] = convertYUVtoARGB(y1, u, v);
	        rgbBuf[i+1] = convertYUVtoARGB(y2, u, v);
	        rgbBuf[width+i  ] = convertYUVtoARGB(y3, u, v);
	        rgbBuf[width+i+1] = convertYUVtoARGB(y4, u, v);

	        // When the top pair reaches the row end, i skips the row just filled as bottom pairs.
	        // With width 4, height 2: i=0 fills pixels 0,1,4,5; i=2 fills 2,3,6,7; (2+2)%4==0 adds
	        // 4, so i becomes 8 and the loop ends after two blocks.
	        if (i!=0 && (i+2)%width==0)
	            i+=width;
	    }

	    return rgbBuf;
	}

	// Mixes one luma sample with centred chroma, clamps each channel to 0..255 and packs them with
	// full alpha. Example: y=250, u=20, v=0 gives r=250, g=250-(int)14.28=236, b=250+28=278, which
	// is clamped to 255.
	private static int convertYUVtoARGB(int y, int u, int v) {
	    int r,g,b;

	    r = y + (int)(1.772f*v);
	    g = y - (int)(0.344f*v + 0.714f*u);
	    b = y + (int)(1.402f*u);
	    r = r>255? 255 : r<0 ? 0 : r;
	    g = g>255? 255 : g<0 ? 0 : g;
	    b = b>255? 255 : b<0 ? 0 : b;
	    return 0xff000000 | (r<<16) | (g<<8) | b;
	}
	
	// Builds an ARGB_8888 bitmap with the frame's own width and height from the converted pixels;
	// getProperties asks for this only when decode type is 0.
	public Bitmap frameToBitmap(String fileName,PEVideoFrame peVideoFrame) {

		int[] buf = convertYUV420_NV21toARGB8888(peVideoFrame.getPixel(),peVideoFrame.getWidth(),peVideoFrame.getHeight());
		return Bitmap.createBitmap(buf, peVideoFrame.getWidth(), peVideoFrame.getHeight(), Bitmap.Config.ARGB_8888);
	}
	
	// Records the engine's buffering error code as last error. A positive code is stored
	// unchanged, zero becomes the fixed code 90004000, and a negative code leaves the last error
	// as it was.
	@Override
	protected void recordBufferCheckError() {
		{

			Integer errorCode = (Integer) playerClient
					.pePlayer_GetInfo(288424924);

			PlayerLog.i(TAG, "InstanceId:" + instanceID
					+ " getBufferCheckError():  PE_CONFIG_GET_BUFFERRING_ERROR_INFO:"
					+ errorCode);
			if (errorCode > 0)
			{
				setLastError(errorCode);
			}
			if(errorCode == 0)
			{
				setLastError(90004000L);
			}
		}
	}

	// Handles one engine event id on the message path that onPEPlayerEvent feeds. Events arriving
	// after PlayerLogic has been released (initialed false) are dropped.
	@Override
	protected void processPEPlayerEvent(int what) {
		if(!initialed){
			PlayerLog.e(TAG, "InstanceId:" + instanceID
					+ " onPEPlayerEvent : PlayerLogic is released");
			return;
		}
		
		switch (what) {
		case 205587672: // buffer finish
		{
			onPEBufferFinish();
			break;
		}
		case 205649550: // buffering update
		{
			onPeBufferUpdate();
			break;
		}
		case 210098257:
		{
			// Forwards the engine info object as message 812 without reading it.
			handleSendMessage(200, 812, 0, playerClient.pePlayer_GetInfo(495264545));
			break;
		}
		case 210105998: // bandwidth update
		{
			// Reports bitrate only when it differs from lastReportBandwidth, so repeated events
			// with the same rate send no second 811 message, SQM report or trace.
			Integer currentBitrate = (Integer) playerClient.pePlayer_GetInfo(442118945);
			if (null != currentBitrate && currentBitrate.intValue() != lastReportBandwidth)
			{
				lastReportBandwidth = currentBitrate.intValue();
				handleSendMessage(200, 811, 0,currentBitrate);
				notifySQMInfo(1101,lastReportBandwidth,null);
				traceReporter.report(TraceEventType.TRACE_EVENT_BANDWIDTH_CHANGE, new Object[]{currentBitrate.intValue()});
			}
			break;
		}
		case 221095705:
		{
			// Sends error 111 only when the device is rooted; otherwise the event is ignored.
			if (DmpBase.isRooted()) {
				handleSendMessage(100, 111, 0, null);
				setLastError(20001000L);
			}
			break;
		}
		case 221112224:
		{
			handleSendMessage(200, 816, 0,0);
			break;

		}
		case 221570014: // cc info
		{
			PlayerLog.i(TAG, "InstanceId:" + instanceID
					+ " report cc data ,switch is " + 
					playPara.getObjectProperties(HASetParam.SET_CC_ONOFF));
			// CC data has arrived, so the stored CC on/off value and chosen CC language are
			// applied again to the engine before the listener gets 807.
			setProperties(HASetParam.SET_CC_ONOFF, playPara.getObjectProperties(HASetParam.SET_CC_ONOFF));
			setProperties(HASetParam.SET_CC_SUBITITLE, playPara.getmCC());
			handleSendMessage(200, 807, 0,null);
			break;
		}
		case 223183897: // cdn info
		{
			PECdnInfo cdnInfo = (PECdnInfo) playerClient.pePlayer_GetInfo(223183897);
			PlayerLog.d(TAG, " PE_EVENT_CDN_INFO , PECdnInfo:" + cdnInfo);
			// lastCdnInfo de-duplicates by equals, so only a changed CDN description reaches the
			// listener as 1200.
			if (null != cdnInfo && !cdnInfo.equals(lastCdnInfo))
			{
				lastCdnInfo = cdnInfo;
				handleSendMessage(200, 1200, 0,cdnInfo);
			}
			else
			{
				PlayerLog.d(TAG, " PE_EVENT_CDN_INFO , redundent CDNInfo !");
			}
			break;
		}
		case 259114588: // error
		{
			PEError peError = (PEError) playerClient.pePlayer_GetLastError();
			if (null != peError) {

				PlayerLog.e(TAG, "InstanceId:" + instanceID
						+ " OnPEPlayerEvent(): PEEvent.PE_EVENT_ERROR"
						+ " peError.spec:" + peError.getSpec() + " peErrorCode:"
						+ peError.getCode());
				
				// While mIsProcessingError is set, further engine errors are only logged, so a
				// failure sends one error message.
				if(mIsProcessingError){
					PlayerLog.i(TAG, "InstanceId:" + instanceID
							+ " OnPEPlayerEvent(): PEEvent.PE_EVENT_ERROR "
							+ " NOT HANDLE ERROR"
							+ " peError.spec:" + peError.getSpec() + " peErrorCode:"
							+ peError.getCode());
					break;
				}
				mIsProcessingError = true;

				// The engine code and spec are mapped to the listener's error code by
				// HSSPlayer.switchPEcode2Hacode; spec goes along as arg2. The detail code is read
				// only after the message and recorded only when positive.
				int _err = HSSPlayer.switchPEcode2Hacode(peError.getCode(),
						peError.getSpec());
				handleSendMessage(100, _err, peError.getSpec(), null);
				Integer errorCode = (Integer) playerClient
						.pePlayer_GetInfo(288945948);
				PlayerLog.i(TAG, "InstanceId:" + instanceID
						+ " OnPEPlayerEvent(): PEEvent.PE_EVENT_ERROR PE_CONFIG_GET_DETAIL_ERROR_INFO:"
						+ errorCode);
				if (errorCode > 0)
				{
					setLastError(errorCode);
				}		
			} else {
				PlayerLog.e(TAG, "InstanceId:" + instanceID + " OnPEPlayerEvent(): PEEvent.PE_EVENT_ERROR "
						+ "peError is Null");

			}
			break;
		}
		case 259396495: // switch decoder
		{
			PlayerLog.i(TAG, "InstanceId:" + instanceID + " PE_EVENT_SWITCH_DECODER:1");
			// Falls back to decode type 0 with the OPENGLES renderer. resetPEWindow must run after
			// these params so the surface is bound again for the new decoder, and the listener
			// gets 814 with 0.
			playPara.setDecodeType(0);
			playerClient.pePlayer_SetParam(540639959, "OPENGLES");
			playerClient.pePlayer_SetParam(494715799, 0);
			resetPEWindow();
			handleSendMessage(200, 814, 0,Integer.valueOf(0));
			break;
		}
		case 427349782: // output control info
		{
			String vmxInfo = (String) playerClient
					.pePlayer_GetInfo(422945500);
			chosePlayThroughConfig(vmxInfo);
			PlayerLog.i(TAG, "InstanceId:" + instanceID
					+ " PE EVENT OUTPUT CONTROL vmx control info is :" + vmxInfo);
			break;
		}
		case 442041560: // complete
		{
			playPara.setHasFinished(true);
			handleSendMessage(2, 0, 0,null);
			break;
		}
		case 443610766: // prepared
		{
			// Order matters here: refreshDuration and getDuration store the duration in playPara
			// before the listener hears prepared (message 1). The EIT check runs before that
			// message, and saved properties are applied again after it. Using return instead of
			// break has the same effect because nothing follows the switch.
			PlayerLog.i(TAG, "InstanceId:" + instanceID + " Startup_KPI OnPEPlayerEvent() prepared message");
			refreshDuration();
			getDuration();
			playerClient.pePlayer_SetParam(543802960, 1);
			
			updateBlackOutCode();
			setNeedGetBlackOut(true);
			
			handleSendMessage(1, 0, 0,null);
			resetPlayerPara_After();
			return;
		}
		case 443610771: // preparing
		{
			PlayerLog.i(TAG, "InstanceId:" + instanceID
					+ " Startup_KPI OnPEPlayerEvent() preparing message");
			handleSendMessage(0, 0, 0,null);
			break;
		}
		case 443864209: // first frame rendered
		{
			setmIsPlayed(true);
			handleSendMessage(6, 0, 0,null);
			break;
		}
		case 444192730: // new time-shift range
		{
			// The new time-shift window length becomes the media duration that TSTV position and
			// seek math subtract from.
			Integer newTSRange = (Integer) playerClient.pePlayer_GetInfo(288745119);
			PlayerLog.i(TAG, "InstanceId:" + instanceID
					+ " newTSRange:" + newTSRange);
			playPara.setMediaDuration(newTSRange);
			break;
		}
		case 460675022: // seek finish
		{
			PlayerLog.d(TAG, "getProxyCodeThread rcv code EVENT_SEEK_FINSH , proxyGetNewQuickSeek = " + playProxy.proxyGetNewQuickSeek());
			// The proxy reports the quick-seek point in seconds and the timer keeps milliseconds,
			// so 5 becomes 5000.
			timer.setTsAbsoluteTime(playProxy.proxyGetQuickSeekAbsoluteTime() * 1000L);
			break;
		}
		case 492692446: // smpte switch success
		{
			PlayerLog.i(TAG, "InstanceId:" + instanceID
					+ " report SMPTE ok :" + playPara.getSmpteStatus());
			handleSendMessage(200, 813, 0,null);
			break;
		}
		case 511009569:
		{
			handleSendMessage(200, 815, 0,0);
			break;
		}
		case 541951001: // video size change
		{
			PEVideoInfo videoInfo = (PEVideoInfo) playerClient.pePlayer_GetInfo(541951001);
			if(videoInfo != null){
				// Message 5 carries width as arg1 and height as arg2.
				handleSendMessage(5, videoInfo.getWidth(), videoInfo.getHeight(),null);
				traceReporter.report(TraceEventType.TRACE_EVENT_MEDIA_INFO, new Object[]{videoInfo.getCodec()});
			}else{
				PlayerLog.w(TAG, "InstanceId:" + instanceID
						+ " video info is null");
			}
			break;
		}
		default:
			break;
		}
	}

	// Reacts to the engine's buffer-finish event. In engine states 4 and 5 it only sets the flag.
	// In state 3 it sends buffering 100 first; a pending seek is then completed with message 4,
	// and the engine is told to play if the user last asked to play.
	private void onPEBufferFinish() {
		this.isReportUpdateFinish = true;
		int statuts = playerClient.pePlayer_GetState();
		PlayerLog.i(TAG, "InstanceId:" + instanceID
				+ " PE_EVENT_BUFFER_FINISH statuts:" + statuts);

		if ((statuts == 4)
				|| (statuts == 5)) {
			return;
		}
			
		if (statuts == 3) {
			handleSendMessage(3, 100, 0,null);
		}
		if (this.isSeeking) {
			this.isSeeking = false;
			handleSendMessage(4, 0, 0,null);
		}
		if (playPara.isInPlayState()) {
			startPEPlayer();
		}
	}
	
	// Turns a buffering event into a percent for the listener and decides when to start play.
	// States 4 and 9 are ignored. The percent is forced to 100 after buffer-finish, or when a
	// started player is paused or suspended, so a paused player never reports partial buffering.
	// At 100 a pending seek ends with message 4 and, if play is wanted and not suspended, play
	// starts.
	private void onPeBufferUpdate() {
		int playState = playerClient.pePlayer_GetState();

		// adjust currentBufferSize
		int currentBufferSize = (Integer) playerClient
				.pePlayer_GetInfo(209520535);
		// A negative size is floored to 0; the value is only logged.
		currentBufferSize = currentBufferSize < 0 ? 0 : currentBufferSize;

		PlayerLog.i(TAG, "InstanceId:" + instanceID + " pe currentBufferSize is :"
				+ currentBufferSize + "  playState:" + playState);
		if ((playState == 4)
				|| (playState == 9)) {
			PlayerLog.i(TAG, "InstanceId:" + instanceID
					+ " pe event buffer return playState is :" + playState);
			return;
		}

		if (timer != null) {
			// Keeps the time-shift clock in step with the program date the engine is playing; zero
			// or null results leave it unchanged.
			Long result = (Long) playerClient.pePlayer_GetInfo(442119822);
			PlayerLog.d(TAG, "PE_CONFIG_GET_PLAYING_PROGRAM_DATE:" + result);
			if (result != null && result > 0) {
				timer.adjustTSTime(result);
			}
		}
		
		int currentPercent = (Integer) playerClient
				.pePlayer_GetInfo(209520269);
		PlayerLog.d(TAG, "PE_CONFIG_GET_BUFFERING_PERCENT origen percentage :" + currentPercent);
		if (isReportUpdateFinish) {
			currentPercent = 100;
		}

		if (!(playPara.isInPlayState()) || playPara.isSuspend()) {
			if (isHasStarted()) {
				PlayerLog.d(TAG, "modify  percentage to 100 ");
				currentPercent = 100;
			}
		}

		PlayerLog.i(TAG, "PE_EVENT_BUFFERING_UPDATE currentPercent :"
				+ currentPercent + ",last_notify_player_buffer_pct:"+
				last_notify_player_buffer_pct+ ",status:" + playPara.isInPlayState() 
				+ ",isSuspend" + playPara.isSuspend() + ",peStatus:"
				+ playState);
		// Percent is sent only in states 3, 2 and 5, and only when it changes. Example: last -1,
		// percent 40 gives a buffer trace and message 3 with 40; a second 40 sends nothing; 100
		// then sends 100 and starts play.
		if (playState == 3
				|| playState == 2
				|| playState == 5) {
			if (last_notify_player_buffer_pct == -1) {
				traceReporter.report(TraceEventType.TRACE_EVENT_TYPE_BUFFER,new Object[]{1});
			}
			if(last_notify_player_buffer_pct!=currentPercent) {
				handleSendMessage(3, currentPercent, 0, null);
				last_notify_player_buffer_pct = currentPercent;
			}
			
		}
		
		this.percentager = currentPercent;

		if (currentPercent >= 100) {
			if (this.isSeeking) {
				this.isSeeking = false;
				handleSendMessage(4, 0, 0,null);
			}
			if (playPara.isInPlayState() && !(playPara.isSuspend())) {
				PlayerLog.i(TAG, "InstanceId:" + instanceID
						+ " Startup_KPI startPEPlayer:");
				// For content type 2 the time-shift clock must run again, and an HLS proxy paused
				// by suspend or pause must resume before the engine plays.
				if (playPara.getContentType() == 2) {
					if (playPara.isInPlayState()) {
						timer.go(mediaType);
					}
					
					if (mediaType == NetMedia.HLS)
					{
						playProxy.resume();
					}
				}

				startPEPlayer();
			}
			return;
		}
	}

	// Restarts the base buffering check from the engine's current buffering percent.
	private void reStartBufferCheck() {
		reStartBufferCheck(((Integer) playerClient.pePlayer_GetInfo(209520269)).intValue());
		
	}

	// Refreshes the window length of DASH content type 2. It replaces the stored duration only
	// when old and new are both positive and differ, so it never sets a first value. Example: old
	// 3600000, new 3605000 gives 3605000; old 0 leaves 0.
	private void refreshDuration() {
		if (playPara.getContentType() == 2 && mediaType == NetMedia.DASH) {
			Object object = playerClient
					.pePlayer_GetInfo(243122910);
			if (object == null) {
				PlayerLog.e(TAG, "InstanceId:" + instanceID
						+ " getDuration() object null ");
			} else {
				int mediaDuratin = ((Integer) object).intValue();
				int oldDuration = playPara.getMediaDuration();
				PlayerLog.d(TAG, "InstanceId:" + instanceID
						+ " getDuration_1:newDuration = " + mediaDuratin
						+ " oldDuration:" + oldDuration);
				if (oldDuration > 0 && mediaDuratin > 0
						&& oldDuration != mediaDuratin) {
					playPara.setMediaDuration(((Integer) object).intValue());
				}
			}
		}
	}

	// Returns 0 when there is no player; otherwise the position comes from getPlayerPosition.
	@Override
	public int getCurrentPosition() {
		if (!hasPlayer(TAG, "InstanceId:" + instanceID
				+ " getCurrentPosition()")) {
			return 0;
		}
	
		int currentPosition = getPlayerPosition();

		PlayerLog.d(TAG, "InstanceId:" + instanceID + " getCurrentPosition() :"
				+ currentPosition);
		return currentPosition;
		
	}

	// Content types 0 and 3 read the engine duration unless the engine state is 7, and store it in
	// playPara. The first value read is cached in vodDuration. Example: first read 120000 caches
	// it; a later read of -1 returns 120000. Type 1 stores 0. Type 2 returns what TSTV_LENGTH or
	// the time-shift range event stored.
	@Override
	public int getDuration() {
		int mediaDuration = 0;
		if (!hasPlayer(TAG, "InstanceId:" + instanceID + " getDuration()"))
			return 0;
		
		int type = playPara.getContentType();
		switch (type) 
		{
		case 0:
		case 3:
		{
			if (playerClient.pePlayer_GetState() == 7)
			{
				break;
			}
			Object object = playerClient.pePlayer_GetInfo(243122910);

			if(object != null){
				playPara.setMediaDuration(((Integer) object).intValue());
				if(vodDuration > 0 && ((Integer) object).intValue() <=0){
					PlayerLog.d(TAG, "InstanceId:" + instanceID + " getDuration() :"
							+ "contentType = " + type + " vodDuration:"
							+ vodDuration);
					return vodDuration;
				}
				if(vodDuration == 0)vodDuration = (Integer) object;
				
			}else {
				PlayerLog.e(TAG, "InstanceId:" + instanceID	+ " getDuration() object null ");
			}
			break;
		}
		case 1:
		{
			playPara.setMediaDuration(0);
			break;
		}
		default:	
			break;
		}
		mediaDuration = playPara.getMediaDuration();
		PlayerLog.d(TAG, "InstanceId:" + instanceID + " getDuration() :"
				+ "contentType = " + type + " mediaDuration:"
				+ mediaDuration);

		return mediaDuration;
	}

	@Override
	public long getPlayProgramTime() {
		Long pdtTime = 0L;
		if (playerClient != null) {
			pdtTime = (Long) playerClient.pePlayer_GetInfo(442119822);
		}
		// Falls back to the last positive program date, which is 0 before one has been seen.
		if (pdtTime != null && pdtTime > 0) {
			mLastProgramTime = pdtTime;
		} else {
			pdtTime = mLastProgramTime;
		}
		PlayerLog.d(TAG, "getPlayProgramTime  pdtTime: " + pdtTime + ", mLastProgramTime: " + mLastProgramTime);
		return pdtTime;
	}

	// Returns null when there is no player. Most keys read engine info with the key's engine id,
	// proxy statistics, or values stored in playPara; unknown keys go to PlayerLogic. Every result
	// is logged.
	@Override
	public Object getProperties(HAGetParam key) {
		if (!hasPlayer(TAG, "InstanceId:" + instanceID
				+ " getProperties():" + key)) {
			return null;
		}
		
		Object value = null;

		switch (key) {
		case MEDIA_PLAYING_STATUS:
			value = playPara.isInPlayState();
			break;
		case MEDIA_BITRATES:
		{
			value = playProxy.proxyGetBandwidthArray();

			break;
		}
		case DOWNLOAD_SPEED:
		{
			value = (int) playProxy.getTsDownloadSpeed();

			break;
		}
		case BUFFER_LENTH:
		case PLAY_BITRATE:
		case AUDIO_TRACK_INFO:
		case VIDOE_FPS:
		case I_FRAME_NUM:
		case VIDEO_DROPPED_FRAMES:
		case VIDEO_INFO_FPS:
		case CC_PRESENT_CCID:
		case PRESENT_AUDIO:
		case PLAYING_ABSOLUTE_TIME:
		case CC_SWITCH:
		case DOLBY_DAA_END_POINT:
		case DOLBY_DAA_DAP_ONOFF:
		case DOLBY_DAA_DIALOG_ENHANCEMENT:
		case SMPTE_SWITCH_STATUS:
		case GET_QP_FOR_UVMOS:
		case GET_PLAYING_TIME:
		{
			value = playerClient.pePlayer_GetInfo(key.getPeKey());
			break;
		}
		case SUBTITLES_TRACK_INFO:
		{
			value = getSubtitleList();

			break;
		}
		case PLAYER_VERSION:
		{
			value = PEPlayer.pePlayer_GetVersion();

			break;
		}
		case DOWNLOADED_SIZE:
		case PLAYER_RECEIVED_BYTE_NUMBER:
		{
			value = playProxy.getDownloadBytes();
			break;
		}
		case CC_SUBTITLE_DATA:
		{
			// Returns de-duplicated CC names in engine order, or null when the engine has no CC
			// info.
			PECCMulLangs peCCMulLangs = (PECCMulLangs) playerClient.pePlayer_GetInfo(288675286);
			if(peCCMulLangs != null){
				Map<String, Integer> ccData = filterCCData(peCCMulLangs);
				value = new ArrayList<String>(ccData.keySet());
			}
			break;
		}
		case PRESENT_SUBTITLE:
		{
			value = getCurrentSubtitle();

			break;
		}
		case PRESENT_STATE:
		{
			value = playerClient.pePlayer_GetState();

			break;
		}
		case BITRATE_NUMBER:
		{
			value = playProxy.proxyGetBandwidthArray().length;

			break;
		}
		case ORIGINAL_URL:
		{
			value = playPara.getPlayUrl();

			break;
		}
		case FINAL_URL:
		{
			value = playProxy.getFinlaUrl();
			break;
		}
		case PLAY_TYPE:
		{
			value = playPara.getContentType();

			break;
		}
		case BITRATE_IDENTIFIER:{
			// Index of the current engine bitrate in the proxy's bitrate array. Example: array
			// {500000, 1000000, 2000000} with current 1000000 gives 1. A missing bitrate or one
			// not in the array also gives 0.
			Integer bitrate = (Integer) playerClient.pePlayer_GetInfo(442118945);
			value = 0;
			if (bitrate != null) {
				int[] bitRateArray = playProxy.proxyGetBandwidthArray();
				for (int i = 0; i < bitRateArray.length; i++) {
					if (bitRateArray[i] == bitrate.intValue()) {
						value = i;
						break;
					}
				}
			}
			break;
		}
		case PLAYER_CHUNCK_SOURCE_IP:
		{
			value = playProxy.getTsHMSAdress();
			
			break;
		}
		case MEDIA_CODEC_TYPE:
		{
			PEVideoInfo videoInfo = (PEVideoInfo) playerClient
					.pePlayer_GetInfo(541951001);
			if (videoInfo != null) {
				value = videoInfo.getVmosCodecType();
			}

			break;
		}
		case REAL_TIME_BITRATE:
		{
			// Returns -1 when the engine has no video info.
			PEVideoInfo videoInfo = (PEVideoInfo) playerClient
					.pePlayer_GetInfo(541951001);
			if (videoInfo != null) {
				value = videoInfo.getBitrate();
			} else {
				value = -1;
			}

			break;
		}
		case PLAYER_CHUNCK_SOURCE_HOST:
		{

			value = playProxy.getLastErrorHost();
			
			break;
		}
		case SMPTE_SUBTITLE_DATA:
			// SMPTE queries get fixed empty values here.
			value = new String[0];

			break;
		case SMPTE_PRESENT_ID:
			value = "";
			break;
		case LAST_ERROR:
		{
			value = getLastRecordError();
			break;
		}
		case PLAYER_CHUNCK_SOURCE_PORT:
		{
			value = playProxy.getTsHMSPort();

			break;
		}
		case FIRST_PACKAGE_TIME:
		{
			value = playProxy.getFirstPackageTime();
			break;
		}
		case GET_VIDEO_FRAM:
		{
			PEVideoFrame peVideoFrame = null;
			// A frame is fetched only for decode type 0; other decode types return null.
			if (playPara.getDecodeType() == 0) {
				peVideoFrame = (PEVideoFrame) playerClient.pePlayer_GetData(PEDataType.PE_DATA_TYPE_VIDEO_FRAME);
			}
			if (peVideoFrame != null) {
				value = frameToBitmap("/sdcard/dmp_video.jpg", peVideoFrame);
			}
			break;
		}
		case GET_CURRENT_DECODETYPE:
		{
			value = playPara.getDecodeType();
			break;
		}
		case GET_PLAY_SESSIONID:
		{
			value = uuid;
			break;
		}
		case GET_GROUNDID_LIST:
		{
			value = playProxy.getGroundIdList();
			break;
		}
		default:
		{
			value = super.getProperties(key);
			break;
		}
		}

		PlayerLog.d(TAG, "InstanceId:" + instanceID + " getProperties:" + key
				+ "  value:" + LogFormatter.toLogString(value));
		return value;
	}

	@Override
	public int getVideoHeight() {
		// Returns 0 when there is no player or the engine has no video info.
		if (!hasPlayer(TAG, "InstanceId:" + instanceID + " getVideoHeight()")) {
			return 0;
		}
		PEVideoInfo videoInfo = (PEVideoInfo) playerClient.pePlayer_GetInfo(541951001);
		if (videoInfo == null) {
			PlayerLog.e(TAG, "InstanceId:" + instanceID
					+ " getVideoHeight():failed,videoInfo is null");
			return 0;
		}
		return videoInfo.getHeight();
	}

	// Height of the variant with this bitrate as the proxy reports it; 0 when there is no proxy.
	@Override
	public int getVideoHeightByBitrate(int bitrate) {
		if (playProxy == null) {
			PlayerLog.e(TAG, "InstanceId:" + instanceID + " getVideoHeightByBitrate ,playProxy is null");
			return 0;
		}
		return playProxy.proxyGetVideoHeigth(bitrate);
	}

	@Override
	public int getVideoWidth() {
		if (!hasPlayer(TAG, "InstanceId:" + instanceID + " getVideoWidth()")) {
			return 0;
		}
		PEVideoInfo videoInfo = (PEVideoInfo) playerClient.pePlayer_GetInfo(541951001);
		if (videoInfo == null) {
			PlayerLog.e(TAG, "InstanceId:" + instanceID
					+ " getVideoWidth(): failed,videoInfo is null");
			return 0;
		}
		return videoInfo.getWidth();
	}

	@Override
	public int getVideoWidthByBitrate(int bitrate) {
		if (playProxy == null) {
			PlayerLog.e(TAG, "InstanceId:" + instanceID + " getVideoWidthByBitrate ,playProxy is null");
			return 0;
		}
		return playProxy.proxyGetVideoWidth(bitrate);
	}

	// Applies again each key in propertiesSetAfterRestart that has a stored value. It runs on the
	// prepared event, after the engine is ready to honour track switches.
	protected void resetPlayerPara_After() {
		for (HASetParam value : propertiesSetAfterRestart) {
			if (playPara.getObjectProperties(value) != null)
				setProperties(value, playPara.getObjectProperties(value));
		}

	}

	// Marks the player suspended and freezes or stops output according to decode and content type.
	// For decode types 1 and 2 the engine is stopped, and resumeOnly restarts it. Decode type 0
	// keeps the engine: VOD pauses it only in state 4, type 2 also freezes the clock and pauses a
	// non-DASH proxy, and type 1 stops it.
	@Override
	public void suspend() {
		if (!hasPlayer(TAG, "InstanceId:" + instanceID
				+ " suspend()")) {
			return;
		}
		playPara.setSuspend(true);
		super.logicSuspend();
		traceReporter.report(TraceEventType.TRACE_EVENT_SUSPEND, null);
		
		// In engine state 6 the saved position is reset to 0, so a later restart begins from the
		// start.
		if(6 == playerClient.pePlayer_GetState())
		{
			playPara.setPlayPosition(0);
		}
		
		if ((1 == playPara.getDecodeType())
				|| (2 == playPara.getDecodeType())) {

			if (playPara.getContentType() == 2) {
				if (playPara.isInPlayState()) {
					// Stores the program date being played before holding the clock, so a restart
					// after resume continues at the same time-shift point.
					Long ts = (Long) playerClient.pePlayer_GetInfo(442119822);
					if (null != ts && ts > 0) {
						timer.setTsAbsoluteTime(ts);
					}
					timer.hold();
					PlayerLog.d(TAG, "InstanceId:" + instanceID
							+ " suspend():tstv in user play");
				}
				else
				{
					PlayerLog.d(TAG, "InstanceId:" + instanceID
							+ " suspend(): do nothing when no in playing of TSTV");
				}
			}
			
			notifySQMInfo(1102, 0, null);
			stopPEPlayer();
		} else {
			int type = playPara.getContentType();
			switch (type) {
			case 0:
			case 3:
			{
				if (playPara.isInPlayState()){
					if(4 == playerClient.pePlayer_GetState()){
						PlayerLog.d(TAG, "InstanceId:" + instanceID
								+ " suspend():PEPlayer_Pause() in VOD/AD");
						playerClient.pePlayer_Pause();
					}else{
						PlayerLog.d(TAG, "InstanceId:" + instanceID
								+ " suspend():do nothing :" + playerClient.pePlayer_GetState());
					}
				}else{
					PlayerLog.d(TAG, "InstanceId:" + instanceID
							+ " suspend():do nothing when no in playing of VOD/AD");
				}
				break;
			}
			case 2:
			{
				if (playPara.isInPlayState()){
					Long ts = (Long) playerClient.pePlayer_GetInfo(442119822);
					if (null != ts && ts > 0) {
						timer.setTsAbsoluteTime(ts);
					}
					timer.hold();
					
					if (mediaType != NetMedia.DASH) {
						playProxy.pause();
					}
					if(playerClient.pePlayer_GetState() == 4){
						PlayerLog.d(TAG, "InstanceId:" + instanceID
								+ " suspend():PEPlayer_Pause() in TSTV");
						playerClient.pePlayer_Pause();
					}
					
					PlayerLog.d(TAG, "InstanceId:" + instanceID
							+ " suspend():tstv in user play");
				}else{
					PlayerLog.d(TAG, "InstanceId:" + instanceID
							+ " suspend(): do nothing when no in playing of TSTV");
				}
				break;
			}
			case 1:
			{
				stopPEPlayer();
				break;
			}
			default:
				break;
			}
		}
	}

	// play >= 0 sets the wanted play state (0 means paused); a negative value keeps the previous
	// choice.
	@Override
	public void resume(int play) {
		if (!hasPlayer(TAG, "InstanceId:" + instanceID
				+ " resume():" + play)) {
			return;
		}
		super.logicResume();
		PlayerLog.i(TAG, "InstanceId:" + instanceID + " resume play:" + play);
		if (play >= 0) {
			playPara.setInPlayState(play != 0);
		}
		
		traceReporter.report(TraceEventType.TRACE_EVENT_RESUME, null);

		resumeOnly();
	}

	// Clears suspend and brings output back. Decode types 1 and 2 always rebuild the session with
	// restartPlayer. For type 0, VOD in engine state 5 or 3 posts the buffering event again
	// instead of restarting, so onPeBufferUpdate decides on play. Type 2 restarts the clock and
	// proxy, and type 1 restarts the engine.
	private void resumeOnly() {

		PlayerLog.d(TAG, "InstanceId:" + instanceID + " resumeOnly()");
		playPara.setSuspend(false);
		if ((1 == playPara.getDecodeType())
				|| (2 == playPara.getDecodeType())) {
			PlayerLog.d(TAG, "InstanceId:" + instanceID
					+ " resumeOnly(): restart in hard decode");
			PlayerLog.d(TAG, "InstanceId:" + instanceID + " #&#resumeOnly");
			notifySQMInfo(1102, 0, null);

			int contentType = playPara.getContentType();
			if (contentType == 2) {
				// The saved time-shift point cannot lie further back than the window. Example:
				// window 7200000, relative time 7300000 gives relative 7200000.
				if (timer != null && timer.getTsRelativeTimeFromNow() > playPara.getMediaDuration())
				{
					timer.go(mediaType);
					timer.setTsRelativeTimeFromNow(playPara.getMediaDuration());
				}
			}

			restartPlayer();

		} else {
			int type = playPara.getContentType();
			switch (type) {
			case 0:
			case 3:
			{
				if(playerClient.pePlayer_GetState() == 5 || playerClient.pePlayer_GetState()==3)
				{
					PlayerLog.d(TAG, "InstanceId:" + instanceID + " resumeOnly(): in vod");
					if (playPara.isInPlayState()) {
						// Posts a type-13 message with the buffering-update event id, the same
						// form onPEPlayerEvent uses, so the buffering logic runs again and starts
						// play at 100%.
						handleSendMessage(13, 205649550, 0,null);
					}
				}
				else
				{
					PlayerLog.d(TAG, "InstanceId:" + instanceID + " resumeOnly():restart in vod :" + playerClient.pePlayer_GetState());
					restartPlayer();
				}
				break;
			}
			case 2:
			{
				if (playPara.isInPlayState()) {
					timer.go(mediaType);
				}

				if (mediaType != NetMedia.DASH) {
					playProxy.resume();
				} else {
					PlayerLog.d(TAG, "InstanceId:" + instanceID + " resume(): tstv dash do play");
				}

				if (playPara.isInPlayState()) {
					if (playerClient.pePlayer_GetState() == 5) {
						playerClient.pePlayer_Play();
					}
					handleSendMessage(13, 205649550, 0,null);
				}
				break;
			}
			case 1:
			{
				PlayerLog.d(TAG, "InstanceId:" + instanceID
						+ " resumeOnly(): restart in tv");
				restartPlayer();
				break;
			}
			default:
				break;
			}
		}
	}

	
	// Adds the proxy's current EIT string and processes it at once; nothing happens without a
	// proxy.
	@Override
	protected void updateBlackOutCode() {
		if (null != playProxy) {
			String eitInfo = playProxy.getEitInfo();
			mDtEitHandle.addEitInfo(eitInfo);		
			processEitEvent();	
		}	
	}
	
	// Applies EIT rules only while the engine is playing (state 4). VOD uses the playback position
	// in ms; other content uses the engine's absolute play time. When the EIT handle says to
	// process, blackout is set on or off, and the listener gets 820 with 1 or 0 and the EIT text.
	// A non-negative seek time in seconds is multiplied by 1000, so 30 seeks to 30000; play -1
	// keeps the play state.
	private void processEitEvent() {
		if (!isPlaying()) {
			return;
		}
		
		Long nowTime = 0L;

		if (playPara.getContentType() == 0 || playPara.getContentType() == 3){		
			nowTime = (long) getPlayerPosition();
		}else{		
			nowTime = (Long) getProperties(HAGetParam.PLAYING_ABSOLUTE_TIME);
		}
		
		DtEit.EitInfo eitInfo = mDtEitHandle.getEitInfo(nowTime);
		if (!eitInfo.mNeedProcess) {
			return;
		}
		
		if(eitInfo.mNeedBlack){
			setBlackSwitch(1);
		}else{
			setBlackSwitch(0);
		}
		handleSendMessage(200, 820, eitInfo.mNeedBlack? 1 : 0, eitInfo.mEitInfoStr);
		
		PlayerLog.i(TAG, "InstanceId:" + instanceID
				+ " report the EIT info is :" + eitInfo.mEitInfoStr);
		
		long seektime = eitInfo.mBlackSeekTime;
		if (seektime >= 0) {
			PlayerLog.i(TAG, "InstanceId:" + instanceID + " internal seek:" + (1000*seektime));
			seekTo((int)seektime * 1000, -1);
		}
		
		 mDtEitHandle.update(nowTime);
		
	}
	
	// 1 maps to 803 and 0 to 804; any other value returns -1. The engine changes only when the
	// request differs from mIsBlackout: both engine params get the value, the frame is redrawn,
	// the flag flips and the listener gets the code. Example: not blacked out, black 1 returns
	// 803; a second 1 returns -1.
	private int setBlackSwitch(int black) {
		int msgCode = 0;
		if(black == 1){
			msgCode = 803;
		}else if(black == 0){
			msgCode = 804;
		}else{
			return -1;
		}
		if(mIsBlackout && black == 0
				|| !mIsBlackout && black == 1){
			playerClient.pePlayer_SetParam(
					187785933, black);

			playerClient.pePlayer_SetParam(
					540107469, black);

			playerClient.pePlayer_RedrawFrame();
			mIsBlackout = !mIsBlackout;
			handleSendMessage(200, msgCode, 0, null);
			return msgCode;
		}
		return -1;
	}

	// Seeks in ms from the start of the content or time-shift window; type 1 content ignores
	// seeks. Clearing isReportUpdateFinish makes start wait for new buffering. Targets above 2 are
	// moved back 1 ms: 5000 becomes 4999, 2 stays 2.
	private void seekToTime(int timeStamp) {

		PlayerLog.d(TAG, "InstanceId:" + instanceID
				+ " seekToTime  timeStamp = " + timeStamp);
		int type = playPara.getContentType();

		if (type == 1) {
			PlayerLog.i(TAG, "InstanceId:" + instanceID + " TV  player not support seek");
			return;
		}

		PlayerLog.d(TAG, "InstanceId:" + instanceID + " #&#seekToTime");
		notifySQMInfo(1102,0,null);

		isReportUpdateFinish = false;

		int newSeekTime = timeStamp > 2 ? timeStamp - 1 : timeStamp;
		PlayerLog.d(TAG, "InstanceId:" + instanceID
				+ " seekToTime contentType: "
				+ playPara.getContentType());
		
		notifySeekStart(this);

		switch (type) {
		case 0:
		case 3:{
			//VOD content length
			playPara.setMediaDuration((Integer) playerClient
					.pePlayer_GetInfo(243122910));
			
			// VOD targets are clamped to 1000 ms before the end. Example: duration 60000, request
			// 59800 gives 59000.
			if(timeStamp > playPara.getMediaDuration() - 1000)newSeekTime = playPara.getMediaDuration()- 1000;
			isSeeking = true;

			playerClient.pePlayer_SeekTo(newSeekTime);
			playPara.setPlayPosition(newSeekTime);
			
			//target seek notify
			reStartBufferCheck();
			break;
		}
		case 2:
		{
			isSeeking = true;
			switch (mediaType) {
			case HSS:
				{
					int mediaDuration = (Integer) playerClient
							.pePlayer_GetInfo(243122910);
					
					// For type 2, position from window start becomes time behind now: duration
					// minus target.
					timer.setTsRelativeTimeFromNow(playPara.getMediaDuration()
							- newSeekTime);
					timer.hold();
					// Adds the gap between the engine's window and the stored one, minus 1.
					// Example: stored 3600000, engine 3700000, target 1000000 gives 1099999.
					int seek_time = newSeekTime + (mediaDuration - playPara.getMediaDuration() - 1);
					isSeeking = true;
					playerClient.pePlayer_SeekTo(seek_time);
					{
						reStartBufferCheck();
					}						
				}
				break;
			case DASH:
				{	
					// DASH seeks are expressed as time behind the live edge, so a target below 100
					// is raised to 100 and stays at least 100 ms behind. If the engine refuses,
					// the seek is closed at once with buffering 100 and message 4 so the listener
					// is not left waiting.
					if (timeStamp < 100) {
						newSeekTime = 100;
					}
					
					int ret = playerClient.pePlayer_SeekTo(playPara.getMediaDuration() - newSeekTime);
					if (ret == 0){
						reStartBufferCheck();
						timer.setTsRelativeTimeFromNow(playPara.getMediaDuration() - newSeekTime);
						timer.hold();
						playPara.setPlayPosition(newSeekTime);
					}else{
						PlayerLog.d(TAG, "InstanceId:" + instanceID	+ " seekToTime failed");
						isSeeking = false;
						onBufferingUpdate(100);
						handleSendMessage(4, 0, 0,null);
					}
				}
				break;
			case HLS:
			default:
				{					
					// For HLS the proxy gets the target as an absolute time from the clock, and
					// the engine is reset to position 0.
					if (newSeekTime > playPara.getMediaDuration())
						newSeekTime = playPara.getMediaDuration();
					PlayerLog.d(TAG, "InstanceId:" + instanceID	+ " seekToTime: playPara.getMediaDuration: "+ playPara.getMediaDuration()
						+",seekTime:"+newSeekTime);
				
					timer.setTsRelativeTimeFromNow(playPara.getMediaDuration()
							- newSeekTime);
					timer.hold();
					isSeeking = true;
					if (playPara.isInPlayState()) {
						timer.go(mediaType);
					}
					PlayerLog.i(TAG, "InstanceId:" + instanceID
							+ " set pe play seek time:"
							+ timer.getTsRelativeTimeFromNow());
					
					{
						playProxy.setSeekTime(timer.getTSTime());
						playerClient.pePlayer_SeekTo(0);
					}
				}
					break;
			}
			break;
		}	
		default:
			break;
		}
	}

	// Converts a window position into distance behind the live edge; DASH goes to the engine,
	// other types to the proxy.
	protected void seekToNative(int seekTime) {
		if (mediaType == NetMedia.DASH) {
			int ret = playerClient.pePlayer_SeekTo(playPara.getMediaDuration() - seekTime);
			PlayerLog.d(TAG, "InstanceId:" + instanceID + " seekToNative dash ret =" + ret);
		} else {
			playProxy.proxySeek(playPara.getMediaDuration() - seekTime);
		}
	}

	// Time zone offset for non-DASH content, handed to the proxy; DASH uses setUTCTime_Dash on the
	// engine.
	protected void setUTCTime(int utc) {
		playProxy.proxySetTimeZone(utc);
	}
	
	protected void setUTCTime_Dash(int utc) {
		PlayerLog.i(TAG, "InstanceId:" + instanceID
				+ " setPe PE_CONFIG_SET_TIME_ZONE_SECOND:" + utc);
		playerClient.pePlayer_SetParam(
				512873421, utc);

	}

	@Override
	protected void setAudioLatency(int latency) {

		int audio_latency = latency;
		if (null != playerClient)
			playerClient.pePlayer_SetParam(
					188310238, audio_latency);
	}

	// True only in engine state 4; false without a player.
	@Override
	public boolean isPlaying() {
		if (!hasPlayer(TAG, "InstanceId:" + instanceID
				+ " isPlaying()")) {
			return false;
		}

		boolean isplaying;
		if (4 == playerClient
				.pePlayer_GetState()) {

			isplaying = true;
			PlayerLog.d(TAG, "InstanceId:" + instanceID
					+ " isPlaying():isplaying = true");
		} else {
			isplaying = false;

			PlayerLog.d(TAG,
					"isPlaying():isplaying = false,playerClient.PEPlayer_GetState() = "
							+ playerClient.pePlayer_GetState());
		}

		return isplaying;
	}

	// Selects a CC language by name: it is looked up in the de-duplicated CC list, its sequence id
	// goes to the engine, and the name is stored for playPara. An empty name does nothing.
	private void setCCSubtitle(String ccid) {
		PlayerLog.i(TAG, "InstanceId:" + instanceID + " setCCSubtitle :" + ccid);

		if (!TextUtils.isEmpty(ccid)) {
			PECCMulLangs peCCMulLangs = (PECCMulLangs) playerClient.pePlayer_GetInfo(288675286);
			if(peCCMulLangs != null)
			{
				PlayerLog.i(TAG, "InstanceId:" + instanceID + " peCCMulLangs:" + peCCMulLangs);
				Map<String, Integer> ccData = filterCCData(peCCMulLangs);
				Integer tmpId = ccData.get(ccid);
				playerClient.pePlayer_SetParam(490595158, tmpId);
				playPara.setMCC(ccid);
				PlayerLog.i(TAG, "InstanceId:" + instanceID + " successed to switched cc subtitle :" + tmpId);
			}   
			else
			{
				PlayerLog.e(TAG, "InstanceId:" + instanceID + " switched cc subtitle failed,peCCMulLangs is null");
			}
		}
	}
	
	// Maps CC names to sequence ids, keeping the first id for a repeated name. Example: names eng,
	// spa, eng with ids 1, 2, 3 give eng→1, spa→2. Both arrays must hold getAmount entries.
	private Map<String, Integer> filterCCData(PECCMulLangs peCCMulLangs){
		Map<String, Integer> ccData = new LinkedHashMap<String, Integer>();
		for(int i =0; i < peCCMulLangs.getAmount(); i++){
			String name = peCCMulLangs.getName()[i];
			int id = peCCMulLangs.getSeq()[i];
			if(!ccData.containsKey(name)){
				ccData.put(name, id);
			}
		}
		return ccData;
	}

	// Clears per-session state after stop or release. The timer is stopped and dropped, and
	// prepare creates a new one for type 2. A fresh PlayerPara keeps only the original decode
	// type, so every stored property, the URL and a decoder fallback are lost.
	private void freeData() {
		mDRM = null;
		isReportUpdateFinish = false;
		synchronized (this) {  // to ensure that "hasPrepared" is atomic for not
								// JDK atom op
			this.hasPrepared = false;
		}
		this.percentager = 0;
		if (subTitleMap != null) {
			subTitleMap.clear();
		}
		if(propertiesSetAfterRestart != null)
		{
			propertiesSetAfterRestart.clear();
		}
		updateLoop = 0;
		mIsBlackout = false;
		if (timer != null) {
			timer.stop();
			timer = null;
		}
		if (surfaceForVR != null && playPara.getUseVRSurface() > -1) {
			PlayerLog.d(TAG, "InstanceId:" + instanceID +" MCRenderInterface.destroy");
			MCRenderInterface.destroy();
			surfaceForVR = null;
		}
		
		if(mDtEitHandle != null){
			mDtEitHandle.clear();
		}
		
		PlayerPara newPara = new PlayerPara();
		newPara.setDecodeType(playPara.getOrigenDecodeType());
		newPara.setOrigenDecodeType(playPara.getOrigenDecodeType());
		playPara = newPara;
		mDtEitHandle = new DtEit();
		traceReporter.stopEventTrace();
	}

	
	// Starts an engine session from playPara once per prepare; the whole body holds the instance
	// lock. hasPrepared is set before any failure return, so after a failed prepare a new one only
	// runs after stop or release. The proxy path needs a loaded proxy and rejects any non-zero URL
	// result. The direct path rejects an empty URL and result -2.
	@Override
	public void prepare() {
		synchronized (this) {
			if (!(hasPlayer(TAG, "InstanceId:" + instanceID
					+ " prepare()"))) {
				return;
			}
			if (hasPrepared) {
				PlayerLog.e(TAG, "InstanceId:" + instanceID
						+ " prepare hasPrepared ,just return");
				return;
			}
			hasPrepared = true;
			
			traceReporter.report(TraceEventType.TRACE_EVENT_TYPE_BEGIN, null);
			playerClient.pePlayer_SetParam(
					490591438, uuid);

			if (playPara.getContentType() == 2) {
				// Type 2 content gets a new time-shift clock started at the current wall time
				// before any history point is applied to it.
				timer = new TimeShiftTimer(playPara.getContentType(), this);
				timer.start(System.currentTimeMillis());
			}

			if (getUseProxy() == 1) {
				if (!playProxy.isLoadSuccess()) {
					PlayerLog.e(TAG, "InstanceId:" + instanceID
							+ " prepare fail playProxy load(false)");
					handleSendMessage(100, 116, 2,null);
					return;
				}

				playProxy.disableProxyAgent();
				

				if(playPara.getExtraMode() == 1)
				{
					playProxy.setMultiMediaInfo(playPara.getMultiMediaJsonString());
					PlayerLog.i(TAG, "InstanceId:" + instanceID
							+ " playProxy setMultiMediaInfo"+playPara.getMultiMediaJsonString());
				}
				// Proxy connection settings stored before prepare are applied to the proxy now
				// that it is in use.
				HASetParam[] values = {HASetParam.SET_HTTP_LONG_CONNECTION,HASetParam.SET_THREE_TCP_THREADS,HASetParam.SET_THREE_TCP_SLICE_SIZE};
				for(HASetParam value : values)
				{
					if(playPara.getObjectProperties(value)!=null)
					{					
						setProperties(value, playPara.getObjectProperties(value));
					}
				}
				
				if(playPara.getObjectProperties(HASetParam.SET_LOW_LATENCY_CONTENT)!=null)
				{
					playProxy.setLowLatencyContent((Integer)playPara.getObjectProperties(HASetParam.SET_LOW_LATENCY_CONTENT));
				}			

				playProxy.proxySetPlayType(playPara.getContentType());
				PlayerLog.i(TAG, "InstanceId:" + instanceID
						+ " Startup_KPI  pePlayer_SetUrl" + playPara.getPlayUrl());
				int result = playerClient.pePlayer_SetUrl(playPara.getPlayUrl());
				PlayerLog.i(TAG, "InstanceId:" + instanceID
						+ " Startup_KPI  pePlayer_SetUrl result:" + result);
				if (result == -2) {
					handleSendMessage(100, 116, 1,null);
					PlayerLog.e(TAG,
							" prepare() -> playerClient.PEPlayer_SetUrl() : failed with type :"
									+ playPara.getContentType());
					return;
				}
				if (result != 0) {
					handleSendMessage(100, 2, 0,null);
					PlayerLog.e(TAG,
							" prepare() -> playerClient.PEPlayer_SetUrl() : failed with type :"
									+ playPara.getContentType());
					return;
				}

			} else {
				
				if (TextUtils.isEmpty(playPara.getPlayUrl())) {
					PlayerLog.e(TAG, "InstanceId:" + instanceID
							+ "  prepare: url is null");
					handleSendMessage(100, 2, 0,null);
					return;
				}

				int result = playerClient.pePlayer_SetUrl(playPara.getPlayUrl());
				if (result == -2) {
					handleSendMessage(100, 116, 1,null);
					PlayerLog.e(TAG,
							" prepare() -> playerClient.PEPlayer_SetUrl() : failed with type :"
									+ playPara.getContentType());
					return;
				}
			}

			// prepare never starts play by itself; start sets the play state.
			playPara.setInPlayState(false);
			
			//历史点播记录设置
			if(playPara.getHistoryPlayPoint() >= 0 && playPara.getContentType() != 1)
			{
				PlayerLog.i(TAG, "InstanceId:" + instanceID
						+ "  prepare() historyPlayPoint:" + playPara.getHistoryPlayPoint());
				// For type 2 the history point becomes time behind now. DASH gives the engine a
				// breakpoint 100 ms earlier, floored at 0. Example: duration 3600000, history
				// 3000000 gives relative 600000 and breakpoint 599900. Other types seek through
				// the proxy. The point is then marked used with -1.
				if(playPara.getContentType() == 2)
				{
					if(mediaType == NetMedia.DASH){
						timer.setTsRelativeTimeFromNow(playPara.getMediaDuration() 
								- playPara.getHistoryPlayPoint());

						if(timer.getTsRelativeTimeFromNow()-100 < 0)
						{
							playerClient.pePlayer_SetParam(
									208754334,0);
						}
						else
						{
							playerClient.pePlayer_SetParam(
									208754334,timer.getTsRelativeTimeFromNow()-100);
						}
						playPara.setHistoryPlayPoint(-1);
					}
					else
					{	
						timer.setTsRelativeTimeFromNow(playPara.getMediaDuration() 
								- playPara.getHistoryPlayPoint());
						seekToNative(playPara.getHistoryPlayPoint());
						playPara.setHistoryPlayPoint(-1);
					}
				}
				else
				{
					// VOD applies only a positive history point as the engine's start breakpoint.
					if(playPara.getHistoryPlayPoint() > 0)
					{
						playerClient.pePlayer_SetParam(
								208754334, playPara.getHistoryPlayPoint());
						playPara.setHistoryPlayPoint(-1);
					}
				}
			}
			playerClient.pePlayer_SetParam(
					490543002, 1);
			PlayerLog.i(TAG, "InstanceId:" + instanceID
					+ " Startup_KPI  prepare-> playerClient.PEPlayer_Start()");
			playerClient.pePlayer_Start();
			logicStart();
			vodDuration = 0 ;
			return;
		}

	}

	// Stops the engine and resets buffering bookkeeping. The clock is held, not stopped, so a
	// later restartPlayer can continue at the same time-shift point. The VR renderer is destroyed
	// before the engine stop.
	@Override
	protected void stopPEPlayer(){
		this.percentager = 0;
		last_notify_player_buffer_pct = -1;
		if (surfaceForVR != null && playPara.getUseVRSurface() > -1) {
			PlayerLog.d(TAG, "InstanceId:" + instanceID + " MCRenderInterface.destroy");
			MCRenderInterface.destroy();
			surfaceForVR = null;
		}

		PlayerLog.d(TAG, "InstanceId:" + instanceID  + " before pePlayer_Stop");
		playerClient.pePlayer_Stop();
		PlayerLog.d(TAG, "InstanceId:" + instanceID + " end pePlayer_Stop");

		if (timer != null)
			timer.hold();
		this.isSeeking = false;
	}

	// Stops the engine before freeData drops the timer and playPara, since stopPEPlayer still uses
	// both. Clearing hasPrepared lets prepare run again.
	@Override
	public void stop() {
		if (!hasPlayer(TAG, "InstanceId:" + instanceID
				+ " stop()")) {
			return;
		}
		synchronized (this) {  // to ensure that "hasPrepared" is atomic for not JDK atom op
			hasPrepared = false;
		}
		super.logicStop();
		stopPEPlayer();
		freeData();	
	}

	// Resetting the last sent percent makes the first buffering percent after the seek reach the
	// listener even if it equals the previous one.
	@Override
	public void seekTo(int newPosition, int play) {
		if (!hasPlayer(TAG, "InstanceId:" + instanceID
				+ " seekto play:" + play)) {
			return;
		}

		if (play >= 0) {
			playPara.setInPlayState(play != 0);
		}
		traceReporter.report(TraceEventType.TRACE_EVENT_SEEK, new Object[]{newPosition});
		this.last_notify_player_buffer_pct = -1;
		seekToTime(newPosition);
	}

	// Validates and classifies the URL and sets media type and proxy use from it. Multi-media mode
	// is cleared here; setMultiMediaDataSource sets it again after this call. HSS and DASH URLs
	// are rewritten with the stored content type and low-latency flag, so those must be set first.
	// A bad URL or license sends error message 100 and returns.
	@Override
	public void setDataSource(String path) {
		playPara.setExtraMode(0);
		playPara.setMultiMediaJsonString(null);
		PlayerLog.d(TAG, "InstanceId:" + instanceID + "  setDataSource:" + path);
		if (!isDataSourceOK(path)) {
			PlayerLog.e(TAG, "InstanceId:" + instanceID
					+ "  setDataSource() : path is empty:" + path);
			handleSendMessage(100, 2, 0,null);
			return;
		}

		// 结果检测
		int licenseRet = DmpBase.cloudLicenseGet();
		if (licenseRet != 0) {
			PlayerLog.e(TAG, "InstanceId:" + instanceID
					+ "  setDataSource() : license is INVALID");
			handleSendMessage(100, 200001, 0,null);
			setLastError(licenseRet);
			return;
		}
		if (path.startsWith("offline://"))
		{
			PlayerLog.i(TAG, "InstanceId:" + instanceID + " ,offline SET_SIDXBOX_INIT_SEGEMENT_MERGE_DOWNLOAD is 0");
			setProperties(HASetParam.SET_SIDXBOX_INIT_SEGEMENT_MERGE_DOWNLOAD, 0);
		}

		int urlType = DmpFactory.parserUrl(path);
	    // URL type 101 uses HSS and 102 DASH, both through the proxy; 105 uses HLS without the
	    // proxy; any other type uses HLS through the proxy.
	    switch (urlType) {
	        case 101:
	            setMediaType(NetMedia.HSS);
	            setUseProxy(1);
	            break;

	        case 102:
	            setMediaType(NetMedia.DASH);
	            setUseProxy(1);
	            break;

	        case 105:
	            setMediaType(NetMedia.HLS);
	            setUseProxy(0);
	            break;

	        default:
	            setMediaType(NetMedia.HLS);
	            setUseProxy(1);
	            break;
	         
	    }
	    
	    switch(mediaType)
		{
		case HSS:
		case DASH:
			setDataSourceOnly(GetDealUrlRuleHW(path, playPara.getContentType(), playPara.isLowLatencyContent()));
			break;

		case HLS:
		default:
			setDataSourceOnly(path);
			break;
		}

	    playerClient.setPEPara(playPara.getDecodeType());
	}

	// Stores the trimmed URL, points the engine at the app's native library folder (dataDir plus
	// /lib/), turns on performance adaptation and applies the proxy's bitrate filter.
	public void setDataSourceOnly(String path) {
		if (!hasPlayer(TAG, "InstanceId:" + instanceID
				+ " setDataSource()")) {
			return;
		}
		String result = path.trim();
		playPara.setInternalStart(false);

		String pluginPath  = getContext().getApplicationInfo().dataDir +"/lib/";
		
		playerClient.pePlayer_SetParam(442045340, pluginPath);
			
		PlayerLog.i(TAG, "InstanceId:" + instanceID
				+ " setDataSource() plugin path "+pluginPath + " playrul: " + result);
		playPara.setPlayUrl(result);

		setProperties(HASetParam.PERFORMANCE_ADAPTIVE, 1);
		playProxy.proxySetFilterBitrate();

	}

	// Final teardown under the instance lock. Engine and proxy are released and set to null, so
	// later engine callbacks stop at the null check in onPEPlayerEvent; freeData then clears
	// session state.
	@Override
	public void release() {
		synchronized (this) {
			if(!(hasPlayer(TAG, "InstanceId:" + instanceID
					+ " _release_" + this)))
			{
				return;
			}

			traceReporter.report(TraceEventType.TRACE_EVENT_TYPE_BUFFER, new Object[]{1});
			traceReporter.report(TraceEventType.TRACE_EVENT_CPU_MEM, new Object[]{1});
			traceReporter.report(TraceEventType.TRACE_EVENT_TYPE_END, null);

			super.logicRelease();

			if (null != playerClient) {
				PlayerLog.i(TAG, "InstanceId:" + instanceID	+ " before release PE");
				playerClient.pePlayer_Release();
				PlayerLog.i(TAG, "InstanceId:" + instanceID + " end release PE");
				playerClient = null;
				mDRM = null;
			}
			else
			{
				 PlayerLog.e(TAG,"InstanceId:" + instanceID + " release(): failed, peplayer is null");
			}
			
			if (null != playProxy)
			{
				PlayerLog.i(TAG, "InstanceId:" + instanceID + " before release Proxy");
				playProxy.release();
				playProxy = null;
			} else {
				 PlayerLog.w(TAG, "InstanceId:" + instanceID + " release():  playProxy is null,not close proxy");
			}
			PlayerLog.d(TAG, "InstanceId:" + instanceID + " end release Proxy");

			freeData();
			vodDuration = 0 ;
			this.isSeeking = false;
			PlayerLog.d(TAG, "InstanceId:" + instanceID + " HAPlayer release end" + this);
		}
	}

	// The track name is stored so resetPlayerPara_Before can apply it again after a restart.
	protected void switchAudioTrack(Object audio) {
		// 切换声道
		playerClient.pePlayer_Switch(192735132,
				audio);
		playPara.setAudioTrackName((String) audio);
	}

	// Sets display mode plus height and width ratio on the engine and redraws. Example:
	// ASPECT_RATIO_USER 1.5 passes mode 2, height 100, width 150.
	private int setVideoAspectRatio(int type, int nume, int debn) {
		PlayerLog.d(TAG,
				"PowerPlayer - > setVideoAspectRatio(): type = " + type
						+ "height==" + nume + "; width==" + debn);

		PEAspectRatio peAspectRatio = new PEAspectRatio();
		peAspectRatio.mode = type;
		peAspectRatio.heightRatio = nume;
		peAspectRatio.widthRatio = debn;

		int result = playerClient.pePlayer_SetParam(
				192259021, peAspectRatio);
		playerClient.pePlayer_RedrawFrame();
		return result;
	}

	private void setVideoScale(int mode, int heightRatio, int widthRatio) {
		PlayerLog.e(TAG, "InstanceId:" + instanceID + " setVideoScale(): not support VideoScale on HardCode ");
	}

	// Only modes 0 and 1 are handled; other values do nothing. For decode type 0 the mode goes to
	// setVideoAspectRatio with zero ratios.
	private void setVideoScalingMode(int mode) {
		PlayerLog.d(TAG, "InstanceId:" + instanceID + " setVideoScalingMode : mode = " + mode);
		boolean hardDecode = (1 == playPara.getDecodeType()) || (2 == playPara.getDecodeType());
		if (mode == 0) {
			if (hardDecode) {
				setVideoScale(0, 0, 0);
			} else {
				setVideoAspectRatio(0, 0, 0);
			}
		} else if (mode == 1) {
			if (hardDecode) {
				setVideoScale(1, 0, 0);
			} else {
				setVideoAspectRatio(1, 0, 0);
			}
		}
	}
	
	// Sets the same two engine params as setBlackSwitch(1) and redraws, without changing
	// mIsBlackout.
	@Override
	protected void removeFrame(){
		PlayerLog.i(TAG, "InstanceId:" + instanceID + " removeFrame");
		playerClient.pePlayer_SetParam(187785933, 1);
		playerClient.pePlayer_SetParam(540107469,1);
		playerClient.pePlayer_RedrawFrame();
	}

	// Rebuilds an engine session from playPara after suspend or a hard-decode resume. Proxy id,
	// URL and surface are set first. The start point is the saved position for VOD; for type 2 it
	// is the clock's relative time (DASH) or an absolute time given to both proxy and engine.
	// Saved properties are then applied again before start. The subtitle track is queued for
	// resetPlayerPara_After.
	protected void restartPlayer() {

		int type = playPara.getContentType();
		PlayerLog.i(TAG, "InstanceId:" + instanceID
				+ " restartPlayer content type:" + type);

		playPara.setErrReportCnt(0);

		{

			playerClient.pePlayer_SetParam(
					258582178,
					Long.valueOf(playProxy.getInitId()));
		}

		playerClient.pePlayer_SetUrl(playPara.getPlayUrl());

		resetPEWindow();

		switch (type) {
		case 0:
		case 3: {
			playerClient.pePlayer_SetParam(
					208754334, 
					playPara.getPlayPosition());
			PlayerLog.i(TAG, "InstanceId:" + instanceID
					+ " restartPlayer play position:"+playPara.getPlayPosition());
			break;
		}
		case 2: {
			if (playPara.isInPlayState()) {
				timer.go(mediaType);
			}

			if (mediaType == NetMedia.DASH) {
				PlayerLog.i(TAG, "InstanceId:" + instanceID + " getTsRelativeTimeFromNow PE_CONFIG_SET_BREAKPOINT:" + timer
						.getTsRelativeTimeFromNow());
				playerClient.pePlayer_SetParam(
						208754334,
						timer.getTsRelativeTimeFromNow());
			} else {
				playProxy.setSeekTime(timer.getTSTime());
				PlayerLog.d(TAG, "set pe PE_CONFIG_SET_LIVE_FIRST_SEGMENT_PDT: " + timer.getTSTime());
				playerClient.pePlayer_SetParam(
						373413534,
						Long.valueOf(timer.getTSTime()));
			}

			break;
		}
		default:
			break;
		}		
		resetPlayerPara_Before();
		
		playerClient.pePlayer_SetParam(
				490543002, 1);
		playerClient.pePlayer_Start();
		reStartBufferCheck();
		propertiesSetAfterRestart.clear();
		propertiesSetAfterRestart.add(HASetParam.SWITCH_SUBTITLES_TRACK);
	}

	protected void resetPlayerPara_Before()
	{
		// Keys applied again in this order whenever they have a stored value; keys without one are
		// skipped.
		HASetParam[] values = {HASetParam.HLS_LIVE_PLAYLIST_SIZE_LIMIT, HASetParam.SET_BUFFERING_TIME,HASetParam.DEFAULT_BITRATE,
							HASetParam.DEFAULT_BUFFER_SIZE, HASetParam.MAX_PLAYER_BITRATE,HASetParam.MIN_PLAYER_BITRATE, HASetParam.MAX_BITRATE,HASetParam.MIN_BITRATE, 
							HASetParam.SET_CC_ONOFF, HASetParam.SUBTITLE_FONT_FILE_PATH, HASetParam.SET_PLAY_BUFFER_PARA, 
							HASetParam.SET_SIDXBOX_INIT_SEGEMENT_MERGE_DOWNLOAD, HASetParam.VIDEO_TYPE, HASetParam.SET_PLAY_SPEED,
							HASetParam.SET_LOW_LATENCY_CONTENT
		};
		for(HASetParam value : values)
		{
			if(playPara.getObjectProperties(value)!=null)
			{					
				setProperties(value, playPara.getObjectProperties(value));
			}
		}
		
		playerClient.pePlayer_SetParam(238880145, playPara.getAudioTrackName());
		playerClient.pePlayer_SetParam(238880606, playPara.getCaptionTrackName());
		if(mDRM != null)mDRM.setDRMInfo(playerClient);
		
		// Designated and smooth bitrates both go to the DEFAULT_BITRATE engine key, and smooth is
		// written last. Setting either one removes the other from playPara, so normally only one
		// is present.
		Object bitrate = playPara.getObjectProperties(HASetParam.DESIGNATED_BITRATE);
		if(bitrate != null) playerClient.pePlayer_SetParam(HASetParam.DEFAULT_BITRATE.getPeKey(),bitrate);
		
		Object bitrate_s = playPara.getObjectProperties(HASetParam.SWITCH_BANDWIDTH_SMOOTH);
		if(bitrate_s != null) playerClient.pePlayer_SetParam(HASetParam.DEFAULT_BITRATE.getPeKey(),bitrate_s);
	
	}

	
	// Validates before storing. Without a player or key it returns -1, and while blacked out every
	// key but SET_BLACK_SWITCH gets 803. The value's class must equal the key's declared type
	// exactly, so null or, say, an Integer for a Long key gives -1.
	@Override
	public int setProperties(final HASetParam type, final Object value) {
		PlayerLog.i(TAG, "InstanceId:" + instanceID + " setProperties");
		if (!hasPlayer(TAG, "InstanceId:" + instanceID
				+ " setProperties():" + type + " value:" + value)) {
			return -1;
		}
		if (null == type) {
			PlayerLog.e(TAG, "InstanceId:" + instanceID
					+ "  setProperties() : key is null ");
			return -1;
		}
		if(mIsBlackout && type != HASetParam.SET_BLACK_SWITCH){
			PlayerLog.i(TAG, "InstanceId:" + instanceID
					+ " setProperties unExcute: status: BlackOut");
			return 803;
		
		}
		PlayerLog.d(TAG, "InstanceId:" + instanceID + "  setProperties() : key = "
				+ type + ",value is :" + value);
		Class<?> classCought = type.getValueType();
		if (value == null || !value.getClass().equals(classCought)) {
			PlayerLog.e(TAG, "InstanceId:" + instanceID + "  setProperties() ->type:"
					+ type + "  value is not " + classCought.getName());
			return -1;
		}
		return setPropertiesOnly(type, value);
	}

	// Stores the value in playPara first, so restart and replay can use it even for keys that have
	// no direct effect here. Handled keys return 0 unless their case returns a code; unknown keys
	// go to PlayerLogic's setProperties.
	@Override
	public int setPropertiesOnly(HASetParam key, Object value) {
		if (key == null) {
			PlayerLog.e(TAG, "InstanceId:" + instanceID
					+ "  setProperties() : key is null transform error ");
			return -1;
		}

		PlayerLog.i(TAG, "InstanceId:" + instanceID
				+ " setPropertiesOnly key:" + key + " " + "value:" + value);
		this.playPara.setObjectProperties(key, value);
		
		switch (key) {
		case VIDEO_TYPE:
		{
			mDtEitHandle.setVideoType((Integer) value);
			if (value instanceof Integer) {
				playerClient.pePlayer_SetParam(389592986, (Integer) value);
			}
			break;
		}
		case TSTV_LENGTH: 
		{
			playPara.setMediaDuration((Integer)value);
			break;
		}
		case MAX_BITRATE:
		{
			playProxy.setMaxBitrate((Integer) value);
			traceReporter.report(TraceEventType.TRACE_EVENT_BITRATE_RANGE, new Object[]{value, -1});
			break;
		}
		case MIN_BITRATE:
		{
			playProxy.setMinBitrate((Integer) value);
			traceReporter.report(TraceEventType.TRACE_EVENT_BITRATE_RANGE, new Object[]{-1, value});
			break;
		}
		case DESIGNATED_BITRATE:
		{
			int tmpBitrate = 0;

			PlayerLog.d(TAG, "InstanceId:" + instanceID + " #&#DESIGNATED_BITRATE");
			notifySQMInfo(1102, 0, null);
			
			if (value instanceof Integer)
			{
				traceReporter.report(TraceEventType.TRACE_EVENT_SWITCH_BANDWIDTH, null);
				tmpBitrate = ((Integer) value).intValue();
				// A non-zero bitrate sets the engine param to 1 and switches to that bitrate; 0
				// sets the param to 0. The stored smooth-switch value is removed so a restart
				// applies only this choice.
				if (tmpBitrate != 0) {
					isReportUpdateFinish = false;
					playerClient.pePlayer_SetParam(
							210073166, 1);
					playerClient.pePlayer_Switch(204309409,
							value);
					if(playPara.getContentType() == 2 &&
							playerClient.pePlayer_GetState() == 5) {
						PlayerLog.d(TAG, "InstanceId:" + instanceID + " switch bitrate  when pause tstv ,so do not send 0% !!!");
					}
				} else {
					playerClient.pePlayer_SetParam(
							210073166, 0);
				
					PlayerLog.d(TAG, "InstanceId:" + instanceID + " switch bitrate value is :" + value);
				}
				this.playPara.removeObjectProperties(HASetParam.SWITCH_BANDWIDTH_SMOOTH);
			}
			
			break;
		}
		case DRM: {
			// drm文件设置
			mDRM = (DRMInfo) value;
			mDRM.setDRMInfo(playerClient);
			break;
		}
		case SCALE_MODE: 
		{
			int mode = (Integer) value;
			setVideoScalingMode(mode);
			break;
		}
		case MAX_PLAYER_BITRATE:
		case MIN_PLAYER_BITRATE:
		case PERFORMANCE_ADAPTIVE:
		case HTTP_MONITOR:
		case SEGMENT_MONITOR:
		case BWSWITCH_MONITOR:
		case NETWORK_SUSPEND:
		case SET_LOCALCACHE:
		case SET_LOCALCACHE_PARAM:
		case SET_LOCALCACHE_THREAD_NUM:
		case SET_AUDIO_FADE_OUT:
		case SET_LOG_OUTPUT_DIR:
		case SET_LOG_LEVEL:
		case SET_VIDEO_SCALING:
		case SET_VOLUME:
		case SET_DOLBY_DAA_END_POINT:
		case SET_DOLBY_DAA_DAP_ONOFF:
		case SET_DOLBY_DAA_DIALOG_ENHANCEMENT:
		case SET_BUFFERING_SIZE_LIMIT:
		case DEFAULT_BITRATE:
		case SET_QP_FOR_UVMOS_ENABLE:
		{
			// Keys in this group go straight to the engine under their own engine id; only the
			// player bitrate bounds are also traced.
			if (HASetParam.MAX_PLAYER_BITRATE == key) {
				traceReporter.report(TraceEventType.TRACE_EVENT_BITRATE_RANGE, new Object[]{value, -1});
			}
			if (HASetParam.MIN_PLAYER_BITRATE == key) {
				traceReporter.report(TraceEventType.TRACE_EVENT_BITRATE_RANGE, new Object[]{-1, value});
			}
			playerClient.pePlayer_SetParam(key.getPeKey(), value);
		}
			break;
		case SWITCH_AUDIO_TRACK:
		{
			String audio = (String) value;
			// An empty track name is ignored.
			if (audio.length() > 0) {
				traceReporter.report(TraceEventType.TRACE_EVENT_SWITCH_AUDIO, new Object[]{getProperties(HAGetParam.PRESENT_AUDIO),value});
				isReportUpdateFinish = false;
				switchAudioTrack(value);
			} 
			if(playPara.getContentType() == 2 &&
					playerClient.pePlayer_GetState() == 5) {
				PlayerLog.d(TAG, "InstanceId:" + instanceID + " switch bitrate  when pause tstv ,so do not send 0% !!!");
			}

			break;
		}
		case SWITCH_SUBTITLES_TRACK:{
			traceReporter.report(TraceEventType.TRACE_EVENT_SWITCH_SBUTITLE, new Object[]{getProperties(HAGetParam.PRESENT_SUBTITLE),value});
			setSubtitle((String)value);
			break;
		}
		case SET_CC_ONOFF:
		{
			int ccSwitch = (Integer) value;
			playerClient.pePlayer_SetParam(490595149, ccSwitch);
			PlayerLog.i(TAG, "InstanceId:" + instanceID + " set CC ON:" + ccSwitch);
			// Turning CC off also clears the stored CC language, so the CC event does not select
			// it again.
			if (ccSwitch == 0) {
				playPara.setMCC("");
			}
			break;
		}
		case TIME_DIFF_UTC:
		{
			// The Long offset is narrowed to int before it reaches the proxy or engine.
			long utc = (Long) value;

			if (mediaType == NetMedia.DASH) {
				setUTCTime_Dash((int) utc);
			} else {
				setUTCTime((int) utc);
			}
			break;
		}
		case PROXY_ON:
		{
			setUseProxy(((Integer) value).intValue());

			break;
		}
		case HISTORY_PLAY_POINT: 
		{
			// Saved as both history point and play position: prepare uses the history point once,
			// and restart uses the position.
			playPara.setHistoryPlayPoint((Integer)value);
			playPara.setPlayPosition((Integer)value);
			break;
		}
		case AUDIO_PREFER_LANG: 
		{

			String audio = (String) value;
			if (audio.length() > 0) {
				playerClient.pePlayer_SetParam(
						238880145, value);
				playPara.setAudioTrackName(audio);
			}

			break;
		}
		case TEXT_PREFER_LANG: 
		{

			String text = (String) value;

			if (text.length() > 0) {
				playerClient.pePlayer_SetParam(
						238880606, value);
				playPara.setCaptionTrackName(text);
			}
			break;
		}
		case PLAY_RATE:
		{
			// The sign picks one of two engine switch ids and the magnitude is passed. Example:
			// -2.0 uses id 510752545 with 2.0.
			Double rate = Math.abs((Double)value);

			if ((Double)value >= 0) {
				playerClient.pePlayer_Switch(510751772, rate);
			}
			else
			{
				playerClient.pePlayer_Switch(510752545, rate);
			}

			PlayerLog.i(TAG, "InstanceId:" + instanceID
					+ "  setProperties() ->SWITCH_TRICK_MODE_REWIND:" + value);

			break;
		}
		case SUBTITLE_FONT_FILE_PATH:
		{
			PEFontStyle fontStyle = playPara.getPEFontFromPath((String) value);
			if (fontStyle != null) {
				playerClient.pePlayer_SetParam(490837534, fontStyle);
			}
			break;
		}
		case SET_CC_SUBITITLE:
		{
			setCCSubtitle((String)value);
			break;
		}
		case SET_BLACK_SWITCH :
		{
			int blackout = (Integer) value;
			// Returns 803 or 804 when the state changes and -1 otherwise.
			return setBlackSwitch(blackout);
		}
		case ASPECT_RATIO_USER:
		{
			float mul = (Float)value;
			return setVideoAspectRatio(2, 100, (int)(mul*100));

		}
		case NETWORK_RESUME:
		{
			playPara.setPlayUrl((String) value);
			playerClient.pePlayer_SetParam(406710045, playPara.getPlayUrl());
			break;
		}
		case HLS_LIVE_PLAYLIST_SIZE_LIMIT:
		{
			playProxy.setLiveDelaySwitch(0);
			playerClient.pePlayer_SetParam(376006110, value);
			break;
		}
		case SWITCH_BANDWIDTH_SMOOTH:
		{
	        if(value instanceof Integer){
				traceReporter.report(TraceEventType.TRACE_EVENT_SMOOTH_SWITCH_BANDWIDTH, new Object[]{value});

	      	  	int desBitrate = (Integer) value;
	      	  	
				playerClient.pePlayer_Switch(
						210098066, desBitrate);
				// Removes the designated bitrate so a restart applies only this smooth-switch
				// choice.
				this.playPara.removeObjectProperties(HASetParam.DESIGNATED_BITRATE);
	        }
	      
	      break;
		}
		case SET_VISUALIZATION:{
			playerClient.pePlayer_SetParam(540639959, "PEVISUAL");
			playerClient.pePlayer_SetParam(541972438, value);
			break;
		}
		case SET_BUFFERING_TIME:{
			
			playerClient.pePlayer_SetParam(490595102, value);
			break;
		}
		case SET_PE_SELECT:
		{
			playerClient.pePlayer_Select((String) value);
			break;
		}
		case SET_HTTP_LONG_CONNECTION:
			playProxy.setLongConnetion((Integer)value);
			break;
		case SET_THREE_TCP_THREADS:
			playProxy.setThreadNum((Integer)value);
			break;
		case SET_THREE_TCP_SLICE_SIZE:
			playProxy.setSegmentLength((Integer)value);
			break;
		// 切换码率模式
		case SWITCH_BANDWIDTH_MODE:
		{
			Integer mode = (Integer)value;
			if(mode == 0)
			{
				traceReporter.report(TraceEventType.TRACE_EVENT_SMOOTH_SWITCH_BANDWIDTH, new Object[]{0});
			}
			playerClient.pePlayer_SetParam(key.getPeKey(), value);
			break;
		}
		case SET_COOKIE:
			playProxy.setCookie((String) value);
			break;
		case SET_USER_AGENT:
			playProxy.setUserAgent((String) value);
			break;
		case SET_SMPTE_LANGUAGE:
		case SWITCH_SMPTE_SUBTITLE:
		case SET_VR_ASPECT:
		case SET_SUBSCRIBE_ID:
		case SET_CONTENT_CODE:
		case SET_PHYSICAL_DEVICE_ID:
		case SET_CONTENT_NAME:
			break;
		case SET_CLOSE_IPV6:
		{
			playProxy.closeIPV6((Integer)value);
			break;
		}
		case SET_X_ONLINE:
		{
			playProxy.setXOnlineHost((String)value);
			break;
		}
		case USE_VR_SURFACE:
		{
			playPara.setUseVRSurface((Integer) value);
			break;
		}
		case SET_VR_ROTATE:
		{
			VRPosition pos = (VRPosition)value;
			float[] rotateMatrix = pos.getRotateMatrix();
			if(null != rotateMatrix && rotateMatrix.length>0)
			{
				MCRenderInterface.setRotateMatrix(rotateMatrix);
			}
			else
			{
				MCRenderInterface.setRotate(pos.getRotateX(), pos.getRotateY());
			}
			
			break;
		}
		case SET_CDN_DISASTER_RECOVERY:
		{
			playProxy.setCDNrecovery((Integer)value);
			break;
		}
		case SET_NO_CACHE:
		{
			playProxy.setNoCache((Integer)value);
			break;
		}
		case SET_SURFACE_SIZE:
		{
			Rect rect = (Rect)value;
			redrawSurface(rect);
			break;
		}
		case STOP_REQUEST_STREAM:
		{
			Integer stopType = (Integer)value;
			// 1 stops proxy downloads and 0 resumes them; other values do nothing.
			if(stopType == 1)
			{
				playProxy.stopDownload();
			}
			else if(stopType == 0)
			{
				playProxy.resumeDownload();
			}
			break;
		}
		case SET_PLAY_BUFFER_PARA:
		{
			String algPara = (String) value;
			if (algPara.length() > 0) {
				setAlgPara(algPara);
			}
			break;
		}
		case SET_SIDXBOX_INIT_SEGEMENT_MERGE_DOWNLOAD:
		{
			if(value instanceof Integer){
	      	  	int sidxInitMergDnSwitch = (Integer) value;
				playerClient.pePlayer_SetParam(391713686, sidxInitMergDnSwitch);
	        }
			break;
		}
		case SET_PLAY_SPEED:
		{
			if (value instanceof Double) {
				Double speed = (Double) value;
				PlayerLog.d(TAG, "InstanceId:" + instanceID + " PE_CONFIG_SET_PLAY_SPEED:" + speed);
				playerClient.pePlayer_SetParam(188848606, speed);
				traceReporter.report(TraceEventType.TRACE_EVENT_PLAY_SPEED, new Object[]{speed});
			}

			break;
		}
		case SET_AAC_MAX_OUT_CHANNEL:
		{
			if (value instanceof Integer) {
				Integer channel = (Integer) value;
				PlayerLog.d(TAG, "InstanceId:" + instanceID + " PE_CONFIG_SET_AAC_MAX_OUT_CHANNEL:" + channel);
				playerClient.pePlayer_SetParam(190683021, value);
			}

			break;
		}
		case SET_LOW_LATENCY_CONTENT:
		{
			if (value instanceof Integer) {
				Integer llt = (Integer) value;
				PlayerLog.d(TAG, "InstanceId:" + instanceID + " PE_CONFIG_SET_LLT:" + llt);
				// Any positive value marks the content as low latency, which setDataSource uses
				// when rewriting HSS and DASH URLs.
				playPara.setLowLatencyContent(llt>0);
				playerClient.pePlayer_SetParam(374989645, llt);
			}

			break;
		}
		case SET_EXTERNAL_SUBTITLE_PATH:
		{
			playerClient.pePlayer_SetParam(494003858, value);
			PlayerLog.i(TAG, "SET_EXTERNAL_SUBTITLE_PATH");
			break;
		}
		case SET_EXTERNAL_SUBTITLE_ENABLE:{
			playerClient.pePlayer_SetParam(937134438, value);
			PlayerLog.i(TAG, "SET_EXTERNAL_SUBTITLE_ENABLE");
			break;
		}
		default: {
			return super.setProperties(key, value);
		}
		}

		PlayerLog.d(TAG, "InstanceId:" + instanceID
				+ " setPropertiesOnly end key:" + key + " value:" + value);
		return 0;
	}

	@Override
	protected void updateDuration(){

		if(updateLoop++ >= 10){
			updateLoop=0;
			refreshDuration();
		}
	}

	// Creates engine and proxy, with this as listener for engine events and monitors. It returns
	// -1 if the engine fails, -2 if the proxy fails, and 1 on success. Failures are posted as
	// error message 100 (code 116, arg 1 or 2) with a 50 ms delay through sendMessageAtPeriod. On
	// success the proxy id and session id link the two.
	private int initPEPlayer() {

		playerClient = new PEPlayer();
		playProxy = new PlayerProxy();

		PlayerLog.i(TAG, "InstanceId:" + instanceID
				+ " Startup_KPI pePlayer_Init ");
		int ret = playerClient.pePlayer_Init(this, this);

		if (ret < 0) {
			sendMessageAtPeriod(100, 116, 1,null, 50);
			return -1;
		}
		playerClient.setPEPlayerSetBWSwitchMonitorListener(this);
		playerClient.setPEPlayerSetSegMonitorListener(this);

		PlayerLog.i(TAG, "InstanceId:" + instanceID
				+ " Startup_KPI initProxy ");
		boolean proxyret = playProxy.initProxy(this);

		if (!proxyret) {
			sendMessageAtPeriod(100, 116, 2,null, 50);
			return -2;
		}

		playerClient.pePlayer_SetParam(
				258582178, Long.valueOf(playProxy
						.getInitId()));
		playProxy.setSessionId(uuid);
		return 1;
	}

	// Tells the engine the display size from rect and redraws. Without a surface or rect nothing
	// changes; the rect is saved so resetPEWindow can reuse it.
	public void redrawSurface(Rect rect) {
		PlayerLog.d(TAG, "InstanceId:" + instanceID + " redrawSurface handle:" + this);
		if (null == getSurface()) {
			PlayerLog.e(TAG, "InstanceId:" + instanceID + " redrawSurface: surfaceHolder is null");
			return;
		}
		if (null == rect) {
			PlayerLog.e(TAG, "InstanceId:" + instanceID + " redrawSurface: rect is null");
			return;
		}
		this.surfaceRectangel = rect;
		
		PEDisplay peDisplay = new PEDisplay();
		peDisplay.setWidth(rect.width());
		peDisplay.setHeight(rect.height());
		peDisplay.setPixFormat(474268352);
		PlayerLog.d(TAG, "InstanceId:" + instanceID + " setConfigInfo(): =" + peDisplay);
		PlayerLog.d(TAG, "setConfigInfo():"
				+ "PESetConfig.PE_CONFIG_SET_VIDEO_DISPLAY"
				+ ", width:" + peDisplay.getWidth()
				+ " height:" + peDisplay.getHeight());
		
		
		playerClient.pePlayer_SetParam(239982230,peDisplay);
		
		playerClient.pePlayer_RedrawFrame();
		
	}
	
	// Binds the current surface, or a VR surface built on it, to the engine and then resizes with
	// the saved rect; the decoder-switch event, restart and setSurfaceSize depend on this.
	@SuppressLint("NewApi")
	private void resetPEWindow() {
		Surface surfaceView = getSurface();
		PlayerLog.i(TAG, "InstanceId:" + instanceID + " set PE Surface: "+surfaceView);
		playerClient.pePlayer_SetParam(
				558728097,
				getVRSurfaceView(surfaceView));
		PlayerLog.i(TAG, "InstanceId:" + instanceID + " set surface: ");

		redrawSurface(surfaceRectangel);
	}

	// Clearing the last sent percent makes the next buffering percent reach the listener. The
	// clock runs again when present, and the listener gets message 15.
	protected void startPEPlayer() {
		PlayerLog.d(TAG, "InstanceId:" + instanceID	+ " startPEPlayer pePlayer_Play kpi_sdk_play,upTime="+DmpBase.getUpTime());
		last_notify_player_buffer_pct = -1;
		playerClient.pePlayer_Play();
		if (timer != null) {
			timer.go(mediaType);
		}
		handleSendMessage(15, 0, 0,null);
	}

	// VOD reads the engine position only in states 4 and 6 and saves it; a negative reading or any
	// other state returns the saved one. Type 2 is window length minus time behind now, floored at
	// 0. Example: 3600000 minus 600000 gives 3000000. Type 1 returns the duration, which
	// getDuration sets to 0.
	@Override
	protected int getPlayerPosition() {

		int type = playPara.getContentType();
		int currentPosition = 0;
		switch (type) {
		case 0:
		case 3:
		{

			if ((4 == playerClient.pePlayer_GetState())
					|| (6 == playerClient.pePlayer_GetState())) {
				int tempTime = (Integer) playerClient
						.pePlayer_GetInfo(442120087);
				if(tempTime<0)
				{
					currentPosition = playPara.getPlayPosition();
					PlayerLog.d(TAG, "InstanceId:" + instanceID	+ " getPlayerPosition:"+currentPosition);
				}
				else
				{
					playPara.setPlayPosition(tempTime);
					currentPosition = tempTime;
				}
			
			} else {
				currentPosition = playPara.getPlayPosition();
			}
			break;
		}
		case 2:
		{
			PlayerLog.d(TAG, "InstanceId:" + instanceID + " getMediaDuration:" + playPara.getMediaDuration()
				+ ",getTsRelativeTimeFromNow:" + timer.getTsRelativeTimeFromNow());
			currentPosition = playPara.getMediaDuration()
					- timer.getTsRelativeTimeFromNow();
			if (currentPosition < 0) {
				currentPosition = 0;
			}
			break;
		}
				
		case 1:
		{
			currentPosition = playPara.getMediaDuration();
			break;
		}

		default:
			break;
		}

		return currentPosition;
	}

	// Program date of what is playing; -1 unless the engine is in state 4 and returns a value.
	@Override
	public long getCurrentProgramTime() {
		Long pdtTime = -1L;
		if((playerClient != null) && (playerClient.pePlayer_GetState()==4))
		{
			pdtTime = (Long) playerClient
					.pePlayer_GetInfo(442119822);
		}
		

		return null == pdtTime ? -1 : pdtTime;
	}

	// Validates the asset list, then uses the proxy's URL as data source. Mode and JSON are stored
	// after setDataSource, since it resets both; prepare passes the JSON to the proxy.
	@Override
	public int setMultiMediaDataSource(String mediasJsonStr) {
		if (!validateMultiMediaJsonString(mediasJsonStr))
		{
			PlayerLog.e(TAG, "InstanceId:" + instanceID + "  setMultiMediaDataSource() : mediasJsonStr is INVALID  "+mediasJsonStr);
			handleSendMessage(100, 2, 0,null);
			return -1;
		}
		
		PlayerLog.i(TAG," setMultiMediaDataSource() :"+mediasJsonStr);
		setDataSource(playProxy.getMultiMediaInfo());
		
		playPara.setExtraMode(1);
		playPara.setMultiMediaJsonString(mediasJsonStr);	
		
		return 0;
	}

	// Rules: non-empty string, a non-empty videoAssets array, and each asset with an http or https
	// url of at most 2048 characters and a digits-only positive bandwidth. Example: bandwidth "-5"
	// fails the digits test. Any JSON error, such as a missing key, gives false.
	private boolean validateMultiMediaJsonString(String mediasJsonStr)
	{
		if(TextUtils.isEmpty(mediasJsonStr))
		{
			return false;
		}
		
		JSONObject rootObj;
		try {
			rootObj = new JSONObject(mediasJsonStr);
			JSONArray videoAssets = rootObj.getJSONArray("videoAssets");
			
			if(videoAssets == null || videoAssets.length() == 0)
			{
				return false;
			}
			
			for (int i = 0; i < videoAssets.length(); i++) 
			{
				JSONObject videoAsset = videoAssets.getJSONObject(i);
				String url = videoAsset.getString("url");
				int bandwidth = videoAsset.getInt("bandwidth");
				
				String strbandwidth = videoAsset.getString("bandwidth");
				
				if(!TextUtils.isDigitsOnly(strbandwidth) || bandwidth<=0 || url.length() > 2048
						|| !(url.startsWith("http://") || url.startsWith("https://")))
				{
					return false;
				}
				
			}
		} catch (Exception e) {
			PlayerLog.e(TAG, e);
			return false;
		}
		return true;
	}
	
	@Override
	public void setDisplay(final SurfaceView surface) {
		
		PlayerLog.e(TAG, "InstanceId:" + instanceID + " setDisplay(),should not be involk ");

		
	}

	@SuppressLint("NewApi")
	@Override
	public void setTextureView(final TextureView textureView, Surface surface) {
		PlayerLog.e(TAG, "InstanceId:" + instanceID + " setTextureView ,should not be invoke");

	}

	// When USE_VR_SURFACE is above -1, an old renderer is destroyed and a new one created on the
	// app surface. Gyroscope control is on only when that property is above -1, and the engine
	// draws into a Surface over the renderer's texture. Otherwise the app surface is returned
	// unchanged.
	private Surface getVRSurfaceView(Surface sfSurface) {
		if (playPara.getUseVRSurface() > -1) {

			if (null != surfaceForVR) {
				MCRenderInterface.destroy();
				surfaceForVR = null;
			}

			MCRenderInterface.create(sfSurface);
			Object useGyObj = playPara.getObjectProperties(HASetParam.SET_VR_USE_GYROSCOPE);
			int useGyroscope = 0;
			if (null != useGyObj && (Integer) useGyObj > -1) {
				useGyroscope = 1;
			}

			MCRenderInterface.setRenderType(1);
			MCRenderInterface.setVRControlType(useGyroscope);
			SurfaceTexture sf = (SurfaceTexture) MCRenderInterface.addCallbackAndStart();
			surfaceForVR = new Surface(sf);
			return surfaceForVR;

		} else {
			return sfSurface;
		}
	}

	// Does not touch the engine: it posts message -101 and traces play; the engine start happens
	// in startOnly.
	@Override
	public void start() {
		PlayerLog.i(TAG, "InstanceId:" + instanceID + " start");
		handleSendMessage(-101, 0, 0,null);
		
		traceReporter.report(TraceEventType.TRACE_EVENT_PLAY, null);
		
	}

	// Chooses the start logic by media type; anything not HSS or DASH uses the HLS logic.
	@Override
	public void startOnly() {
		switch (mediaType) {
		case HSS:
			startOnly_HSS();
			break;
		case DASH:
			startOnly_Dash();
			break;
		case HLS:
		default:
			start_HLS();
			break;
		}
	
	}
	// Records the wish to play; the engine starts only if not already in state 4 and buffering is
	// done. In states 3 or 2 the buffering logic runs again and starts play itself. Content types
	// 0, 2 and 3 start directly; type 1 is not started here.
	public void startOnly_HSS() {

		PlayerLog.d(TAG, "InstanceId:" + instanceID + "  start()");
		if (!hasPlayer(TAG, "InstanceId:" + instanceID
				+ " start()")) {
			return;
		}

		if (null == playerClient) {
			PlayerLog.e(TAG, "InstanceId:" + instanceID
					+ "  start() :failed, pePlayer is null");
			return;
		}
		playPara.setInPlayState(true);
		setHasStarted(true);
		int playerState = playerClient.pePlayer_GetState();

		PlayerLog.i(TAG, "Startup_KPI start():playerState = " + playerState
				+ " percentage:" + this.percentager + " bufferFinish:"
				+ isReportUpdateFinish);
		if (playerState != 4 && (percentager >= 100 || isReportUpdateFinish)) {

			if (playerState == 3
					|| (playerState == 2)) {

				PlayerLog.i(TAG, "onPeBufferUpdate in start  ");
				onPeBufferUpdate();
				return;
			}
			int contentType = playPara.getContentType();
			switch (contentType) {
			case 0:
			case 2:
			case 3:
				{
					startPEPlayer();
				}
				break;
			default:
				break;
			}
		}
	}
	
	public void startOnly_Dash() {

		PlayerLog.d(TAG, "InstanceId:" + instanceID + "  start()");
		if (!hasPlayer(TAG, "InstanceId:" + instanceID
				+ " start()")) {
			return;
		}

		if (null == playerClient) {
			PlayerLog.e(TAG, "InstanceId:" + instanceID
					+ "  start() :failed, pePlayer is null");
			return;
		}
		playPara.setInPlayState(true);
		setHasStarted(true);
		int playerState = playerClient.pePlayer_GetState();

		PlayerLog.i(TAG, "Startup_KPI start():playerState = " + playerState
				+ " percentage:" + this.percentager + " bufferFinish:"
				+ isReportUpdateFinish);
		
		if (playerState != 4 && (percentager >= 100 || isReportUpdateFinish)) {
			if ((playerState == 3)
					|| (playerState == 2)) {

				PlayerLog.i(TAG, "onPeBufferUpdate in start  ");
				onPeBufferUpdate();
				return;
			}

			playerState = playerClient.pePlayer_GetState();
			PlayerLog.i(TAG, "InstanceId:" + instanceID
					+ " Startup_KPI start():playerState = " + playerState);
			int contentType = playPara.getContentType();
			switch (contentType) {
			case 0:
			case 3: {
				PlayerLog.d(TAG,"InstanceId:" + instanceID + "  start():playerstate is PEState.PE_STATE_PAUSE,call -> startPEPlayer;");
				startPEPlayer();
				break;
			}
			case 2: {

				if (playPara.isInPlayState()) {
					timer.go(mediaType);
				}
				// A negative relative time means ahead of live, so the engine seeks to 0 behind
				// the edge. Beyond the window it is clamped to the oldest point, duration minus 1.
				if (timer.getTsRelativeTimeFromNow() < 0) {
					playerClient.pePlayer_SeekTo(0);
				} else if (timer.getTsRelativeTimeFromNow() > playPara
						.getMediaDuration()) {
					timer.setTsRelativeTimeFromNow(playPara.getMediaDuration());
					playerClient.pePlayer_SeekTo(playPara.getMediaDuration() - 1);
				}
				
				startPEPlayer();
				break;
			}
			case 1: {
				startPEPlayer();
				break;
			}
			default:
				break;
			}
		}
	}
	

	// Same gates as the other start methods. For type 2 HLS content, a point older than the window
	// is replaced by seekTo(0, 1), the window start with play on; otherwise the proxy resumes
	// before the engine plays.
	public void start_HLS() {
		if (!hasPlayer(TAG, "InstanceId:" + instanceID + " start()")) {
			return;
		}
		playPara.setInPlayState(true);
		setHasStarted(true);

		int playerState = playerClient.pePlayer_GetState();

		PlayerLog.i(TAG, "Startup_KPI start():playerState = " + playerState
				+ " percentage:" + this.percentager + " bufferFinish:"
				+ isReportUpdateFinish);

		if (playerState == 4 || !(percentager >= 100 || isReportUpdateFinish)) {
			return;
		}
		if ((playerState == 3)
				|| (playerState == 2)) {
			
			PlayerLog.i(TAG, "onPeBufferUpdate in start  ");
			onPeBufferUpdate();
			return;
		}

		playerState = playerClient.pePlayer_GetState();
		PlayerLog.i(TAG, "InstanceId:" + instanceID + " Startup_KPI start():playerState = "
				+ playerState);
		int type = playPara.getContentType();
		switch (type) {
			case 0:
			case 3:
			{
				PlayerLog.d(TAG,"InstanceId:" + instanceID + "  start():playerstate is PEState.PE_STATE_PAUSE,call ->startPEPlayer;");
				startPEPlayer();
				break;
			}
			case 2:
			{
				if (playPara.isInPlayState()) {
					timer.go(mediaType);
				}
				
				if (mediaType == NetMedia.HLS) {

					if (timer.getTsRelativeTimeFromNow() > playPara
							.getMediaDuration()) {
						seekTo(0, 1);
					} else {
						playProxy.resume();
						startPEPlayer();
					}
				}
				break;
			}
			case 1:
			{
				PlayerLog.d(TAG,"InstanceId:" + instanceID + "  start():1");
				startPEPlayer();
				break;
			
			}
			default:
				break;
		}
	}

	// Returns NORMAL_PLAY for an empty string. A non-empty object must contain all three keys, or
	// get throws and the caller keeps playback unchanged. Values count as true only when their
	// text is "true", ignoring case, so 1 is false. Rooted devices are rejected first. With hdcp
	// on, a missing output display on API 17 or later means normal play; otherwise citdigital
	// means DROP_BITRATE and besteffort means normal. Everything else, including an empty object,
	// blocks output.
	private int outputCtrlLogic(String jsonVMX) throws JSONException {
		PlayerLog.d(TAG, "outputCtrl jsonVMX:" + jsonVMX);

		if (TextUtils.isEmpty(jsonVMX)) {
			return NORMAL_PLAY;
		}

		JSONObject vmxInfoObject = new JSONObject(jsonVMX);

		if (vmxInfoObject.length() > 0) {
			boolean hdcp = Boolean.valueOf(String.valueOf(vmxInfoObject
					.get(HDCP)));
			boolean besteffort = Boolean.valueOf(String.valueOf(vmxInfoObject
					.get(BEST_EFFPRT_ENABLE)));
			boolean citdigital = Boolean.valueOf(String.valueOf(vmxInfoObject
					.get(CIT_DIGITAL_ENABLED)));
			
			boolean isRooted = DmpBase.isRooted();
			if(isRooted){
				PlayerLog.i(TAG, "outputCtrl device is rooted");
				return DEVICE_ERROR_ROOTED;
			}
			if (!hdcp) {
				return NORMAL_PLAY;
			} else {
				checkPowerBattery();
				if (Build.VERSION.SDK_INT >= 17
						 && !hasOutputDisplay()) {
					return NORMAL_PLAY;
				} else {
					if (citdigital) { // 降码率播放
						PlayerLog.i(TAG, "outputCtrl drop bitrate");
						return DROP_BITRATE;
					} else if (besteffort) { // 正常播放
						return NORMAL_PLAY;
					}
				}
			}
		}

		PlayerLog.i(TAG, "outputCtrl PLAY ERROR");
		return OUTPUT_BLOCKING;
	}

	// Wraps the buffer parameter string in a JSON config under the live key for content types 1
	// and 2 and under the VOD key otherwise, then hands it to DmpBase.
	private void setAlgPara(String algPara) {
		String jsonString = "";
		int type = playPara.getContentType();
		switch (type) {
		case 1:
		case 2: {
			jsonString = "{\"INITIIAL_BUFFER_START_UP_PARA\": { \"INITIIAL_BUFFER_LIVE_TV\":\""
					+ algPara + "\"}}";
			break;
		}
		default:
			jsonString = "{\"INITIIAL_BUFFER_START_UP_PARA\": { \"INITIIAL_BUFFER_VOD\":\""
					+ algPara + "\"}}";
			break;
		}

		if (jsonString.length() > 0) {
			PlayerLog.i(TAG, "setAlgPara:" + jsonString);
			DmpBase.setJsonConfig(jsonString);
		}
	}

	// Rebuilds subTitleMap from both engine lists and returns its names. A name found in both
	// lists keeps type 1, since the first list is read first.
	private String[] getSubtitleList() {
		String[] webvttArray = (String[]) playerClient.pePlayer_GetInfo(494716318);
		String[] smpteArray = (String[]) playerClient
				.pePlayer_GetInfo(292910742);

		PlayerLog.d(TAG, "InstanceId:" + instanceID + " webvttArray:" + LogFormatter.toLogString(webvttArray));
		PlayerLog.d(TAG, "InstanceId:" + instanceID + " smpteArray:" + LogFormatter.toLogString(smpteArray));

		subTitleMap.clear();

		// 本地webvtt字幕
		if (webvttArray != null) {
			for (int i = 0; i < webvttArray.length; i++) {
				if (!subTitleMap.containsKey(webvttArray[i])) {
					subTitleMap.put(webvttArray[i], 1);
				}
			}
		}

		// smpte字幕
		if (smpteArray != null) {
			for (int i = 0; i < smpteArray.length; i++) {
				if (!subTitleMap.containsKey(smpteArray[i])) {
					subTitleMap.put(smpteArray[i], 2);
				}
			}
		}

		return subTitleMap.keySet().toArray(new String[subTitleMap.size()]);
	}

	// 获取当前播放的字幕索引
	private String getCurrentSubtitle() {

		// webvtt当前字幕
		String webvttSubtitle = (String) playerClient
				.pePlayer_GetInfo(442120030);

		// The subtitle from key 442120030 takes priority; the one from key 292910733 is returned
		// only when the first is empty.
		if (!TextUtils.isEmpty(webvttSubtitle)) { // 当前webvtt字幕存在
			PlayerLog.d(TAG, "InstanceId:" + instanceID + " getCurrentSubtitle webvttSubtitle:" + webvttSubtitle);
			return webvttSubtitle;
		} else { // 当前webvtt字幕不存在,则获取smpte当前字幕
			String smpteSubtitle = (String) playerClient
					.pePlayer_GetInfo(292910733);
			PlayerLog.d(TAG, "InstanceId:" + instanceID + " getCurrentSubtitle smpteSubtitle:" + smpteSubtitle);
			return smpteSubtitle;
		}
	}

	// An empty name turns subtitles off. Type 1 names switch the engine track and set param
	// 492677017 to 0; type 2 names set it to 1, select by name and clear the type 1 track. Names
	// not in the fresh list are ignored and not stored.
	private void setSubtitle(String subTitle) {
		if (TextUtils.isEmpty(subTitle)) {// 关闭字幕
			playerClient.pePlayer_Switch(494716828, "");
			playerClient.pePlayer_SetParam(492677017, 0);

		} else {

			getSubtitleList();
			if (subTitleMap.containsKey(subTitle)) {
				int trackType = subTitleMap.get(subTitle);
				if (trackType == 1) { // 切换本地webvtt字幕
					PlayerLog.d(TAG, "InstanceId:" + instanceID + " switch to webvtt:" + subTitle);
					playerClient.pePlayer_Switch(494716828, subTitle);
					playerClient.pePlayer_SetParam(492677017, 0);

				} else if (trackType == 2) { // 切换smpte字幕
					PlayerLog.d(TAG, "InstanceId:" + instanceID + " switch to smpte:" + subTitle);
					playerClient.pePlayer_SetParam(492677017, 1);
					playerClient.pePlayer_SetParam(492677014, subTitle);
					playerClient.pePlayer_Switch(494716828, "");

				}
				playPara.setCaptionTrackName(subTitle);// 记录字幕选项信息
			}
		}
	}

	// Empty paths or paths over 4095 characters record 30001001. Otherwise only offline, file,
	// https and http schemes on the trimmed path pass; others record 30001002.
	private boolean isDataSourceOK(String path) {
		boolean isOK = true;
		if (TextUtils.isEmpty(path)
				|| path.length() > 4095) {
			setLastError(30001001L);
			isOK = false;
		} else {
			path = path.trim();

			if (!path.startsWith("offline://") && !path.startsWith("file://")
					&& !path.startsWith("https://")
					&& !path.startsWith("http://")) {
				isOK = false; // protocal not support
				setLastError(30001002L);
			}
		}

		return isOK;
	}


	// Saves surface and rect before resetPEWindow, which reads both.
	@Override
	public void setSurfaceSize(Surface surface, Rect rect)
	{
		PlayerLog.e(TAG, "InstanceId:" + instanceID + " setSurfaceSize()");

		setSurface(surface);
		this.surfaceRectangel = rect;

		resetPEWindow();
	}

	// VOD clears the play state and pauses the engine. Type 2 stores the program date on the held
	// clock, and HLS also pauses the proxy. Type 1 content is not paused.
	@Override
	public void pause() {
		if (!hasPlayer(TAG, "InstanceId:" + instanceID
				+ "  pause()"))
		{
			return;
		}
		traceReporter.report(TraceEventType.TRACE_EVENT_PAUSE, null);
		int type = playPara.getContentType();
		switch (type) 
		{
		case 0:
		case 3: 
		{
			playPara.setInPlayState(false);
			playerClient.pePlayer_Pause();

			break;
		}
		case 2: 
		{
			Long ts = (Long) playerClient.pePlayer_GetInfo(442119822);
			if (null != ts
					&& ts > 0) {
				timer.setTsAbsoluteTime(ts);
			}
			timer.hold();
			
			if (mediaType == NetMedia.HLS) {
			
				playProxy.pause();
				playPara.setInPlayState(false);
				playerClient.pePlayer_Pause();
			}else {
				playPara.setInPlayState(false);
				playerClient.pePlayer_Pause();
			}
			
			break;
			
		}
		default:
			break;
		}

	}


	// Runs on the engine's callback thread and only posts messages. The first-frame event goes out
	// with a 250 ms delay, and every other event at once. Events after release are dropped because
	// playerClient is null.
	@Override
	public void onPEPlayerEvent(int what) {
		if (playerClient == null) {
			PlayerLog.e(TAG,"InstanceId:" + instanceID + " OnPEPlayerEvent(): pelayer is null");
			return;
		}
		PlayerLog.i(TAG, "InstanceId:" + instanceID + " OnPEPlayerEvent() event:" + what);
		if (443864209 == what){
			sendMessageAtPeriod(13, what, 0,null, 250);
		}else{
			handleSendMessage(13, what, 0, null);
		}
	}	

	@Override
	public void onPEPlayerBWSwitchMonitor(PEBWSwitchInfo info) {
		PlayerLog.i(TAG, "InstanceId:" + instanceID + " onPEPlayerBWSwitchMonitor: PEBWSwitchInfo="+info);
		handleSendMessage(8, info);
	}
	
	@Override
	public void onPEPlayerHttpMonitor(PEHttpDownInfo info) {
		PlayerLog.i(TAG, "InstanceId:" + instanceID + " OnPEPlayerHttpMonitor: PEHttpDownInfo="+info);
		handleSendMessage(7, info);
	}

	@Override
	public void onPEPlayerSegMonitor(PESegDownInfo peSegDownInfo) {
		handleSendMessage(9, peSegDownInfo);
	}

	// Read by the start, seek, suspend and resume logic to pick HSS, DASH or HLS handling.
	public void setMediaType(final NetMedia type) {
		this.mediaType = type;
	}

	// Logs each subtitle without image data and passes the array on as message 14.
	@Override
	public void onPEPlayerSubtitle( PESubtitle[] subtitles,final int num) {
		for(PESubtitle item:subtitles){
			PlayerLog.i(TAG, "InstanceId:" + instanceID + " onPEPlayerSubtitle: subtitle="+item.toStringNoImage()+",num:"+num);
		}
		handleSendMessage(14,subtitles);
	}
   
}
