/*
 * Base adapter for search result lists covering four kinds of result: VOD, channel, program
 * (playbill) and recording. Its own Adapter methods report no items and build no views, so a
 * subclass supplies the data and getView. The subclass creates one ResultViewHolder per row, fills
 * one kind's fields with a bind*Views method, then calls the matching fill*Item method each time
 * the row is shown. The fill methods write text, icons and posters into the holder and, on pads,
 * alternate divider padding by even or odd position. openProgramDetail and openRecordDetail start
 * detail screens, and pageStartTime, set by the owner, measures how long the page was shown before
 * a program was opened.
 */
package com.huawei.ott.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.vsp.node.Channel;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.Playbill;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.module.mytv.recording.RecordDetailActivity;
import com.huawei.ott.module.mytv.recording.RecordingState;
import com.huawei.ott.module.search.activity.SearchResultFragment;
import com.huawei.ott.module.tv.activity.DialogProgramDetailActivity;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.playbill.util.PlaybillTimeUtil;
import com.huawei.ott.search.SearchTextHelper;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;
import com.huawei.ott.service.convert.CompositeUtil;
import com.huawei.ott.service.mining.ChannelMining;
import com.huawei.ott.service.mining.PlaybillMining;
import com.huawei.ott.service.mining.SynchysisPVRTaskMining;
import com.huawei.ott.service.mining.VODMining;

import nl.tmobiletv.vinson.R;

/**
 * Search Result Adapter
 */
public class SearchResultAdapter extends BaseAdapter
{
    /**
     * 日志TAG
     */
    private static final String TAG = SearchResultAdapter.class.getSimpleName();

    /**
     * Timestamp in milliseconds set through setPageStartTime; openProgramDetail subtracts it from
     * SystemClock.elapsedRealtime, so it must come from that clock, and it stays 0 until set.
     */
    private long pageStartTime;

    
    /**
     * 上下文 
     */
    protected Context context;
    
    /**
     * 构造方法
     */
    public SearchResultAdapter()
    {
        super();
    }
    
   
    /**
     * 获取搜索Item数量
     * 
     * @return 数量
     */
    public int getCount()
    {
        // Returns 0 so the base adapter shows an empty list; subclasses override it with their
        // data size.
        return 0;
    }
    
    /**
     * 获取搜索Item
     * 
     * @param position 索引
     * @return 返回的值
     */
    public Object getItem(int position)
    {
        return null;
    }
    
    /**
     * 获取搜索Item Id
     * 
     * @param position 索引
     * @return 编号
     */
    public long getItemId(int position)
    {
        return 0;
    }

    /**
     * 获取搜索结果Item View
     * 
     * @param position 索引
     * @param convertView view
     * @param parent 父类
     * @return 视图
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Builds no view; subclasses override it, since each row needs a holder prepared with the
        // bind methods.
        return null;
    }
    
    /**
     * bind channel views
     * 
     * @param view view 
     * @param holder holder
     */
    protected void bindChannelViews(View view, ResultViewHolder holder)
    {
        // Looks up only the channel widgets; findViewById yields null for ids missing from the
        // inflated layout, so the view must come from a layout containing them.
        holder.channelPosterLayout =
                (RelativeLayoutExt) view.findViewById(R.id.layout_channel_poster);
        holder.channelLogo = (ImageViewExt) view.findViewById(R.id.search_channel_logo);
        holder.channelHdIcon = (ImageViewExt) view.findViewById(R.id.search_channel_hd);
        holder.channelName = (TextViewExt) view.findViewById(R.id.search_channel_name);
        holder.channelProgramInfo = (TextViewExt) view.findViewById(R.id.search_current_program_info);
        holder.channelVerticalDivider = (ImageViewExt) view
                .findViewById(R.id.search_channel_vertical_divider);
    
        holder.channelDivider = (ImageViewExt) view.findViewById(R.id.search_channel_divider);
    }
    
