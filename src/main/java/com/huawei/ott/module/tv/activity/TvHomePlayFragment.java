/*
 * Shows one subject's channel playbills in a pull-to-refresh list and plays an inline live preview
 * inside the row the user taps. Loading goes through onRefresh or onLoadMore to
 * queryPlaybillList2, and the success or failure callbacks update the adapter, the empty state and
 * the loading view. A play click stores the row's position, playbill and holder, moves the single
 * shared recommend view into that row and calls startPlay. startPlay builds a Playable and asks
 * PlayHelper to play; callbackRightResult then either stops the preview or continues into casting
 * or an audio notification. Pausing, hiding the page, scrolling the row away or losing the
 * connection all cancel playControl and stop playView, and a local cast receiver is registered
 * only while the page is shown.
 */
package com.huawei.ott.module.tv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.mediarouter.media.MediaRouter;

import com.huawei.ott.play.PlayHelper;
import com.huawei.ott.playback.switcher.PlaybackSwitcher;
import com.huawei.ott.tvguide.adapter.PlaybillAdapter;
import com.huawei.ott.tvguide.adapter.PlaybillListAdapter.ProgramItemHolder;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.chromecast.CastFloatView;
import com.huawei.ott.chromecast.GoogleCastActivity;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.player.bean.ChannelBean;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.cast.GoogleCastHelper;
import com.huawei.ott.composite.player.cast.NotificationHelper;
import com.huawei.ott.composite.player.view.FloatView;
import com.huawei.ott.composite.player.view.LiveRecommendView;
import com.huawei.ott.composite.player.view.VideoPlayViewManager;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshListView;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.PlayChannelControl;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillListStcPropsRequest;
import com.huawei.ott.model.vsp.response.QueryPlaybillListStcPropsResponse;
import com.huawei.ott.module.vod.view.VODLoadingView;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.ApplicationUtil;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.service.mining.IntentMining;

import nl.tmobiletv.vinson.R;

