/*
 * Lists the readable player values, each with an id from 1 to 51 and an engine key. Ids follow
 * declaration order, and every key is 400000 plus the id, e.g. 400008 for CURRENT_POSITION.
 */
package com.huawei.playerinterface.parameter;

/**
 * Values a player reports through getProperties: each has a number that crosses to the player
 * service and the engine key it is read under when the engine answers it directly.
 */
public enum HAGetParam {
    AUDIO_TRACK_INFO(1, 400001),
    BITRATE_IDENTIFIER(2, 400002),
    BITRATE_NUMBER(3, 400003),
    BUFFER_LENTH(4, 400004),
    CC_PRESENT_CCID(5, 400005),
    CC_SUBTITLE_DATA(6, 400006),
    CC_SWITCH(7, 400007),
    CURRENT_POSITION(8, 400008),
    DOLBY_DAA_DAP_ONOFF(9, 400009),
    DOLBY_DAA_DIALOG_ENHANCEMENT(10, 400010),
    DOLBY_DAA_END_POINT(11, 400011),
    DOWNLOADED_SIZE(12, 400012),
    DOWNLOAD_SPEED(13, 400013),
    FINAL_URL(14, 400014),
    FIRST_PACKAGE_TIME(15, 400015),
    GET_CURRENT_DECODETYPE(16, 400016),
    GET_GROUNDID_LIST(17, 400017),
    GET_PLAYING_TIME(18, 400018),
    GET_PLAY_SESSIONID(19, 400019),
    GET_QP_FOR_UVMOS(20, 400020),
    GET_VIDEO_FRAM(21, 400021),
    IS_PLAYING(22, 400022),
    I_FRAME_NUM(23, 400023),
    LAST_ERROR(24, 400024),
    MEDIA_BITRATES(25, 400025),
    MEDIA_CODEC_TYPE(26, 400026),
    MEDIA_DURATION(27, 400027),
    MEDIA_HEIGHT(28, 400028),
    MEDIA_PLAYING_STATUS(29, 400029),
    MEDIA_WIDTH(30, 400030),
    ONE_KEY_DATA(31, 400031),
    ORIGINAL_URL(32, 400032),
    PLAYER_CHUNCK_SOURCE_HOST(33, 400033),
    PLAYER_CHUNCK_SOURCE_IP(34, 400034),
    PLAYER_CHUNCK_SOURCE_PORT(35, 400035),
    PLAYER_RECEIVED_BYTE_NUMBER(36, 400036),
    PLAYER_VERSION(37, 400037),
    PLAYING_ABSOLUTE_TIME(38, 400038),
    PLAY_BITRATE(39, 400039),
    PLAY_TYPE(40, 400040),
    PRESENT_AUDIO(41, 400041),
    PRESENT_STATE(42, 400042),
    PRESENT_SUBTITLE(43, 400043),
    REAL_TIME_BITRATE(44, 400044),
    SMPTE_PRESENT_ID(45, 400045),
    SMPTE_SUBTITLE_DATA(46, 400046),
    SMPTE_SWITCH_STATUS(47, 400047),
    SUBTITLES_TRACK_INFO(48, 400048),
    VIDEO_DROPPED_FRAMES(49, 400049),
    VIDEO_INFO_FPS(50, 400050),
    VIDOE_FPS(51, 400051);

    /**
     * The id is unique across constants, so valueOf(int) finds at most one match.
     */
    private final int value;
    private final int peKey;

    HAGetParam(int value, int peKey) {
        this.value = value;
        this.peKey = peKey;
    }

    public int getValue() {
        return value;
    }

    public int getPeKey() {
        return peKey;
    }

    /** The value with this number, or null. */
    public static HAGetParam valueOf(int value) {
        // Overloads the enum's built-in valueOf(String) with a linear scan over all 51 constants.
        // It returns null rather than throwing for an unknown id, e.g. valueOf(52), so callers
        // must check for null.
        for (HAGetParam p : values()) {
            if (p.value == value) {
                return p;
            }
        }
        return null;
    }
}
