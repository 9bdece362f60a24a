/*
 * Shows one card per channel in a RecyclerView row, built from the first program in each channel's
 * playbill list: poster, program name, channel name with a start–end time range, a VR badge and a
 * progress bar. Binding a row starts its progress bar and, for a program on air, schedules an auto
 * refresh at the program's end time. The refresh, or binding a program that is not on air, queries
 * that channel's playbill. The success callback puts the returned list into the matching row and
 * re-binds it, which schedules the next refresh. Clicks open a channel or program detail screen
 * and record a page switch timed from the static page start time.
 */
package com.huawei.ott.tvguide.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.ui.ProgressDrawableUtil;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.playbill.util.PlaybillTimeUtil;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.ResourceHelper;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.model.vsp.control.QueryPlaybillListStcPropsControl;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillListStcPropsRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillListStcPropsResponse;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.module.tv.activity.LiveTVHomeCategoryFragment;
import com.huawei.ott.module.tv.activity.PadChannelDetailActivity;
import com.huawei.ott.module.tv.activity.PadProgramDetailActivity;
import com.huawei.ott.module.tv.view.progressbar.ProgramProgressBar;
import com.huawei.ott.module.tv.view.refreshlayout.RefreshListener;
import com.huawei.ott.module.tv.view.refreshlayout.RefreshPostProgramLayout;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;
import com.huawei.ott.service.mining.ChannelDetailMining;
import com.huawei.ott.service.mining.PlaybillLiteMining;

import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * The adapter is its own query callback, so every playbill request made from updateProgress comes
 * back to onQueryPlaybillListSuccess here.
 */