    /**
     * bind program views
     * 
     * @param view view
     * @param holder holder
     */
    protected void bindProgramViews(View view, ResultViewHolder holder)
    {
        // The recordIcon and reminderIcon found here are the views fillPlaybillTexts shows or
        // hides.
        holder.programPoster = (ImageViewExt) view.findViewById(R.id.search_program_poster);
        holder.programName = (TextViewExt) view.findViewById(R.id.search_program_name);
        holder.programInfo = (TextViewExt) view.findViewById(R.id.search_program_info);
        holder.programButtonLayout = (RelativeLayout) view.findViewById(R.id.program_layout_button);
        holder.programVerticalDivider = (ImageViewExt) view
                .findViewById(R.id.search_program_vertical_divider);
        holder.recordIcon = (ImageViewExt) view.findViewById(R.id.record_image_view);
        holder.reminderIcon = (ImageViewExt) view.findViewById(R.id.reminder_image_view);
        holder.programDivider = (ImageViewExt) view.findViewById(R.id.search_program_divider);
    }
    
    /**
     * 绑定Recording View
     * 
     * @param view view
     * @param holder holder
     */
    protected void bindRecordingViews(View view, ResultViewHolder holder)
    {
        // Fills only the recording fields that fillRecordingItem writes to.
        holder.recordingPoster = (ImageViewExt) view.findViewById(R.id.search_recording_poster);
        holder.recordingName = (TextViewExt) view.findViewById(R.id.search_recording_name);
        holder.recordingInfo = (TextViewExt) view.findViewById(R.id.search_recording_info);
        holder.recordingButtonLayout = (RelativeLayout) view.findViewById(R.id.recording_layout_button);
        holder.recordingVerticalDivider = (ImageViewExt) view
                .findViewById(R.id.search_recording_vertical_divider);
    
        holder.recordingDivider = (ImageViewExt) view.findViewById(R.id.search_recording_divider);
    }
    
    /**
     * 绑定Vod View
     * 
     * @param view view
     * @param holder holder
     */
    protected void bindVodViews(View view, ResultViewHolder holder)
    {
        // These are all the VOD fields fillVodItem touches when revertAll is false.
        holder.vodPoster = (ImageViewExt) view.findViewById(R.id.search_vod_poster);
        holder.vodHdIcon = (ImageViewExt) view.findViewById(R.id.search_vod_hd);
        holder.vodName = (TextViewExt) view.findViewById(R.id.search_vod_name);
        holder.vodDesc = (TextViewExt) view.findViewById(R.id.search_vod_desc);
        holder.vodRate = (TextViewExt) view.findViewById(R.id.search_vod_rate);
        holder.vodVerticalDivider = (ImageViewExt) view.findViewById(R.id.search_vod_vertical_divider);
    
        holder.vodDivider = (ImageViewExt) view.findViewById(R.id.search_vod_divider);
    }
    
