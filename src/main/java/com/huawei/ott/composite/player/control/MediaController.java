/*
 * Wraps a DmpPlayer with playback control, track and bitrate switching, and read-outs of player
 * properties for concrete controllers that extend it. Most getters and setters go through
 * getProperties and setProperties, which return null or FAILED while no player is attached. Start
 * and pause requests are held back until firstStartAfterPrepared clears isFirstPlayStarting, after
 * which they go through doStart and doPause. Those two methods choose between suspend/resume and
 * pause/start, and track that choice in isSuspend so a suspended player is resumed rather than
 * started. Current audio, subtitle, duration and subtitle list are cached, so an empty answer from
 * the player keeps the last good value.
 */
package com.huawei.ott.composite.player.control;

import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceView;

import com.huawei.PEPlayerInterface.PEVolume;
import com.huawei.ott.composite.player.bean.PlayStateMachine;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.cast.ObjectUtil;
import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.playerinterface.DmpPlayer;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.vr.VRPosition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

abstract class MediaController extends BaseController {
	
	private static final String TAG = "MediaController";
	
	private static final int SUCCESS = 0;
	
	/**
	 * Returned by setProperties when there is no player, so every setter that forwards its result
	 * reports -2 in that case.
	 */
	private static final int FAILED = -2;
	
	/**
	 * Returned by setAudioTrack and setSubtitleTrack for a null track, without contacting the
	 * player.
	 */
	private static final int HA_NO_SUPPORT = 1;
	
	protected String presentSubtitle ;
	
	protected String prestentAudio ;
	
	protected Playable playable ;
	
	protected PlayStateMachine playStateMachine ;
	
	/**
	 * Set when the player was suspended rather than paused; doStart, seekTo and resume read it to
	 * call resume instead of start, and the suspend branches skip a second suspend while it is
	 * true.
	 */
	protected boolean isSuspend = false;
	
	/**
	 * Set by the plain pause branch of doPause and cleared only by resetIsPausedBeforeSuspend, not
	 * by starting again.
	 */
	protected boolean isPausedBeforeSuspend;
	
	protected int playType ;
	
	protected int preparePlayType ;
	
	/**
	 * Starts at 300; doStart sets 100, doPause with its flag sets 200, and seekTo sets 100 or 200
	 * by scale.
	 */
	protected int playState = 300;
	
	/**
	 * While true, start and pause do not reach doStart or doPause; firstStartAfterPrepared clears
	 * it.
	 */
	protected boolean isFirstPlayStarting = true;
	
	protected boolean isPause = false; 
	
	protected List<String> audioList ; //音轨列表  
	
	protected List<String> subtitleList ; //字幕列表
	
	/**
	 * Last positive duration reported by the player, returned when the player gives zero or a
	 * negative value.
	 */
	protected int duration = 0;
	
	/**
	 * Holds the bitrate of the last successful switch; 0 matches AUTO and the leading 0 that
	 * getVideoBitrate adds.
	 */
	protected int videoQualitySetByUser = 0; //0 means Auto
	
	protected boolean isBlackout = false;
	
	protected DmpPlayer dmpPlayer ;
	
	protected Surface surface = null;
	
	protected boolean destroyView = false;
	
	public static final int AUTO = 0;
	
	/**空字幕*/
	public static final String NO_SUBTITLE = "";
	
