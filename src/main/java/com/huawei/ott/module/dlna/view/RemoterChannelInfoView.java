/*
 * Shows the details of the item playing on the connected device inside a remote-control panel,
 * using the views inherited from BaseRemoterChannelInfoView. setOttStbCommonEvent must run first.
 * It stores the media type, media code and play position, and each show method returns at once
 * unless the stored type matches: 2 for showVod, 3 for showPvrTask, and 1 or 3 for showPlaybill.
 * The show methods load posters through OTTGlide and fill the text, rating and cast views.
 * showPlaybill with type 1 then asks the TimeCallback to tick when the programme ends.
 * setVisibility also switches the top padding of a separately supplied layout.
 */
package com.huawei.ott.module.dlna.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.ott.composite.circleimageview.CircleImageWithTextview;
import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.gadget.dialog.DialogFactory;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.vsp.node.Cast;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.PlaybillDetail;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.model.vsp.node.VODMediaFile;
import com.huawei.ott.module.dlna.DlnaManager;
import com.huawei.ott.module.dlna.callback.TimeCallback;
import com.huawei.ott.module.dlna.util.DataUtils;
import com.huawei.ott.module.dlna.util.TimeUtils;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.dlna.bean.OTTSTBCommonEvent;
import com.huawei.ott.sdk.dlna.engine.DLNA;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.CastMining;
import com.huawei.ott.service.mining.ChannelDetailMining;
import com.huawei.ott.service.mining.PVRTaskSecondMining;
import com.huawei.ott.service.mining.PlaybillDetailMining;
import com.huawei.ott.service.mining.SynchysisPVRTaskMining;
import com.huawei.ott.service.mining.VODDetailMining;
import com.huawei.ott.service.mining.VODMediaFileMining;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class RemoterChannelInfoView extends BaseRemoterChannelInfoView {

    private static final String TAG = "RemoterChannelInfoView";

    /**
     * Context passed to the constructor, used for image loading and the VR logo dimensions;
     * dialogs and cast items use the base class's context field instead.
     */
    private Context imageContext;

    /**
     * Receives onTick with the delay before the playing programme should be looked up again; it
     * must be set before showPlaybill runs with media type 1.
     */
    public TimeCallback callBack;

    /**
     * Layout outside this view whose top padding follows this view's visibility; while it is null,
     * setVisibility changes only the visibility.
     */
    private View constrainLayout;

    /**
     * Top padding in pixels while this view is not visible: 36 dp passed through dip2px in the
     * constructor.
     */
    private int collapsedPadding;

    /**
     * Top padding in pixels while visible: the remoter_content_show_height dimension plus 16 dp.
     */
    private int expandedPadding;

    /**
     * Starts as 112 in dp and is replaced by its pixel value in the constructor, so it must not be
     * converted a second time.
     */
    private int contentHeight = 112;

    /**
     * Top padding currently applied to constrainLayout; always either collapsedPadding or
     * expandedPadding.
     */
    private int paddingValue;

    /**
     * Top padding for remote_direction_layout, kept equal to contentHeight minus paddingValue so
     * that the two paddings add up to contentHeight.
     */
    private int directionPadding;

    /**
     * Becomes true once the user confirms the pull-back dialog; in this class only
     * setIsOnPullBackClick sets it back.
     */
    private boolean pullBackConfirmed;

    /**
     * -1 means no event is stored, so every show method returns early; set from the event and
     * restored by clearContent.
     */
    private int mediaType = -1;

    /**
     * Media code from the last event; when it contains index, showVod reads the clip file at the
     * position parsed by getTrailerIndex.
     */
    private String mediaCode;

    /**
     * Play position string from the event; null, empty or 0 counts as live, and any other value is
     * turned into timeOffset for media type 1.
     */
    private String playPosition;

    private PlaybillDetail playbillDetail;

    private VODDetail vodDetail;

    private PVRTask pvrTask;

    /**
     * NTP time minus play position, taken when a non-live type 1 event is stored; -1 until then
     * and after clearContent.
     */
    private long timeOffset = -1L;

    /**
     * Positions 2 and 3 make applyPadding clear all padding of constrainLayout.
     */
    private int fragmentPosition;

    public RemoterChannelInfoView(Context context)
    {
        this(context, null);
    }

    public RemoterChannelInfoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.imageContext = context;

        collapsedPadding = DensityUtil.dip2px(getContext(), 36.0F);
        contentHeight = DensityUtil.dip2px(getContext(), contentHeight);
        expandedPadding = (int)getResources().getDimension(R.dimen.remoter_content_show_height)
            + DensityUtil.dip2px(getContext(), 16.0F);
        // The view starts collapsed. Example: if dip2px gives 72 for 36 dp and 224 for 112 dp,
        // directionPadding starts at 224 - 72 = 152.
        paddingValue = collapsedPadding;
        directionPadding = contentHeight - paddingValue;
        DebugLog.debug(TAG, "init paddingValue:" + paddingValue + "  directionPadding:"+ directionPadding);
    }

    /**
     * Setting the layout applies no padding by itself; the padding follows only on the next
     * setVisibility call.
     */
    public void setContrainLayout(View contrain)
    {
        this.constrainLayout = contrain;
    }

    /**
     * The base visibility is applied first. VISIBLE picks expandedPadding, while INVISIBLE and
     * GONE both pick collapsedPadding, and applyPadding then pushes the value onto
     * constrainLayout.
     */
    @Override
    public void setVisibility(int visibility)
    {
        super.setVisibility(visibility);
        if(constrainLayout == null)
        {
            return;
        }

        if(visibility == View.VISIBLE)
        {
            paddingValue = expandedPadding;
            applyPadding();
        }
        else
        {
            paddingValue = collapsedPadding;
            applyPadding();
        }

    }

    /**
     * Read only by applyPadding, so a new position takes effect on the next setVisibility call.
     */
    public void setFragmentPosition(int position)
    {
        this.fragmentPosition = position;
    }

    /**
     * Positions 2 and 3 remove all padding and leave directionPadding unchanged. Any other
     * position recomputes directionPadding, sets only the top padding of constrainLayout, and sets
     * the direction child's top padding when that child exists. Example: contentHeight 224 with
     * expandedPadding 180 gives a direction padding of 44.
     */
    private void applyPadding()
    {
        DebugLog.debug(TAG, "fragmentPosition:" + fragmentPosition);
        if(fragmentPosition == 2 || fragmentPosition == 3)
        {
            constrainLayout.setPadding(0, 0, 0, 0);
        }
        else
        {
            directionPadding = contentHeight - paddingValue;
            DebugLog.debug(TAG, "paddingValue:" + paddingValue + "  directionPadding" + directionPadding);
            constrainLayout.setPadding(0, paddingValue, 0, 0);
            if(constrainLayout.findViewById(R.id.remote_direction_layout) != null)
                constrainLayout.findViewById(R.id.remote_direction_layout)
                    .setPadding(0, directionPadding, 0, 0);
        }
    }

    public void setIsOnPullBackClick(boolean flag)
    {
        pullBackConfirmed = flag;
    }

    public boolean isOnPullBackClick()
    {
        return pullBackConfirmed;
    }

    /**
     * Shows a yes/no dialog that names the connected device. Confirming sets pullBackConfirmed and
     * asks DLNA for the current player content with null arguments; declining only dismisses the
     * dialog.
     */
    @Override
    public void onPullbackClicked()
    {
        DialogFactory.showYesNoDialog(context,
            StringResolver.getInstance().getString(getResources(),
                R.string.pull_back_tv,
                DlnaManager.getInstance().getConnectedDeviceName()),
            new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // The flag is set before the request is sent, so anything that reads
                    // isOnPullBackClick while the request is handled already sees true.
                    pullBackConfirmed = true;
                    DebugLog.debug(TAG, "[DLNA]", "getPlayerContent().");
                    DLNA.getInstance().getPlayerContent(null, null);
                }
            },
            new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            }).show();
    }

    public void setCallBack(TimeCallback callBack)
    {
        this.callBack = callBack;
    }

    /**
     * Returns unless media type is 2. mediaCode must already be set, because the non-audio path
     * calls contains on it.
     */
    public void showVod(VODDetail vodDetail)
    {
        DebugLog.debug(TAG, "showVodDateil-->" + vodDetail.getContentType() + mediaType);
        if(2 != mediaType)
        {
            return;
        }
        this.vodDetail = vodDetail;
        reset();
        // AUDIO_VOD uses fixed audio drawables. Otherwise a media code containing index takes
        // poster and background from one clip file, and any other code uses the VOD's own poster.
        if(vodDetail.getContentType().equals("AUDIO_VOD"))
        {
            backgroundImage.setImageDrawable(ViewBackgrounds.getInstance()
                .getDrawable2(getResources(),
                    R.drawable.remotecontrol_audio_backguround_and));
            posterImage.setImageDrawable(ViewBackgrounds.getInstance()
                .getDrawable2(getResources(),
                    R.drawable.remotecontrol_audio));
        }
        else if(mediaCode.contains("index"))
        {
            // Example: a media code of abc,index2 gives index 2. The index is used as is, so it
            // must lie within the clip file list.
            int clipFileIndex = getTrailerIndex();
            DebugLog.debug(TAG, "clipFileIndex:" + clipFileIndex);
            VODMediaFile mediaFile = vodDetail.getClipFileList()
                .get(clipFileIndex);
            new OTTGlide().display(imageContext,
                posterImage,
                VODMediaFileMining.getPoster(mediaFile),
                VODMediaFileMining.getHCSSlaveAddressList(mediaFile),
                R.drawable.default_image_48);

            new OTTGlide().display(imageContext,
                backgroundImage,
                VODMediaFileMining.getPoster(mediaFile),
                VODMediaFileMining.getHCSSlaveAddressList(mediaFile),
                R.drawable.remotecontrol_default_background_and);
        }
        else
        {
            new OTTGlide().display(imageContext,
                posterImage,
                VODDetailMining.getPoster(vodDetail),
                VODDetailMining.getHCSSlaveAddressList(vodDetail),
                R.drawable.default_image_48);

            new OTTGlide().display(imageContext,
                backgroundImage,
                VODDetailMining.getPoster(vodDetail),
                VODDetailMining.getHCSSlaveAddressList(vodDetail),
                R.drawable.remotecontrol_default_background_and);
        }

        programNameText.setText(vodDetail.getName());
        // A supported VOD gets the VR logo to the right of its name, bounded by the
        // vr_logo_name_left, vr_logo_name_right and vr_height dimensions, with right padding of
        // vr_logo_name_left.
        if(VodDetailUtil.isHdSupported(vodDetail))
        {
            Drawable drawable = ViewBackgrounds.getInstance().getDrawable2(getResources(), R.drawable.vr_vrlogo_and);
            drawable.setBounds(imageContext.getResources().getDimensionPixelSize(R.dimen.vr_logo_name_left),
                0,
                imageContext.getResources().getDimensionPixelSize(R.dimen.vr_logo_name_right),
                imageContext.getResources().getDimensionPixelSize(R.dimen.vr_height));
            programNameText.setCompoundDrawables(null, null, drawable, null);
            programNameText.setPadding(0, 0, imageContext.getResources().getDimensionPixelSize(R.dimen.vr_logo_name_left), 0);
        }
        float rating = VodHelper.parseFloatOrZero(vodDetail.getAverageScore());
        ratingBar.setRating(rating);
        // The season line depends on mediaCode as well as the VOD, so the selected clip can change
        // it.
        String episodeDesc = DataUtils.buildVodDescription(vodDetail, mediaCode);
        setTextOrHide(episodeDesc, seasonInfoText);
        setTextOrHide(TimeUtils.getVodDescription(vodDetail), timeInfoText);
        genreInfoText.setVisibility(GONE);
        setTextOrHide(vodDetail.getIntroduce(), introduceText);
        showActors(vodDetail);
    }

    /**
     * Shows at most three casts. An empty list hides both cast views; otherwise earlier items are
     * removed and one vod_cast_remoter_item is inflated per cast, showing its name and, when the
     * URL is non-empty, its picture.
     */
    private void showActors(VODDetail vodDetail)
    {
        List<Cast> casts = VodHelper.collectCasts(vodDetail);
        // The size is read before the empty check, so collectCasts must return a list rather than
        // null.
        DebugLog.debug(TAG, "actor size:" + casts.size());
        if(CollectionUtil.isEmpty(casts))
        {
            castLayout.setVisibility(GONE);
            castText.setVisibility(GONE);
        }
        else
        {
            // 大于3个 截取前3个
            if(casts.size() > 3)
            {
                casts = casts.subList(0, 3);
            }
            castLayout.setVisibility(VISIBLE);
            castText.setVisibility(VISIBLE);
            // Clearing first keeps repeated calls from stacking cast items.
            castLayout.removeAllViewsInLayout();
            for(int i = 0; i < casts.size(); i++)
            {
                // The item is inflated with a null parent, so it gets default layout params when
                // addView attaches it.
                View castItemView = LayoutInflater.from(context)
                    .inflate(R.layout.vod_cast_remoter_item, null);
                Cast vodCast = casts.get(i);
                CircleImageWithTextview castImage = (CircleImageWithTextview)castItemView.findViewById(R.id.imageview_cast);
                castImage.setPosterText(true, vodCast.getCastName());
                String mCoverImag = CastMining.getPicture(vodCast);
                if(!TextUtils.isEmpty(mCoverImag))
                {
                    castImage.loadImage(mCoverImag);
                }

                castItemView.setPadding((int)context.getResources()
                    .getDimension(R.dimen.remoter_cast_poster_padding),
                    0,
                    (int)context.getResources()
                        .getDimension(R.dimen.remoter_cast_poster_padding),
                    0);

                castLayout.addView(castItemView);

            }
        }
    }


    /**
     * Returns unless media type is 3. Series and Period tasks take the poster from their child
     * recording and other tasks from the task itself. The same URL feeds both images, but only the
     * background load gets the slave address list.
     */
    public void showPvrTask(PVRTask pvrTask)
    {
        DebugLog.debug(TAG, "mediaType:" + mediaType);
        if(3 != mediaType)
        {
            return;
        }
        this.pvrTask = pvrTask;
        reset();
        String posterUrl = "Series".equals(pvrTask.getPolicyType())
            || "Period".equals(pvrTask.getPolicyType())
                ? SynchysisPVRTaskMining.getItemPoster(pvrTask.getChildPVR())
                : SynchysisPVRTaskMining.getItemPoster(pvrTask);
        new OTTGlide().display(imageContext, posterImage, posterUrl, null, R.drawable.default_image_48);

        new OTTGlide().display(imageContext,
            backgroundImage,
            posterUrl,
            PVRTaskSecondMining.getHCSSlaveAddressList(pvrTask),
            R.drawable.remotecontrol_default_background_and);

        programNameText.setText(pvrTask.getName());
        ratingBar.setVisibility(GONE);
        String policyType = pvrTask.getPolicyType();
        String recordDesc = DataUtils.getTaskDescription(pvrTask);
        // TimeBased tasks and tasks with an empty description hide the season line.
        if("TimeBased".equals(policyType) || TextUtils.isEmpty(recordDesc))
        {
            seasonInfoText.setVisibility(GONE);
        }
        else
        {
            seasonInfoText.setVisibility(VISIBLE);
            seasonInfoText.setText(recordDesc);
        }
        updatePvrStatus(policyType, pvrTask);
        castLayout.setVisibility(GONE);
        castText.setVisibility(GONE);
    }

    /**
     * Makes three separate choices by policy. For Series or Period, the time line is set only when
     * a child exists with status WAIT_RECORD, and otherwise this method leaves it as it was. Other
     * policies hide it for status FAIL or OTHER and show the recording time otherwise. The genre
     * line is hidden for Series and TimeBased, and only PlaybillBased shows an introduction.
     */
    private void updatePvrStatus(String policyType, PVRTask pvrTask)
    {
        if("Series".equals(policyType)
            || "Period".equals(policyType))
        {
            if(pvrTask.getChildPVR() != null)
            {
                if("WAIT_RECORD".equals(pvrTask.getChildPVR()
                    .getStatus()))
                {
                    timeInfoText.setVisibility(VISIBLE);
                    timeInfoText.setText(TimeUtils.getRecordTimeDescription(pvrTask));
                }
            }
        }
        else if("FAIL".equals(pvrTask.getStatus())
            || "OTHER".equals(pvrTask.getStatus()))
        {
            timeInfoText.setVisibility(GONE);
        }
        else
        {
            timeInfoText.setVisibility(VISIBLE);
            timeInfoText.setText(TimeUtils.getRecordTimeDescription(pvrTask));
        }
        // 录制策略
        if("Series".equals(policyType)
            || "TimeBased".equals(policyType))
        {
            genreInfoText.setVisibility(GONE);
        }
        else
        {
            genreInfoText.setVisibility(VISIBLE);
            genreInfoText.setText(TimeUtils.describeRecordPolicy(pvrTask));
        }//简介
        if("PlaybillBased".equals(policyType))
        {
            introduceText.setVisibility(VISIBLE);
            introduceText.setText(PVRTaskSecondMining.getPVRTaskIntroduce(pvrTask));
        }
        else
        {
            introduceText.setVisibility(GONE);
        }
    }

    /**
     * Accepts media types 1 and 3. getChannelDetail must be non-null, because its content type is
     * read straight away.
     */
    public void showPlaybill(PlaybillDetail playbillDetail)
    {
        if(1 != mediaType
            && 3 != mediaType)
        {
            return;
        }
        this.playbillDetail = playbillDetail;
        reset();
        ChannelDetail channelDetail = playbillDetail.getChannelDetail();
        String contentType = channelDetail.getContentType();
        DebugLog.debug(TAG,
            "id:" + channelDetail.getId() + " type:" + contentType + " name:" + channelDetail.getName());

        // AUDIO_CHANNEL uses fixed audio drawables instead of loading the playbill poster.
        if("AUDIO_CHANNEL".equals(contentType))
        {
            backgroundImage.setImageDrawable(ViewBackgrounds.getInstance()
                .getDrawable2(getResources(),
                    R.drawable.remotecontrol_audio_backguround_and));
            posterImage.setImageDrawable(ViewBackgrounds.getInstance()
                .getDrawable2(getResources(),
                    R.drawable.remotecontrol_audio));
        }
        else
        {
            new OTTGlide().display(imageContext,
                posterImage,
                PlaybillDetailMining.getPoster(playbillDetail),
                PlaybillDetailMining.getHCSSlaveAddressList(playbillDetail),
                R.drawable.default_image_48);

            new OTTGlide().display(imageContext,
                backgroundImage,
                PlaybillDetailMining.getPoster(playbillDetail),
                PlaybillDetailMining.getHCSSlaveAddressList(playbillDetail),
                R.drawable.remotecontrol_default_background_and);
        }

        programNameText.setText(playbillDetail.getName());
        // A 360 VR channel gets the same VR logo and right padding as a supported VOD.
        if(ChannelDetailMining.is360VR(playbillDetail.getChannelDetail()))
        {
            Drawable drawable = ViewBackgrounds.getInstance().getDrawable2(getResources(), R.drawable.vr_vrlogo_and);
            drawable.setBounds(imageContext.getResources().getDimensionPixelSize(R.dimen.vr_logo_name_left),
                0,
                imageContext.getResources().getDimensionPixelSize(R.dimen.vr_logo_name_right),
                imageContext.getResources().getDimensionPixelSize(R.dimen.vr_height));
            programNameText.setCompoundDrawables(null, null, drawable, null);
            programNameText.setPadding(0, 0, imageContext.getResources().getDimensionPixelSize(R.dimen.vr_logo_name_left), 0);
        }
        ratingBar.setVisibility(GONE);
        // A missing series and an empty episode label both hide the season line.
        if(playbillDetail.getPlaybillSeries() != null && !TextUtils.isEmpty(
            PlaybackUtils.buildEpisodeLabel(playbillDetail.getPlaybillSeries())))
        {
            seasonInfoText.setVisibility(VISIBLE);
            seasonInfoText.setText(PlaybackUtils.buildEpisodeLabel(playbillDetail.getPlaybillSeries()));
        }
        else
        {
            seasonInfoText.setVisibility(GONE);
        }

        // The start time, converted to a long, is formatted with key D01 for the date and D10 for
        // the clock time. The range is start, then the short_horizontal_line string, then the end
        // formatted with D10.
        String date = DateFormatter.getInstance()
            .formatDate("D01",
                OTTFormat.convertSimpleLong(playbillDetail.getStartTime()));
        String timeDuration = DateFormatter.getInstance()
            .formatDate("D10",
                OTTFormat.convertSimpleLong(playbillDetail.getStartTime()));
        timeDuration += StringResolver.getInstance().resolve(getResources(), R.string.short_horizontal_line);
        timeDuration += DateFormatter.getInstance()
            .formatDate("D10",
                OTTFormat.convertSimpleLong(playbillDetail.getEndTime()));
        timeInfoText.setVisibility(VISIBLE);

        // When the channel detail is null the name stays empty, so the time line then begins with
        // the separator.
        String channelName = "";
        if(playbillDetail.getChannelDetail() != null)
        {
            channelName = playbillDetail.getChannelDetail().getName();
        }

        DebugLog.debug(TAG, "channelName:" + channelName);
        // The time line joins channel name, date and time range with vertical_line separators.
        // When a rating exists, another separator, a space and the rating name are appended.
        if(playbillDetail.getRating() != null)
        {
            String ratingText = playbillDetail.getRating().getName();
            StringBuffer rateInfo = new StringBuffer();
            rateInfo.append(channelName).append(StringResolver.getInstance().resolve(getResources(), R.string.vertical_line));
            timeInfoText.setText(rateInfo.append(date).append(StringResolver.getInstance().resolve(getResources(), R.string.vertical_line))
                .append(timeDuration)
                .append(StringResolver.getInstance().resolve(getResources(), R.string.vertical_line))
                .append(" ")
                .append(ratingText)
                .toString());
        }
        else
        {
            StringBuffer rateInfo = new StringBuffer();
            rateInfo.append(channelName).append(StringResolver.getInstance().resolve(getResources(), R.string.vertical_line));
            timeInfoText.setText(rateInfo.append(date).append(StringResolver.getInstance().resolve(getResources(), R.string.vertical_line))
                .append(timeDuration)
                .toString());
        }
        setTextOrHide(playbillDetail.getIntroduce(), introduceText);
        genreInfoText.setVisibility(GONE);
        introduceText.setText(playbillDetail.getIntroduce());
        castLayout.setVisibility(GONE);
        castText.setVisibility(GONE);
        // The end time is passed as the moment the next programme starts.
        // scheduleNextProgramRefresh ignores it unless media type is 1, so a type 3 playbill never
        // schedules a tick.
        scheduleNextProgramRefresh(OTTFormat.convertSimpleLong(playbillDetail.getEndTime()));
    }

    /**
     * A null event leaves all stored state untouched. For type 1 with a non-live position,
     * timeOffset is NTP now minus the position: now 1,000,000 with position 400,000 gives 600,000.
     * In every other case timeOffset keeps its earlier value.
     */
    public void setOttStbCommonEvent(OTTSTBCommonEvent ottstbCommonEvent)
    {
        if(ottstbCommonEvent == null)
        {
            return;
        }
        DebugLog.debug(TAG, "setOttstbCommonEvent--->");
        this.mediaType = OTTFormat.convertInt(ottstbCommonEvent.getMediaType());
        this.mediaCode = ottstbCommonEvent.getMediaCode();
        this.playPosition = ottstbCommonEvent.getPlayPostion();

        if(1 == mediaType)
        {
            if(!isLive())
            {
                // 书签计算时间偏移值
                TimeUtils.logBookmarkTime(playPosition);
                this.timeOffset = NTPTime.queryNtpTime() - OTTFormat.convertSimpleLong(playPosition);
            }
        }
    }

    /**
     * Null, empty and exactly 0 count as live; any other string, such as 00, does not.
     */
    public boolean isLive()
    {
        return TextUtils.isEmpty(playPosition) || playPosition.equals("0") ? true : false;
    }


    /**
     * Brings the view back to its no-event state, so every show method returns early until a new
     * event is stored; pvrTask and the displayed views are not touched.
     */
    public void clearContent()
    {
        playbillDetail = null;
        vodDetail = null;
        mediaType = -1;
        mediaCode = null;

        playPosition = null;
        timeOffset = -1L;
    }

    public VODDetail getVODDetail()
    {
        return vodDetail;
    }

    public PlaybillDetail getPlaybillDetail()
    {
        return playbillDetail;
    }

    /**
     * Takes the second comma-separated part of mediaCode, drops its first five characters and
     * converts the rest; with no comma the result is 0. mediaCode must be non-null, and a second
     * part shorter than five characters makes substring throw.
     */
    public int getTrailerIndex()
    {
        String[] array = mediaCode.split(",");
        if(array.length > 1)
        {
            String clipIndex = array[1].substring(5, array[1].length());
            return OTTFormat.convertInt(clipIndex);
        }
        return 0;
    }

    public PVRTask getPVRTask()
    {
        return pvrTask;
    }

    public int getDirectionPadding()
    {
        return directionPadding;
    }

    public int getPaddingValue()
    {
        return paddingValue;
    }

    public int getMediaType()
    {
        return mediaType;
    }

    public long getTimeOffset()
    {
        return timeOffset;
    }

    public String getMediaCode()
    {
        return mediaCode;
    }

    public String getPlayPosition()
    {
        return playPosition;
    }

    //通过下次节目更新时间计算正在播放的当前节目
    private void scheduleNextProgramRefresh(long nextProgramRefreshTime)
    {
        DebugLog.debug(TAG, "startSetNextRefreshProgramTime--->");
        if(1 != mediaType)
        {
            return;
        }

        // Live playback waits until the given time on the NTP clock, and non-live playback adds
        // timeOffset. Example: end 10,000 and now 8,000 give a delay of 2,000 and a tick at 4,000;
        // with offset 5,000 the delay is 7,000 and the tick 9,000. A time already past gives a
        // negative delay that still gets the 2,000 added.
        long now = NTPTime.queryNtpTime();
        long delayMillis = 0;
        if(isLive())
        {
            // 实时的情况
            delayMillis = nextProgramRefreshTime - now;
        }
        else
        {
            delayMillis = nextProgramRefreshTime - now + getTimeOffset();
        }
        DebugLog.debug(TAG, "startSetNextRefreshProgramTime-->" + delayMillis);
        if(1 == mediaType)
        {
            // 2秒后刷新一次节目
            DebugLog.debug(TAG, "startRefreshProgram queryCurrentProgram");
            // callBack must be non-null here.
            callBack.onTick(delayMillis + 2000L);
        }
    }

}
