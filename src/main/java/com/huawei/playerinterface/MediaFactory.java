package com.huawei.playerinterface;

import android.content.Context;

import com.huawei.clientplayer.DmpClient;

/**
 * Creates the app's players. Each player is a DmpClient that plays through the player service;
 * type 0 is ordinary content and 2 is 360-degree VR content. The url is only logged here; the
 * caller sets it with setDataSource.
 */
public final class MediaFactory {
    private MediaFactory() {
    }

    public static DmpPlayer create(Context context, int type, String url) {
        com.huawei.dmpbase.DmpLog.i(DmpFactory.TAG, "MediaFactory create type:" + type + " url:" + url);
        return new DmpClient(context, type, "");
    }
}
