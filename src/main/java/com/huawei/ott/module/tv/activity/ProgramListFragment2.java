/*
 * Shows one channel's programs for one day in a list. Programs come from a paged playbill query,
 * and a timer refreshes the list when a program starts. configure must run before
 * onActivityCreated, which builds the adapter from the list and channel detail that configure
 * stored. A query starts from onActivityCreated when autoQuery is set, from setUserVisibleHint
 * when the page is shown and not yet queried, or from a click on the no-data layout. All three
 * share playbillList, queried and loadingMore with the success callback, which appends or replaces
 * pages in 300-item chunks.
 */
package com.huawei.ott.module.tv.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.common.util.CollectionUtils;
import com.huawei.ott.OTTApplication;
import com.huawei.ott.tvguide.adapter.LiveTvProgramDetailAdapter;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.playbill.timer.ProgramStartListener;
import com.huawei.ott.playbill.timer.ProgramTimerManager;
import com.huawei.ott.playbill.util.MetadataCache;
import com.huawei.ott.playbill.util.PlaybillTimeUtil;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.player.cast.NotificationHelper;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.nodata.NoDataView;
import com.huawei.ott.model.vsp.control.QueryPlaybillListStcPropsControl;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillListStcPropsRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillListStcPropsResponse;
import com.huawei.ott.module.base.BaseFragment;
import com.huawei.ott.module.tv.view.loading.TVLoadingFloatView;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;
import com.huawei.ott.service.mining.PlaybillLiteMining;
import com.huawei.ott.sqm2.SqmMiddle;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * 电视指南节目列表展示
 */