    /**
     * 填充vod item
     * 
     * @param position 位置
     * @param holder holder
     * @param vod vod
     * @param revertAll 是否切换到点播布局
     */
    protected void fillVodItem(int position, ResultViewHolder holder, VOD vod, boolean revertAll)
    {
        // show only the vod layout
        if (revertAll)
        {
            // revertAll needs all four layout fields, which none of the bind methods assign, so
            // callers passing true must set them first; afterwards only the VOD block stays
            // visible.
            holder.vodLayout.setVisibility(View.VISIBLE);
            holder.channelLayout.setVisibility(View.GONE);
            holder.programLayout.setVisibility(View.GONE);
            holder.recordingLayout.setVisibility(View.GONE);
        }
        
        // Without a VOD only the pad divider logic below runs; with one, the HD badge shows only
        // when VODMining.getDefinition returns the string "1".
        if (null != vod)
        {
            // set vod hd icon
            holder.vodHdIcon.setVisibility("1".equals(VODMining.getDefinition(vod)) ? View.VISIBLE
                    : View.GONE);
            // When isHdVod is true, a logo is attached right of the name with bounds from the
            // vr_logo_name_left, vr_logo_name_right and vr_height dimensions, and
            // vr_logo_name_left also becomes right padding; the else branch clears both so a
            // reused row loses the logo.
            if (VodDetailUtil.isHdVod(vod))
            {
                Drawable drawable =
                    ViewBackgrounds.getInstance().getDrawable2(context.getResources(), R.drawable.vr_vrlogo_and);
                drawable.setBounds(context.getResources().getDimensionPixelSize(R.dimen.vr_logo_name_left),0,
                    context.getResources().getDimensionPixelSize(R.dimen.vr_logo_name_right), context.getResources().getDimensionPixelSize(R.dimen.vr_height));
                holder.vodName.setCompoundDrawables(null, null, drawable, null); // 设置图片位置及大小
                holder.vodName.setPadding(0, 0, context.getResources().getDimensionPixelSize(R.dimen.vr_logo_name_left), 0); // 设置文字与图片间隔
            }
            else
            {
                holder.vodName.setCompoundDrawables(null, null, null, null); // 清除图片位置及大小
                holder.vodName.setPadding(0, 0, 0, 0);
            }
            
            //set vod name
            if (!TextUtils.isEmpty(vod.getName()))
            {
                holder.vodName.setText(vod.getName());
            }
            else
            {
                // Clears the text for a null or empty name so a reused row does not keep the
                // previous title.
                holder.vodName.setText("");
            }
            
            //show vod poster

            if (DeviceInfo.isPad())
            {
                // Pads pass default_image_96_2 as the default image and phones default_image_48_2;
                // both give the loader the poster URL plus the slave address list.
                new OTTGlide().display(context, holder.vodPoster, VODMining.getPoster(vod),
                    VODMining.getHCSSlaveAddressList(vod), R.drawable.default_image_96_2);
            }
            else
            {
                new OTTGlide().display(context, holder.vodPoster, VODMining.getPoster(vod),
                    VODMining.getHCSSlaveAddressList(vod), R.drawable.default_image_48_2);
            }
            
            //show vod score
            holder.vodRate.setText(CompositeUtil.formatRate(vod.getAverageScore()));

            // The score text is filled above but the view is kept hidden, so the rating does not
            // appear in this row.
            holder.vodRate.setVisibility(View.GONE);

            DebugLog.info(TAG, SearchTextHelper.buildVodInfo(vod));
            // The description is the same SearchTextHelper text that was logged just before.
            holder.vodDesc.setText(SearchTextHelper.buildVodInfo(vod));
        }
        // Runs even when vod is null. Even positions (0, 2, 4) show the vertical divider and
        // left-pad the horizontal divider by search_result_item_margin_left; odd positions hide it
        // and right-pad by search_result_item_margin_right, keeping top and bottom padding.
        if (DeviceInfo.isPad())
        {
            Resources resources = OTTSDK.getApplicationContext().getResources();
            if (position % 2 == 0)
            {
                holder.vodVerticalDivider.setVisibility(View.VISIBLE);
                holder.vodDivider.setPadding(
                    resources.getDimensionPixelOffset(R.dimen.search_result_item_margin_left),
                    holder.vodDivider.getPaddingTop(),0,holder.vodDivider.getPaddingBottom());
            }
            else
            {
                holder.vodVerticalDivider.setVisibility(View.GONE);
                holder.vodDivider.setPadding(0,
                    holder.vodDivider.getPaddingTop(),
                    resources.getDimensionPixelOffset(R.dimen.search_result_item_margin_right),holder.vodDivider.getPaddingBottom());
            }
        }
    }
    
    /**
     * 填充频道 item
     * 
     * @param position 位置
     * @param holder holder信息
     * @param channel 频道
     * @param revertAll 是否切换到频道布局
     */
    protected void fillChannelItem(int position, ResultViewHolder holder, Channel channel,
            boolean revertAll)
    {
        // show only the channel layout
        if (revertAll)
        {
            // Shows only the channel block; it needs the four layout fields set, as in
            // fillVodItem.
            holder.vodLayout.setVisibility(View.GONE);
            holder.channelLayout.setVisibility(View.VISIBLE);
            holder.programLayout.setVisibility(View.GONE);
            holder.recordingLayout.setVisibility(View.GONE);
        }
        
        if (channel != null)
        {
            // Details are looked up by channel id; when none are found, nothing in the row is
            // updated except the pad dividers.
            ChannelDetail channelDetail = ChannelDetailTool.fillChannelDetail(channel.getId());
            if (channelDetail != null)
            {
                //use composite channel to cover the result one
                Channel searchChannel = ChannelMining.getSearchChannel(channelDetail, channel);

                // The HD badge is always hidden for channels.
                holder.channelHdIcon.setVisibility(View.GONE);
                // The logo comes from the merged searchChannel rather than the raw result, with
                // ic_wl_tv_guide passed as the default image.
                new OTTGlide().display(context, holder.channelLogo, ChannelMining.getChannelPictureIconURL(searchChannel),
                    ChannelMining.getChannelHCSSlaveAddressList(searchChannel), R.drawable.ic_wl_tv_guide);
                String name = searchChannel.getName();
                if (TextUtils.isEmpty(name))
                {
                    // A null or empty name shows the localized tips_unknown string.
                    holder.channelName.setText(StringResolver.getInstance().getString(context.getResources(),R.string.tips_unknown));
                }
                else 
                {
                    holder.channelName.setText(name);
                }
                // The second line describes the channel's PlaybillLite through SearchTextHelper.
                holder.channelProgramInfo.setText(SearchTextHelper.buildPlaybillLiteTitle(searchChannel
                    .getPlaybillLite()));
            }
        }
        // Same even/odd divider rule as fillVodItem, applied to the channel divider views.
        if (DeviceInfo.isPad())
        {
            Resources resources = OTTSDK.getApplicationContext().getResources();
            if (position % 2 == 0)
            {
                holder.channelVerticalDivider.setVisibility(View.VISIBLE);
                holder.channelDivider.setPadding(
                    resources.getDimensionPixelOffset(R.dimen.search_result_item_margin_left),
                    holder.channelDivider.getPaddingTop(), 0, holder.channelDivider.getPaddingBottom());
            }
            else
            {
                holder.channelVerticalDivider.setVisibility(View.GONE);
                holder.channelDivider.setPadding(0, holder.channelDivider.getPaddingTop(),
                    resources.getDimensionPixelOffset(R.dimen.search_result_item_margin_right),
                    holder.channelDivider.getPaddingBottom());
            }
        }
        
    }
    
