/*
 * Shows a right-side popup with two tabs, all channels and favourite channels, each a paged
 * pull-to-refresh list of channels the user can tap to switch to. Queries go out through the
 * PlayerControl set by setPlayerControl, and its results come back through
 * onQueryAllChannelSuccess, onQueryFavoriteRightChannelSuccess or onQueryFail. Those merge the
 * page into allChannels or favoriteChannels, prepending on a pull-down and appending on a pull-up,
 * then re-render and reposition the list. setCurrentChannel marks a list for a fresh load centred
 * on the playing channel, and the shared isPullDown flag carries the scroll direction from each
 * query to the handling of its result.
 */
package com.huawei.ott.composite.player.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.huawei.ott.composite.player.DimenResourceIds;
import com.huawei.ott.composite.player.PlayerStringResources;
import com.huawei.ott.composite.player.PlayerViewIds;
import com.huawei.ott.composite.player.adapter.ChannelListAdapter;
import com.huawei.ott.composite.player.bean.ChannelBean;
import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.font.FontManager;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.NamedParameter;
import com.huawei.ott.model.vsp.node.Profile;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import com.huawei.ott.composite.player.callback.PlayerControl;
import nl.tmobiletv.vinson.R;

public class MiniEpgView extends ChannelListPanel implements PullToRefreshBase.OnRefreshListener
{
    
    /** Tag of class. */
    private static final String TAG = "g";
    
    /**
     * Inflated once by inflateView and reused as the content of every popup that showMiniEpgPopup
     * creates.
     */
    private View rootView;
    
    private Context context;
    
    /**
     * Receives the channel id of a tapped row and whether the tap came from the favourite list.
     */
    private PlayViewRightPanel.PlayerCallback callback;
    
    /**
     * Loaded all-channels rows in display order; the same list instance is handed to
     * channelPlayerListener in initData and is only cleared or added to afterwards, never
     * replaced.
     */
    private List<ChannelBean> allChannels;
    
    /**
     * Loaded favourite rows in display order, handled like allChannels and handed to
     * favoritePlayerListener.
     */
    private List<ChannelBean> favoriteChannels;
    
    private TextViewExt allChannelTextView;
    
    private TextViewExt favoriteTextView;
    
    private TextViewExt allChannelLineView;
    
    private TextViewExt favoriteLineView;
    
    /**
     * Size of the last all-channels response, set before it is merged, and used as the list
     * position when restoring the view after a pull-down or a failed query.
     */
    private int allChannelCount;
    
    /**
     * Size of the last favourites response, set before merging and used the same way as
     * allChannelCount.
     */
    private int favoriteChannelCount;
    
    /**
     * Channel id sent as the paging anchor with the last all-channels query; when allChannels is
     * empty it keeps its previous value.
     */
    private String allChannelQueryId;
    
    private String favoriteQueryId;
    
    /**
     * String form of allChannelQueryId, or null for a centred or first load; it is passed to
     * removeChannel before a page is merged.
     */
    private String allChannelPageCursor;
    
    private String favoriteChannelPageCursor;
    
    /**
     * Ids of the first and last loaded rows, refreshed by refreshAllChannelList; a one-row
     * response equal to one of them counts as no new data in that direction.
     */
    private String firstAllChannelId;
    
    private String lastAllChannelId;
    
    /**
     * Boundary ids for the favourite list, refreshed by refreshFavoriteList and used the same way.
     */
    private String firstFavoriteChannelId;
    
    private String lastFavoriteChannelId;

    // True while a pull-down asks for the channels before the loaded ones.
    private boolean isPullDown;

    /**
     * Issues every channel query; it must be set through setPlayerControl before any tab, pull or
     * popup action runs a query.
     */
    private PlayerControl playChannelInfo;
    
    /**
     * Pull listener for the favourite list; the all-channels list uses this class's own onRefresh
     * and onLoadMore.
     */
    protected PullToRefreshBase.OnRefreshListener favoriteRefreshListener = new PullToRefreshBase.OnRefreshListener()
    {
            
            @Override
            public void onLoadMore(PullToRefreshBase refreshView)
            {
                DebugLog.info(TAG, "[onPullUpToRefresh] Pull up FavChannelListView");
                // Pull-up asks for the page after the last loaded favourite.
                MiniEpgView.this.isPullDown = false;
                queryFavoriteChannels();
            }
            
            @Override
            public void onRefresh(PullToRefreshBase refreshView)
            {
                DebugLog.info(TAG, "[onPullDownToRefresh] Pull down FavChannelListView");
                // When a centred load is pending, both pull gestures are turned off while it runs,
                // and isPullDown keeps whatever value it had.
                if (MiniEpgView.this.favoritePullEnabled)
                {
                    MiniEpgView.this.favoriteListView.setPullDownLoadEnabled(false);
                    MiniEpgView.this.favoriteListView.setPullRefreshEnabled(false);
                    queryFavoriteChannels();
                }
                else
                {
                    MiniEpgView.this.isPullDown = true;
                    queryFavoriteChannels();
                }
            }
        };
        