	private void doPause(boolean doesHaveAudiOnly)
	{
		if (null == dmpPlayer)
		{
			return ;
		}
		// Types 1 and 7, or a hardware-decoded stream whose view is destroyed, are suspended
		// instead of paused; the isSuspend check means onPause fires only for the first suspend,
		// while the pause branch fires it on every call.
		if (1 == playType || 7 == playType || (hardCodec && destroyView))
		{
			DebugLog.info(TAG, "[Player]", "[dmpPlayer.suspend()] dmpPlayer = " + (dmpPlayer == null ? null: dmpPlayer), "isSuspend=" + isSuspend);
			if (!isSuspend)
			{
			    DebugLog.info(TAG,"PlayerState,suspend");
				dmpPlayer.suspend();
				isSuspend = true;
				DebugLog.info(TAG, "[Player]", "[dmpPlayer.doPause()] isSuspend=" + isSuspend);
				invokeCallback("onPause");
			}
		}else
		{
			DebugLog.info(TAG, "[Player]", "[PlayerState.pause()] dmpPlayer = " + (dmpPlayer == null ? null: dmpPlayer));
				dmpPlayer.pause();
				isPausedBeforeSuspend = true;
				invokeCallback("onPause");
		}
		// Callers pass pause's resetState here, so only a true value moves playState to 200.
		if (doesHaveAudiOnly)
		{
			playState = 200;
		}
	}
	
	private void doStart()
	{
		if (null == dmpPlayer)
		{
			return; 
		}
		DebugLog.info(TAG, "doStart");
		// Both branches resume a suspended player, since resume also fires onResume; they differ
		// only in that a plain start from playState 300 fires no onResume.
		if (playState == 300)
		{
			DebugLog.info(TAG, "doStart start", "isSuspend="+isSuspend);
			if (isSuspend)
			{
				resume();
			}else
			{
			    DebugLog.info(TAG,"PlayerState,start");
				dmpPlayer.start();
			}
		}else
		{
			DebugLog.info(TAG, "[Player]", "isSuspend= " + isSuspend);
			if (isSuspend)
			{
				resume();
			}else
			{
			    DebugLog.info(TAG,"PlayerState,start");
				dmpPlayer.start();
				invokeCallback("onResume");
			}
		}
		// Set after either path, so a later doPause or seekTo sees playState 100.
		playState = 100;
	}
	
	private int getLowestBitrate()
	{
		DebugLog.debug(TAG, "[Player]", "[getLowestBitrate] dmpPlayer=" + dmpPlayer);
		List<Integer> getBitrateList = new ArrayList<Integer>();
		int lowestBitrate = -1;
		// The property is cast to int[] and copied into a list so it can be sorted; for bitrates
		// 1500, 400, 800 the sorted list starts with 400, which is returned. With no player or an
		// empty array the result stays -1.
		Object getBitrates = getProperties(HAGetParam.MEDIA_BITRATES);
		if (null != getBitrates)
		{
			int[] getBitrate = (int[]) getBitrates;
			for (int indexGetBitrate=0 ; indexGetBitrate< getBitrate.length ; indexGetBitrate++)
			{
				DebugLog.debug(TAG, "[getLowestBitrate] getBitrate[" + indexGetBitrate + "]=" + getBitrate[indexGetBitrate]);
				getBitrateList.add(getBitrate[indexGetBitrate]);
			}
			if (!CollectionUtil.isEmpty(getBitrateList))
			{
				Collections.sort(getBitrateList);
				// 将最低码率
				lowestBitrate = getBitrateList.get(0);
				DebugLog.debug(TAG, "[getLowestBitrate] lowestBitrate=" + lowestBitrate);
			}
		}
		return lowestBitrate;
	}
	
	private void resume()
	{
		DebugLog.info(TAG, "[Player]", "[resume] dmpPlayer = " + (dmpPlayer == null ? null: dmpPlayer));
		if (null != dmpPlayer)
		{
		    DebugLog.info(TAG,"PlayerState,resume1 , " + surfaceView.toString());
			// Argument 1 is used for a normal resume; drawFirstFrame passes 0 and seekTo passes
			// -1.
			dmpPlayer.resume(1);
			isSuspend = false;
			isPause = false;
		}
		// Fires even if the player is gone, though doStart only reaches here with a player
		// present.
		invokeCallback("onResume");
	}
	