    /**
     * 填充节目item
     * 
     * @param position 索引
     * @param holder holder信息
     * @param playbill 节目
     * @param revertAll 是否切换到节目布局
     */
    protected void fillPlaybillItem(int position, ResultViewHolder holder, Playbill playbill,
            boolean revertAll)
    {
        // show only the program layout
        if (revertAll)
        {
            // Shows only the program block, under the same layout-field precondition as
            // fillVodItem.
            holder.vodLayout.setVisibility(View.GONE);
            holder.channelLayout.setVisibility(View.GONE);
            holder.programLayout.setVisibility(View.VISIBLE);
            holder.recordingLayout.setVisibility(View.GONE);
        }
        

        if (null != playbill)
        {

            
            // show playbill icon         
            if (DeviceInfo.isPad())
            {
                // Pads pass default_image_vertical_168 as the default image and phones
                // default_image_48.
                new OTTGlide().display(context, holder.programPoster, PlaybillMining.getPoster(playbill),
                    PlaybillMining.getHCSSlaveAddressList(playbill), R.drawable.default_image_vertical_168);
            }
            else
            {
                new OTTGlide().display(context, holder.programPoster, PlaybillMining.getPoster(playbill),
                    PlaybillMining.getHCSSlaveAddressList(playbill), R.drawable.default_image_48);
            }
            
            // fill playbill texts
            fillPlaybillTexts(holder, playbill);
            
            // Name and icons are set by fillPlaybillTexts first, and the info line comes from
            // SearchTextHelper.buildPlaybillInfo.
            holder.programInfo.setText(SearchTextHelper.buildPlaybillInfo(context, playbill));
            
        }
        // Same even/odd divider rule as fillVodItem, applied to the program divider views.
        if (DeviceInfo.isPad())
        {
            Resources resources = OTTSDK.getApplicationContext().getResources();
            if (position % 2 == 0)
            {
                holder.programVerticalDivider.setVisibility(View.VISIBLE);
                holder.programDivider.setPadding(
                    resources.getDimensionPixelOffset(R.dimen.search_result_item_margin_left),
                    holder.programDivider.getPaddingTop(), 0,
                    holder.programDivider.getPaddingBottom());
            }
            else
            {
                holder.programVerticalDivider.setVisibility(View.GONE);
                holder.programDivider.setPadding(0, holder.programDivider.getPaddingTop(),
                    resources.getDimensionPixelOffset(R.dimen.search_result_item_margin_right),
                    holder.programDivider.getPaddingBottom());
            }
        }
    }
    
