package com.huawei.ott.gadget.pulltorefreshex;

/**
 * The header (or footer) that a pull-to-refresh view shows while it is pulled and refreshing.
 */
public interface ILoadingLayout {
    /**
     * The phases of one pull: at rest, pulled less than the header, pulled past it, refreshing,
     * and the end of the data.
     */
    enum State {
        NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, NO_MORE_DATA
    }
}