public class TvHomePlayFragment extends BaseListFragment implements PullToRefreshBase.OnRefreshListener,
    PlaybillAdapter.PlaybillClickListener, AbsListView.OnScrollListener
{

    private static final String TAG = TvHomePlayFragment.class.getSimpleName();

    /**
     * List position of the row hosting the preview, or -1 when none; the adapter gets the same
     * value through setCurrentPosition, and onScroll compares it with the visible range.
     */
    private int playPosition = -1;

    private ListView listView;

    /**
     * The one preview view, reused for every row; it stays null until the first play click
     * inflates it in showRecommendView.
     */
    private LiveRecommendView playView;

    /**
     * Overlay on the preview; a click opens the channel detail through onItemClick3.
     */
    private ImageView clickImageView;

    /**
     * Inflated layout holding playView and clickImageView; it is moved between rows by adding it
     * to and removing it from a holder's refreshLayout.
     */
    private View recommendView;

    /**
     * Playbill of the previewed row, read by startPlay, isAudioChannel, the cast paths and the
     * onResume cast check.
     */
    private ChannelPlaybill playbill;

    PullToRefreshListView pullToRefreshListView;

    /**
     * Holder of the previewed row; its topLayout tag is read back as the row position in onResume
     * and setViewHolderVisibility.
     */
    private ProgramItemHolder viewHolder;

    /**
     * Assigned in initLoadingView, so the show and hide helpers guard against null until then.
     */
    private RelativeLayoutExt loadingContainer;

    /**
     * Set in onStop to whether the app went to the background; onResume uses it once to restart
     * the preview, then clears it.
     */
    private boolean wasInBackground = false;

    /**
     * Result of the last rights check in callbackRightResult; onCast refuses to cast while it is
     * false.
     */
    private boolean castAvailable;

    private PlaybillAdapter adapter;

    private View rootView5;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_tv_home_item_play;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Tells an app-to-background stop apart from another screen covering this one, which
        // onResume handles differently.
        wasInBackground = ApplicationUtil.applicationIsBackground();
        DebugLog.debug(TAG, "onStop app is applicationIsBackground" + wasInBackground);
    }

    private void hideLoadingView()
    {
        DebugLog.info(TAG, "dismissLoadingView");
        if (loadingContainer != null)
        {
            loadingContainer.setVisibility(View.GONE);
        }
    }

    private void showLoadingView()
    {
        DebugLog.info(TAG, "showLoadingView ");
        // Visibility is changed only when the container is not already visible.
        if (loadingContainer != null && loadingContainer.getVisibility() != View.VISIBLE)
        {
            loadingContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A programmatic load behaves like a pull-down: the loading view is shown and the first page
     * is queried. It does nothing until setupView has found the list.
     */
    private void loadData()
    {
        if (pullToRefreshListView != null)
        {
            showLoadingView();
            onRefresh(pullToRefreshListView);
        }
    }

    /**
     * True once onPlayClick started a preview while visible; removeRecommendView clears it, and
     * onResume needs it to restart playback.
     */
    private boolean playStarted = false;

    @Override
    public void onPause()
    {
        super.onPause();
        DebugLog.debug(TAG, "onPause=== " + subjectPosition);

        // The position is cleared before teardown so the adapter and onScroll no longer treat any
        // row as playing.
        playPosition = -1;
        adapter.setCurrentPosition(-1);
        if (playControl!= null)
        {
            playControl.cancelAllTask();
        }

        // An audio channel keeps playing across pause unless it is being cast; any other content
        // is stopped.
        if (!isAudioChannel() || playView.casted)
        {
            stopPlay(playView);
        }
        // Re-registered in onResume when the page is visible.
        unregisterCastReceiver();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        DebugLog.debug(TAG, "onResume" + subjectPosition + "isTopActivity == " + wasInBackground);
        // A hidden page skips all resume work; setUserVisibleHint registers and refreshes it when
        // it is shown.
        if (!visibleToUser)
        {
            DebugLog.debug(TAG, "onResume" + visibleToUser);
            return;
        }
        registerCastReceiver();
        // A pending data refresh takes priority: the preview is dropped and the list reloaded.
        if (needRefreshData)
        {
            removeRecommendView();
            refreshIfReady();
        }
        else if (wasInBackground)
        {
            // Cleared so only the first resume after the background restarts the preview.
            wasInBackground = false;
            if (!isAudioChannel())
            {
                // resume the preview only when nothing else is cast or the cast media is this playbill
                if (viewHolder != null && viewHolder.topLayout != null && playStarted && playbill != null
                    && (SessionService.getInstance().getSession().getCastInfo() == null
                        || playbill.getPlaybillLiteList() != null && playbill.getPlaybillLiteList().size() > 0
                        && playbill.getPlaybillLiteList().get(0) != null
                        && SessionService.getInstance().getSession().getCastInfo() != null
                        && TextUtils.equals(SessionService.getInstance().getSession().getCastInfo().getMediaId(),
                            playbill.getPlaybillLiteList().get(0).getId())))
                {
                    // The topLayout tag holds the row position, so the adapter is pointed back at
                    // the same row before playing again.
                    playPosition = (Integer)viewHolder.topLayout.getTag();
                    adapter.setCurrentPosition(playPosition);
                    DebugLog.debug(TAG, "currentPlayPosition" + playPosition);
                    startPlay();
                }
            }
        }
        else
        {
            // Returning from another screen does not resume the preview; the row gets its static
            // content back and the recommend view is detached.
            setViewHolderVisibility(View.GONE, View.VISIBLE);
            if (playView != null)
            {
                playView.onCastCheck();
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        DebugLog.debug(TAG, "onDestroyView=== " + subjectPosition);
        viewCreated = false;
    }

    /**
     * Read by onResume and refreshIfReady to force a reload even when a query was already made.
     */
    public void setNeedRefreshData(boolean needRefreshData)
    {
        this.needRefreshData = needRefreshData;
    }

    /**
     * Loads only when the page is visible, the view exists, and either no query has been made or a
     * refresh is flagged. It is called from onViewCreated, setUserVisibleHint and onResume, so
     * whichever of them comes last triggers the load; for example, a page shown before its view
     * exists returns early in setUserVisibleHint and is then loaded from onViewCreated.
     */
    private void refreshIfReady()
    {
        if (visibleToUser && viewCreated && (!refreshRequested || needRefreshData))
        {
            DebugLog.debug(TAG, "initData");
            // there's data that needs update,so send again request
            loadData();
        }
    }

    private void bindListeners()
    {
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.setOnScrollListener(this);
    }

    /**
     * True only for a playbill with channel detail, a non-empty lite list and content type
     * AUDIO_CHANNEL; false for any missing part.
     */
    private boolean isAudioChannel()
    {
        return playbill != null
            && playbill.getChannelDetail() != null
            && !CollectionUtil.isEmpty(playbill.getPlaybillLiteList())
            && "AUDIO_CHANNEL".equals(playbill.getChannelDetail().getContentType());
    }

    /**
     * True from onViewCreated until onDestroyView; gates setUserVisibleHint and refreshIfReady.
     */
    private boolean viewCreated;

    /**
     * Registering twice has no effect because castReceiver is non-null until
     * unregisterCastReceiver clears it.
     */
    private void registerCastReceiver()
    {
        if (castReceiver == null)
        {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("receive.cast.refresh.tv.ui");
            this.castReceiver = new CastRefreshReceiver();
            DebugLog.info(TAG, "[Notification]", "registerCastReceiver");
            LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext())
                .registerReceiver(castReceiver, intentFilter);
        }
    }

    /**
     * Detaches the shared preview from the current row and clears playStarted; it does nothing
     * before the first play click sets viewHolder.
     */
    private void removeRecommendView()
    {
        if (viewHolder != null)
        {
            playStarted = false;
            viewHolder.refreshLayout.removeView(recommendView);
        }
    }

    private class CastRefreshReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Broadcasts that arrive while the page is hidden are ignored.
            if (!getUserVisibleHint())
            {
                return;
            }
            String action = IntentMining.getAction(intent);
            DebugLog.info(TAG, "[Notification]", "intent action = " + action);
            if (TextUtils.equals(action, "receive.cast.refresh.tv.ui"))
            {
                dealCastReceive(intent);
            }
        }
    }

    /**
     * The status codes are named in the logs: 2 disconnected, 3 connecting, 4 casted, 5 sending; a
     * missing extra reads as -1 and falls to default.
     */
    private void dealCastReceive(Intent intent)
    {
        int status = IntentMining.getIntExtra(intent, "status", -1);
        DebugLog.info(TAG, "status: " + status);
        switch (status)
        {
            case 2:
                DebugLog.debug(TAG, "dealCastReceive, disconnected");
                if (playView != null)
                {
                    playView.onCastCheck();
                }
                break;
            case 3:
                DebugLog.debug(TAG, "dealCastReceive, connecting");
                break;
            case 4:
                DebugLog.debug(TAG, "dealCastReceive, casted");
                // False marks this as a video cast, so the CastFloatView loading check in
                // sendCastInfo is skipped.
                sendCastInfo(false);
                break;
            case 5:
                DebugLog.debug(TAG, "dealCastReceive, sending");
                if (playView != null)
                {
                    playView.startCasting(); 
                }
                break;
            default:
                break;
        }
    }
    /**
     * Inflates the preview layout once and reuses it, adding it to the current holder's
     * refreshLayout. viewHolder must already be set, and the view must have no parent, which
     * onPlayClick ensures by detaching it from the old row first.
     */
    private void showRecommendView(final int position)
    {
        if (recommendView == null)
        {
            recommendView =
                LayoutInflater.from(getActivity()).inflate(R.layout.play_item_live_recommend_view, null, false);
            playView = (LiveRecommendView)recommendView.findViewById(R.id.play_view);
            clickImageView = (ImageView)recommendView.findViewById(R.id.click_image_view);
        }
        viewHolder.refreshLayout.addView(recommendView);

        // The listener is replaced on each call so it captures the newly clicked position.
        clickImageView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                onItemClick3(position, channelPlaybills.get(position));
            }
        });

    }

    
    private CastRefreshReceiver castReceiver;

    private void unregisterCastReceiver()
    {
        DebugLog.info(TAG, "[Notification]", "unregisterCastReceiver");
        if (castReceiver != null)
        {
            LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).unregisterReceiver(castReceiver);
            castReceiver = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        DebugLog.debug(TAG, "onViewCreated=== " + subjectPosition);
        // Relies on setupView having already assigned pullToRefreshListView.
        listView = pullToRefreshListView.getRefreshableView();
        listView.setDividerHeight(OTTSDK.getApplicationContext().getResources()
            .getDimensionPixelOffset(R.dimen.tv_home_play_item_divider_height));
        listView.setOnItemClickListener(this);
        pullToRefreshListView.setPullLoadEnabled(isLoadMore);
        viewCreated = true;
        // A new adapter is built for each created view and bound to the playbill list kept by the
        // fragment.
        adapter = new PlaybillAdapter(getActivity(), channelPlaybills, listView, playView);
        adapter.setListener(this);
        listView.setAdapter(adapter);

        // If a query already ran before this view existed, the empty state is shown at once; the
        // favorites subject gets its own no-favorites text.
        if (refreshRequested)
        {
            if (!pendingRefresh && !TextUtils.isEmpty(currentSubjectId)
                && "DefaultClientFavoriteChannel".equals(currentSubjectId))
            {
                pullToRefreshListView.updateNoData(adapter.isEmpty(), pendingRefresh, R.string.no_favorite_to_livetv);
            }
            else
            {
                pullToRefreshListView.updateNoData(adapter.isEmpty(), pendingRefresh, R.string.search_result_failed);
            }
        }
        // The loading view must exist before refreshIfReady, because loadData shows it.
        initLoadingView(view);
        bindListeners();
        refreshIfReady();
    }

    private void initLoadingView(View view)
    {
        loadingContainer = (RelativeLayoutExt)view.findViewById(R.id.vod_loading_view_content);
        VODLoadingView loadView = new VODLoadingView(getContext());
        loadingContainer.addView(loadView);
    }

    @Override
    public void onChangeStatus(int prevPlayStatus, int curPlayStatus)
    {
        super.onChangeStatus(prevPlayStatus, curPlayStatus);
        // Leaving play status 3 is handled as a lost connection, which stops the preview unless a
        // cast session is connected.
        if (prevPlayStatus == 3)
        {
            onConnectionLost();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // Publishes whether the play view is shown to the SDK.
        OTTSDK.setIsPlayViewShow(visibleToUser);
        DebugLog.debug(TAG, "isVisibleToUser=== " + visibleToUser + "  hasQueryProgram==  " + refreshRequested
            + "  hasCreateView==  " + viewCreated + subjectPosition);
        // Before the view exists there is nothing to stop or load; onViewCreated later calls
        // refreshIfReady.
        if (!viewCreated)
        {
            DebugLog.debug(TAG, "fragment has not created yet, do nothing.");
            return;
        }
        refreshIfReady();

        if (!visibleToUser)
        {
            // Asks the play activity to exit when this page is hidden.
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
                new Intent("com.huawei.ott.exit.playactivity"));
            // stop play
            DebugLog.debug(TAG, "stop play in setUserVisibleHint");
            // Same teardown as onPause, but the preview is stopped here even for audio channels.
            playPosition = -1;
            adapter.setCurrentPosition(-1);
            if (playControl!= null)
            {
                playControl.cancelAllTask();
            }
            stopPlay(playView);
            unregisterCastReceiver();
        }
        else
        {
            // On show, the row's static content is restored and the cast state checked before the
            // list is redrawn.
            setViewHolderVisibility(View.GONE, View.VISIBLE);
            registerCastReceiver();
            if (playView != null)
            {
                playView.onCastCheck();
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setupView(View view)
    {
        DebugLog.info(TAG, "onSetupView()");
        rootView5 = view;
        pullToRefreshListView =
            (PullToRefreshListView)view.findViewById(R.id.tv_home_item_play_list);
        // Adds footer space equal to the height of the bottom tab bar.
        pullToRefreshListView.addFooterSpace(OTTSDK.getApplicationContext().getResources()
            .getDimensionPixelSize(R.dimen.tabbar_main_bottom_height));
    }

    /**
     * Stops the given preview by stopping it, marking it not in front, removing it from the cache
     * and pausing it, in that order; a null view is logged and ignored.
     */
    private void stopPlay(LiveRecommendView playView)
    {
        DebugLog.debug(TAG, "stopPlay()");
        if (playView == null)
        {
            DebugLog.debug(TAG, "playView is null");
            return;
        }
        playView.onActivityStop();
        playView.setIsOnFront(false, false);
        playView.removeFromCache();
        playView.onActivityPause();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    /**
     * Stops the preview once its row leaves the visible range. For example, with playPosition 7,
     * firstVisibleItem 3 and visibleItemCount 4, the visible rows are 3 to 6 and 3 + 4 <= 7, so
     * playback stops; firstVisibleItem 8 > 7 stops it as well.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if (playPosition != -1 && recommendView != null)
        {
            // the playing item has scrolled out of the visible range
            if (firstVisibleItem > playPosition || firstVisibleItem + visibleItemCount <= playPosition)
            {
                playPosition = -1;
                adapter.setCurrentPosition(-1);
                // cancel all play channel task which from start play method
                if (playControl!= null)
                {
                    playControl.cancelAllTask();
                }
                stopPlay(playView);
                setViewHolderVisibility(View.GONE, View.VISIBLE);
            }
        }
    }

    /**
     * Handle returned by PlayHelper.playChannel; cancelAllTask drops its pending play tasks before
     * a new play or any teardown.
     */
    private PlayChannelControl playControl;
    /**
     * Mirrors setUserVisibleHint; startPlay and onPlayClick will not start playback while it is
     * false.
     */
    private boolean visibleToUser = false;

    @Override
    public void onPlayError(int errCode, int source)
    {
        DebugLog.debug(TAG, "onPlayError");
        super.onPlayError(errCode, source);
        onConnectionLost();
    }

    /**
     * Any request failure ends both the pull-down and pull-up indicators and shows the failure
     * empty state; only a failure of the current query sets the refresh flag.
     */
    @Override
    public void onException(String exceptionId, Exception e, BaseRequest request, String taskId)
    {
        super.onException(exceptionId, e, request, taskId);
        if (queryId.equals(taskId))
        {
            setRefreshFlag(true);
        }

        pullToRefreshListView.updateNoData(adapter.isEmpty(), true, R.string.search_result_failed);
        pullToRefreshListView.refreshComplete();
        pullToRefreshListView.onPullUpRefreshComplete();
        hideLoadingView();
    }

    @Override
    protected void markNeedRefresh()
    {
        super.markNeedRefresh();
    }

    @Override
    public void onQueryPlaybillListFail(ErrorMessage error, QueryPlaybillListStcPropsResponse response,
        QueryPlaybillListStcPropsRequest request, String tag)
    {
        super.onQueryPlaybillListFail(error, response, request, tag);
        if (queryId.equals(tag))
        {
            setRefreshFlag(true);
        }

        // A toast is shown only when the failure happened while loading at the bottom; otherwise
        // only the empty-state text reports it.
        if(pullToRefreshListView.isLoadAtBottom()){
            ToastManager.showToast(error.getMessage());
        }
        pullToRefreshListView.updateNoData(adapter.isEmpty(), true, R.string.search_result_failed);
      
        pullToRefreshListView.refreshComplete();
        pullToRefreshListView.onPullUpRefreshComplete();
        hideLoadingView();
    }

    @Override
    public void onQueryPlaybillListSuccess(QueryPlaybillListStcPropsResponse response,
        QueryPlaybillListStcPropsRequest request, String tag)
    {
        super.onQueryPlaybillListSuccess(response, request, tag);

        // A tag of "-1" clears the flag as well as the current query id does.
        if (queryId.equals(tag)|| "-1".equals(tag))
        {
            setRefreshFlag(false);
        }
        DebugLog.debug(TAG, "onQueryPlaybillListSuccess");

        // The response is applied to the list and adapter before the redraw and before the loading
        // view is hidden.
        updatePlaybillList(pullToRefreshListView, response, tag, request, adapter);
        adapter.notifyDataSetChanged();

        hideLoadingView();
    }

    /**
     * While a cast session is connected the preview is left alone; otherwise it is stopped and the
     * row switches to its favorite container.
     */
    private void onConnectionLost()
    {
        if (getCastSession() == null || !getCastSession().isConnected())
        {
            stopPlay(playView);
            setViewHolderVisibility(View.VISIBLE, View.VISIBLE);
        }
    }

    /**
     * The first argument sets favoriteContainer, the second topLayout. VISIBLE hides the bottom
     * and content layouts. GONE shows the content layout and shows the bottom layout only when the
     * channel allows BTV content but the playbill is not playable; a tag of 5 with 5 playbills is
     * out of range and hides it. Both paths end by detaching the preview.
     */
    private void setViewHolderVisibility(int visible, int visible2)
    {
        if (viewHolder == null)    
        {
            DebugLog.debug(TAG, "viewHolder is null");
            return;
        }
        viewHolder.topLayout.setVisibility(visible2);
        if (visible == View.VISIBLE)
        {
            viewHolder.favoriteContainer.setVisibility(visible);
            viewHolder.bottomLayout.setVisibility(View.GONE);
            viewHolder.contentLayout.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.favoriteContainer.setVisibility(visible);
            int position = (Integer) viewHolder.topLayout.getTag();
            if (CollectionUtil.isEmpty(channelPlaybills) || channelPlaybills.size() <= position)
            {
                viewHolder.bottomLayout.setVisibility(View.GONE);
            }
            else
            {
                if (PlaybackUtils.isBtvContentAllowed(channelPlaybills.get(position).getChannelDetail(), false) && !PlaybackUtils.isPlaybillPlayable(channelPlaybills.get(position)))
                {
                    viewHolder.bottomLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    viewHolder.bottomLayout.setVisibility(View.GONE);
                }
            }
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
        }
        removeRecommendView();
    }

    /**
     * Needs playbill and playView, both set by onPlayClick. The file format is parsed only when it
     * is non-empty, and a non-numeric value throws NumberFormatException. Play type is 2 when
     * timeshift is supported with a positive length, which is also copied into the PLTV length;
     * for example, 3600 gives type 2 with length 3600, and 0 gives type 1.
     */
    private void startPlay()
    {
        if (!visibleToUser)
        {
            DebugLog.debug(TAG, "startPlayRight but fragment is not visible to user");
            return;
        }
        
        DebugLog.debug(TAG, "startPlayRight" + subjectPosition);
        ChannelDetail channelDetail = playbill.getChannelDetail();
        playView.setIsOnFront(true, false);
        playView.onActivityStart();
        VideoPlayViewManager.getInstance().addView(playView);
        playView.setOnPlayChannelListener(new PlaybackSwitcher(this, playView.getIndex()));
        // The hosting activity must be a GoogleCastActivity, or this cast throws
        // ClassCastException.
        playView.setCastClickListener((GoogleCastActivity)getActivity());
        PlayHelper helper = PlayHelper.getInstance();
        Playable playable = new Playable();
        ChannelBean channelBean = new ChannelBean();
        channelBean.setChannelId(channelDetail.getId());
        channelBean.setMediaId(ProgramRequests.getMediaIdForPlay(channelDetail));
        channelBean.setSubjectId(currentSubjectId);
        channelBean.setContentType(channelDetail.getContentType());
        channelBean.setSupportIR(PlaybackUtils.isIrSupported(channelDetail));
        channelBean.setIrLength(PlaybackUtils.getIrLength(channelDetail));
        channelBean.setSupportFFW4NPVR(PlaybackUtils.isFastForwardNpvrSupported(channelDetail));
        channelBean.setSupportFFW4CUTV(PlaybackUtils.isFastForwardCutvSupported(channelDetail));
        channelBean.setSupportFFW4TSTV(PlaybackUtils.isFastForwardTstvSupported(channelDetail));
        channelBean.setSupportFFW4IR(PlaybackUtils.isFastForwardIrSupported(channelDetail));
        playable.setChannel(channelBean);
        playable.setVideoCodec(ProgramRequests.getVideoCodec(channelDetail));
        String tmpFormat = ProgramRequests.getFileFormat(channelDetail);

        if (!TextUtils.isEmpty(tmpFormat))
        {
            playable.setFileFormat(Integer.parseInt(tmpFormat));
        }
        
        if (PlaybackUtils.isTstvSupported(channelDetail) && PlaybackUtils.getTimeshiftLength(channelDetail) > 0)
        {
            playable.setPlayType(2);
            channelBean.setPLTVLength(PlaybackUtils.getTimeshiftLength(channelDetail));
        }
        else
        {
            playable.setPlayType(1);
        }
        playView.initContent(playable);
        // The rights outcome of this request comes back through callbackRightResult.
        playControl = helper.playChannel(this, playbill, true, null, null, currentSubjectId);
    }

    /**
     * A result of 0 counts as allowed. Any other value disables casting, stops the preview and
     * shows the favorite container. With 0, a connected cast on a visible page starts casting;
     * otherwise an audio channel gets a notification for its first playbill entry.
     */
    @Override
    public void callbackRightResult(int rightType, int result)
    {
        super.callbackRightResult(rightType, result);
        DebugLog.debug(TAG, "callbackRightResult == " + result);
        if (result != 0)
        {
            castAvailable = false;
            stopPlay(playView);
            setViewHolderVisibility(View.VISIBLE, View.VISIBLE);
        }
        else
        {
            castAvailable = true;
            if (getUserVisibleHint() && GoogleCastHelper.getInstance().isCastConnected())
            {
                startCastPlayback(playbill);
                playView.startCasting();
            }
            else if (isAudioChannel())
            {
                NotificationHelper.createNotification(playbill.getPlaybillLiteList().get(0));
            }
        }
    }

    /**
     * Restarts the preview by stopping and then resuming playback.
     */
    @Override
    public void dismissProcessBar()
    {
        if (playView != null)
        {
            playView.stopPlayback();
            playView.resumePlayback();
        }
        DebugLog.info(TAG, "dismissProcessBar");
    }

    /**
     * Pauses the preview and shows its loading indicator.
     */
    @Override
    public void showProcessBar()
    {
        if (playView != null)
        {
            playView.pausePlayback();
            playView.showLoading();
        }
        DebugLog.info(TAG, "showProcessBar");
    }

    /**
     * Passes the selected media route's name to the preview; an audio cast is skipped while
     * CastFloatView is still loading.
     */
    @Override
    protected void sendCastInfo(boolean isAudioCast)
    {
        if (this.playView != null)
        {
            if (!isAudioCast || !CastFloatView.getInStance().isLoading())
            {
                this.playView.onCastStarted(MediaRouter.getInstance(OTTSDK.getApplicationContext()).getSelectedRoute().getName(),
                    isAudioCast);
            }
        }
    }

    /**
     * Returns false while a cast send is in progress, or when the preview is already casted, has
     * not played successfully, is hidden, or failed the rights check. Otherwise it starts cast
     * playback, marks the send and delegates to the base class.
     */
    @Override
    public boolean onCast(Playable playable)
    {
        if (playView.isSendingCastState())
        {
            DebugLog.debug(TAG, "isSendCasting.");
            return false;
        }
        if (!playView.casted && playView.hasPlaySucceeded() && getUserVisibleHint())
        {
            if (!castAvailable)
            {
                DebugLog.info(TAG, "check failed!");
                return false;
            }
            DebugLog.debug(TAG, "[sendMessage]");
            startCastPlayback(playbill);
            playView.setSendCasting(true);
            return super.onCast(playable);
        }
        return false;
    }

    /**
     * The old preview is torn down through the old viewHolder before the new one is stored, so the
     * shared view leaves its old row before showRecommendView adds it to the new one;
     * ViewGroup.addView throws IllegalStateException for a child that still has a parent. On a
     * hidden page the view is attached, but playback does not start and playStarted stays false.
     */
    @Override
    public void onPlayClick(ChannelPlaybill channelPlaybill, final int position, final ProgramItemHolder viewHolder)
    {
        DebugLog.debug(TAG, "play channel by adapter call back");
        FloatView.getInstance().closeFloatView(true);
        
        playPosition = -1;
        adapter.setCurrentPosition(-1);
        // cancel all play channel task which from start play method
        if (playControl!= null)
        {
            playControl.cancelAllTask();
        }

        stopPlay(playView);
        setViewHolderVisibility(View.GONE, View.VISIBLE);
        playPosition = position;
        playbill = channelPlaybill;
        this.viewHolder = viewHolder;
        showRecommendView(position);
        if (visibleToUser)
        {
            playStarted = true;
            viewHolder.topLayout.setVisibility(View.GONE);
            DebugLog.debug(TAG, "play() position" + playPosition);
            playView.setVisibility(View.VISIBLE);
            this.viewHolder.topLayout.setVisibility(View.GONE);
            adapter.setCurrentPosition(position);
            startPlay();
        }
    }

    @Override
    public void onItemClick3(int position, ChannelPlaybill channelPlaybill)
    {
        // Both flags are set before switchChannelDetail opens the detail for this playbill.
        isChannelPlaying = true;
        isFromFavorite = true;
        switchChannelDetail(channelPlaybill);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView)
    {
        DebugLog.debug(TAG, "onPullDownToRefresh()");
        // A pull-down always restarts from offset 0, while onLoadMore sends the same query with
        // the current offset unchanged here; both use the NTP time as the query time.
        offset = 0;
        queryPlaybillList2(NTPTime.queryNtpTime(), null, offset, 1, currentSubjectId);
    }

    @Override
    public void onLoadMore(PullToRefreshBase refreshView)
    {
        DebugLog.debug(TAG, "onPullUpToRefresh()");
        queryPlaybillList2(NTPTime.queryNtpTime(), null, offset, 1, currentSubjectId);
    }

}
