/*
 * Lists the player settings, each with an id from 1 to 88, an engine key of 300000 plus the id,
 * and the class its value must have. HAFingerPrint compares getValueType by exact class equality,
 * so a boxed number of another type or a subclass is turned away. valueOf(int) maps an id from the
 * service back to its constant.
 */
package com.huawei.playerinterface.parameter;

/**
 * Settings a player takes through setProperties: each has a number that crosses to the player
 * service, the engine key it is written under when passed straight to the engine, and the exact
 * class its value must have.
 */
public enum HASetParam {
    /**
     * Ids run 1..88 in declaration order and keys run 300001..300088. A new constant must take the
     * next pair to keep ids unique for valueOf(int).
     */
    ASPECT_RATIO_USER(1, 300001, Float.class),
    AUDIO_PREFER_LANG(2, 300002, String.class),
    BWSWITCH_MONITOR(3, 300003, Integer.class),
    DEFAULT_BITRATE(4, 300004, Integer.class),
    DEFAULT_BUFFER_SIZE(5, 300005, Integer.class),
    DESIGNATED_BITRATE(6, 300006, Integer.class),
    /**
     * A non-null value stored under DRM is what PlayerPara.isEncrypted tests for.
     */
    DRM(7, 300007, com.huawei.playerinterface.entity.DRMInfo.class),
    FINGER_PRINT(8, 300008, Integer.class),
    FINGER_PRINT_BKCOLOR(9, 300009, String.class),
    FINGER_PRINT_CONTENT(10, 300010, String.class),
    /**
     * Declared Integer, although HAFingerPrint keeps the duration as a float. An Integer value is
     * converted there, and a Float one is ignored.
     */
    FINGER_PRINT_DURATION(11, 300011, Integer.class),
    FINGER_PRINT_FONTCOLOR(12, 300012, String.class),
    FINGER_PRINT_FONTSIZE(13, 300013, Integer.class),
    FINGER_PRINT_INTERVAL(14, 300014, Integer.class),
    FINGER_PRINT_OPACITY(15, 300015, Integer.class),
    HISTORY_PLAY_POINT(16, 300016, Integer.class),
    HLS_LIVE_PLAYLIST_SIZE_LIMIT(17, 300017, Integer.class),
    HTTP_MONITOR(18, 300018, Integer.class),
    MAX_BITRATE(19, 300019, Integer.class),
    MAX_PLAYER_BITRATE(20, 300020, Integer.class),
    MIN_BITRATE(21, 300021, Integer.class),
    MIN_PLAYER_BITRATE(22, 300022, Integer.class),
    NETWORK_RESUME(23, 300023, String.class),
    NETWORK_SUSPEND(24, 300024, Integer.class),
    ONE_KEY_SWITCH(25, 300025, Integer.class),
    PERFORMANCE_ADAPTIVE(26, 300026, Integer.class),
    /**
     * Because matching is exact, PLAY_RATE takes 1.5 (a Double) but not 1.5f. Likewise
     * TIME_DIFF_UTC needs a Long, so an int literal such as 3600 must be written 3600L.
     */
    PLAY_RATE(27, 300027, Double.class),
    PROXY_ON(28, 300028, Integer.class),
    SCALE_MODE(29, 300029, Integer.class),
    SEGMENT_MONITOR(30, 300030, Integer.class),
    SET_AAC_MAX_OUT_CHANNEL(31, 300031, Integer.class),
    SET_AUDIO_FADE_OUT(32, 300032, Integer.class),
    SET_BLACK_SWITCH(33, 300033, Integer.class),
    SET_BUFFERING_SIZE_LIMIT(34, 300034, Integer.class),
    SET_BUFFERING_TIME(35, 300035, Integer.class),
    SET_CC_ONOFF(36, 300036, Integer.class),
    SET_CC_SUBITITLE(37, 300037, String.class),
    SET_CDN_DISASTER_RECOVERY(38, 300038, Integer.class),
    SET_CLOSE_IPV6(39, 300039, Integer.class),
    SET_CONTENT_CODE(40, 300040, String.class),
    SET_CONTENT_NAME(41, 300041, String.class),
    SET_COOKIE(42, 300042, String.class),
    SET_DOLBY_DAA_DAP_ONOFF(43, 300043, Integer.class),
    SET_DOLBY_DAA_DIALOG_ENHANCEMENT(44, 300044, Integer.class),
    SET_DOLBY_DAA_END_POINT(45, 300045, Integer.class),
    SET_EXTERNAL_SUBTITLE_ENABLE(46, 300046, Integer.class),
    SET_EXTERNAL_SUBTITLE_PATH(47, 300047, String.class),
    SET_HTTP_LONG_CONNECTION(48, 300048, Integer.class),
    SET_LOCALCACHE(49, 300049, Integer.class),
    SET_LOCALCACHE_PARAM(50, 300050, String.class),
    SET_LOCALCACHE_THREAD_NUM(51, 300051, Integer.class),
    SET_LOG_LEVEL(52, 300052, Integer.class),
    SET_LOG_OUTPUT_DIR(53, 300053, String.class),
    SET_LOW_LATENCY_CONTENT(54, 300054, Integer.class),
    SET_NO_CACHE(55, 300055, Integer.class),
    SET_PE_SELECT(56, 300056, String.class),
    SET_PHYSICAL_DEVICE_ID(57, 300057, String.class),
    SET_PLAY_BUFFER_PARA(58, 300058, String.class),
    SET_PLAY_SPEED(59, 300059, Double.class),
    SET_QP_FOR_UVMOS_ENABLE(60, 300060, Integer.class),
    SET_SHOW_HARD_SUBTITLE(61, 300061, Integer.class),
    SET_SIDXBOX_INIT_SEGEMENT_MERGE_DOWNLOAD(62, 300062, Integer.class),
    SET_SMPTE_LANGUAGE(63, 300063, String.class),
    SET_SUBSCRIBE_ID(64, 300064, String.class),
    SET_SURFACE_SIZE(65, 300065, android.graphics.Rect.class),
    SET_THREE_TCP_SLICE_SIZE(66, 300066, Integer.class),
    SET_THREE_TCP_THREADS(67, 300067, Integer.class),
    SET_USER_AGENT(68, 300068, String.class),
    SET_VIDEO_SCALING(69, 300069, Integer.class),
    SET_VISUALIZATION(70, 300070, Integer.class),
    SET_VOLUME(71, 300071, Integer.class),
    SET_VR_ASPECT(72, 300072, Integer.class),
    SET_VR_ROTATE(73, 300073, com.huawei.vr.VRPosition.class),
    SET_VR_USE_GYROSCOPE(74, 300074, Integer.class),
    SET_X_ONLINE(75, 300075, String.class),
    STOP_REQUEST_STREAM(76, 300076, Integer.class),
    SUBTITLE_FONT_FILE_PATH(77, 300077, String.class),
    SWITCH_AUDIO_TRACK(78, 300078, String.class),
    SWITCH_BANDWIDTH_MODE(79, 300079, Integer.class),
    SWITCH_BANDWIDTH_SMOOTH(80, 300080, Integer.class),
    SWITCH_SMPTE_SUBTITLE(81, 300081, String.class),
    SWITCH_SUBTITLES_TRACK(82, 300082, String.class),
    SWITCH_VR_ROTATION(83, 300083, Integer.class),
    TEXT_PREFER_LANG(84, 300084, String.class),
    TIME_DIFF_UTC(85, 300085, Long.class),
    TSTV_LENGTH(86, 300086, Integer.class),
    USE_VR_SURFACE(87, 300087, Integer.class),
    /**
     * VIDEO_TYPE is the entry PlayerPara.getContentType reads; any value there other than an
     * Integer counts as 0.
     */
    VIDEO_TYPE(88, 300088, Integer.class);

    /**
     * The id sent to the player service, unique across constants.
     */
    private final int value;
    private final int peKey;
    /**
     * The exact class a value must have; HAFingerPrint checks it with equals rather than
     * isInstance.
     */
    private final Class<?> valueType;

    HASetParam(int value, int peKey, Class<?> valueType) {
        this.value = value;
        this.peKey = peKey;
        this.valueType = valueType;
    }

    public int getValue() {
        return value;
    }

    public int getPeKey() {
        return peKey;
    }

    public Class<?> getValueType() {
        return valueType;
    }

    /** The setting with this number, or null. */
    public static HASetParam valueOf(int value) {
        // Linear scan over all 88 constants. Unknown ids such as 0 or 89 give null instead of an
        // exception, unlike the built-in valueOf(String).
        for (HASetParam p : values()) {
            if (p.value == value) {
                return p;
            }
        }
        return null;
    }
}
