/*
 * Keeps the shared state and helpers for a player's channel list and favourites list, which are
 * both pull-to-refresh lists. requestRefresh only marks both lists dirty. refresh() starts a
 * reload on whichever list isFavorite selects, and finishRefresh clears that list's dirty flag and
 * stops its refresh indicators. The remaining helpers search or change ChannelBean lists in place,
 * matching on channel id. setPlayChannelInfo passes the listener on to both adapters, so the
 * adapters must be assigned before it is called.
 */
package com.huawei.ott.composite.player.component;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.huawei.ott.composite.player.adapter.ChannelListAdapter;
import com.huawei.ott.composite.player.bean.ChannelBean;
import com.huawei.ott.composite.player.callback.PlayerControl;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshListView;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.List;

public class ChannelListPanel {
    private static final String logTag = "c";

    protected RelativeLayoutExt favoriteHeader;

    protected RelativeLayoutExt channelHeader;

    protected PullToRefreshListView channelListView;

    protected PullToRefreshListView favoriteListView;

    protected boolean isLoading;

    protected boolean hasData;

    /**
     * Chooses the list refresh() acts on: true targets the favourites list, false the full channel
     * list.
     */
    protected boolean isFavorite = false;

    protected ChannelListAdapter channelPlayerListener;

    protected ChannelListAdapter favoritePlayerListener;

    protected PlayerControl playChannelInfo;

    protected ChannelBean currentChannel;

    protected boolean channelPullEnabled = true;
    protected boolean favoritePullEnabled = true;

    protected boolean channelRefreshing = false;

    protected boolean favoriteNoMore = false;

    protected boolean favoriteRefreshing = false;

    protected boolean dataLoaded = false;

    /**
     * Dirty flags are both set by requestRefresh and cleared one at a time by finishRefresh for
     * the list that finished loading.
     */
    protected boolean channelDataDirty = false;

    protected boolean favoriteDataDirty = false;

    protected PopupWindow popupWindow;

    protected ProgressBar loadingBar;

    protected ListView miniChannelList;

    protected ListView miniFavoriteList;