	public void drawFirstFrame()
	{
		if (null != dmpPlayer)
		{
		    DebugLog.info(TAG,"PlayerState,resume0 , " + surfaceView.toString());
			// Unlike resume, this leaves isSuspend and isPause unchanged and fires no callback.
			dmpPlayer.resume(0);
		}
	}
	/**启动Prepared后第一次播放
	 */
	public void firstStartAfterPrepared()
	{
		DebugLog.info(TAG, "[Player]", "[firstStartAfterPrepared] dmpPlayer = " + (dmpPlayer == null ? null: dmpPlayer));
		// doStart runs before the flag is cleared; afterwards start and pause act on the player
		// directly.
		doStart();
		isFirstPlayStarting = false;
	}

	public int getBufferSize() {
		int bufferSize = ObjectUtil.toInt(getProperties(HAGetParam.BUFFER_LENTH));
		DebugLog.info(TAG, "bufferSize="+bufferSize);
		return bufferSize;
	}

	public int getCurrentPosition()
	{
		int currentPosition = 0;
		DebugLog.info(TAG, "[Player]", "[getCurrentPosition] dmpPlayer = " + (dmpPlayer == null ? null: dmpPlayer));
		if (null != dmpPlayer)
		{
			currentPosition = dmpPlayer.getCurrentPosition();
		}
		DebugLog.info(TAG, "[getCurrentPosition] currentPosition = " + currentPosition);
		return currentPosition;
	}

	public int getDownloadSize() {
		// The property is read as a long and narrowed to int, so sizes above Integer.MAX_VALUE
		// wrap.
		int downloadSize = (int) ObjectUtil.toLong(getProperties(HAGetParam.DOWNLOADED_SIZE));
		DebugLog.info(TAG, "[Player]", "downloadSize="+downloadSize);
		return downloadSize;
	}

	public int getDownloadSpeed() {
		int downloadSpeed = ObjectUtil.toInt(getProperties(HAGetParam.DOWNLOAD_SPEED));
		DebugLog.info(TAG, "[Player]", "downloadSpeed="+downloadSpeed);
		return downloadSpeed;
	}

	public int getDuration() {
		DebugLog.info(TAG, "[Player]", "[getDuration] dmpPlayer = " + (dmpPlayer == null ? null: dmpPlayer));
		if (null != dmpPlayer)
		{
			int duration = dmpPlayer.getDuration();
			// Zero or negative values are ignored so a temporarily unknown duration does not
			// overwrite a known one; with no player the cached value is returned unchanged.
			if (duration > 0)
			{
				this.duration = duration;
			}else
			{
				DebugLog.info(TAG, "[Player]", "[getDuration] got duration is invalid, use the last valid value. invalid duration=" + duration);
			}
		}
		DebugLog.info(TAG, "[Player]", "[getDuration] duration = " + duration);
		return duration;
	}

	public long getFirstPackageTime() {
		long firstPackageTime = ObjectUtil.toLong(getProperties(HAGetParam.FIRST_PACKAGE_TIME));
		DebugLog.info(TAG, "[Player]", "firstPackageTime="+firstPackageTime);
		return firstPackageTime;
	}

	public double getFrameRate() {
		double frameRate = ObjectUtil.toDouble(getProperties(HAGetParam.VIDOE_FPS));
		DebugLog.info(TAG, "[Player]", "frameRate="+frameRate);
		return frameRate;
	}

	public boolean getIsPausedBeforeSuspend() {
		return isPausedBeforeSuspend;
	}

	public int getPlayBitrate() {
		int playBitrate = ObjectUtil.toInt(getProperties(HAGetParam.PLAY_BITRATE));
		DebugLog.info(TAG, "[Player]", "playBitrate="+playBitrate);
		return playBitrate;
	}

	public int getPlayState() {
		return playState;
	}

	public PlayStateMachine getPlayStateMachine() {
		return playStateMachine;
	}

	public Playable getPlayable() {
		return playable;
	}

	public String getPlaybackID() {
		return ObjectUtil.toStringValue(getProperties(HAGetParam.GET_PLAY_SESSIONID));
	}

