package com.huawei.download;

/**
 * Options of the download module, read with command 109 and written with command 108. The value
 * is the sub command sent with them.
 */
public enum DownloadParameter {
    EOP_SAVING_PATH(1),
    EOP_DOWNLOAD_BITRATE(2),
    EOP_DOWNLOAD_STATE(3),
    EOP_DOWNLOAD_PROGRESS(4),
    EOP_DOWNLOAD_FINISHED_SIZE(5),
    EOP_DOWNLOAD_SOURCE_SIZE(6),
    EOP_DOWNLOAD_AVG_SPEED(7),
    EOP_DOWNLOAD_FINISHED_PLAY_TIME(8),
    EOP_DOWNLOAD_LAST_STATE(9),
    EOP_SPEC_PATH_FREE_STORAGE(10),
    EOP_FREESPACE_THRESHOLD(11),
    EOP_DOWNLOAD_PARALLEL_NUM(12),
    EOP_DOWNLOAD_PRIORITY_LEVEL(13),
    EOP_DOWNLOAD_CA_PRE_INFO(14),
    EOP_DOWNLOAD_POST_INFO(15),
    EOP_DOWNLOAD_POST_LOCAL_URL(16),
    EOP_SAVING_CONFIG(17),
    EOP_EVENT_JSON(18);

    private final int value;

    DownloadParameter(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
