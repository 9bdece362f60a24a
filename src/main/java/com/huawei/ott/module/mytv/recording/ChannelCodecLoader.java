/*
 * Caches video and audio codec strings per channel id and hands them to a callback. fetchCodecs
 * stores the callback, then either answers from the cache or looks up the channel detail
 * synchronously and caches whatever codecs it yields. Every path ends in notifyCodecCallback, so
 * the callback runs exactly once per fetch, possibly with null values. The callback field is
 * shared and overwritten on each fetch, so only the most recent caller is notified. The Context
 * passed to the constructor is not used.
 */
package com.huawei.ott.module.mytv.recording;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.HashMap;

public class ChannelCodecLoader {
    private static final String TAG = "a";
    private HashMap<String, String> audioCodecs = new HashMap<>();
    private CodecCallback callback;
    private HashMap<String, String> videoCodecs = new HashMap<>();

    public interface CodecCallback {
        void onCodecsReady(String videoCodec, String audioCodec);
    }

    public ChannelCodecLoader(Context context) {
    }

    private void onChannelDetailFail(String channelId) {
        DebugLog.info(TAG, "onGetChannelDetailFail channelId=" + channelId);
        notifyCodecCallback(channelId);
    }

    public void fetchCodecs(String channelId, CodecCallback callback) {
        this.callback = callback;
        // The lookup is skipped only when both codecs are already cached; if either is missing,
        // the detail is fetched again.
        if (TextUtils.isEmpty(this.videoCodecs.get(channelId)) || TextUtils.isEmpty(this.audioCodecs.get(channelId))) {
            ChannelDetail channelDetail = ChannelDetailTool.getInstance().fillChannelDetail(channelId);
            if (channelDetail == null) {
                // The failure path still notifies, with whatever the cache holds for this channel,
                // which may be null for both codecs.
                onChannelDetailFail(channelId);
                return;
            } else {
                onChannelDetailLoaded(channelDetail, channelId);
                return;
            }
        }
        notifyCodecCallback(channelId);
    }

    private void onChannelDetailLoaded(ChannelDetail channelDetail, String channelId) {
        DebugLog.info(TAG, "onGetChannelDetailSuccess channelId=" + channelId);
        String videoCodec = ProgramRequests.getVideoCodec(channelDetail);
        if (!TextUtils.isEmpty(videoCodec)) {
            // Only non-empty values overwrite the cache, so a codec cached earlier survives a
            // later detail that lacks it.
            this.videoCodecs.put(channelId, videoCodec);
        }
        // The value from getFileFormat is what gets cached and reported as the audio codec.
        String audioCodec = ProgramRequests.getFileFormat(channelDetail);
        if (!TextUtils.isEmpty(audioCodec)) {
            this.audioCodecs.put(channelId, audioCodec);
        }
        notifyCodecCallback(channelId);
    }

    private void notifyCodecCallback(String channelId) {
        if (this.callback != null) {
            DebugLog.info(TAG, "videoCodec=");
            // Either argument is null when no non-empty value was ever found for this channel.
            this.callback.onCodecsReady(this.videoCodecs.get(channelId), this.audioCodecs.get(channelId));
        }
    }
}
