/*
 * Action names for the pad and phone VOD detail screens and the trailer poster screen, plus extra
 * keys for VOD identifiers and trailer and recommendation lists.
 */
package com.huawei.ott.service.intent;

public interface VODDetailActivityIntent {
    String VOD_ENTRANCE = "entrance";
    String VOD_ID = "VODId";
    String FATHER_VOD_ID = "fatherVodId";
    String CP_ID = "cpId";
    String PAD_ACTIVITY_ACTION = "com.huawei.ott.module.vod.activity.PadVODDetailActivity";
    String PHONE_ACTIVITY_ACTION = "com.huawei.ott.module.vod.activity.PhoneVODDetailActivity";
    String TRAILER_ACTIVITY_ACTION = "com.huawei.ott.module.vod.activity.TrailerPosterActivity";
    String TRAILER_LIST = "TrailerList";
    String RECOMMEND_LIST = "RecommendList";
    String RECM_ACTION_ID = "recmActionID";
    /**
     * HAS_BOTTOM_TAB and SUBJECT_ID have the same values as in ChannelDetailActivityIntent.
     */
    String HAS_BOTTOM_TAB = "hasBottomTab";
    String TRAILERS_INDEX = "trailers_index";
    String RECOMMEND_TITLE = "RecommendTitle";

    String SUBJECT_ID = "subjectId";
}
