/*
 * Adapts player callbacks to a PlayRequestContext. Most events are forwarded to the wrapped
 * context when it is non-null and are dropped otherwise. A few events are handled here instead.
 * Report records go to ReportManager. Loaded bookmarks are converted and handed to
 * BookmarkManager, and download bookmark messages go to BookmarkManager as well. Status 3 or 4
 * changes and play errors stop the heartbeat task kept under player index 999 in PlayCacheManager
 * before the context hears of them. The progress and play-state callbacks do nothing.
 */
package com.huawei.ott.playback.switcher;

import android.text.TextUtils;

import com.huawei.ott.composite.player.bean.Bookmark;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.bean.ReportRecord;
import com.huawei.ott.composite.player.callback.PlaybackCallback;
import com.huawei.ott.bookmark.BookmarkManager;
import com.huawei.ott.player.callback.PlayRequestContext;
import com.huawei.ott.report.ReportManager;
import com.huawei.ott.module.player.cache.PlayCacheManager;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles callbacks given by a running player.
 */
public class PlayVodListener implements PlaybackCallback
{

    /**
     * Receives the forwarded events. It may be null, in which case each forwarding method skips it
     * and canPlay answers false.
     */
    private PlayRequestContext listener;

    public PlayVodListener(PlayRequestContext listener)
    {
        this.listener = listener;
    }

    @Override
    public void onPlayEnd()
    {
        if (null != listener)
        {
            listener.onPlayEnd();
        }
    }

    @Override
    public boolean canPlay(Playable playable)
    {
        // This initial true is always overwritten by one of the two branches below.
        boolean result = true;

        if (null != listener)
        {
            DebugLog.info("PlayVODListener", "programme is on casting !");
            // The context's onCast answer decides whether the playable may play, so the casting
            // check doubles as play permission here.
            result = listener.onCast(playable);
        }
        else
        {
            DebugLog.error("PlayVODListener", "playVODCallback is null !");
            // Without a context the playable is refused rather than allowed.
            result = false;
        }
        return result;
    }

    @Override
    public void onStartPosition(int progress)
    {
        if (null != listener)
        {
            listener.onStartPosition(progress);
        }
    }

    @Override
    public void onEndPosition(int progress)
    {
        if (null != listener)
        {
            listener.onEndPosition(progress);
        }
    }

    @Override
    public void onPlayStatus(int normal)
    {
        if (null != listener)
        {
            listener.onPlayStatus(normal);
        }
    }

    @Override
    public void onSwitchStatus(int status)
    {
        if (null != listener)
        {
            listener.onSwitchStatus(status);
        }
    }

    @Override
    public void onChangeStatus(int status, int curPlayMode)
    {
        /*
         * statuses 3 and 4 stop the heartbeat timer
         */
        if (status == 3
                || status == 4)
        {
            // Uses the fixed index 999, the same default as HeartbeatCallback's playerIndex. It
            // runs before forwarding, so the heartbeat stops even when no context is set.
            PlayCacheManager.stopPlayHeartbeatTask(999);
        }

        if (null != listener)
        {
            listener.onChangeStatus(status, curPlayMode);
        }
    }

    @Override
    public void onLogin()
    {
        if (null != listener)
        {
            listener.onLogin();
        }
    }

    @Override
    public void onPlayError(int status, int curPlayMode)
    {
        DebugLog.error("PlayVODListener", "onPlayError Cancel heartBeat task");

        // Runs before the null check, so the heartbeat is stopped even with no context.
        PlayCacheManager.stopPlayHeartbeatTask(999);

        if (null != listener)
        {
            // The error reaches the context only as a stop of playback; status and curPlayMode are
            // not passed on.
            this.listener.onStopPlayback();
        }
    }

    @Override
    public void onReplay(boolean isBound)
    {
        if (null != listener)
        {
            // The isBound argument is not used; the context always receives false.
            this.listener.onReplay(false);
        }
    }

    @Override
    public boolean onStartShift()
    {
        if (null != listener)
        {
            return this.listener.onStartShift();
        }
        // Without a context, time shift is refused.
        return false;
    }

    @Override
    public void onReport(ReportRecord record)
    {
        // The record is dereferenced directly, so it must be non-null; its fields go unchanged to
        // ReportManager.reportVod.
        String action = record.getAction();
        String vodId = record.getVODId();
        String mediaId = record.getMediaId();
        String subjectId = record.getSubjectId();
        String subProductId = record.getProductId();
        boolean isDownload = record.isDownload();
        ReportManager.getInstance().reportVod(action, vodId, mediaId,
                subjectId, subProductId, isDownload);
    }

    @Override
    public void onBookmarkLoaded(Bookmark bookmark)
    {
        // The player bookmark is copied field by field into the node Bookmark type that
        // BookmarkManager accepts.
        com.huawei.ott.model.vsp.node.Bookmark temp = new com.huawei.ott.model.vsp.node.Bookmark();
        temp.setBookmarkType(bookmark.getBookmarkType());
        temp.setItemId(bookmark.getItemId());
        temp.setRangeTime(bookmark.getRangeTime());

        // Episode fields are copied only when a sub-content id is non-null and non-empty;
        // otherwise the node bookmark carries just the type, item id and range time.
        if (!TextUtils.isEmpty(bookmark.getSubContentId()))
        {
            temp.setSubContentId(bookmark.getSubContentId());
            temp.setSubContentType(bookmark.getSubContentType());
            // The sitcom number becomes a string through concatenation with an empty string.
            temp.setSitcomNo(bookmark.getSitcomNo() + "");
        }

        // createBookmarks takes a list, so the single bookmark is wrapped in a one-element list.
        List<com.huawei.ott.model.vsp.node.Bookmark> listBookmark = new ArrayList<com.huawei.ott.model.vsp.node.Bookmark>();
        listBookmark.add(temp);

        BookmarkManager.getInstance().createBookmarks(listBookmark);
    }

    @Override
    public void onMessage(String itemId, String rangeTime)
    {
        // Item id and range time go straight to BookmarkManager's download-bookmark update; the
        // context is not involved.
        BookmarkManager.getInstance().updateDownloadBookmark(itemId, rangeTime);
    }

    @Override
    public void onPlayProgress(long totalTime, int playProgress)
    {

    }

    @Override
    public void onPlayStateChange(boolean isPlaying)
    {

    }

    @Override
    public void onPlayableChange(Playable playable)
    {
        if (null != listener)
        {
            listener.onPlayableChange(playable);
        }
    }

    @Override
    public void onEpisodeSelected(int position)
    {
        if (null != listener)
        {
            // The position is forwarded to the context's onEpisodeSelected2 method.
            listener.onEpisodeSelected2(position);
        }
    }
}
