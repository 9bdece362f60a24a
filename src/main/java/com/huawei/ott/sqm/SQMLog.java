package com.huawei.ott.sqm;

/**
 * Where the SQM library writes its log lines; the app hands in its own log.
 */
public interface SQMLog {
    void debug(String model, String message);

    void info(String model, String message);

    void error(String model, String message);
}