	public String getPresentAudio() {
		String presentAudio = ObjectUtil.toStringValue(getProperties(HAGetParam.PRESENT_AUDIO));
		DebugLog.info(TAG, "presentAudio="+prestentAudio);
		// An empty or null answer keeps the last known track, including one recorded by
		// setAudioTrack.
		if (!TextUtils.isEmpty(presentAudio))
		{
			prestentAudio = presentAudio;
		}
		return prestentAudio;
	}

	public String getPresentSubtitle() {
		String presentSubtitle = ObjectUtil.toStringValue(getProperties(HAGetParam.PRESENT_SUBTITLE));
		DebugLog.info(TAG, "presentSubtitle="+this.presentSubtitle);
		// Same caching as getPresentAudio: only a non-empty answer replaces the stored subtitle.
		if (!TextUtils.isEmpty(presentSubtitle))
		{
			this.presentSubtitle = presentSubtitle;
		}
		return this.presentSubtitle;
	}

	public Object getProperties(HAGetParam key) {
		return (null != dmpPlayer)?dmpPlayer.getProperties(key):null;
	}

	public String getStreamIP() {
		return ObjectUtil.toStringValue(getProperties(HAGetParam.PLAYER_CHUNCK_SOURCE_IP));
	}

	public int getStreamPort() {
		int streamPort = 0;
		String port = ObjectUtil.toStringValue(getProperties(HAGetParam.PLAYER_CHUNCK_SOURCE_PORT));		
		// With no port property the result is 0; otherwise the string is parsed as a decimal int.
		streamPort = null != port ? Integer.parseInt(port) : 0;
		if(null != port){
		    DebugLog.info(TAG, "[Player]", "streamPort is not null."); 
		}
		return streamPort;	
	}

	/**
	 * The group list and the track list are matched by index. "ac-3" groups and indexes past the
	 * end of the track list are skipped. For example, groups "aac,ac-3,aac" with tracks [en, fr,
	 * de] give [en, de]. With no player (released after an error) there is no group list: none.
	 */
	public List<String> getVideoAudio() {
		DebugLog.info(TAG, "[Player]", "[getVideoAudio] dmpPlayer = " + (dmpPlayer == null ? null: dmpPlayer));
		Object audioTrackInfo = getProperties(HAGetParam.AUDIO_TRACK_INFO);
		String audio = ObjectUtil.toStringValue(getProperties(HAGetParam.GET_GROUNDID_LIST));
		// The raw group string is stored in preferences before any filtering, so the stored value
		// still contains the ac-3 entries.
		PlayerPreference.getInstance().putString("AudioListDb", audio);
		List<String> audioTracks = ObjectUtil.toStringList(audioTrackInfo);
		// A null group string becomes an empty string so split still yields a list to walk by
		// index.
		List<String> listAudio = Arrays.asList((audio == null ? "" : audio).split(","));
		if(!CollectionUtil.isEmpty(listAudio)){
			audioList=new ArrayList<String>();
			for(int i = 0; i < listAudio.size(); i++){
				if(!listAudio.get(i).equals("ac-3")){
					/*judge whether if there is something wrong with the information from interface,
					if so, we have done nothing to avoid this situation*/
					if( i < audioTracks.size()){
						audioList.add(audioTracks.get(i));
					}
				}
			}
			
		}
		
		/*by the way, remove some unuseable audiolist information*/
		if(null  != audioList){
			// List.remove(Object) drops only the first empty and the first "und" entry; duplicates
			// stay.
			audioList.remove("");
			audioList.remove("und");
		}
		
		return audioList;
	}

	public List<Integer> getVideoBitrate() {
		DebugLog.info(TAG, "[Player]", "[getVideoBitrate] dmpPlayer = " + (dmpPlayer == null ? null: dmpPlayer));
		List<Integer> videoBitrates = ObjectUtil.toIntList(getProperties(HAGetParam.MEDIA_BITRATES));
		if (!CollectionUtil.isEmpty(videoBitrates))
		{
			// A 0 is put in front for the automatic choice, so bitrates 800 and 1500 become 0,
			// 800, 1500; an empty list is returned without it.
			videoBitrates.add(0, 0);
		}
		return videoBitrates;
	}

