package com.huawei.sqm;

/**
 * Settings written to the quality probe; the key is the number sent with the write command.
 */
public enum SQMSetParam {
    SQM_USER_NAME(1),
    SQM_USER_PASSWORD(2),
    SQM_HTTPS_CERT_FULLPATH(3),
    SQM_SESSIONID(4),
    SQM_TOKEN(5),
    SQM_DEVICEID(6),
    SQM_SUBSCRIBEID(7),
    SQM_DISPATCHINFO(8),
    SQM_SUBSCIBER_SWITCH(9),
    SQM_UPDATE_DOWNLOAD_VALUE(10),
    SQM_SET_CPUUSAGR(11),
    SQM_SET_RAMUSAGE(12),
    SQM_USE_DIGEST_AUTH(13),
    SQM_USE_HTTPS(14),
    SQM_USE_HTTPS_CERT(15);

    private final int key;

    SQMSetParam(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
