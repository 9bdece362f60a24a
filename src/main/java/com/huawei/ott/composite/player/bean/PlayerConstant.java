/*
 * Groups the player's shared constants as int and String fields inside nested interfaces, reached
 * as PlayerConstant.PlayType.VOD and the like; every field is implicitly public, static and final.
 * Each nested interface is its own code set, and the same numbers recur across sets, so a value
 * means something only together with its set. Only PictureSize has behaviour: an enum that maps
 * each size to a separator string.
 */
package com.huawei.ott.composite.player.bean;

public interface PlayerConstant {
	String OTT_DEVICE_ID                                   = "ott_device_id";
	interface Constant {
		int HIDE_PLAY_VIEW             = 5000;
		int SEEKBAR_UPDATE_TIME        = 1000;
		/**
		 * Multiplier of 180/π that turns radians into degrees, e.g. 1.5708 × 57.2958 ≈ 90; as a
		 * float it holds about seven significant digits.
		 */
		float OneEightyOverPi           = 57.29577951f;
	}

	interface MessageWhat {		
		int HIDE_CONTROL_BAR           = 1;
		int SCREEN_CHANGE              = 2;
		int PREVIEW_LENGTH             = 3;
		int SHOW_HIDE_CONTROL_BAR      = 4;
	}

	interface PlayType {
        int VOD                        = 0;
		int TV                         = 1;
		/**
		 * NOTIMEBAR has the same value as TV, so a check for either is also true for the other,
		 * and a switch cannot list both as case labels.
		 */
		int NOTIMEBAR                  = 1;
        int TSTV                       = 2;
        int NPVR                       = 3;
        int SERIES                       = 5;
        int TVOD                       = 4;
		int DOWNLOAD                   = 6;
		int PREVIEW                    = 7;
		int TRAILER                    = 8;
		int ADS                        = 9;
	}

	interface PlayState {
		int PREPARE                    = 0;
		int PAUSE                      = 1;
		int RESUME                     = 2;
		int COMPLETE                   = 3;
		int QUIT                       = 4;		
		int BLTV2PLTV                  = 5;
		int PLTV2BTV                 = 6;

		/**
		 * From here the values jump to 100–500, a group apart from the codes 0–6 above; PAUSE (1)
		 * and PAUSE_OR_SUSPEND (200) are distinct, so a check against one never matches the other.
		 */
		int PLAYING                    = 100;
		//play state
		int PAUSE_OR_SUSPEND         = 200;
		//play state
		int NO_START                   = 300;
		int ERROR                      = 500;		
	}

	interface BookmarkType {
		String CPVR                     = "CPVR";
		String NPVR                     = "NPVR";
		String VOD                      = "VOD";
		String PROGRAM                  = "PROGRAM";
		String CHANNEL                  = "CHANNEL";
		String DOWNLOAD					= "DOWNLOAD";
	}

	interface SubContentType {
		String VOD                      = "VOD";
	}
	
	/**
	 * The codes are digit strings, not ints, so they must be compared with equals, e.g.
	 * RecordType.QUIT.equals("1").
	 */
	interface RecordType {
		String START                    = "0";
		String QUIT                     = "1";
		String SWITCHCHANNEL            = "2";
		String TIMESHIFT                = "3";
	}
	
	interface BusinessType {
		String PLTV                     = "PLTV";
		String BTV                      = "BTV";
		String IR                       = "IR";
		String CUTV                     = "CUTV";
		String CPLTV                    = "CPLTV";
	}
	
	interface RecordStatus {
		int RECORDING                  = 1;
		int NORECORDING                = 2;
		int DISABLERECORD              = 3;
		int GONE                       = 4;
	}
	