	public String getVideoCodec() {
		return ObjectUtil.toStringValue(getProperties(HAGetParam.MEDIA_CODEC_TYPE));
	}

	@Override
	public int getVideoHeight() {
		// Used when there is no player or it reports no positive height; getVideoWidth uses 480
		// the same way.
		final int QVGA_HEIGHT = 270;
		if (dmpPlayer != null)
		{
			int videoHeight = dmpPlayer.getVideoHeight();
			if(videoHeight > 0)
			{
				return videoHeight;
			}
		}
		
		return QVGA_HEIGHT;
	}

	@Override
	public int getVideoWidth() {
		final int W_QVGA_WIDTH = 480;
		if (dmpPlayer != null) {
			int videoWidth = dmpPlayer.getVideoWidth();
			if (videoWidth > 0) {
				return videoWidth;
			}
		}

		return W_QVGA_WIDTH;
	}

	public int getVideoQualitySetByUser() {
		return videoQualitySetByUser;
	}

	public List<String> getVideoSubtitle() {
		DebugLog.info(TAG, "[Player]", "[getVideoSubtitles] dmpPlayer = " + (dmpPlayer == null ? null: dmpPlayer));
		List<String> videoSubtitles = ObjectUtil.toStringList(getProperties(HAGetParam.SUBTITLES_TRACK_INFO));
		// An empty answer keeps the previously stored list, which may still be null before any
		// subtitles were seen.
		if (!CollectionUtil.isEmpty(videoSubtitles))
		{
			subtitleList = videoSubtitles;
		}
		
		return subtitleList;
	}

	public int getVideoHeigthByBitrate(int bitrate){
		int videoHeight = 0;
		if (null != dmpPlayer)
		{
			videoHeight = dmpPlayer.getVideoHeightByBitrate(bitrate);
			DebugLog.info(TAG, "[Player]", "videoHeight=" + videoHeight);
		}
		// Returns 1280 when there is no player or the player reports 0 for that bitrate.
		return videoHeight!=0?videoHeight:1280;
	}

	public boolean isBlackout(){
		return isBlackout;
	}

	public boolean isHardCodec() {
		return hardCodec;
	}

	public boolean isSuspend() {
		return isSuspend;
	}

	/**是否时移（直播）
	 */
	public boolean isTimeShift() {

		int difference = 1000;// mill second
		int duration = getDuration();
		int curPlayedTime = getCurrentPosition();
		// True only for playType 2 with a known duration and more than one second left; for
		// duration 60000 and position 58500 the gap is 1500, so it is true. Both values come
		// through getDuration and getCurrentPosition, so the cached duration counts here.
		return ((duration != 0) && (2 == playType) && (duration
				- curPlayedTime) > difference);

	}

	/**
	 * 暂停操作
	 * 
	 * @param resetState
	 *            true to also mark the play state as paused
	 */
	public void pause(boolean resetState) {
		if (isFirstPlayStarting) {
			DebugLog.info(TAG, "[Player]", "Now isFirstPlayStarting=true, do not respond pause. dmpPlayer = " + (dmpPlayer == null ? null: dmpPlayer));
			// Before the first start only a hardware-decoded stream with a destroyed view is
			// suspended; otherwise the request is only recorded in isPause and resetState is not
			// used.
			if (null != dmpPlayer && hardCodec && destroyView)
			{
			    DebugLog.info(TAG,"PlayerState,suspend");
				dmpPlayer.suspend();
				isSuspend = true;
				DebugLog.debug(TAG, "suspend when destroyView and preparing", "isSuspend="+isSuspend);
			} else {
				isPause = true;
			}
		} else{
			doPause(resetState);
		}
	}