    /**
     * Pad devices use a different pair of styles for the selected and unselected tab captions.
     */
    int selectedTextStyle = DeviceInfo.isPad() ? R.style.T212
            : R.style.T232;
            
    int unselectedTextStyle = DeviceInfo.isPad() ? R.style.T21
            : R.style.T231;
            
    /**
     * The order matters: initData creates the adapters and lists that inflateView attaches, and
     * bindTabClickListeners needs the header views that inflateView looks up.
     */
    public MiniEpgView(Context context, PlayViewRightPanel.PlayerCallback callback)
    {
        this.context = context;
        this.callback = callback;
        initData();
        inflateView();
        bindTabClickListeners();
    }
    
    private void bindTabClickListeners()
    {
        channelHeader.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DebugLog.info(TAG, "[Behavior]", "view.getId()=" + v.toString());
                
                // Switching to all channels reloads only when the data is marked dirty or nothing
                // has been loaded yet; otherwise the cached rows are shown as they are.
                MiniEpgView.this.isFavorite = false;
                if (MiniEpgView.this.channelDataDirty || MiniEpgView.this.allChannels == null
                        || MiniEpgView.this.allChannels.size() == 0)
                {
                    refresh();
                }
                showAllChannelListView();
            }
        });
        
        favoriteHeader.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DebugLog.info(TAG, "[Behavior]", "view.getId()=" + v.toString());
                MiniEpgView.this.isFavorite = true;
                
                // Three cases: with no centred load pending and no dirty data the cached
                // favourites are just re-rendered; with a centred load pending, the loading bar is
                // shown and the refresh listener is called directly; otherwise the list's own pull
                // refresh is started.
                if (!MiniEpgView.this.favoritePullEnabled && !MiniEpgView.this.favoriteDataDirty)
                {
                    refreshFavoriteList();
                }
                else
                {
                    if (MiniEpgView.this.favoritePullEnabled)
                    {
                        loadingBar.setVisibility(View.VISIBLE);
                        MiniEpgView.this.favoriteRefreshListener.onRefresh(MiniEpgView.this.favoriteListView);
                    }
                    else
                    {
                        MiniEpgView.this.favoriteListView.doPullRefreshing(false, 100);
                    }
                }
                showFavoriteChannelListView();
            }
        });
    }
    
    /**
     * Called on every showMiniEpgPopup: it scrolls both lists to the channel id stored under
     * "currentChannelId" and then sets the row tap handlers.
     */
    private void bindItemClickListeners()
    {
        // set the selected channel position
        DebugLog.info(TAG, "initMiniEPGListItemClick");
        String currentId = PlayerPreference.getInstance().getString("currentChannelId", "");
        if (currentId != null)
        {
            scrollToChannel(currentId);
        }
        
        AdapterView.OnItemClickListener alChannelItemClickListener = new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                DebugLog.info(TAG, "[AllChannelListItemClick] position =" + position);
                
                // List position 0 sits before the adapter rows, so a tap there is ignored and the
                // others are shifted down by one; for example, position 3 selects allChannels
                // index 2.
                if (0 < position)
                {
                    position -= 1;
                    if (position < allChannels.size())
                    {
                        String channelId = allChannels.get(position).getChannelId();
                        
                        // The row is highlighted and scrolled to before the callback switches
                        // playback; false marks the switch as coming from the all-channels list.
                        scrollToChannel(allChannels.get(position).getChannelId());
                        callback.onTitleSelected(channelId);
                        callback.changeSwitchChannelFrom(false);
                    }
                }
            }
        };
        AdapterView.OnItemClickListener favoriteItemClickListener = new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                DebugLog.info(TAG, "[FavChannelListItemClick] position =" + position);
                
                if (0 < position)
                {
                    position -= 1;
                    if (position < favoriteChannels.size())
                    {
                        String channelId = favoriteChannels.get(position).getChannelId();
                        
                        scrollToChannel(favoriteChannels.get(position).getChannelId());
                        
                        callback.onTitleSelected(channelId);
                        
                        // true marks the switch as coming from the favourite list.
                        callback.changeSwitchChannelFrom(true);
                        
                    }
                }
            }
        };
        miniChannelList.setOnItemClickListener(alChannelItemClickListener);
        miniFavoriteList.setOnItemClickListener(favoriteItemClickListener);
    }
    
    private void inflateView()
    {
        // The views are built only once; later calls leave the existing hierarchy untouched.
        if (rootView == null)
        {
            DebugLog.info(TAG, "initView");
            rootView = LayoutInflater.from(context).inflate(R.layout.playview_right_minepg, null);
            channelHeader = rootView.findViewById(PlayerViewIds.relative_layout_all_chanel_root);
            favoriteHeader = (RelativeLayoutExt)rootView.findViewById(PlayerViewIds.text_view_play_favorite_root);
            allChannelTextView = (TextViewExt)rootView.findViewById(PlayerViewIds.text_view_play_all_chanel);
            favoriteTextView = (TextViewExt)rootView.findViewById(PlayerViewIds.text_view_play_favorite_text);
            allChannelLineView = (TextViewExt)rootView.findViewById(PlayerViewIds.text_view_play_all_line);
            favoriteLineView = (TextViewExt)rootView.findViewById(PlayerViewIds.text_view_play_favorite_line);
            channelListView = rootView.findViewById(PlayerViewIds.list_view_play_chanel_list_all);
            favoriteListView = rootView.findViewById(PlayerViewIds.list_view_play_chanel_list_favorite);
            loadingBar = rootView.findViewById(PlayerViewIds.processing_progress);
            miniChannelList = channelListView.getRefreshableView();
            miniFavoriteList = favoriteListView.getRefreshableView();
            
            // Both lists start with pull gestures off; the success and failure handlers turn them
            // back on according to what each page returned.
            channelListView.setOnRefreshListener(this);
            channelListView.setPullRefreshEnabled(false);
            channelListView.setPullDownLoadEnabled(false);
            
            favoriteListView.setOnRefreshListener(favoriteRefreshListener);
            favoriteListView.setPullRefreshEnabled(false);
            favoriteListView.setPullDownLoadEnabled(false);
            
            // The all-channels tab is styled and shown first; showMiniEpgPopup may switch to
            // favourites afterwards.
            showAllChannelListView();
            
            miniChannelList.setSelector(R.drawable.miniepg_item_selector);
            miniChannelList.setHeaderDividersEnabled(false);
            miniFavoriteList.setSelector(R.drawable.miniepg_item_selector);
            miniFavoriteList.setHeaderDividersEnabled(false);
            
            miniChannelList.setAdapter(channelPlayerListener);
            miniFavoriteList.setAdapter(favoritePlayerListener);
            
            miniChannelList.setDivider(ViewBackgrounds.getInstance().getColorDrawable(context.getResources(),
                    R.color.wl_C4));
            miniChannelList.setDividerHeight(1);
            miniFavoriteList.setDivider(ViewBackgrounds.getInstance().getColorDrawable(context.getResources(),
                    R.color.wl_C4));
            miniFavoriteList.setDividerHeight(1);
        }
    }
    
    /**
     * Builds and sends the next all-channels page request of 15 rows, choosing the anchor from the
     * pending-centre flag and the pull direction.
     */
    private void queryAllChannel()
    {
        boolean isFistIntoMiniEPG = isPullDown;
        // A pending centred load ignores the loaded rows: it asks for the 15 channels around the
        // current channel and leaves the cursor null so nothing is removed from the answer.
        if (channelPullEnabled)
        {
            DebugLog.info(TAG, "[queryAllChannel] isFirstIntoMiniEPG|start querying all channels");
            
            allChannelQueryId = currentChannel.getChannelId();
            allChannelPageCursor = null;
            playChannelInfo.queryAllChannelsAround(allChannelQueryId, 15);
            
            return;
        }
        if (allChannels.isEmpty())
        {
            allChannelPageCursor = null;
        }
        else
        {
            // A pull-down anchors on the first loaded row, a pull-up on the last; for rows A..M, a
            // pull-down sends A and a pull-up sends M.
            if (isPullDown)
            {
                allChannelQueryId = allChannels.get(0).getChannelId();

            }
            else
            {
                allChannelQueryId = allChannels.get(allChannels.size() - 1).getChannelId();
            }
            allChannelPageCursor = String.valueOf(allChannelQueryId);
        }
        
        // During a pull-down refresh the second argument is sent as false and favoriteNoMore is
        // set, which later makes refreshAllChannelList select row 1 instead of keeping the old
        // offset.
        if (channelRefreshing && isPullDown)
        {
            isFistIntoMiniEPG = false;
            favoriteNoMore = true;
        }
        else
        {
            favoriteNoMore = false;
        }
        playChannelInfo.queryAllChannels(allChannelQueryId, isFistIntoMiniEPG, 15);
    }
    
    /**
     * Loads the first page of favourites from offset 0; it is used whenever favourites must be
     * rebuilt from the start.
     */
    private void queryFavoriteChannel()
    {
        DebugLog.info(TAG, "queryFavoriteChannel");
        playChannelInfo.queryFavoritesByOffset(0, 15);
    }
    
    /**
     * Favourite counterpart of queryAllChannel; it also sets isLoading so refreshFavoriteList can
     * tell whether a centred page was asked for.
     */
    private void queryFavoriteChannels()
    {
        DebugLog.info(TAG, "queryFavoriteRightChannel");
        boolean isFistIntoMiniEPG = isPullDown;
        if (favoritePullEnabled)
        {
            favoriteQueryId = currentChannel.getChannelId();
            // Centring only makes sense if the current channel is itself a favourite; otherwise
            // the list falls back to the first page and isLoading stays false.
            if (currentChannel.isFavorited())
            {
                isLoading = true;
                favoriteQueryId = currentChannel.getChannelId();
                playChannelInfo.queryFavoritesAround(favoriteQueryId, 15);
            }
            else
            {
                queryFavoriteChannel();
                isLoading = false;
            }
            
            return;
        }
        // Dirty favourites are always reloaded from offset 0, whatever the pull direction.
        if (favoriteDataDirty)
        {
            queryFavoriteChannel();
            isLoading = false;
            return;
        }
        else if (!favoriteChannels.isEmpty())
        {
            if (isPullDown)
            {
                favoriteQueryId = favoriteChannels.get(0).getChannelId();
            }
            else
            {
                favoriteQueryId = favoriteChannels.get(favoriteChannels.size() - 1).getChannelId();
            }
            favoriteChannelPageCursor = String.valueOf(favoriteQueryId);
        }
        
        // Same rule as in queryAllChannel: a pull-down refresh sends false and records dataLoaded
        // so the refreshed list is selected from row 1.
        if (favoriteRefreshing && isPullDown)
        {
            isFistIntoMiniEPG = false;
            dataLoaded = true;
        }
        else
        {
            dataLoaded = false;
        }
        playChannelInfo.queryFavorites(favoriteQueryId, isFistIntoMiniEPG, 15);
    }
    
    /**
     * Hands the merged favourites to the adapter, records the boundary ids and sets the scroll
     * position; it does nothing while the list is empty.
     */
    private void refreshFavoriteList()
    {
        
        if (favoriteChannels.isEmpty())
        {
            return;
        }
        lastFavoriteChannelId = favoriteChannels.get(favoriteChannels.size() - 1).getChannelId();
        firstFavoriteChannelId = favoriteChannels.get(0).getChannelId();
        if (currentChannel != null)
        {
            favoritePlayerListener.setCurrentChannelId(currentChannel.getChannelId());
        }
        
        favoritePlayerListener.setChannels(favoriteChannels);
        
        // After a pull-down the list is placed at row 1 for a full refresh, or otherwise at the
        // position given by the size of the batch just prepended.
        if (isPullDown)
        {
            if (dataLoaded)
            {
                favoriteListView.setSelection(1);
            }
            else
            {
                favoriteListView.setSelectionFromTop(favoriteChannelCount);
            }
        }
        // Finishes a centred load: the flag is cleared, the current channel's row is selected (its
        // index plus one for the leading list position) when a centred query was made, and
        // pull-down stays enabled when indexOfChannel gives a value under 14.
        if (favoritePullEnabled)
        {
            favoritePullEnabled = false;
            if (isLoading)
            {
                if (currentChannel != null)
                {
                    favoriteListView.setSelection(indexOfChannelId(currentChannel.getChannelId(), favoriteChannels) + 1);
                }
                else
                {
                    favoriteListView.setSelection(1);
                }
            }
            else
            {
                favoriteListView.setSelection(1);
            }
            
            if (indexOfChannel(favoriteChannels, currentChannel) < 14)
            {
                setFavoritePullEnabled(true);
            }
            else
            {
                setFavoritePullEnabled(false);
            }
            
        }
    }
    
    /**
     * All-channels counterpart of refreshFavoriteList; it also runs its positioning step when the
     * data was marked dirty.
     */
    private void refreshAllChannelList()
    {
        if (allChannels.isEmpty())
        {
            return;
        }
        lastAllChannelId = allChannels.get(allChannels.size() - 1).getChannelId();
        firstAllChannelId = allChannels.get(0).getChannelId();
        if (currentChannel != null)
        {
            channelPlayerListener.setCurrentChannelId(currentChannel.getChannelId());
        }
        
        channelPlayerListener.setChannels(allChannels);
        
        if (this.isPullDown)
        {
            if (favoriteNoMore)
            {
                this.channelListView.setSelection(1);
            }
            else
            {
                this.channelListView.setSelectionFromTop(allChannelCount);
            }
            
        }
        // Clears channelPullEnabled so that later pulls page from the loaded rows instead of
        // centring again.
        if (channelPullEnabled || channelDataDirty)
        {
            channelPullEnabled = false;
            if (currentChannel != null)
            {
                channelListView.setSelection(indexOfChannelId(currentChannel.getChannelId(), allChannels) + 1);
            }
            else
            {
                channelListView.setSelection(1);
            }
            
            // With 30 rows and an indexOfChannel result of 20 the difference is 10, below the page
            // size of 15, so pull-down loading is turned off.
            if (allChannels.size() - indexOfChannel(allChannels, currentChannel) < 15)
            {
                channelListView.setPullDownLoadEnabled(false);
            }
            
            // A result below 14, for example 5, calls setChannelPullEnabled(true); 14 or more
            // calls it with false.
            if (indexOfChannel(allChannels, currentChannel) < 14)
            {
                setChannelPullEnabled(true);
            }
            else
            {
                setChannelPullEnabled(false);
            }
        }
    }
    
    /**
     * Highlights the all-channels caption and underline, dims the favourite ones and shows only
     * the all-channels list; showFavoriteChannelListView does the reverse.
     */
    private void showAllChannelListView()
    {
        DebugLog.info(TAG, "showAllChannelListView");
        allChannelLineView.setBackgroundColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.wl_C2));
        allChannelTextView.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.wl_C2));
        allChannelTextView.setTextAppearance(context, selectedTextStyle);
        FontManager.getInstance().applyHeadline2(allChannelTextView, context);
        favoriteTextView.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.wl_C5));
        favoriteTextView.setTextAppearance(context, unselectedTextStyle);
        favoriteLineView.setBackgroundColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.C15));
        FontManager.getInstance().applyHeadline2(favoriteTextView, context);
        channelListView.setVisibility(View.VISIBLE);
        favoriteListView.setVisibility(View.GONE);
    }
    
    private void showFavoriteChannelListView()
    {
        DebugLog.info(TAG, "showFavChannelListView");
        allChannelLineView.setBackgroundColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.C15));
        allChannelTextView.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.wl_C5));
        allChannelTextView.setTextAppearance(context, unselectedTextStyle);
        FontManager.getInstance().applyHeadline2(allChannelTextView, context);
        favoriteTextView.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.wl_C2));
        favoriteTextView.setTextAppearance(context, selectedTextStyle);
        favoriteLineView.setBackgroundColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.wl_C2));
        FontManager.getInstance().applyHeadline2(favoriteTextView, context);
        channelListView.setVisibility(View.GONE);
        favoriteListView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Handles a favourites page that answered a pull-down: an empty page empties the list,
     * anything else is merged at the top.
     */
    private void pullDownFavoriteSuccess(List<ChannelBean> channelBeanList)
    {
        DebugLog.info(TAG, "pullDownFavoriteSuccess");
        if (channelBeanList == null || channelBeanList.size() == 0)
        {
            setFavoritePullEnabled(true);
            favoriteChannels.clear();
            favoritePlayerListener.notifyDataSetChanged();
            
        }
        else
        {
            prependFavoriteChannels(channelBeanList);
        }
    }
    
    /**
     * Handles a favourites page that answered a pull-up and decides whether more pages may follow.
     */
    private void pullUpFavoriteSuccess(List<ChannelBean> channelBeanList)
    {
        DebugLog.info(TAG, "pullUpFavoriteSuccess");
        
        if (channelBeanList == null || channelBeanList.isEmpty())
        {
            favoriteListView.setPullLoadEnabled(false);
            favoriteListView.setPullRefreshEnabled(true);
        }
        else if (channelBeanList.size() == 1
                && channelBeanList.get(0).getChannelId().equals(lastFavoriteChannelId))
        {
            favoriteListView.setPullLoadEnabled(false);
        }
        else if (channelBeanList.size() < 15)
        {
            removeChannel(channelBeanList, favoriteChannelPageCursor);
            favoriteChannels.addAll(channelBeanList);
            favoriteListView.setPullLoadEnabled(false);
        }
        else
        {
            // A full page leaves pull-up loading on, because more rows may follow.
            removeChannel(channelBeanList, favoriteChannelPageCursor);
            favoriteChannels.addAll(channelBeanList);
            favoriteListView.setPullLoadEnabled(true);
        }
    }
    
    /**
     * Creates the adapters and empty lists and reads the profile's favourite setting into
     * isFavorite.
     */
    private void initData()
    {
        DebugLog.info(TAG, "initData");
        channelPlayerListener = new ChannelListAdapter(context);
        favoritePlayerListener = new ChannelListAdapter(context);
        favoriteChannels = new ArrayList<ChannelBean>();
        allChannels = new ArrayList<ChannelBean>();
        channelPlayerListener.setChannels(allChannels);
        favoritePlayerListener.setChannels(favoriteChannels);
        isFavorite = isFavoriteEnabled(SessionService.getInstance().getSession().getProfile());
        // With favourites enabled the favourites tab opens first, so the all-channels data is
        // marked dirty and reloaded when that tab is first selected.
        if (isFavorite)
        {
            channelDataDirty = true;
        }
    }
    
    /**
     * Creates and shows a new popup at the top right of the screen, the width of a dimension
     * resource and full screen height, then loads and shows the favourites tab if the profile
     * allows it, or otherwise the all-channels tab.
     */
    public void showMiniEpgPopup()
    {
        popupWindow = new PopupWindow(rootView,
                (int)context.getResources().getDimension(DimenResourceIds.play_share_width), LayoutParams.MATCH_PARENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(ColorResolver.getInstance().getColor(context.getResources(), R.color.C201)));
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(rootView, Gravity.TOP | Gravity.RIGHT, 0, 0);
        
        boolean isFavoriteEnabled = isFavoriteEnabled(SessionService.getInstance().getSession().getProfile());
        if (isFavoriteEnabled)
        {
            // Same three-way choice as the favourites tab click handler.
            if (!favoritePullEnabled && !favoriteDataDirty)
            {
                refreshFavoriteList();
            }
            else
            {
                
                if (favoritePullEnabled)
                {
                    loadingBar.setVisibility(View.VISIBLE);
                    favoriteRefreshListener.onRefresh(favoriteListView);
                }
                else
                {
                    favoriteListView.doPullRefreshing(false, 100);
                }
            }
            showFavoriteChannelListView();
        }
        else
        {
            
            isFavorite = false;
            // Cached channels are re-rendered only when they are not dirty and not empty;
            // otherwise refresh() reloads them.
            if (!channelDataDirty && allChannels != null && allChannels.size() != 0)
            {
                channelPlayerListener.setChannels(allChannels);
            }
            else
            {
                refresh();
            }
            showAllChannelListView();
        }
        bindItemClickListeners();
    }
    
    /**
     * Returns true only if the first "favorite_status" extension field that has a non-empty value
     * list has "1" as its first value; a null profile, no fields or no such entry give false.
     */
    private boolean isFavoriteEnabled(Profile profile)
    {
        if (profile != null && profile.getExtensionFieldList() != null
                && profile.getExtensionFieldList().size() > 0)
        {
            // only the first non-empty "favorite_status" entry is evaluated
            for (NamedParameter namedParameter : profile.getExtensionFieldList())
            {
                if (TextUtils.equals(namedParameter.getKey(), "favorite_status")
                        && namedParameter.getValueList() != null && namedParameter.getValueList().size() > 0)
                {
                    return TextUtils.equals(namedParameter.getValueList().get(0), "1");
                }
            }
        }
        return false;
    }
    
    /**
     * Called with a favourites page; the batch size is stored before merging so that
     * refreshFavoriteList can use it for positioning.
     */
    public void onQueryFavoriteRightChannelSuccess(List<ChannelBean> channelBeanList, int totalCount)
    {
        loadingBar.setVisibility(View.GONE);
        DebugLog.info(TAG, "[onQueryFavoriteRightChannelSuccess] channelBeanList.size()="
                + channelBeanList.size() + "|totalCount=" + totalCount);
        finishRefresh(true);
        favoriteChannelCount = channelBeanList.size();
        if (this.isPullDown)
        {
            pullDownFavoriteSuccess(channelBeanList);
        }
        else
        {
            pullUpFavoriteSuccess(channelBeanList);
        }
        // The list is re-rendered after the merge so the boundary ids reflect the new rows, and
        // the empty-state text is shown when the adapter has no rows.
        refreshFavoriteList();
        favoriteListView.updateNoData(favoritePlayerListener.isEmpty(),
                false,
                PlayerStringResources.no_favorite_to_livetv);
    }
    
    /**
     * Pull-down on the all-channels list; a pending centred load or dirty data turns off both
     * gestures and queries without changing isPullDown.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView)
    {
        DebugLog.info(TAG, "[onPullDownToRefresh] Pull down AllChannelListView");
        if (channelPullEnabled || channelDataDirty)
        {
            channelListView.setPullDownLoadEnabled(false);
            channelListView.setPullRefreshEnabled(false);
            queryAllChannel();
        }
        else
        {
            this.isPullDown = true;
            queryAllChannel();
        }
    }
    
    /**
     * Pull-up on the all-channels list asks for the page after the last loaded row.
     */
    @Override
    public void onLoadMore(PullToRefreshBase refreshView)
    {
        DebugLog.info(TAG, "[onPullDownToRefresh] Pull up AllChannelListView");
        isPullDown = false;
        queryAllChannel();
    }
    
    public PopupWindow getPopupWindow()
    {
        return popupWindow;
    }
    
    /**
     * Marks channelId as current in both adapters and scrolls each list to its row, at list
     * position index plus one; a list without that id only gets the highlight.
     */
    private void scrollToChannel(String channelId)
    {
        if (channelPlayerListener == null || favoritePlayerListener == null)
        {
            // The adapters are created in initData, so this guard only matters before that has
            // run.
            return;
        }
        channelPlayerListener.setCurrentChannelId(channelId);
        channelPlayerListener.notifyDataSetChanged();
        for (int i = 0; i < allChannels.size(); i++)
        {
            if (allChannels.get(i).getChannelId().equals(channelId))
            {
                miniChannelList.smoothScrollToPositionFromTop(i + 1, 0);
                break;
            }
        }
        
        favoritePlayerListener.setCurrentChannelId(channelId);
        favoritePlayerListener.notifyDataSetChanged();
        for (int i = 0; i < favoriteChannels.size(); i++)
        {
            if (favoriteChannels.get(i).getChannelId().equals(channelId))
            {
                miniFavoriteList.smoothScrollToPositionFromTop(i + 1, 0);
                return;
            }
        }
    }
    
    /**
     * Merges an all-channels page that answered a pull-down, choosing among empty, echo-only,
     * refresh and normal paging cases.
     */
    private void pullDownAllChannelSuccess(List<ChannelBean> channelBeanList)
    {
        if (channelBeanList == null || channelBeanList.isEmpty())
        {
            setChannelPullEnabled(true);
            allChannels.clear();
            channelPlayerListener.notifyDataSetChanged();
            
        }
        else if (channelBeanList.size() == 1
                && channelBeanList.get(0).getChannelId().equals(firstAllChannelId))
        {
            if (!channelRefreshing)
            {
                setChannelPullEnabled(true);
            }
            else
            {
                allChannels.clear();
                allChannels.addAll(0, channelBeanList);
                setChannelPullEnabled(true);
                channelListView.setPullLoadEnabled(true);
            }
        }
        else if (channelRefreshing)
        {
            allChannels.clear();
            allChannels.addAll(0, channelBeanList);
            channelListView.setPullLoadEnabled(true);
            setChannelPullEnabled(true);
        }
        else
        {
            // Normal paging prepends the page; a short page, such as 9 rows, calls
            // setChannelPullEnabled(true), and a full page of 15 calls it with false.
            if (channelBeanList.size() < 15)
            {
                setChannelPullEnabled(true);
            }
            else
            {
                setChannelPullEnabled(false);
            }
            
            removeChannel(channelBeanList, allChannelPageCursor);
            allChannels.addAll(0, channelBeanList);
        }
        
    }
    
    /**
     * Merges a non-empty favourites page that answered a pull-down; a refresh replaces the list,
     * while normal paging removes the cursor row and prepends the page.
     */
    private void prependFavoriteChannels(List<ChannelBean> channelBeanList)
    {
        if (channelBeanList.size() == 1
                && channelBeanList.get(0).getChannelId().equals(firstFavoriteChannelId))
        {
            if (!favoriteRefreshing)
            {
                
                // Outside a refresh, the echoed anchor row is added only when the list is empty,
                // so the list is never left without its anchor.
                if (null != favoriteChannels && favoriteChannels.isEmpty())
                {
                    favoriteChannels.addAll(0, channelBeanList);
                }
                setFavoritePullEnabled(true);
            }
            else
            {
                favoriteChannels.clear();
                favoriteChannels.addAll(0, channelBeanList);
                setFavoritePullEnabled(true);
                favoriteListView.setPullLoadEnabled(false);
            }
        }
        else if (!favoriteRefreshing)
        {
            if (channelBeanList.size() < 15)
            {
                setFavoritePullEnabled(false);
            }
            else
            {
                setFavoritePullEnabled(true);
            }
            removeChannel(channelBeanList, favoriteChannelPageCursor);
            favoriteChannels.addAll(0, channelBeanList);
        }
        else
        {
            // A refresh replaces the favourites, and pull-up stays on only if the page was full
            // (15 rows or more).
            favoriteChannels.clear();
            favoriteChannels.addAll(0, channelBeanList);
            if (channelBeanList.size() < 15)
            {
                favoriteListView.setPullLoadEnabled(false);
            }
            else
            {
                favoriteListView.setPullLoadEnabled(true);
            }
            setFavoritePullEnabled(true);
        }
    }
    
    /**
     * Called with an all-channels page; it merges by direction, re-renders, finishes the refresh
     * and updates the empty-state text.
     */
    public void onQueryAllChannelSuccess(List<ChannelBean> channelBeanList, int totalCount)
    {
        DebugLog.info(TAG,
                "[onQueryAllChannelSuccess] channelBeanList.size() =" + channelBeanList.size()
                        + "|totalCount =" + totalCount + "|isPullDown = " + isPullDown);
        loadingBar.setVisibility(View.GONE);
        allChannelCount = channelBeanList.size();
        if (this.isPullDown)
        {
            pullDownAllChannelSuccess(channelBeanList);
        }
        else
        {
            appendAllChannels(channelBeanList);
        }
        refreshAllChannelList();
        finishRefresh(false);
        channelListView.updateNoData(channelPlayerListener.isEmpty(),
                false,
                PlayerStringResources.message_try_again);
    }
    
    /**
     * Called on a failed query. Both lists show the failure layout, and an empty list gets pull
     * refresh back so the user can retry by pulling.
     */
    public void onQueryFail(int errorCode)
    {
        loadingBar.setVisibility(View.GONE);
        DebugLog.info(TAG, "onQueryFail");
        channelListView.updateNoDataLayout(channelPlayerListener.isEmpty(),
                true,
                PlayerStringResources.failed_to_load,
                true);
        favoriteListView.updateNoDataLayout(favoritePlayerListener.isEmpty(),
                true,
                PlayerStringResources.failed_to_load,
                true);

        if (channelPlayerListener.isEmpty())
        {
            channelListView.setPullRefreshEnabled(true);
        }
        if (favoritePlayerListener.isEmpty())
        {
            favoriteListView.setPullRefreshEnabled(true);
        }

        // finishRefresh receives true for every error code except 1.
        finishRefresh(1 != errorCode);
        // After a failed pull-down on the visible tab, the list goes back to the position given by
        // the last batch size.
        if (!this.channelRefreshing && this.isPullDown && !isFavorite)
        {
            channelListView.setSelection(allChannelCount);
        }
        if (!this.favoriteRefreshing && this.isPullDown && isFavorite)
        {
            favoriteListView.setSelection(favoriteChannelCount);
        }
    }
    
    /**
     * Updates the current channel's favourite flag even before any popup exists; after that it
     * marks the channel in the loaded rows and reloads favourites from offset 0.
     */
    public void onFavoriteStatusChanged(String channelId, boolean isFav)
    {
        if (null != currentChannel )
        {
            currentChannel.setFavorited(isFav);
        }
        if (popupWindow == null)
        {
            return;
        }
        setFavorited(channelId, allChannels, isFav);
        channelPlayerListener.notifyDataSetChanged();
        // The favourites are emptied before the reload so the first-page answer rebuilds them from
        // the start.
        if (!CollectionUtil.isEmpty(favoriteChannels))
        {
            favoriteChannels.clear();
        }
        playChannelInfo.queryFavoritesByOffset(0, 15);
    }
    
    /**
     * For each list that lacks the channel, it sets that list's centring flag, stores the channel
     * as current and empties the list, so the next query for that list loads the page around it.
     */
    public void setCurrentChannel(ChannelBean channel)
    {
        if (getChannelPosition(channel, allChannels) == -1)
        {
            channelPullEnabled = true;
            currentChannel = channel;
            allChannels.clear();
            channelPlayerListener.notifyDataSetChanged();
        }
        
        // currentChannel is only replaced when one of the lists lacks the channel; if both contain
        // it, nothing changes.
        if (getChannelPosition(channel, favoriteChannels) == -1)
        {
            favoritePullEnabled = true;
            currentChannel = channel;
            favoriteChannels.clear();
            favoritePlayerListener.notifyDataSetChanged();
        }
        
    }
    
    /**
     * Merges an all-channels page that answered a pull-up and decides whether paging can continue.
     */
    private void appendAllChannels(List<ChannelBean> channelBeanList)
    {
        DebugLog.info(TAG, "addAllChannelListEnd");
        
        if (channelBeanList == null || channelBeanList.isEmpty())
        {
            channelListView.setPullLoadEnabled(false);
        }
        else if (channelBeanList.size() == 1
                && channelBeanList.get(0).getChannelId().equals(lastAllChannelId))
        {
            channelListView.setPullLoadEnabled(false);
        }
        else if (channelBeanList.size() < 15)
        {
            removeChannel(channelBeanList, allChannelPageCursor);
            allChannels.addAll(channelBeanList);
            channelListView.setPullLoadEnabled(false);
            
        }
        else
        {
            // For a full page, an indexOfChannel result of 3 against 15 rows gives 12, below 15,
            // so pull-down loading is turned off; otherwise pull-up stays on.
            if (channelBeanList.size() - indexOfChannel(channelBeanList, currentChannel) < 15)
            {
                channelListView.setPullDownLoadEnabled(false);
            }
            else
            {
                channelListView.setPullLoadEnabled(true);
            }
            removeChannel(channelBeanList, allChannelPageCursor);
            allChannels.addAll(channelBeanList);
        }
    }
    
    public void setChannelFavorited(String channelId, boolean isFavorite)
    {
        if (popupWindow == null)
        {
            return;
        }
        setLocked(channelId, allChannels, isFavorite);
        channelPlayerListener.notifyDataSetChanged();
        setLocked(channelId, favoriteChannels, isFavorite);
        favoritePlayerListener.notifyDataSetChanged();
    }
    
    /**
     * Linear search by channel id that returns the first matching index or -1; TextUtils.equals
     * also treats two null ids as a match.
     */
    public int getChannelPosition(ChannelBean channel, List<ChannelBean> channelList)
    {
        for (int i = 0; i < channelList.size(); i++)
        {
            if (TextUtils.equals(channel.getChannelId(), channelList.get(i).getChannelId()))
            {
                return i;
            }
        }
        return -1;
    }

    public void setPlayerControl(PlayerControl playerControl)
    {
        this.playChannelInfo = playerControl;
    }

    /**
     * Sets the favourite flag on every row in the list with a matching id; a null list is ignored.
     */
    private static void setFavorited(String channelId, List<ChannelBean> channels, boolean isFavorite)
    {
        if (channels == null)
        {
            return;
        }
        for (ChannelBean channel : channels)
        {
            if (TextUtils.equals(channelId, channel.getChannelId()))
            {
                channel.setFavorited(isFavorite);
            }
        }
    }

    private static void setLocked(String channelId, List<ChannelBean> channels, boolean isLocked)
    {
        if (channels == null)
        {
            return;
        }
        for (ChannelBean channel : channels)
        {
            if (TextUtils.equals(channelId, channel.getChannelId()))
            {
                channel.setLocked(isLocked);
            }
        }
    }
}