    /**
     * 填充节目名称和节目描述Texts
     * 
     * @param holder holder信息
     * @param playbill 节目
     */
    private void fillPlaybillTexts(ResultViewHolder holder, Playbill playbill)
    {
        // The playbill is non-null here because fillPlaybillItem only calls this inside its null
        // check.
        String psName = playbill.getName();
        // Filler programs and programs without a name show the fill_program_name string instead of
        // their own name.
        if (TextUtils.isEmpty(psName) || PlaybillMining.isFillProgram(playbill))
        {
            holder.programName.setText(StringResolver.getInstance().getString(context.getResources(), R.string.fill_program_name));
        }
        else
        {
            holder.programName.setText(psName);
        }
               
        // show reminder icon
        if (PlaybillTimeUtil.getTimeStatus(
                   OTTFormat.convertSimpleLong(playbill.getStartTime()),
                   OTTFormat.convertSimpleLong(playbill.getEndTime()))
               == 1 && playbill.getReminder() != null)
        {
            // Shown only when getTimeStatus returns 1 for the start and end times converted by
            // convertSimpleLong and the playbill has a reminder; otherwise it is hidden, so reused
            // rows are reset.
            holder.reminderIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.reminderIcon.setVisibility(View.GONE);
        }
        
        // When a device-specific recording icon is returned, it becomes the background of
        // recordIcon; when none is returned, the view is hidden.
        if (SearchTextHelper.getRecordingIconForDevice(playbill) != null)
        {
        	Drawable recordIcon = SearchTextHelper.getRecordingIconForDevice(playbill);
        	holder.recordIcon.setBackgroundDrawable(recordIcon);
        	holder.recordIcon.setVisibility(View.VISIBLE);
        }
        else
        {
        	holder.recordIcon.setVisibility(View.GONE);
        }
    }
    
    /**
     * 填充录制相关item
     * 
     * @param position 位置
     * @param holder holder
     * @param pvrTask 任务
     * @param revertAll 是否切换到录制布局
     */
    protected void fillRecordingItem(int position, ResultViewHolder holder, PVRTask pvrTask,
            boolean revertAll)
    {
        // show only the recording layout
        if (revertAll)
        {
            // Shows only the recording block.
            holder.vodLayout.setVisibility(View.GONE);
            holder.channelLayout.setVisibility(View.GONE);
            holder.programLayout.setVisibility(View.GONE);
            holder.recordingLayout.setVisibility(View.VISIBLE);
        }

        //show recording name

        String name = pvrTask.getName();
        // A null or empty task name falls back to fill_program_name, the same fallback programs
        // use.
        if (TextUtils.isEmpty(name))
        {
            holder.recordingName.setText(StringResolver.getInstance().getString(context.getResources(), R.string.fill_program_name));
        }
        else
        {
            holder.recordingName.setText(name);
        }

        // show recording poster
        String poster = SynchysisPVRTaskMining.getItemPoster(pvrTask);
        // The poster comes from SynchysisPVRTaskMining.getItemPoster with no slave address list;
        // pads pass default_image_128 and phones default_image_48.
        if (DeviceInfo.isPad())
        {
            OTTGlide imageFetcher = new OTTGlide();
            imageFetcher.display(context, holder.recordingPoster, poster, null,
                R.drawable.default_image_128);
        }
        else
        {
            new OTTGlide().display(context, holder.recordingPoster, poster, null,
                R.drawable.default_image_48);
        }
        holder.recordingInfo.setText(SearchTextHelper.buildPvrTaskInfo(pvrTask));
        // Same even/odd divider rule as fillVodItem, applied to the recording divider views.
        if (DeviceInfo.isPad())
        {
            Resources resources = OTTSDK.getApplicationContext().getResources();
            if (position % 2 == 0)
            {
                holder.recordingVerticalDivider.setVisibility(View.VISIBLE);
                holder.recordingDivider.setPadding(
                    resources.getDimensionPixelOffset(R.dimen.search_result_item_margin_left),
                    holder.recordingDivider.getPaddingTop(), 0, holder.recordingDivider.getPaddingBottom());
            }
            else
            {
                holder.recordingVerticalDivider.setVisibility(View.GONE);
                holder.recordingDivider.setPadding(0, holder.recordingDivider.getPaddingTop(),
                    resources.getDimensionPixelOffset(R.dimen.search_result_item_margin_right),
                    holder.recordingDivider.getPaddingBottom());
            }
        }
    }
    