	public void refreshVideoQualitySetByUser(int videoQualitySetByUser){
		this.videoQualitySetByUser = videoQualitySetByUser;
	}

	public void resetIsPausedBeforeSuspend() {
		isPausedBeforeSuspend = false;
	}

	public void seekTo(int time) {
		// Scale 1 is the default, which leaves playState at 100 after the seek.
		seekTo(time, 1);
	}

	public void setAudioPreferLang(String audio) {
		if(TextUtils.isEmpty(audio)){
			return;
		}
		setProperties(HASetParam.AUDIO_PREFER_LANG,audio);
	}
/**
 * 切换音轨，同步调用获取结果
 */
	public int setAudioTrack(String audio) {
		DebugLog.info(TAG, "[Player]", "[setAudioTrack] dmpPlayer = " + (dmpPlayer == null ? null: dmpPlayer) + ", audio = " + audio);
		if (null != audio)
		{
			// The cached track changes before the player answers, so getPresentAudio returns it
			// even if the switch fails.
			prestentAudio = audio;
			return setProperties(HASetParam.SWITCH_AUDIO_TRACK, audio);
		}
		return HA_NO_SUPPORT; 
	}
/**
 * 切换码率，同步调用获取结果
 */
	public int setBitrate(int bitrate) {
		DebugLog.info(TAG, "[Player]", "[setBitrate] dmpPlayer=" + dmpPlayer + ", bitrate=" + bitrate);
		int result = setProperties(HASetParam.DESIGNATED_BITRATE, bitrate);
		// Only a result of 0 records the bitrate and fires onSwitchBitrateStart; other codes are
		// returned unchanged.
		if (SUCCESS == result)
		{
			videoQualitySetByUser = bitrate;
			invokeCallback("onSwitchBitrateStart");
		}
		return result;
	}

	public void setBlackout(boolean isBlackout) {
		this.isBlackout = isBlackout;
	}
	/**设置播放界面
	 */
	public void setDisplay(SurfaceView surfaceView) {
		if (null == dmpPlayer)
		{
			return ;
		}
		if (surfaceView != null)
		{
		    DebugLog.info(TAG, "[Player]", "PlayerState setDisplay] " + surfaceView.toString());
		    // Hard subtitles are enabled on the player before the view is attached, and the view
		    // is kept because resume and drawFirstFrame log it.
		    dmpPlayer.setProperties(HASetParam.SET_SHOW_HARD_SUBTITLE, 1);
            this.surfaceView = surfaceView;
            dmpPlayer.setDisplay(surfaceView);
		}
	}

	public void setLowestBitrate() {
		DebugLog.info(TAG, "[Player]", "[setLowestBitrate] dmpPlayer=" + dmpPlayer);
		if (null != dmpPlayer)
		{
			int lowestBitrate = getLowestBitrate();
			DebugLog.debug(TAG, "[setLowestBitrate] lowestBitrate=" + lowestBitrate);
			/* if a lowest bitrate was found, switch to it*/
			if (-1 != lowestBitrate)
			{
				DebugLog.debug(TAG, "[setLowestBitrate] Set bitrate to the lowestBitrate");
				switchBrandWidthSmooth(lowestBitrate);
			}
		}
	}

	public void setMute(boolean mute) {
	    PEVolume volume = new PEVolume();
		volume.mute = mute;
		// A fixed volume of 10000 is sent with the flag, so unmuting also sets that level.
		volume.volume = 10000;
		setProperties(HASetParam.SET_VOLUME, volume);
	}

	public int setPlaybackSpeed(double speed)
	{
		// Forwards the player's result code, or FAILED with no player.
		DebugLog.info(TAG, "[Player]", "[setBitrate] dmpPlayer=" + dmpPlayer + ", play speed =" + speed);
		return setProperties(HASetParam.SET_PLAY_SPEED, speed);
	}

	public void setPlayerProperty(float fx, float fy) {
		setProperties(HASetParam.SET_VR_ROTATE, new VRPosition(fx, fy));
	}

