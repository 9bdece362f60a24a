/*
 * An enum that pairs an integer error code with English text for each player failure. It stores
 * both values and exposes them through two getters, with no lookup by number. Codes are not
 * unique: OPEN_AGENT_CONFIG and MEDIA_ERROR_NONOE both use 0. Declaration order does not follow
 * the numbers (111 down to 100, then 112), so ordinal() says nothing about the code.
 */
package com.huawei.playerinterface;

public enum ErrorCodeMapping {
    /**
     * 当打开失败提示对话框时，Error code = 0触发
     */
    OPEN_AGENT_CONFIG(0, "openAgentConfigdDialog"),

    /**
     * 系统已被root
     */
    MEDIA_ERROR_ROOTED(111, "The equipment has been ROOt"),

    /**
     * 输出受限
     */
    MEDIA_ERROR_OUTPUT_BLOCKING(110, "Limit video output"),

    /**
     * 其他播放器外部错误
     */
    MEDIA_ERROR_EXTERNAL(109, "The other players external error"),

    /**
     * 播放器内部错误
     */
    MEDIA_ERROR_INTERNAL(108, "Player internal error"),

    /**
     * 注册CA失败, 可能的原因，注册CA失败，获取密钥解密失败失败等
     */
    MEDIA_ERROR_DRM_FAILED(107,
            "CA failed to play. Possible reasons, CA failed to register, get the key decryption failure failure, etc..."),

    /**
     * 文件解析失败, 例如HLS播放器，m3u8文件内容不符合标准，会上报该错误
     */
    MEDIA_ERROR_PARSE_FAILED(106,
            "File parsing failure, such as a HLS player, m3u8 file content do not meet standards, will report this error"),

    /**
     * 收到标准协议错误，例如网络404,500
     */
    MEDIA_ERROR_PROTOCOL_SPEC(105, "Received standard protocol error, such as network 404,500"),

    /**
     * 打开媒体超时
     */
    MEDIA_ERROR_IO_TIMEOUT(104, "Open the media timeout"),

    /**
     * 打开媒体失败, 是主动关闭端
     */
    MEDIA_ERROR_IO_FAILED(103, "Open the media failure, is to take the initiative to close the end"),

    /**
     * 不支持的封装格式
     */
    MEDIA_ERROR_UNSUPPORTED_FORMAT(102, "File package format not supported"),

    /**
     * 不支持的编码格式
     */
    MEDIA_ERROR_UNSUPPORTED_CODEC(101, "Do not support coding format"),

    /**
     * 播放1的进程被杀，需要重新生成一个播放实例
     */
    MEDIA_ERROR_SERVER_DIED(100,
            "Broadcast service is terminated, at this time the client must release players and re create the ability to use"),

    /**
     * 不支持分辨率
     */
    MEDIA_ERROR_UNSUPPORTED_RESOLUTION(112, "Dont support bitrate"),

    /**
     * Shares code 0 with OPEN_AGENT_CONFIG. A search by code over values() runs in declaration
     * order and so finds OPEN_AGENT_CONFIG first.
     */
    MEDIA_ERROR_NONOE(0,"Media error none"),

    /**
     * Code 2 lies outside the 100-range used by the other media errors.
     */
    MEDIA_URL_ERROR(2,"Media url error"),

    /**
     * Codes 113 to 115 cover seek failures: no segment, no file position, and an invalid seek
     * state.
     */
    MEDIA_SEEK_NO_AVAILABLE_SEGMENT(113,"Media seek no avaailable segemnt"),

    MEDIA_SEEK_NO_AVAILABLE_FILE_POSITION(114,"Media seek not available file position"),

    MEDIA_SEEK_INVALID_SEEK_STATE(115,"Media seek invalid seek state"),

    MEDIA_ERROR_LOAD_LIBRARY_FAILED(116,"Media error load library failed"),

    /**
     * Codes 117 to 119 cover the rrs failures: error, timeout and no connection. Code 120 is the
     * matching hms connection failure.
     */
    MEDIA_ERROR_RRS_ERROR(117,"Media error rrs error"),

    MEDIA_ERROR_RRS_TIMEOUT(118,"Media error rrs timeout"),

    MEDIA_ERROR_RRS_COULDNT_CONNECT(119,"Media error rrs couldnt connect"),

    MEDIA_ERROR_HMS_COULDNT_CONNECT(120,"Media error hms couldnt connect"),

    /**
     * Codes 121 to 123 cover the tstv failures: index, playlist and ts.
     */
    MEDIA_ERROR_TSTV_INDEX_ERROR(121,"Media error tstv index error"),

    MEDIA_ERROR_TSTV_PLAYLIST_ERROR(122,"Media error tstv playlist error"),

    MEDIA_ERROR_TSTV_TS_ERROR(123,"Media error tstv ts error"),

    MEDIA_ERROR_BITRATE_IS_FILTERED(124,"Media error birate is filtered"),

    MEDIA_ERROR_NTP_DIFF_ERROR(125,"Media error NTP diff error"),

    /**
     * Codes 126 to 131 pair playlist and ts failures: timeout, hms error, playlist not updated,
     * and ts low bandwidth.
     */
    MEDIA_ERROR_PLAYLIST_TIMEOUT(126,"Media error playlist timeout"),

    MEDIA_ERROR_PLAYLIST_HMS_ERROR(127,"Media error playlist hms error"),

    MEDIA_ERROR_PLAYLIST_NOT_UPDATED(128,"Media error playlist not updated"),

    MEDIA_ERROR_TS_TIMEOUT(129,"Media error ts timeout"),

    MEDIA_ERROR_TS_HMS_ERROR(130,"Media error hms error"),

    MEDIA_ERROR_TS_LOWBANDWIDTH(131,"Media error ts low bandwidth"),

    MEDIA_ERROR_INVALID_STREAM(132,"Media error invalid stream"),

    MEDIA_ERROR_UNSUPPORTED_BANDWIDTH(133,"Media error unsupported bandwidth"),

    /**
     * Code 200 and the six-digit 201001 and 201002 sit apart from the 100 to 133 block. Code that
     * buckets errors by range has to handle them separately.
     */
    MEDIA_ERROR_BUFFER_TIME_OUT(200,"Media error buffer time out"),
    MEDIA_ERROR_NO_SSL_CERTIFICATE(201001,"Media error no https ssl certificate"),
    MEDIA_ERROR_INVALID_SERVER(201002,"Media error https check error,invalid server");

    /**
     * Both fields are set only here and have no setters, so each constant's code and text stay
     * fixed for the life of the process.
     */
    private ErrorCodeMapping(int errorCode, String errorString) {
        this.errorCode = errorCode;
        this.errorString = errorString;
    }

    private int errorCode;

    private String errorString;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorString() {
        return errorString;
    }
}