    /**
     * Returns -1 for a null current channel or when nothing matches. Entries that are null or have
     * a null id are skipped, but allChannels itself must be non-null.
     */
    protected int indexOfChannel(List<ChannelBean> allChannels, ChannelBean currentChannel) {
        if (currentChannel == null) {
            return -1;
        }
        for (int i = 0; i < allChannels.size(); i++) {
            if (allChannels.get(i) != null && allChannels.get(i).getChannelId() != null
                    && allChannels.get(i).getChannelId().equals(currentChannel.getChannelId())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Updates every entry whose id matches, not just the first. chanelId and each list entry must
     * be non-null, because equals is called on the id and getChannelId on each entry. An empty
     * list is left untouched.
     */
    protected void setLocked2(String chanelId, List<ChannelBean> liveChannelList, boolean isLocked) {
        if (!CollectionUtil.isEmpty(liveChannelList)) {
            int size = liveChannelList.size();
            for (int i = 0; i < size; i++) {
                if (chanelId.equals(liveChannelList.get(i).getChannelId())) {
                    if (isLocked) {
                        liveChannelList.get(i).setLocked(true);
                    } else {
                        liveChannelList.get(i).setLocked(false);
                    }
                }
            }
        }
    }

    protected void refresh() {
        DebugLog.debug(logTag, "startRefresh isFavorite = " + this.isFavorite);
        if (this.isFavorite) {
            this.setFavoritePullEnabled(true);
            // The favourites reload is started by simulating a click on favoriteHeader, so the
            // loading itself is done by whatever click handler that header has.
            this.favoriteHeader.performClick();
        } else {
            // Pull refresh is switched on before the refresh starts so the list is in refresh
            // mode, not load-more mode, when it begins.
            this.setChannelPullEnabled(true);
            channelListView.doPullRefreshing(false, 100L);
            DebugLog.info(logTag, "[showMiniEPG] isNeedRefreshAllData|doPullRefreshing");
        }
    }

    /**
     * Changes the given list in place and returns that same list. Entries that are null or have a
     * null id are never matched.
     */
    protected List<ChannelBean> removeChannel(List<ChannelBean> liveChannelList, String chanelId) {
        for (int i = 0; i < liveChannelList.size(); i++) {
            if (liveChannelList.get(i) != null && liveChannelList.get(i).getChannelId() != null) {
                if (liveChannelList.get(i).getChannelId().equals(chanelId)) {
                    liveChannelList.remove(i);
                }
            }
        }
        return liveChannelList;

    }

    /**
     * Only marks the data stale; nothing is reloaded until refresh() runs.
     */
    public void requestRefresh() {
        DebugLog.debug(logTag, "refreshData");
        this.channelDataDirty = true;

        this.favoriteDataDirty = true;
    }

    /**
     * Scans from the front and keeps the first index whose id equals playChannelIds, which must be
     * non-null.
     */
    protected int indexOfChannelId(
            String playChannelIds,
            List<ChannelBean> allChannels) {
        int index = 0;
        int size = allChannels.size();
        for (int i = 0; i < size; i++) {
            if (playChannelIds.equals(allChannels.get(i)
                    .getChannelId())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * The two pull modes are kept mutually exclusive: pull-refresh on means pull-down-load off,
     * and the reverse. favoriteRefreshing mirrors the argument.
     */
    protected void setFavoritePullEnabled(boolean enabled) {
        this.favoriteRefreshing = enabled;
        if (enabled) {
            this.favoriteListView.setPullRefreshEnabled(true);
            this.favoriteListView.setPullDownLoadEnabled(false);
        } else {
            this.favoriteListView.setPullRefreshEnabled(false);
            this.favoriteListView.setPullDownLoadEnabled(true);
        }

    }

    protected void setChannelPullEnabled(boolean enabled) {
        this.channelRefreshing = enabled;
        if (enabled) {
            this.channelListView.setPullRefreshEnabled(true);
            this.channelListView.setPullDownLoadEnabled(false);
        } else {
            this.channelListView.setPullRefreshEnabled(false);
            this.channelListView.setPullDownLoadEnabled(true);
        }
    }

    /**
     * Works like setLocked2 but sets the favourited flag. contentId is compared against each
     * entry's channel id, and every matching entry is updated.
     */
    protected void setFavorited2(
            String contentId,
            List<ChannelBean> liveChannelList,
            boolean isFavorite) {
        if (!CollectionUtil.isEmpty(liveChannelList)) {
            int size = liveChannelList.size();
            for (int i = 0; i < size; i++) {
                if (contentId.equals(liveChannelList.get(i)
                        .getChannelId())) {
                    if (isFavorite) {
                        liveChannelList.get(i)
                                .setFavorited(true);
                    } else {
                        liveChannelList.get(i)
                                .setFavorited(false);
                    }
                }
            }
        }
    }

    /**
     * The list is chosen by the argument, not by the isFavorite field, so a load can finish for
     * the list that is not currently shown. Both completion calls are made so the list leaves
     * either refresh state.
     */
    protected void finishRefresh(boolean isFavorite) {
        DebugLog.debug(logTag, "isFavorite" + isFavorite);
        if (isFavorite) {
            this.favoriteDataDirty = false;
            favoriteListView.refreshComplete();
            favoriteListView.onPullUpRefreshComplete();
        } else {
            this.channelDataDirty = false;
            channelListView.refreshComplete();
            channelListView.onPullUpRefreshComplete();
        }
    }

    public void setPlayChannelInfo(PlayerControl li) {
        playChannelInfo = li;
        // Both adapters must already be assigned here, or these calls dereference null.
        channelPlayerListener.setListener(li);
        favoritePlayerListener.setListener(li);
    }

    public void setCurrentChannel(ChannelBean currentChannel) {
        this.currentChannel = currentChannel;
    }


    public void dismissPopup() {
        // A null check lets this be called before any popup has been created.
        if (this.popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
