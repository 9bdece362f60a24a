/*
 * Holds process-wide Cast state in one eagerly created instance and turns player commands into
 * JSON messages for the current CastSession. Each send method fills a model object, serializes it
 * with JsonParse and passes the string to sendMessage. When the session is connected, sendMessage
 * sends the string on the app's cast namespace. A playcontrol/startplay message is handled
 * differently: the local player view reports quit, and two seconds later loadMedia builds
 * MediaInfo and metadata from the JSON and loads them through the RemoteMediaClient. Flags for
 * started, logging-in, stopped and play-complete, plus the CastContext, CastInfo and shift time,
 * are stored here for other classes to set and read.
 */
package com.huawei.ott.composite.player.cast;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import androidx.mediarouter.media.MediaRouter.RouteInfo;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.huawei.ott.composite.player.PlayerStringResources;
import com.huawei.ott.composite.player.view.VideoPlayView;
import com.huawei.ott.composite.player.view.VideoPlayViewManager;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.google.CastInfo;
import com.huawei.ott.model.google.CastResponse;
import com.huawei.ott.model.google.LoginSendCast;
import com.huawei.ott.model.google.PlaySendCast;
import com.huawei.ott.model.google.PlaySettingSendCast;
import com.huawei.ott.model.google.QueryContentSendCast;
import com.huawei.ott.model.google.QueryStatusSendCast;
import com.huawei.ott.model.google.SetSettingSendCast;
import com.huawei.ott.model.session.Session;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.ChannelLogo;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.vsp.OTTVSP;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class GoogleCastHelper {

	private static final String TAG = GoogleCastHelper.class.getSimpleName();

	private static final GoogleCastHelper instance = new GoogleCastHelper();
	private boolean castEnabled;
	private boolean castStarted;
	/**
	 * Kept apart from the CastInfo on the user Session; loadMedia reads the Session's copy, not
	 * this field.
	 */
	private CastInfo castInfo;
	/**
	 * Until setCastContext supplies this, isCastConnected returns false and getRouteInfoList
	 * returns null.
	 */
	private CastContext castContext;
	/**
	 * When true, sendLoginMessage forwards the caller's loginType; when false, it sends the fixed
	 * type "login".
	 */
	private boolean loginTypeEnabled = true;
	/**
	 * new Handler() binds to the Looper of the thread that initializes this class, so delayed
	 * loads run on that thread.
	 */
	private Handler handler = new Handler();
	private boolean stopped;
	private boolean castLogining;//是否正在登录
	private boolean playComplete;// 播放是否完成。
	
	/**
	 * 时移偏移时间
	 */
	private long shiftTime;

	/**
	 * set when a login follows a network drop; cleared once play is casted or the cast disconnects.
	 */
	private boolean castReConnect;
	
	/**
	 * Private so the static instance is the only one; every caller shares its flags.
	 */
	private GoogleCastHelper() {
		
	}

	public static GoogleCastHelper getInstance() {

		return instance;
	}

	public void setCastReConnect(boolean castReConnect) {
		this.castReConnect = castReConnect;
	}
	
	/**
	 * Send message with 
	 * {"action":"playcontrol","type":"getsubtitles,getaudios,getbitrates"}
	 */
	public void sendQueryTracks(CastSession castSession) {
		
		PlaySettingSendCast sendCast = new PlaySettingSendCast();
		sendCast.setAction("playcontrol");
		sendCast.setType("getsubtitles,getaudios,getbitrates");
		// The boolean from sendMessage is dropped here and in the other send methods, so a
		// disconnected session only shows up in the log.
		String message = JsonParse.toJsonString(sendCast);
		sendMessage(castSession, message);
	}
	
	public void sendPlayControl(CastSession castSession, String type,String value) {
			
			// Passing type "startplay" makes sendMessage schedule loadMedia instead of sending the
			// text.
			PlaySendCast sendCast = new PlaySendCast();
			sendCast.setAction("playcontrol");
			sendCast.setType(type);
			// The position is put in the message only when value is non-empty, so callers may pass
			// null or "" for commands without a position.
			if (!(TextUtils.isEmpty(value))) {
				sendCast.setPosition(value);
			}
			String message = JsonParse.toJsonString(sendCast);
			sendMessage(castSession, message);
	}
	
	public void sendQueryStatus(CastSession castSession) {
		
		QueryStatusSendCast sendCast = new QueryStatusSendCast();
		sendCast.setAction("playcontrol");
		sendCast.setType("querystatus");
		String message = JsonParse.toJsonString(sendCast);
		sendMessage(castSession, message);
	}
	
	public  boolean isCastEnabled() {
		return castEnabled;
	}
	public  boolean isCastLogining() {
		return castLogining;
	}
	
	public  boolean isCastStarted() {
		return castStarted;
	}
	public  boolean isCastConnected() {
		boolean castEnable = false;
		// Uses the stored CastContext; with none set, or with no current session, the result is
		// false.
		if (null != castContext && null != castContext.getSessionManager()) {
			castEnable = isSessionConnected(castContext.getSessionManager().getCurrentCastSession());
		}
		return castEnable;
	}
	public  boolean isPlayComplete() {
		return playComplete;
	}
	public  boolean isStopped() {
		return stopped;
	}
	
	/**
	 *  Send login message
	 */
	public void sendLoginMessage(CastSession castSession, String accessToken, String loginType) {
		// With a null session the device fields are left unset; sendMessage then rejects the
		// message and returns false.
		DebugLog.info(TAG, "sendLoginMessage");
		
		CastDevice castDevice = null;
		if(null == castSession){
			castDevice = null;
		}else{
			castDevice = castSession.getCastDevice();
		}
		
		Session userSession = SessionService.getInstance().getSession();
		String deviceUDID = OTTVSP.getDeviceId();
		
		LoginSendCast sendCast = new LoginSendCast();
		sendCast.setAction("login");
		if (loginTypeEnabled) {
			sendCast.setType(loginType);
		} else {
			sendCast.setType("login");
		}
		// The message id is the current NTP time turned into a decimal string.
		sendCast.setMessageId(NTPTime.queryNtpTime() + "");
		// The user type comes from the Session's guest flag: "guest" for guests, "normal"
		// otherwise.
		String userType = userSession.isGuest() ? "guest" : "normal";
		sendCast.setUserType(userType);
		sendCast.setEpgUrl(OTTVSP.getEpgURL());
		
		if(null != castDevice ){
			sendCast.setTerminalId(castDevice.getDeviceId());
			sendCast.setModelName(castDevice.getModelName());	
		}
	
		sendCast.setSubnetId(userSession.getAuthenticateSubnetId());
		sendCast.setSenderTerminalId(deviceUDID);
		sendCast.setUserId(userSession.getUserId());
		sendCast.setAccessToken(accessToken);
		String message = JsonParse.toJsonString(sendCast);
		sendMessage(castSession, message);
	}
	
	public  void setStopped(boolean isStop) {
		DebugLog.info(TAG, "isStop: " + isStop);
		this.stopped = isStop;
	}

	public void sendParentControl(CastSession castSession,String result,String password){
		
		// Reuses the CastResponse model to answer a parent-control request with the result and
		// password.
		CastResponse sendCast = new CastResponse();
		sendCast.setAction("playcontrol");
		sendCast.setType("parentcontrol");
		sendCast.setResult(result);
		sendCast.setPassword(password);
		String message = JsonParse.toJsonString(sendCast);
		sendMessage(castSession, message);
	}
	
	public void sendSetSetting(CastSession castSession, String type, String value) {

		SetSettingSendCast sendCast = new SetSettingSendCast();
		sendCast.setAction("playcontrol");
		sendCast.setType(type);
		sendCast.setValue(value);
		String message = JsonParse.toJsonString(sendCast);
		sendMessage(castSession, message);
	}
	
public void sendQueryContent(CastSession castSession) {
		
		QueryContentSendCast sendCast = new QueryContentSendCast();
		sendCast.setAction("playcontrol");
		sendCast.setType("querycontent");
		String message = JsonParse.toJsonString(sendCast);
		sendMessage(castSession, message);
	}
	
	/**
	 * Lists the cast routes a user can pick, sorted by name.
	 */
	@SuppressLint("RestrictedApi")
	public List<RouteInfo> getRouteInfoList() {
		MediaRouter router = MediaRouter.getInstance(OTTSDK.getApplicationContext());
		// Returns null, not an empty list, when there is no CastContext, no router, or router.getRoutes()
		// is empty. Callers must check for null.
		if (null == castContext || null == router || CollectionUtil.isEmpty(router.getRoutes())) {
			DebugLog.error(TAG, "routeInfoList,fCastContext is null !");
			return null;
		}
		// A route is kept only if it is not the default route, is enabled and matches the
		// CastContext's merged selector.
		MediaRouteSelector mergedSelector = castContext.getMergedSelector();
		List<RouteInfo> routeInfoList = new ArrayList<>();
		for (RouteInfo routeInfo : router.getRoutes()) {
			if (!routeInfo.isDefault()
					&& routeInfo.isEnabled()
					&& routeInfo.matchesSelector(mergedSelector)) {
				DebugLog.info(TAG, "routeInfoList,route: " + routeInfo);
				routeInfoList.add(routeInfo);
			}
		}
		// Sort the list case-insensitively.
		Collections.sort(routeInfoList, new Comparator<MediaRouter.RouteInfo>() {
			@Override
			public int compare(MediaRouter.RouteInfo lhs, MediaRouter.RouteInfo rhs) {
				return lhs.getName().compareToIgnoreCase(rhs.getName());
			}
		});
		return routeInfoList;
	}
	
	/**
	 * Loads the media described by the json object on the receiver.
	 */
	private void loadMedia(JSONObject jsonObject) {
		// Clears play-complete before a new load; on non-pad devices setPlayComplete leaves the
		// flag unchanged.
		GoogleCastHelper.getInstance().setPlayComplete(false);
		String streamURL = null;	//media info-->contentId
		int streamType = -1;
		String title = null;
		String subtitle = null;
		String iconUrl = null;  
		String openingCredits = null;
		
		String contentType = jsonObject.optString("contentType");
		
		// The content id is always the EPG URL; the item to play reaches the receiver as custom
		// data, which is the whole incoming JSON.
		streamURL = OTTVSP.getEpgURL();
		
		// Selects the stream type based on contentType.
		// Set meta data based on fields in received json object,pics
		if ("VOD".equals(contentType) || "NPVR".equals(contentType)) {
				// Set meta data.
				title = jsonObject.optString("name");
				subtitle = title;
				//vod 从接口获取图片
				iconUrl = jsonObject.optString("poster");
				openingCredits = iconUrl;
				// 点播设置为BUFFERED
				streamType = MediaInfo.STREAM_TYPE_BUFFERED;
			
		} else if ("BTV".equals(contentType) || "CUTV".equals(contentType) ||
				"PLTV".equals(contentType)) {
			// Set meta data directly from received JSON object.
			title = jsonObject.optString("playbillName");
			subtitle = title;
			//Live icon
			iconUrl = jsonObject.optString("poster");
			// Without a poster, the channel id from the Session's CastInfo is used to look up a
			// channel logo. If that CastInfo is null or no logo is found, iconUrl stays empty or
			// null and no image is added.
			if(TextUtils.isEmpty(iconUrl)){
				Session userSession = SessionService.getInstance().getSession();
				CastInfo castInfo  = userSession.getCastInfo();
				String channelId = null;
				if(castInfo != null){
					channelId = castInfo.getChannelId();
					iconUrl = GoogleCastHelper.getInstance().getChannelLogoUrl(channelId);
				}
			}
			openingCredits = iconUrl;
			// 直播设置为LIVE
			streamType = MediaInfo.STREAM_TYPE_LIVE;
		
		} else {
			// An unknown content type is loaded as buffered with null title, subtitle and images.
			DebugLog.info(TAG, "loadMedia unknown type");
			streamType = MediaInfo.STREAM_TYPE_BUFFERED;
		}

		// If no connected session exists when the delayed load runs, nothing is loaded and nothing
		// is reported.
		RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
		if (remoteMediaClient != null) {
			// Starts playback at once (autoplay true) from position 0.
			remoteMediaClient.load(
					buildMediaInfo(
							streamURL,
							buildMetadata(title, subtitle, iconUrl,
									openingCredits), streamType, jsonObject), true, 0);
		}
	}

	/**
	 * Looks up the shared CastContext directly, so it does not depend on setCastContext having
	 * been called.
	 */
	public RemoteMediaClient getRemoteMediaClient() {
		CastSession castSession = CastContext
				.getSharedInstance(OTTSDK.getApplicationContext()).getSessionManager()
				.getCurrentCastSession();
		if (castSession != null && castSession.isConnected()) {
			return castSession.getRemoteMediaClient();
		} else {
			DebugLog.info(TAG, "Trying to get a RemoteMediaClient when no CastSession is started.");
			return null;
		}
	}
	
	public  void setCastStarted(boolean isStarted) {
		castStarted = isStarted;
	}
	
	/**
	 * Returns true once the text is sent or a load is scheduled. Returns false for a missing or
	 * unconnected session, or when the message is not valid JSON or the send throws.
	 */
	public boolean sendMessage(CastSession castSession, String message) {
		try {
			if (castSession != null && castSession.isConnected()) {
				JSONObject messageJson = new JSONObject(message);
				if (isStartPlayAction(messageJson)) {
					// 先上报关闭当前播放，延时后在投屏设备上加载媒体
					DebugLog.info(TAG, "sendMessage loadMedia = " + message);
					// Before handing playback to the receiver, the view registered under 999
					// reports quitting its current playable.
					VideoPlayView view = VideoPlayViewManager.getInstance().getView(999);
					if (view != null) {
						view.reportQuit(view.getPlayable());
					}
				// Each startplay message schedules its own load after 2000 ms; the session is
				// checked again only inside getRemoteMediaClient when the load runs.
				handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							loadMedia(messageJson);
						}
					}, 2000);
				} else {
					DebugLog.info(TAG, "sendMessage sendMessage type = " + messageJson.optString("type"));
					// The namespace is read from a string resource, so sender and receiver must
					// agree on that value.
					castSession.sendMessage(
							StringResolver.getInstance().getString(
									OTTSDK.getApplicationContext().getResources(),
									PlayerStringResources.cast_namespace),
							message);
				}
			} else {
				DebugLog.error(TAG, "castSession isn't ready!");
				return false;
			}
		} catch (Exception ex) {
			DebugLog.error(TAG, "sendMessage JSONException ex = " + ex.toString());
			return false;
		}
		DebugLog.info(TAG, "sendMessage end");
		return true;
	}

	public void setPlayComplete(boolean isComplete) {
		DebugLog.info(TAG, "isPlayComplete: " + isComplete);
		// The flag is stored only on pad devices; on others it stays at its previous value, false
		// by default.
		if (DeviceInfo.isPad()) {
			this.playComplete = isComplete;
		}
	}
	
