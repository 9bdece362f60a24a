package com.huawei.ott.service.dynamic;

/**
 * Outcome of one launcher download: whether it worked, the link it came from, and the json
 * content on success or the failure reason otherwise.
 */
public class LauncherDownLoadResult {
    private final boolean success;

    private final String url;

    private final String message;

    public LauncherDownLoadResult(boolean success, String url, String message) {
        this.success = success;
        this.url = url;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getURL() {
        return url;
    }

    public String getMessage() {
        return message;
    }
}
