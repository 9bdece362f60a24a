/*
 * Channel-screen helpers. They pick a banner playbill for a live-TV home subject, read the program
 * list display mode from terminal configuration, and extract channel ids from lock and favorite
 * create/delete requests. Each extractor returns null for a null request and an empty list when
 * nothing matches. Otherwise it returns the ids whose type is "CHANNEL", in request order, with
 * duplicates kept. No method keeps state; each reads only the session or the request passed in.
 */
package com.huawei.ott.channel.util;

import android.text.TextUtils;

import com.huawei.ott.model.gw.node.LiveTVHomeSubject;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.Favorite;
import com.huawei.ott.model.vsp.node.Lock;
import com.huawei.ott.model.vsp.request.CreateFavoriteRequest;
import com.huawei.ott.model.vsp.request.CreateLockRequest;
import com.huawei.ott.model.vsp.request.DeleteFavoriteRequest;
import com.huawei.ott.model.vsp.request.DeleteLockRequest;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class ChannelRequestUtil
{

    private static final String TAG = "b";

    /**
     * 选取推荐的通栏海报播单
     * 
     * @param subject
     * @return
     */
    public static ChannelPlaybill pickChannelPlaybill(LiveTVHomeSubject subject)
    {
        // The subject must be non-null. Its list may be null or empty, in which case firstPlaybill
        // stays null.
        List<ChannelPlaybill> channelPlaybillList = subject.getChannelPlaybillList();
        ChannelPlaybill firstPlaybill = null;
        if (!CollectionUtil.isEmpty(channelPlaybillList))
        {
            firstPlaybill = channelPlaybillList.get(0);
        }

        // Non-guest sessions prefer whatever PlaybackUtils.findFirstBtvPlaybill returns. Guests,
        // or a null result from that call, fall back to the first list entry, or null for an empty
        // list.
        if (!SessionService.getInstance().getSession().isGuest())
        {
            ChannelPlaybill recommendChannelPlaybill = PlaybackUtils.findFirstBtvPlaybill(channelPlaybillList);
            if (recommendChannelPlaybill != null)
            {
                return recommendChannelPlaybill;
            }
        }

        return firstPlaybill;
    }

    public static String getProgramListDisplayMode()
    {
        String mode = SessionService.getInstance().getSession()
                .getTerminalConfigurationValue("program_list_display_mode");
        // A missing or empty configuration value becomes "0". Any other value is returned as is,
        // without validation.
        if (TextUtils.isEmpty(mode))
        {
            mode = "0";
        }
        return mode;
    }

    public static List<String> getAddLockChannelIds(CreateLockRequest createLockRequest)
    {
        // A null request yields null rather than an empty list, so callers must handle both.
        if (createLockRequest == null)
        {
            DebugLog.debug(TAG, "getAddLockIdList is null");
            return null;
        }
        List<String> addChannelLockIdList = new ArrayList<String>();
        List<Lock> lockList = createLockRequest.getLockList();

        if (!CollectionUtil.isEmpty(lockList))
        {
            for (Lock lock : lockList)
            {
                // Only locks whose type equals "CHANNEL" contribute. Calling equals on the
                // constant means a null lock type is skipped instead of throwing. Item ids are
                // added unchanged, null included.
                if ("CHANNEL".equals(lock.getLockType()))
                {
                    addChannelLockIdList.add(lock.getItemId());
                }
            }
        }
        return addChannelLockIdList;
    }

    public static List<String> getDeleteLockChannelIds(DeleteLockRequest deleteLockRequest)
    {
        if (deleteLockRequest == null)
        {
            DebugLog.debug(TAG, "getAddLockIdList is null");
            return null;
        }
        List<String> deleteChannelLockIdList = new ArrayList<String>();
        List<String> lockTypeList = deleteLockRequest.getLockTypeList();
        List<String> itemIdList = deleteLockRequest.getItemIdList();
        // The request holds two parallel lists: lockTypeList at index i describes itemIdList at
        // index i. If either list is empty, nothing can be paired.
        if (CollectionUtil.isEmpty(lockTypeList) || CollectionUtil.isEmpty(itemIdList))
        {
            return deleteChannelLockIdList;
        }

        for (int i = 0; i < lockTypeList.size(); i++)
        {
            // The size check covers an id list shorter than the type list. For example, types
            // [CHANNEL, VOD, CHANNEL] with ids [a, b] yield [a], because the third type has no id.
            // Ids beyond the length of the type list are ignored.
            if ("CHANNEL".equals(lockTypeList.get(i)) && itemIdList.size() > i)
            {
                // lockTypeList.get(i) == "CHANNEL"则itemIdList.get(i)是频道Id
                deleteChannelLockIdList.add(itemIdList.get(i));
            }
        }
        return deleteChannelLockIdList;
    }

    public static List<String> getAddFavoriteChannelIds(CreateFavoriteRequest createFavoriteRequest)
    {
        if (createFavoriteRequest == null)
        {
            DebugLog.debug(TAG, "getAddFavoriteIdList is null");
            return null;
        }
        List<String> addChannelFavoriteIdList = new ArrayList<String>();
        List<Favorite> favoriteList = createFavoriteRequest.getFavoriteList();
        if (!CollectionUtil.isEmpty(favoriteList))
        {
            for (Favorite favorite : favoriteList)
            {
                // Favorites are matched on content type, and their content ids are collected the
                // same way as lock item ids.
                if ("CHANNEL".equals(favorite.getContentType()))
                {
                    addChannelFavoriteIdList.add(favorite.getContentId());
                }
            }
        }
        return addChannelFavoriteIdList;
    }

    public static List<String> getDeleteFavoriteChannelIds(DeleteFavoriteRequest deleteFavoriteRequest)
    {
        if (deleteFavoriteRequest == null)
        {
            DebugLog.debug(TAG, "getDeleteFavoriteIdList is null");
            return null;
        }
        List<String> deleteChannelFavoriteIdList = new ArrayList<String>();
        List<String> contentTypeList = deleteFavoriteRequest.getContentTypeList();
        List<String> contentIdList = deleteFavoriteRequest.getContentIdList();
        if (CollectionUtil.isEmpty(contentTypeList) || CollectionUtil.isEmpty(contentIdList))
        {
            return deleteChannelFavoriteIdList;
        }

        for (int i = 0; i < contentTypeList.size(); i++)
        {
            // The two lists are paired by index, as in the lock case. For types [VOD, CHANNEL]
            // with ids [x, y, z], the result is [y], and z is never read.
            if ("CHANNEL".equals(contentTypeList.get(i)) && contentIdList.size() > i)
            {
                // contentTypeList.get(i) == "CHANNEL"则contentIdList.get(i)是频道Id
                deleteChannelFavoriteIdList.add(contentIdList.get(i));
            }
        }
        return deleteChannelFavoriteIdList;
    }
}