    /**
     *  进入录制详情
     * 
     * @param pvrTask 任务
     */
    protected void openRecordDetail(PVRTask pvrTask)
    {
        // The task is registered with RecordingState at index 0 before the screen is started.
        RecordingState.getInstance().setTaskWithIndex(pvrTask, 0);
        if (pvrTask != null)
        {
            Intent intent = new Intent(context, RecordDetailActivity.class);
            // The task travels as a JSON string passed through OTTMemorySecurity.encrypt under
            // "current_play_pvr", and the next extra marks search as the entry point.
            intent.putExtra("current_play_pvr", OTTMemorySecurity.encrypt(JsonParse
                    .toJsonString(pvrTask)));
            intent.putExtra("com.huawei.ott.module.mytv.recording.detail.where.from", "search");
            context.startActivity(intent);
            DebugLog.info(TAG, "[PAGE_SWITCH]",
                SearchResultAdapter.TAG, RecordDetailActivity.class.getName());
        }
    }
    
    /**
     * 进入节目详情页
     * 
     * @param playbill 节目
     * @param position 位置
     */
    protected void openProgramDetail(Playbill playbill, int position)
    {
        if (null != playbill)
        {
            String SWITCH_TO = "Switch to DialogProgramDetailActivity";
            DebugLog.debug(TAG, "onClick()", SWITCH_TO, "position=" + position, "id="
                    + playbill.getId());
            Intent intent = new Intent();
            // The activity is addressed by its class name string and receives only the playbill
            // id; the page switch is then reported for behavior tracking.
            intent.setClassName(context, "com.huawei.ott.module.tv.activity.DialogProgramDetailActivity");

            intent.putExtra("play_bill_id", playbill.getId());
            context.startActivity(intent);

            String pageFrom = SearchResultFragment.class.getSimpleName();
    		SwitchPage switchPage = new SwitchPage();
    		switchPage.setPageFrom(pageFrom);
    		switchPage.setPageTo(DialogProgramDetailActivity.class.getSimpleName());
    		// Stay time is the elapsed milliseconds since pageStartTime, integer-divided by 1000;
    		// e.g. a start at 5000 and a click at 17500 give 12500 / 1000 = "12".
    		switchPage.setStayTime(""+((SystemClock.elapsedRealtime() - pageStartTime)/1000));
    		MsaUBD.getInstance().recordBehavior(switchPage);
    		
            DebugLog.info(TAG, "[PAGE_SWITCH]",
                SearchResultAdapter.TAG, "com.huawei.ott.module.tv.activity.DialogProgramDetailActivity");
        }
        else
        {
            // A null playbill only logs an error with the position, and nothing is opened.
            String FAIL_TO = "content or playbill is null";
            DebugLog.error(TAG, "onClick()", FAIL_TO, "position=" + position);
        }
    }
    
    
	/**
	 * Should receive a SystemClock.elapsedRealtime value taken when the page is shown, since
	 * openProgramDetail measures the stay time against that clock.
	 */
	public void setPageStartTime(long pageStartTime) {
		this.pageStartTime = pageStartTime;
	}
	
    /**
     * One holder type carries fields for all four result kinds; a row fills only the group its
     * bind method sets, and the remaining fields stay null.
     */
    protected class ResultViewHolder
    {
        // VOD views
        LinearLayout vodLayout;
        
        ImageViewExt vodPoster;
        
        ImageViewExt vodHdIcon;

        TextViewExt vodName;
        
        TextViewExt vodDesc;
        
        TextViewExt vodRate;
        
        ImageViewExt vodVerticalDivider;
        
        ImageViewExt vodDivider;

        // Channel views
        LinearLayout channelLayout;

        RelativeLayout channelPosterLayout;
        
        ImageViewExt channelLogo;

        ImageViewExt channelHdIcon;

        TextViewExt channelName;

        TextViewExt channelProgramInfo;
        
        ImageViewExt channelVerticalDivider;
        
        ImageViewExt channelDivider;

        // Program views
        LinearLayout programLayout;
        
        ImageViewExt programPoster;

        TextViewExt programName;
        
        TextViewExt programInfo;

        RelativeLayout programButtonLayout;
        
        ImageViewExt programVerticalDivider;
        
        ImageViewExt programDivider;
        
        ImageViewExt recordIcon;
        
        ImageViewExt reminderIcon;

        // Recording views
        LinearLayout recordingLayout;
                    
        ImageViewExt recordingPoster;
        
        TextViewExt recordingName;
        
        TextViewExt recordingInfo;
        
        RelativeLayout recordingButtonLayout;
        
        ImageViewExt recordingVerticalDivider;
        
        ImageViewExt recordingDivider;

        public ResultViewHolder()
        {

        }
    }
}