public CastInfo getCastInfo() {
		
		if (null != castInfo) {
			DebugLog.info(TAG, "CastInfo: " + castInfo.toString());
		}
		
		return castInfo;
	}
	
	public 	void setCastLogining(boolean isLogining) {
		DebugLog.info(TAG, "setCastLogining: " + isLogining);
		castLogining = isLogining;
	}
	
	/**
	 * The caller's name is used as the log tag; the stored shift time is returned unchanged.
	 */
	public  long getShiftTime(String name) {
		DebugLog.info(name, "TAG: "+ name + "shiftTime: " + shiftTime);
		return shiftTime;
	}
	
	public String getChannelLogoUrl(String channelId){
		
		// Returns null when the channel detail or its logo is missing, and otherwise the logo URL,
		// which may itself be null.
		ChannelDetail channelDetail = ChannelDetailTool.fillChannelDetail(channelId);
		if (null == channelDetail) {
			return null;
		}
		ChannelLogo channelLogo = channelDetail.getChannelLogo();
		if (null == channelLogo) {
			return null;
		}
		return channelLogo.getURL();
	}
	
	public MediaMetadata buildMetadata(String title, String subtitle, String studio, String imgUrl) {
		// The metadata type is MEDIA_TYPE_MOVIE for every stream type, live included.
		MediaMetadata metaData = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
		metaData.putString(MediaMetadata.KEY_SUBTITLE, subtitle);
		metaData.putString(MediaMetadata.KEY_TITLE, title);
		// Empty or null URLs are skipped; imgUrl is added before studio, so it becomes the first
		// image.
		if (!TextUtils.isEmpty(imgUrl)) {
			metaData.addImage(new WebImage(Uri.parse(imgUrl)));
		}
		if (!TextUtils.isEmpty(studio)) {
			metaData.addImage(new WebImage(Uri.parse(studio)));
		}
		return metaData;
	}

	/**
	 *  Builds the MediaInfo sent to the receiver.
	 */
	public MediaInfo buildMediaInfo(String streamUrl, MediaMetadata metaData, int streamType,
			JSONObject jsonObject) {
		// The content type is fixed to "video"; the JSON is attached as custom data for the
		// receiver.
		return new MediaInfo.Builder(streamUrl).setStreamType(streamType)
				.setContentType("video")
				.setMetadata(metaData)
				.setCustomData(jsonObject).build();
	}

	public boolean isStartPlayAction(JSONObject jsonObject) {
		boolean isStartPlayAction = false;
		try {
			// optString gives "" for missing keys, so a message without action or type counts as
			// not a start-play.
			String action = jsonObject.optString("action");
			String type = jsonObject.optString("type");
			isStartPlayAction = "playcontrol".equals(action) && "startplay".equals(type);
		} catch (Exception e) {
			DebugLog.info(TAG, "isStartPlayAction exception = " + e.toString());
		}
		return isStartPlayAction;
	}
	
	public  void setCastContext(CastContext castContext) {
		DebugLog.info(TAG, "fCastContext is " + castContext);
		this.castContext = castContext;
	}
	
	public boolean isSessionConnected(CastSession castSession) {
		boolean isConnected = false;
		if (null == castSession) {
			return isConnected;
		}
		return castSession.isConnected();
	}
	
	public  CastContext getCastContext() {
		return castContext;
	}
	
	public  void setCastInfo(CastInfo castInfo) {
		if (null != castInfo) {
			DebugLog.info(TAG, "CastInfo: " + castInfo.toString());
		}
		this.castInfo = castInfo;
	}
	
	public  void setCastEnabled(boolean isEnabled) {
		castEnabled = isEnabled;
	}
	public  void setShiftTime(long shiftTime) {
		DebugLog.info(TAG, "shiftTime: "+ shiftTime);
		this.shiftTime = shiftTime;
	}
}
