/*
 * Action names for the program detail and program list screens in their phone and pad forms, plus
 * extra keys for play bill, channel, timing and recommendation data.
 */
package com.huawei.ott.service.intent;

public interface ProgramDetailIntent {
    /**
     * Same string as ChannelDetailActivityIntent.ACTIVITY_ACTION, so this action opens the channel
     * detail activity.
     */
    String PHONE_TV_GUIDE_PROGRAM_ACTION = "com.huawei.ott.module.tv.activity.ChannelDetailActivity";
    String PAD_PROGRAM_DETAIL_ACTION = "com.huawei.ott.module.tv.activity.PadProgramDetailActivity";
    String PHONE_PROGRAM_LIST_ACTION = "com.huawei.ott.module.tv.activity.ProgramListActivity";
    String PAD_PROGRAM_LIST_ACTION = "com.huawei.ott.module.tv.activity.PadProgramListActivity";
    String PHONE_PROGRAM_DETAIL_ACTION = "com.huawei.ott.module.tv.activity.DialogProgramDetailActivity";
    String PLAY_BILL_ID = "play_bill_id";
    String IS_FROM_PLAY_ACTIVITY = "is_from_play_activity";
    String PLAY_BILL_CHANNEL_ID = "play_bill_channel_id";
    String IS_FROM_CHANNEL_DETAIL = "is_from_channel_detail";
    String PLAY_BILL_IS_FILL_PROGRAM = "PLAY_BILL_IS_FILL_PROGRAM";
    String PLAY_BILL_DETAIL_MAX_HEIGHT = "play_bill_detail_max_height";
    String RECOMMEND_ID = "recommend_id";
    String START_TIME = "start_time";
    String END_TIME = "end_time";
    String TSTV_PLAY_BILL_ID = "tstv_play_bill_id";
    String RECOMMEND_ENTRANCE = "recommend_entrance";
    /**
     * Unlike most constants here, these two are values rather than keys; one text names catch-up
     * similar recommendations and the other program similar recommendations.
     */
    String PROGRAM_RECOMMEND_ENTRANCE_TVOD = "CatchupTV_Similar_Recommendations";
    String PROGRAM_RECOMMEND_ENTRANCE_NOT_TVOD = "Program_Similar_Recommendations";

}