	public int setProperties(HASetParam key, Object object) {
		return (null != dmpPlayer)?dmpPlayer.setProperties(key, object):FAILED;
	}

	public void setScreenMode(int screenMode,int surfaceWidth,int surfaceHeight,boolean forVR){
		DebugLog.info(TAG, "screenMode="+screenMode);
		// The mode is stored in both cases; hardware decoding applies it through the view layout,
		// software decoding through the player's scale property.
		this.screenMode = screenMode;
		if (hardCodec)
		{
			setSurfaceViewLayout(surfaceWidth, surfaceHeight, forVR);
		} else
		{
			setProperties(HASetParam.SCALE_MODE, screenMode);
		}
	}
	
/**
* 同步切换字幕 		
* @return 返回0成功
*/
	public int setSubtitleTrack(String subtitle) {
		DebugLog.info(TAG, "[Player]", "[setSubtitleTrack] dmpPlayer = " + (dmpPlayer == null ? null: dmpPlayer) + ", subtitle = " + subtitle);
		if (null != subtitle) {
			// As in setAudioTrack, the cached subtitle is updated before the switch result is
			// known.
			presentSubtitle = subtitle;
			return setProperties(HASetParam.SWITCH_SUBTITLES_TRACK, subtitle);
		}
		return HA_NO_SUPPORT;
	}

	public void setTextPreferLang(String text) {
		if(TextUtils.isEmpty(text)){
			return;
		}
		setProperties(HASetParam.TEXT_PREFER_LANG, text);	
	}

	
	/**
	 * 动态打开或者关闭视频输出，只输出音频流
	 */
	public void setVideoBlackout(boolean isBlackout) {
		if (null != dmpPlayer)
		{
			// With no player the flag is left unchanged, unlike setBlackout, which sets it without
			// contacting the player.
			this.isBlackout = isBlackout;
			setProperties(HASetParam.SET_BLACK_SWITCH, isBlackout ? 1 : 0);
		}
	}
	
	/**开始播放
	 */
	public void start() {
		if (isFirstPlayStarting) {
			DebugLog.info(TAG, "[Player]", "Now isFirstPlayStarting=true, do not respond start. dmpPlayer = " + (dmpPlayer == null ? null: dmpPlayer));
			// Before the first start a start request only clears a pending pause flag; playback
			// itself waits for firstStartAfterPrepared.
			isPause = false;
		} else {
			doStart();
		}
	}
	/**
	 * 同步切换码率
	 */
	public void switchBrandWidthSmooth(int bitrate) {
		DebugLog.info(TAG, "[Player]", "[switchBrandWidthSmooth] dmpPlayer=" + dmpPlayer, "bitrate=" + bitrate);
		int result = setProperties(HASetParam.SWITCH_BANDWIDTH_SMOOTH, bitrate);
		// Unlike setBitrate, the result code is dropped, so callers such as setLowestBitrate
		// cannot see a failed switch.
		if (SUCCESS == result) {
			videoQualitySetByUser = bitrate;
			invokeCallback("onSwitchBitrateStart");
		}
	}
	
	public void seekTo(int time,int scale){
		DebugLog.info(TAG, "[Player]", "[seekTo] dmpPlayer = " + dmpPlayer);	
		if(null != dmpPlayer)
		{
			DebugLog.info(TAG,"[Player]","[seekTo] position = "+time+",state="+scale+", isSuspend="+isSuspend);	
			dmpPlayer.seekTo(time, scale);
			// A seek on a suspended player resumes it with -1 and clears isSuspend, but leaves
			// isPause as it was.
			if(isSuspend){
				dmpPlayer.resume(-1);
				isSuspend = false;
			}
			// Scale 1 sets playState to 100 and scale 0 sets it to 200; any other scale leaves it
			// unchanged.
			if(scale==1){
				playState = 100;
			}else if(scale ==0){
				playState = 200;
			}
		}
	}

}
