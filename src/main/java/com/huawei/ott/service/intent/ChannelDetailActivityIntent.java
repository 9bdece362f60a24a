/*
 * Shared string constants for launching channel detail screens: action names for the phone and pad
 * variants and for the pad TV guide, plus extra keys for channel, program, timing and playback
 * data.
 */
package com.huawei.ott.service.intent;

public interface ChannelDetailActivityIntent {
    String CHANNEL_ID = "ChannelId";
    /**
     * Each action string is a fully qualified activity class name, and ACTIVITY_ACTION_PAD is the
     * pad counterpart.
     */
    String ACTIVITY_ACTION = "com.huawei.ott.module.tv.activity.ChannelDetailActivity";
    String ACTIVITY_ACTION_PAD = "com.huawei.ott.module.tv.activity.PadChannelDetailActivity";
    String PAD_TV_GUIDE_ACTIVITY_ACTION = "com.huawei.ott.module.tv.activity.PadTVGuideActivity";
    String PROGRAM_DATE = "ProgramDate";
    String ISCHANNELPLAYING = "isChannelPlaying";
    String ISFROMTVGUIDE = "isFromTVGuide";
    String IS_FROM_MULTIPLE_PLAY = "isFromMultiplePlay";
    String ISFROMFAVORITE = "isFromFavorite";
    String HAS_BOTTOM_TAB = "hasBottomTab";
    String SERIES_ID = "SeriesId";
    String PROGRAM_ID = "ProgramId";
    /**
     * RECOMMEND_ID, START_TIME, END_TIME and RECOMMEND_ENTRANCE have the same values as in
     * ProgramDetailIntent, so an extra written with one key reads back with the other.
     */
    String RECOMMEND_ID = "recommend_id";
    String START_TIME = "start_time";
    String END_TIME = "end_time";
    String ORIENTATION = "orientation";
    String IS_FROM_STB = "isFromStb";
    String REMINDER_PROGRAM = "reminderProgram";
    String OLDCASTSTRING = "oldCastStr";
    String NEED_CHECK_AUTO_PLAY = "need_check_auto_play";
    String DOWN_LOAD_FROM_SUBSCRIBE = "isDownLoadFromSubscribe";

    String SUBJECT_ID = "subjectId";

    String IS_PLAY_VR = "isPlayVR";

    String IS_EXPIRED_TVOD = "isExpiredTvod";
    String RECOMMEND_ENTRANCE = "recommend_entrance";
}