public class PlaybillAdapter2 extends RecyclerView.Adapter<PlaybillAdapter2.ViewHolder>
        implements QueryPlaybillListStcPropsControl.Callback {
    private static final String TAG = PlaybillAdapter2.class.getSimpleName();

    /**
     * Static, so it is shared by every adapter instance and stays 0 until setPageStartTime is
     * called; each click reads it to compute the stay time it reports.
     */
    private static long pageStartTime;
    /**
     * Holds the caller's list reference as given by bindData; the success callback replaces
     * playbill lists on these same ChannelPlaybill objects.
     */
    private List<ChannelPlaybill> playbills;
    private Context context;
    private LayoutInflater inflater;
    private String recommendId;
    private String recommendEntrance;
    private String sourceTag;
    private String subjectId;

    public static void setPageStartTime(long pageStartTime) {
        PlaybillAdapter2.pageStartTime = pageStartTime;
    }

    @Override
    public int getItemCount() {
        // Before bindData is called the list is null, so the adapter reports zero rows.
        return playbills == null ? 0 : playbills.size();
    }

    @Override
    public void onQueryPlaybillListSuccess(QueryPlaybillListStcPropsResponse responseModel,
            QueryPlaybillListStcPropsRequest requestModel, String requestTag) {
        // Only the first channel in the response and its first program are used; the remaining
        // entries are ignored.
        List<ChannelPlaybill> channelPlaybills = responseModel.getChannelPlaybills();
        if (!CollectionUtil.isEmpty(channelPlaybills)) {
            ChannelPlaybill channelPlaybill = channelPlaybills.get(0);
            List<PlaybillLite> playbillLiteList = channelPlaybill.getPlaybillLiteList();
            if (!CollectionUtil.isEmpty(playbillLiteList)) {
                PlaybillLite playbillLite = channelPlaybill.getPlaybillLiteList()
                        .get(0);
                // A program that is not on air is dropped without updating the row, so the refresh
                // chain for that channel ends there instead of looping through updateProgress's
                // own query.
                boolean isOnAir = PlaybillTimeUtil.isOnAir(playbillLite);
                if (isOnAir) {
                    for (int i = 0; i < playbills.size(); i++) {
                        // Rows are matched by channel id; rows without a ChannelDetail are
                        // skipped, and only the first matching row is updated.
                        if (playbills.get(i)
                                .getChannelDetail() != null && playbills.get(i)
                                .getChannelDetail()
                                .getId()
                                .equals(playbillLite.getChannelId())) {
                            playbills.get(i)
                                    .setPlaybillLiteList(playbillLiteList);
                            // Re-binding runs bindItemContent and updateProgress again, which
                            // restarts the progress bar and schedules the next auto refresh for
                            // the new program's end time.
                            PlaybillAdapter2.this.notifyItemChanged(i);
                            break;
                        }
                    }
                } else {
                    DebugLog.debug(TAG, "Return program is not playing(now) program, stop auto refresh.");
                }
            }
        }
    }

    /**
     * Failures are ignored, so the row keeps showing the program it was last bound with and this
     * method schedules no retry.
     */
    @Override
    public void onQueryPlaybillListFail(ErrorMessage messageModel,
            QueryPlaybillListStcPropsResponse responseModel, QueryPlaybillListStcPropsRequest requestModel,
            String requestTag) {

    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends  BaseRequest> msaSDKRequest,
            MsaAccessResponse<? extends BaseResponse> msaSDKResponse) {
        // Passes each request and response pair straight to the SQM reporter.
        SqmMiddle.getInstance(OTTApplication.getInstance())
                .reportInterface(msaSDKRequest, msaSDKResponse);
    }

    @Override
    public void onException(String requestTag, Exception exception, BaseRequest request, String exceptionInfo) {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View   view = inflater.inflate(R.layout.tv_home_recycleview_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Sizing is done once per holder at creation, not on each bind, because it depends only on
        // screen width and dimension resources.
        adjustItemSize(viewHolder);
        return viewHolder;
    }

    public void bindData(List<ChannelPlaybill> list, String sourceTag, String recommendEntrance, String recommendId, String name) {
        this.sourceTag = sourceTag;
        playbills = list;
        this.recommendEntrance = recommendEntrance;
        this.recommendId = recommendId;
        subjectId = name;
    }

    private void adjustItemSize(ViewHolder viewHolder) {
        int width = OTTSDK.getApplicationContext()
                .getResources()
                .getDisplayMetrics().widthPixels;
        // item size
        int padding = OTTSDK.getApplicationContext()
                .getResources()
                .getDimensionPixelSize(R.dimen.tv_home_padding);
        int space = OTTSDK.getApplicationContext()
                .getResources()
                .getDimensionPixelSize(R.dimen.hotplaybill_horspacing);
        // Fits five cards across the screen after two outer paddings and four gaps; with width
        // 1920, padding 40 and space 20 this gives (1920 - 80 - 80) / 5 = 352 px.
        int itemWidth = (width - padding * 2 - space * 4) / 5;
        DebugLog.debug(TAG, "itemWidth:" + itemWidth);
        ViewGroup.LayoutParams params = viewHolder.posterView.getLayoutParams();
        // Keeps a 16:9 poster, using integer division: 352 * 9 / 16 = 198 px.
        int itemHeight = itemWidth * 9 / 16;
        params.height = itemHeight;
        params.width = itemWidth;
        DebugLog.debug(TAG, "params.height:" + params.height);
        viewHolder.posterView.setLayoutParams(params);
        // The selection overlay is given the same LayoutParams object as the poster, so both take
        // the same size.
        viewHolder.selectView.setLayoutParams(params); // select_view
        if (viewHolder.progressBar != null) {
            RelativeLayout.LayoutParams progressLayoutParams = (RelativeLayout.LayoutParams) viewHolder.progressBar.getLayoutParams();
            // Places the progress bar week_margin_top pixels above the poster's bottom edge and as
            // wide as the poster; the cast requires the bar's parent to be a RelativeLayout.
            progressLayoutParams.topMargin = itemHeight - OTTSDK.getApplicationContext()
                    .getResources()
                    .getDimensionPixelSize(R.dimen.week_margin_top);
            progressLayoutParams.width = params.width;
            viewHolder.progressBar.setLayoutParams(progressLayoutParams);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int index) {
        ChannelPlaybill playbill = playbills.get(index);
        // A new listener is made on each bind so that it captures this position's current playbill
        // and not one left over from a recycled holder.
        viewHolder.itemLayout.setOnClickListener(createClickListener(playbill, sourceTag));
        bindItemContent(playbill, viewHolder);
    }

    private void updateProgress(final PlaybillLite playbillLite, final ChannelDetail channelDetail,
            RefreshPostProgramLayout refreshPostProgramLayout, final ProgramProgressBar progressBar) {
        // With no refresh layout the method returns before it touches the progress bar.
        if (refreshPostProgramLayout == null) {
            DebugLog.error(TAG, "refreshPostProgramLayout is null");
            return;
        }
        if (playbillLite != null && channelDetail != null) {
            if (progressBar != null) {
                progressBar.startUpdating(OTTFormat.convertSimpleLong(playbillLite.getStartTime()),
                        OTTFormat.convertSimpleLong(playbillLite.getEndTime()));
            }
            boolean isOnAir = PlaybillTimeUtil.isOnAir(playbillLite);
            if (isOnAir) {
                refreshPostProgramLayout.setCallback(new RefreshListener() {
                    @Override
                    public void onRefresh() {
                        DebugLog.debug(TAG,
                                "Program is end, query next. program name is: " + playbillLite.getName());
                        ProgramRequests.queryChannelPlaybillList(channelDetail.getId(), 1,
                                PlaybillAdapter2.this, false, "queryPlaybillListStcProps13",
                                "NewTVHomeBaseFragment");
                    }
                });
                // Delay until refresh is the end time minus NTP time; an end of 1,000,600,000 and
                // a current time of 1,000,000,000 give 600,000 until onRefresh queries the next
                // program.
                refreshPostProgramLayout.startAutoRefresh(OTTFormat.convertLong(playbillLite.getEndTime()) - NTPTime.queryNtpTime(),
                        OTTFormat.convertLong(playbillLite.getEndTime()));
                if (progressBar != null) {
                    ProgressDrawableUtil.setProgressBarColors(context.getResources(), progressBar,
                            R.color.C03, R.color.C05);
                }
            } else {
                // Holders are recycled, so a callback and timer left from a row that was bound
                // earlier are cleared before the current program is queried at once; the answer
                // re-binds the row only if it is on air.
                refreshPostProgramLayout.setCallback(null);
                refreshPostProgramLayout.stopAutoRefresh();
                DebugLog.debug(TAG, "Program is not now, query now program name is: " + playbillLite.getName());
                ProgramRequests.queryChannelPlaybillList(channelDetail.getId(), 1, PlaybillAdapter2.this, false,
                        "queryPlaybillListStcProps13", "NewTVHomeBaseFragment");
            }
        } else {
            // An empty row resets the bar to 0 and stops both the bar and the auto refresh, so a
            // recycled holder shows no stale progress.
            if (progressBar != null) {
                progressBar.setProgress(0);
                progressBar.stopUpdating();
            }
            refreshPostProgramLayout.setCallback(null);
            refreshPostProgramLayout.stopAutoRefresh();
        }
    }

    private void bindItemContent(ChannelPlaybill playbill, ViewHolder viewHolder) {
        // The placeholder is used for a null playbill, an empty program list or a null first
        // program.
        if (playbill == null || CollectionUtil.isEmpty(playbill.getPlaybillLiteList())
                || playbill.getPlaybillLiteList()
                .get(0) == null) {
            viewHolder.posterView.setImageResource(R.drawable.default_image_128);
            viewHolder.nameView.setText(context.getString(R.string.tips_no_program));
            viewHolder.introView.setText("");
            viewHolder.vrIcon.setVisibility(View.GONE);
            updateProgress(null, null, viewHolder.refreshLayout, viewHolder.progressBar);
        } else {
            PlaybillLite playbillLite = playbill.getPlaybillLiteList()
                    .get(0);
            ChannelDetail channelDetail = playbill.getChannelDetail();
            updateProgress(playbillLite, channelDetail, viewHolder.refreshLayout, viewHolder.progressBar);
            bindVrBadge(channelDetail, viewHolder);
            // Fill programs show a localized resource string instead of their own name.
            if (PlaybillLiteMining.isFillProgram(playbillLite)) {
                viewHolder.nameView.setText(ResourceHelper.StringResolver.getInstance()
                        .getString(OTTSDK.getApplicationContext()
                                .getResources(), R.string.fill_program_name));
            } else {
                viewHolder.nameView.setText(playbillLite.getName());
            }
            // The channel name prefers what ChannelDetailTool.fillChannelDetail returns for the
            // id, falls back to the row's own ChannelDetail name, then to an empty string, giving
            // text such as "Name | 20:00 - 21:00".
            ChannelDetail channel = channelDetail == null ? null : ChannelDetailTool.fillChannelDetail(channelDetail.getId());
            String channelName = channel != null ? channel.getName() : channelDetail != null ? channelDetail.getName() : "";
            viewHolder.introView.setText(channelName + " | " + DateCalendarUtils.formatDate(OTTFormat.convertSimpleLong(playbillLite.getStartTime()), "HH:mm") + " - " + DateCalendarUtils.formatDate(OTTFormat.convertSimpleLong(playbillLite.getEndTime()), "HH:mm"));
            // Poster image
            OTTGlide ottGlide = new OTTGlide();
            // A fresh OTTGlide is made on each bind and passed the poster, its address list and
            // the default image resource.
            ottGlide.display(context, viewHolder.posterView,
                    PlaybillLiteMining.getPoster(playbillLite),
                    PlaybillLiteMining.getHCSSlaveAddressList(playbillLite), R.drawable.default_image_128);
        }
    }

    private void bindVrBadge(ChannelDetail channelDetail, ViewHolder viewHolder) {
        // The name's maximum width switches between two dimensions depending on whether the VR
        // badge is shown.
        boolean is360VR = ChannelDetailMining.is360VR(channelDetail);
        viewHolder.vrIcon.setVisibility(is360VR ? View.VISIBLE : View.GONE);
        if (is360VR) {
            viewHolder.nameView.setMaxWidth(
                    OTTSDK.getApplicationContext()
                            .getResources()
                            .getDimensionPixelOffset(R.dimen.vr_poster_max_width));
        } else {
            viewHolder.nameView.setMaxWidth(
                    OTTSDK.getApplicationContext()
                            .getResources()
                            .getDimensionPixelOffset(R.dimen.horizontalposterlist_poster_width));
        }
    }

    private View.OnClickListener createClickListener(final ChannelPlaybill playbill, final String sourceTag) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sourceTagClassName = LiveTVHomeCategoryFragment.class.getSimpleName();
                // Fast repeated taps and rows without a playbill are ignored before any intent is
                // built.
                if (DealSecondClickUtil.isFastDoubleClick() || (playbill == null)) {
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("subjectId", subjectId);
                // These extras are set before the program list is checked; with an empty list
                // nothing is started.
                intent.putExtra("isPlayVR", ChannelDetailMining.is360VR(playbill.getChannelDetail()));

                List<PlaybillLite> playbillLiteList = playbill.getPlaybillLiteList();
                if (CollectionUtil.isEmpty(playbillLiteList)) {
                    return;
                }
                PlaybillLite playbillLite = playbillLiteList.get(0);
                boolean isOnAir = PlaybillTimeUtil.isOnAir(playbillLite);
                String targetTagClassName;
                // An on-air program opens channel detail with channel and program ids; any other
                // program opens program detail with its id and start and end times, unless it is a
                // fill program, which only shows a toast.
                if (isOnAir) {
                    targetTagClassName = PadChannelDetailActivity.class.getSimpleName();
                    intent.setClassName(context, "com.huawei.ott.module.tv.activity.PadChannelDetailActivity");
                    intent.putExtra("hasBottomTab", true);
                    putPlaybillExtras(playbill, intent);
                } else {
                    if (PlaybillLiteMining.isFillProgram(playbillLite)) {
                        ToastManager.showToast(ResourceHelper.StringResolver.getInstance()
                                .getString(OTTSDK.getApplicationContext()
                                        .getResources(), R.string.fill_program_click));
                        return;
                    }
                    targetTagClassName = PadProgramDetailActivity.class.getSimpleName();
                    intent.setClassName(context, "com.huawei.ott.module.tv.activity.PadProgramDetailActivity");
                    intent.putExtra("play_bill_id", playbillLite.getId());
                    intent.putExtra("start_time", playbillLite.getStartTime());
                    intent.putExtra("end_time", playbillLite.getEndTime());
                }

                // No FLAG_ACTIVITY_NEW_TASK is set, so this relies on the constructor's context
                // being an Activity.
                context.startActivity(intent);

                SwitchPage switchPage = new SwitchPage();
                switchPage.setPageFrom(sourceTagClassName);
                switchPage.setPageTo(targetTagClassName);
                // Whole seconds since the page start time, using integer division: 125,400 ms
                // becomes "125". pageStartTime is not reset here.
                switchPage.setStayTime((System.currentTimeMillis() - pageStartTime) / 1000 + "");
                MsaUBD.getInstance().recordBehavior(switchPage);
                DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, targetTagClassName);
            }
        };
    }

    /**
     * Recommendation extras are only added when a first program exists; on the click path that
     * calls this, the list has already been checked as non-empty.
     */
    private void putPlaybillExtras(ChannelPlaybill playbill, Intent intent) {
        if (playbill.getChannelDetail() != null) {
            intent.putExtra("ChannelId", playbill.getChannelDetail().getId());
        }
        if (!CollectionUtil.isEmpty(playbill.getPlaybillLiteList())) {
            intent.putExtra("ProgramId", playbill.getPlaybillLiteList().get(0).getId());
            intent.putExtra("recommend_id", recommendId);
            intent.putExtra("recommend_entrance", recommendEntrance);
        }
    }

    /**
     * The context is kept for inflating layouts, reading strings and colors, loading posters and
     * starting activities; the inflater is made once here.
     */
    public PlaybillAdapter2(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Inner class so the views can be read directly by the adapter; the casts require the item
     * layout ids to have these view types, and the progress bar is null-checked by callers.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageViewExt posterView;
        private ImageViewExt selectView; // select_view
        private LinearLayoutExt itemLayout;
        private TextViewExt nameView;
        private TextViewExt introView;
        private ImageViewExt vrIcon;
        private RefreshPostProgramLayout refreshLayout;
        private ProgramProgressBar progressBar;

        public ViewHolder(View view) {
            super(view);
            posterView = (ImageViewExt) view.findViewById(R.id.recycleview_tv_home_item_icon);
            selectView = (ImageViewExt) view.findViewById(R.id.select_view);
            itemLayout = (LinearLayoutExt) view.findViewById(R.id.tv_home_recycle_view_item_layout);
            nameView = (TextViewExt) view.findViewById(R.id.recycleview_tv_home_item_name);
            introView = (TextViewExt) view.findViewById(R.id.recycleview_tv_home_item_introduce);
            vrIcon = (ImageViewExt) view.findViewById(R.id.vr_image_view);
            refreshLayout = (RefreshPostProgramLayout) view.findViewById(R.id.refresh_layout);
            progressBar = (ProgramProgressBar) view.findViewById(R.id.progressbar_program);
        }
    }
}