public class ProgramListFragment2 extends BaseFragment implements AdapterView.OnItemClickListener,
        QueryPlaybillListStcPropsControl.Callback, ProgramStartListener, View.OnClickListener
{
    private static final String TAG = ProgramListFragment2.class.getSimpleName();

    /**
     * Time value of the day shown; each query and dateString format it as yyyyMMdd.
     */
    private long date;
    ListView listView;

    private String channelId;
    /**
     * Starts as the list given to configure and is handed to the adapter. A first-page success
     * replaces it, and each later page is appended to it.
     */
    private List<PlaybillLite> playbillList;
    private ChannelDetail channelDetail;

    /**
     * Set by configure or by a successful query; once true, setUserVisibleHint no longer starts a
     * query.
     */
    private boolean queried;
    /**
     * setUserVisibleHint does nothing until setupView or onActivityCreated sets this, because the
     * views it touches do not exist before then.
     */
    private boolean viewInitialized;
    private boolean autoQuery;

    /**
     * Key into MetadataCache built from the host activity's hash code, so every fragment in the
     * same activity reads the same referrer, title, image URL and category.
     */
    private String activityKey;

    TVLoadingFloatView loadingView;
    private LiveTvProgramDetailAdapter adapter;
    private Handler parentHandler;
    /**
     * Root view from setupView; its measured size gates the visible-page query and its height is
     * passed to the detail screen.
     */
    private View contentView;

    RelativeLayout noDataLayout;
    RelativeLayoutExt programLayout;
    NoDataView noDataView;

    private String dateString;

    /**
     * Time the page last became visible to the user; onItemClick subtracts it to report how long
     * the page was viewed.
     */
    private long visibleStartTime;
    protected QueryPlaybillListStcPropsControl playbillControl = new QueryPlaybillListStcPropsControl(this);
    private String taskId;
    /**
     * True while a follow-up page request is pending, so the success callback appends to
     * playbillList instead of replacing it.
     */
    private boolean loadingMore;

    /**
     * 主线程Handler send Message
     * */
    private Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Both message codes redraw the list; code 0 also scrolls to the referrer program.
            DebugLog.debug(TAG, "handleMessage()");
            adapter.notifyDataSetChanged();
            if (msg.what == 0)
            {
                if (!CollectionUtil.isEmpty(playbillList))
                {
                    for (int i = 0; i < playbillList.size(); i++)
                    {
                        // The first row whose id equals the stored referrer is selected and the
                        // search stops; no match leaves the scroll position unchanged.
                        if (playbillList.get(i).getId().equals(MetadataCache.getReferrer(activityKey)))
                        {
                            DebugLog.debug(TAG, "Auto setSelection for programList, position: " + i);
                            listView.setSelection(i);
                            return;
                        }
                    }
                }
            }
        }
    };

    /**
     * Called by ProgramTimerManager when a program starts on a channel this fragment registered
     * for in registerRefresh.
     */
    @Override
    public void onProgramStart(String channelID, PlaybillLite playBill, long endTime)
    {
        DebugLog.debug(TAG, "onProgramStart()");
        if (playBill == null)
        {
            DebugLog.debug(TAG, "program is null.");
            return;
        }
        // channelDetail comes from configure and must be non-null here; for audio channels the
        // playback notification is switched to the new program.
        if("AUDIO_CHANNEL".equals(channelDetail.getContentType()))
        {
            NotificationHelper.updateNotification(playBill);
        }
        
        //此处进行节目刷新
        if(adapter != null && adapter.isAutoRefreshing())
        {
            //Timer更新数据后高亮显示开始的节目
            MetadataCache.setReferrer(activityKey, playBill.getId());
            // Code 0 makes messageHandler select the new program row after redrawing.
            messageHandler.sendEmptyMessage(0);
        }
        else
        {
            // Code 1 only redraws, so the scroll position stays where the user left it.
            messageHandler.sendEmptyMessage(1);
        }
    }
    /**
     * 节目数据为空时的展示
     * */
    private void showEmptyState(boolean isFailed)
    {
        // The choice depends on whether the adapter has data, not on isFailed: a failure with a
        // list already shown keeps the list. isFailed only picks the failure or empty icon and
        // text and whether the no-data layout is clickable.
        if (adapter == null || adapter.isEmpty())
        {
            if (isFailed)
            {
                noDataView.setTopDrawableForTextView(ViewBackgrounds.getInstance().getDrawable2(
                        OTTSDK.getApplicationContext().getResources(),
                        R.drawable.special_body));
                noDataView.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                        R.string.search_result_failed));
                noDataView.setTextColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(),
                        R.color.wl_C2));
            }
            else
            {
                noDataView.setTopDrawableForTextView(ViewBackgrounds.getInstance().getDrawable2(
                        OTTSDK.getApplicationContext().getResources(),
                        R.drawable.emptybox_body));
                noDataView.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                        R.string.message_try_again));
            }
            
            noDataLayout.setVisibility(View.VISIBLE);
            programLayout.setVisibility(View.GONE);
            noDataLayout.setClickable(isFailed);
        }
        else
        {
            noDataLayout.setVisibility(View.GONE);
            programLayout.setVisibility(View.VISIBLE);
        }
        // Loading is hidden on every path, since this is the end state of each query.
        loadingView.setVisibility(View.GONE);
    }
    
    /**
     * 频道详情页面频道详情节目刷新
     * */
    private boolean isCacheValid()
    {
        // True only for today's page, found by formatting NTP time as yyyyMMdd and comparing it
        // with dateString. It also needs either no stored referrer, or a referrer equal to the
        // id of the current program held by ProgramTimerManager.
        String currentDate = DateCalendarUtils.formatDate(NTPTime.queryNtpTime(), "yyyyMMdd");
        boolean isNow = !TextUtils.isEmpty(currentDate) && currentDate.equals(dateString);
        
        if (isNow)
        {
            String referrerId = MetadataCache.getReferrer(activityKey);
            // The timer's current program may be null, and then a non-empty referrer makes the
            // cache invalid.
            PlaybillLite program = ProgramTimerManager.getInstance().getCurrentProgram(channelId);
            if (TextUtils.isEmpty(referrerId))
            {
                return true;
            }
            if (null != program && referrerId.equals(program.getId()))
            {
                return true;
            }
        }
        
        return false;
    }
    /**
     * 网络请求，节目列表展示
     * */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        DebugLog.info(TAG, "onActivityCreated(), strDate: " + dateString);
        super.onActivityCreated(savedInstanceState);

        // Also set in setupView; set again here because setUserVisibleHint may arrive before or
        // after this callback.
        viewInitialized = true;

        activityKey = String.valueOf(getActivity().hashCode());

        // The adapter needs playbillList and channelDetail from configure; without configure both
        // are null.
        adapter = new LiveTvProgramDetailAdapter(getActivity(), playbillList, parentHandler, channelDetail);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        if (!CollectionUtil.isEmpty(playbillList))
        {
            boolean isNow = true;
            String referrer = MetadataCache.getReferrer(activityKey);
            // With a referrer the matching row is selected, and the timer starts only if that
            // program is on air. With no referrer, or a referrer not in the list, isNow stays true
            // and the timer starts.
            if (!TextUtils.isEmpty(referrer))
            {
                for (int i = 0; i < playbillList.size(); i++)
                {
                    if (referrer.equals(playbillList.get(i).getId()))
                    {
                        listView.setSelection(i);
                        isNow = PlaybillTimeUtil.isOnAir(playbillList.get(i));
                        break;
                    }
                }
            }
            
            if (isNow)
            {
                registerRefresh(playbillList);
            }
        }
        // A page configured as already queried shows the empty state right away when its preloaded
        // list is empty.
        if (queried)
        {
            showEmptyState(false);
        }
        noDataLayout.setOnClickListener(this);
        loadingView.setBlockTouch(false);
        
        //若在当前屏幕刷新数据
        if (autoQuery)
        {
            // A fresh query, so the first result replaces playbillList instead of being appended.
            loadingMore = false;
            String date = DateCalendarUtils.formatDate(this.date, "yyyyMMdd");
            // sid that queryPlaybillListStcProps2 use to sqm report
            playbillControl.addUrlParam("SID", "queryPlaybillListStcProps2");
            // The SID parameter added above is sent with this request and is used for SQM
            // reporting.
            ProgramRequests.queryProgramsForDay(channelId, date, playbillControl, false, TAG);
        }
    }

    public void setAutoQuery(boolean autoQuery)
    {
        this.autoQuery = autoQuery;
    }

    public List<PlaybillLite> getPrograms()
    {
        // Prefers the fragment's own list and falls back to the adapter's list when configure
        // never set one.
        return playbillList != null ? playbillList : adapter != null ? adapter.getPrograms() : null;
    }

    @Override
    public void onClick(View v)
    {
        // Rapid repeat clicks are ignored so one retry does not send several identical requests.
        if(DealSecondClickUtil.isFastDoubleClick())
        {
            return;
        }
        
        // Retry after an empty or failed result: the no-data layout is swapped for the loading
        // view until a callback calls showEmptyState or shows the list.
        noDataLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        String date = DateCalendarUtils.formatDate(this.date, "yyyyMMdd");
        // sid that queryPlaybillListStcProps2 use to sqm report
        playbillControl.addUrlParam("SID", "queryPlaybillListStcProps2");
        ProgramRequests.queryProgramsForDay(channelId, date, playbillControl, false, TAG);
    }

    @Override
    public void onDestroy()
    {
        DebugLog.info(TAG, "onDestroy()");
        super.onDestroy();
        playbillControl.cancelTask(taskId);
    }

    @Override
    public void onDestroyView()
    {
        DebugLog.debug(TAG, "onDestroyView()");

        super.onDestroyView();
    }

    @Override
    public void onException(String errorCode, Exception exception, BaseRequest baseRequest, String taskId)
    {
        // Network-level errors are handled the same way as a failed query response, minus the
        // toast.
        showEmptyState(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if(DealSecondClickUtil.isFastDoubleClick())
        {
            DebugLog.debug(TAG,"isFastDoubleClick");
            return;
        }
        PlaybillLite program = adapter.getItem(position);
        // Placeholder fill programs have no detail page, so a toast is shown instead of opening
        // one.
        if (PlaybillLiteMining.isFillProgram(program))
        {
            Resources resources = OTTSDK.getApplicationContext().getResources();
            ToastManager.showToast(StringResolver.getInstance().getString(resources, R.string.fill_program_click));
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(getActivity(), "com.huawei.ott.module.tv.activity.DialogProgramDetailActivity");
        String playBillId = program.getId();
        intent.putExtra("play_bill_id", playBillId);
        if(null != contentView)
        {
        	// The detail dialog receives this page's root height, read at click time.
        	intent.putExtra("play_bill_detail_max_height", contentView.getHeight());
        }
        intent.putExtra("is_from_channel_detail", true);
        // 获取从推荐跳转过来的需要传递的头信息
        if (playBillId.equals(MetadataCache.getTitle(activityKey)))
        {
            intent.putExtra("recommend_entrance", MetadataCache.getImageUrl(activityKey));
            intent.putExtra("recommend_id", MetadataCache.getCategory(activityKey));
        }
        startActivityForResult(intent, 0);

        String pageTo = DialogProgramDetailActivity.class.getSimpleName();
        SwitchPage switchPage = new SwitchPage();
        switchPage.setPageFrom(TAG);
        switchPage.setPageTo(pageTo);
        // Stay time is sent in whole seconds; for example, 90500 ms since visibleStartTime gives
        // "90".
        switchPage.setStayTime("" + (System.currentTimeMillis() - visibleStartTime) / 1000);
        MsaUBD.getInstance().recordBehavior(switchPage);

        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "com.huawei.ott.module.tv.activity.DialogProgramDetailActivity");
    }

    @Override
    public void onPause()
    {
        DebugLog.info(TAG, "onPause()");
        super.onPause();

        // Pending list updates are dropped only when the activity is finishing, so none reach the
        // adapter after teardown; during an ordinary pause they still run.
        if (getActivity().isFinishing())
        {
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 网络请求，节目列表展示
     * */
    @Override
    public void onQueryPlaybillListFail(ErrorMessage errorMsg, QueryPlaybillListStcPropsResponse rsp,
            QueryPlaybillListStcPropsRequest req, String taskId)
    {
        // The server's message is shown as a toast, and the failure icon is shown only if the list
        // is still empty.
        ToastManager.showToast(errorMsg.getMessage());
        showEmptyState(true);
    }

    /**
     * 网络请求，节目列表展示
     * */
    @Override
    public void onQueryPlaybillListSuccess(QueryPlaybillListStcPropsResponse rsp,
            QueryPlaybillListStcPropsRequest req, String taskId)
    {
        // Stays true unless playbillList holds items after this page is merged.
        boolean isEmpty = true;
        queried = true;

        List<ChannelPlaybill> channelPlaybillList = rsp.getChannelPlaybills();
        if (!CollectionUtil.isEmpty(channelPlaybillList))
        {
            // Only the first channel in the response is read, since the request is for one
            // channel.
            List<PlaybillLite> programList = channelPlaybillList.get(0).getPlaybillLiteList();
            if (!CollectionUtils.isEmpty(programList))
            {
                if (loadingMore)
                {
                    // Appending keeps the same list object the adapter may already hold.
                    playbillList.addAll(programList);
                }
                else
                {
                    playbillList = programList;
                }
            }
            // playbillList is checked, not this page, so an empty last page after earlier pages
            // still counts as data.
            if (!CollectionUtil.isEmpty(playbillList))
            {
                isEmpty = false;
                //返回条数不足300条时刷新列表
                if (CollectionUtil.isEmpty(programList) || programList.size() < 300)
                {
                    // Full 300-item pages are not shown yet. For a 650-program day, pages of 300
                    // and 300 only grow the list, and the third page of 50 puts all 650 into the
                    // adapter at once.
                    adapter.setPrograms(playbillList);
                    adapter.notifyDataSetChanged();
                    
                    // The start timer is registered only for today's page when the referrer is
                    // absent or is the current program.
                    if (isCacheValid())
                    {
                        registerRefresh(playbillList);
                    }
                }
            }
        }

        if (isEmpty)
        {
            showEmptyState(false);
        }
        else
        {
            // A full page also lands here, so the list layout becomes visible before the adapter
            // receives that page.
            noDataLayout.setVisibility(View.GONE);
            programLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
        
        // Runs after every success; it asks for more only when this page was full.
        loadNextPage(rsp);
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
            MsaAccessResponse<? extends BaseResponse> response)
    {
        // Hands each interface request/response pair to SqmMiddle for SQM reporting.
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }

    public void refreshPrograms()
    {
        if (adapter != null)
        {
            // Redraws without changing data, for example to move the on-air highlight.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (!viewInitialized)
        {
            return;
        }

        DebugLog.info(TAG, "setUserVisibleHint(), strDate: " + dateString + ", isVisibleToUser: " + isVisibleToUser);
        // While the empty or failed view is shown, becoming visible does not query again; a retry
        // comes only from onClick.
        if (noDataLayout != null && noDataLayout.getVisibility() == View.VISIBLE)
        {
            DebugLog.debug(TAG, "no data info is showing, do not query.");
            return;
        }
        if (isVisibleToUser)
        {
            // Restarted on each show, so stay time covers only the latest visit.
            visibleStartTime = System.currentTimeMillis();
        }
        

        // A page that is not hidden also queries, even when not visible to the user, as long as it
        // has been laid out with a non-zero measured size and has not been queried.
        boolean shouldQuery = isVisibleToUser || !isHidden();
        if (shouldQuery && !queried
                && Math.max(contentView.getMeasuredWidth(), contentView.getMeasuredHeight()) > 0)
        {
            loadingMore = false;
            // Cleared so the query here and the one in onActivityCreated do not both run later.
            autoQuery = false;
            String date = DateCalendarUtils.formatDate(this.date, "yyyyMMdd");
            // sid that queryPlaybillListStcProps2 use to sqm report
            playbillControl.addUrlParam("SID", "queryPlaybillListStcProps2");
            ProgramRequests.queryProgramsForDay(channelId, date, playbillControl, false, TAG);
        }
    }

    public void configure(long date, String channelId, List<PlaybillLite> playbillList, boolean queried,
            Handler parentHandler, ChannelDetail channelDetail)
    {
        this.date = date;
        this.channelId = channelId;
        this.parentHandler = parentHandler;
        this.channelDetail = channelDetail;
        // A null or empty list is replaced with a new ArrayList, so appending pages and building
        // the adapter always have a list.
        if (CollectionUtil.isEmpty(playbillList))
        {
            this.playbillList = new ArrayList<PlaybillLite>();
        }
        else
        {
            this.playbillList = playbillList;
        }
        this.queried = queried;
        // Kept for isCacheValid, which compares it with today's NTP date in the same format.
        dateString = DateCalendarUtils.formatDate(date, "yyyyMMdd");
    }

    @Override
    protected void setupView(View view)
    {
        DebugLog.info(TAG, "onSetupView()");

        // Marks the views as bound; contentView and the view fields below are read by
        // setUserVisibleHint and the query callbacks.
        viewInitialized = true;
        contentView = view;
        noDataLayout = (RelativeLayout) view.findViewById(R.id.layoutNoDataView);
        programLayout = (RelativeLayoutExt) contentView.findViewById(R.id.layout_programlist);
        loadingView = (TVLoadingFloatView) contentView.findViewById(R.id.tv_loading);
        noDataView = (NoDataView) contentView.findViewById(R.id.noDataView);
        listView = (ListView) contentView.findViewById(R.id.lv_detail);
    }

    /**
     * Selects the first on-air program and starts the channel timer with the whole list. If
     * nothing is on air, nothing happens. The timer is not started again when this fragment is
     * already a listener for the channel.
     */
    private void registerRefresh(List<PlaybillLite> playBillList)
    {
        DebugLog.debug(TAG, "setRefreshTimer(), strDate: " + dateString);
        for (int k = 0; k < playBillList.size(); k++)
        {
            if (PlaybillTimeUtil.isOnAir(playBillList.get(k)))
            {
                listView.setSelection(k);
                ProgramTimerManager tManager = ProgramTimerManager.getInstance();
                List<ProgramStartListener> list = tManager.getListeners(channelId);
                if (!CollectionUtil.isEmpty(list))
                {
                    if (!list.contains(this))
                    {
                        tManager.startTimer(channelId, playBillList, this);
                        // Tells the adapter a timer drives it, so onProgramStart sends code 0 and
                        // follows the new program.
                        adapter.setAutoRefreshing(true);
                    }
                }
                else
                {
                    tManager.startTimer(channelId, playBillList, this);
                    adapter.setAutoRefreshing(true);
                }
                break;
            }
        }
    }
    
    /**
     * Pages by a fixed size of 300: a full page asks for the next one at offset
     * playbillList.size(), which already includes the merged page. For example, the offsets are
     * 300 and then 600.
     */
    private void loadNextPage(QueryPlaybillListStcPropsResponse rsp)
    {
        List<ChannelPlaybill> channelPlaybillList = rsp.getChannelPlaybills();
        if (!CollectionUtil.isEmpty(channelPlaybillList))
        {
            List<PlaybillLite> programList = channelPlaybillList.get(0).getPlaybillLiteList();
            if (!CollectionUtil.isEmpty(programList) && programList.size() == 300)
            {
                // The next success then appends to playbillList instead of replacing it.
                loadingMore = true;
                String date = DateCalendarUtils.formatDate(this.date, "yyyyMMdd");
                playbillControl.addUrlParam("SID", "queryPlaybillListStcProps2");
                ProgramRequests.queryProgramsForDayAtOffset(channelId, date, playbillControl, true, TAG, playbillList.size());
            }
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_tv_program;
    }
}