	interface ViewShowType {
		String SHOW_IDLE               = "idle";
		String SHOW_ERROR              = "error";
		String SHOW_PLAYING            = "playing";
		/**
		 * Name and value differ here: SHOW_AREA holds "GEOBlocked", so string comparisons must use
		 * the value.
		 */
		String SHOW_AREA               = "GEOBlocked";
		String SHOW_REPLAY             = "replay";		
		String SHOW_SUBSCRIBE          = "subscribe";		
		String SHOW_LOGIN              = "login";
		String SHOW_LOGIN_REPLAY       = "login_replay";
		String SHOW_SUBSCRIBE_REPLAY   = "subscribe_replay";
		String SHOW_NETWORKCHANGE      = "networkChange";
		String SHOW_CHANNEL_UNLOCK     = "channelUnlock";
		String SHOW_PROGRAM_UNLOCK     = "programUnlock";
		String SHOW_VOD_UNLOCK         = "vodUnlock";
		String SHOW_ORDERCHANGE        = "orderChange";
		String SHOW_SUBSCRIBED_PLAYFILM   = "subscribed_playFilm";
	}
	
	interface PlaySeekStatus {
		int KEEP                       = -1;
		int PAUSE                      = 0;
		int PLAY                       = 1;
	};
	
	interface DmpSettingBackType {
		int HA_OK                      = 0;
		int HA_ERR                     = -1;
		int HA_NO_SUPPORT              = 1;
	}
	
	interface SeekState {
		int SEEK_TYPE_LIVE              = 1;
		int SEEK_TYPE_SHIFT             = 2;
	}
	
	interface QueryChannelResult {
		int QUERY_FALI                  = 1;
		int QUERY_SUCCESS               = 2;
	}
	
	interface QueryChannelType {
		int QUERY_ALL_CHANNEL           = 1;
		int QUERY_FAVOURITE_RIGHT       = 3;
	}
	
	interface RightType {
		int PLAY_RIGHT                  = 1;
		int DOWNLOAD_RIGHT              = 2;
	}
	
	interface QueryPVRResult {
		/**
		 * This set counts success as 0, while QueryChannelResult counts it as 2, so each query's
		 * result must be checked against its own constants.
		 */
		int QUERY_SUCCESS               = 0;
		int QUERY_FAIL                  = 1;
		int QUERY_EXCEPTION             = 2;
	}
	
	interface ControlledType {
		int CONTROLLED_CHANNNEL         = 1;
		int CONTROLLED_PROGRAM          = 2;
		int CONTROLLED_VOD              = 3;
	}
	
	interface ViewStatus {
		int VISIBLE                    = 0;
		int GONE                       = 1;
		int ENABLED                    = 2;
		int DISABLED                   = 3;
	}
	
	interface VideoCodec {
		/**
		 * Two naming styles sit side by side: the UVMOS_ constants hold their own names as values,
		 * while H265, H264, VP9 and H263 hold dotted strings such as "H.265".
		 */
		String UVMOS_VIDEO_CODEC_H264     = "UVMOS_VIDEO_CODEC_H264";

		String UVMOS_VIDEO_CODEC_HEVC     = "UVMOS_VIDEO_CODEC_HEVC";

		String H265                       = "H.265";

		String H264                       = "H.264";
		
		String VP9                        = "VP9";
		
		String H263                       = "H.263";
		
		String BUTT                       = "BUTT";
	}
	
	interface FileFormat {
		int THREE_GP                   = 1;
		int MP4                        = 2;
	}
	
	/**
	 * ORIGINAL's separator is "0" while every other size uses its own name; the final field fixes
	 * each separator when the constant is created.
	 */
	public static enum PictureSize {
		  ORIGINAL ("0")
		, XL ("XL")
		, L ("L")
		, M ("M")
	 	, S ("S")
	 	, XS ("XS")
	 	;
		
		/** 图片尺寸 */
		public static final PictureSize DEFAULT = M;
		
		private final String separator;
		
		private PictureSize(String separator) {
            this.separator = separator;
        }
		
		public String getSeparator() {
			return separator;
		}
	}
}
