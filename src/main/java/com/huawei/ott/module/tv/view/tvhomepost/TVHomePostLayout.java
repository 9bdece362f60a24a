/*
 * Shows one section of the live TV home screen as a wall of program posters, one per
 * ChannelPlaybill, using the first program in each channel's list. The XML constructor inflates
 * the wall, reads a page type attribute and picks the slots in postLayouts: on phones seven for
 * "-1" and three otherwise, and on pads three, sized from the screen width. setTVHomeData binds
 * list element i into slot i, and each slot's tag holds i so a tap maps back to the same element.
 * A tap opens a channel, program or list screen, then a background task records the page switch
 * with a stay time measured from firstTime. On pads with page type "-1", progress bars on the
 * first three slots track the airing program and, when it ends, query the channel again so the
 * success callback can rebind the matching slot.
 */
package com.huawei.ott.module.tv.view.tvhomepost;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.Target;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.playbill.util.PlaybillTimeUtil;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.gw.node.LiveTVHomeSubject;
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
import com.huawei.ott.module.tv.activity.PadProgramListActivity;
import com.huawei.ott.module.tv.activity.PadTVGuideActivity;
import com.huawei.ott.module.tv.activity.ProgramListActivity;
import com.huawei.ott.module.tv.view.progressbar.ProgramProgressBar;
import com.huawei.ott.module.tv.view.progressbar.ProgressCompleteListener;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.glide.OTTImageSizeModel;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;
import com.huawei.ott.service.mining.PlaybillLiteMining;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nl.tmobiletv.vinson.R;

/**
 * Acts as the click listener for the header links and poster slots, and as the playbill query
 * callback used by the progress-bar refresh.
 */
public class TVHomePostLayout extends RelativeLayoutExt implements View.OnClickListener, QueryPlaybillListStcPropsControl.Callback {

    /**
     * Log tag, passed as both the source and a message part of the page-switch log lines.
     */
    private static final String TAG = TVHomePostLayout.class.getSimpleName();

    /**
     * Holds the styled attributes only while the constructor reads the page type; they are
     * recycled right after.
     */
    private TypedArray styleAttributes;

    /**
     * Page type from the first styleable attribute. "-1" selects the seven-slot phone layout, the
     * TV guide link and the watching or progress captions; any other value gets the happy next
     * title and program-list link. The recommend entrance is happy next only for "-2" and whats on
     * for every other value.
     */
    private String pageType;

    // post list.
    private RelativeLayout firstPostLayout;
    private RelativeLayout secondPostLayout;
    private RelativeLayout thirdPostLayout;
    // progress bar for first, second and third post when it type is whats-on.
    private ProgramProgressBar firstProgressBar;
    private ProgramProgressBar secondProgressBar;
    private ProgramProgressBar thirdProgressBar;
    /**
     * Slots four to seven are used only on phones with page type "-1"; in every other setup they
     * are hidden with GONE.
     */
    private RelativeLayout forthPostLayout;
    private RelativeLayout fifthPostLayout;
    private RelativeLayout sixthPostLayout;
    private RelativeLayout seventhPostLayout;
    /**
     * The eighth and ninth slots are looked up and hidden only in initPadLayout, so on phones
     * these fields stay null.
     */
    private RelativeLayout eighthPostLayout;
    private RelativeLayout ninthPostLayout;
    /**
     * Slots in display order that are bound and made clickable; index i matches
     * channelPlaybillList index i, and entries are added only during construction, so the size is
     * fixed afterwards at seven or three.
     */
    private List<RelativeLayout> postLayouts = new ArrayList<RelativeLayout>();

    // default image.
    private int defaultBigImage;
    private int defaultSmallImage;

    private Context context;
    /**
     * Read by onPostClick with the tapped slot index; setChannelPlaybillList replaces it without
     * rebinding any slot.
     */
    private List<ChannelPlaybill> channelPlaybillList;

    /**
     * Container of all slots; it is made INVISIBLE rather than GONE when there is no data, so it
     * keeps its space in the layout.
     */
    private RelativeLayout postWallLayout;
    private RelativeLayout titleLayout;
    private TextViewExt categoryNameView;
    private TextViewExt viewAllView;
    // pad tv home
    private ImageViewExt tvGuideImageView;
    private ImageViewExt arrowRightImageView;

    /**
     * Subject last passed to setTVHomeData; its recommendation action id is put into every detail
     * intent.
     */
    private LiveTVHomeSubject tvHomeSubject;
    /**
     * Milliseconds value that stay time is measured from, since it is subtracted from
     * System.currentTimeMillis(); page-switch records report whole seconds since then.
     */
    private long firstTime;

    /**
     * Must be set before any click; while it stays 0 the reported stay time is the seconds since
     * the epoch.
     */
    public void setFirstTime(long firstTime) {
        this.firstTime = firstTime;
    }

    public TVHomePostLayout(Context context) {
        super(context);
    }

    /**
     * Inflates the post wall into this layout, sets the placeholder images and reads the page type
     * before initViews, because slot selection and header text in initViews depend on the page
     * type.
     */
    public TVHomePostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.tv_home_post_wall, this);
        defaultBigImage = R.drawable.default_image_240;
        defaultSmallImage = R.drawable.default_image_168;
        styleAttributes = context.obtainStyledAttributes(attrs, R.styleable.TVHomePostLayout);

        // Index 0 is the first attribute of the TVHomePostLayout styleable; getString returns null
        // when it is absent, which takes every non-"-1" path.
        pageType = styleAttributes.getString(0);
        // Recycling releases the array, so styleAttributes must not be read after this line.
        styleAttributes.recycle();
        initViews();
    }

    private void setViewVisibility(View v, int visibility) {
        v.setVisibility(visibility);
    }

    public List<ChannelPlaybill> getChannelPlaybillList() {
        return channelPlaybillList;
    }

    /**
     * Replaces the data without touching the views; setTVHomeData is what redraws the slots.
     */
    public void setChannelPlaybillList(List<ChannelPlaybill> channelPlaybillList) {
        this.channelPlaybillList = channelPlaybillList;
    }

    /**
     * Fills one slot from the channel's first program. Position 0 uses the big-poster view ids and
     * the rest use the small ones; on pads the overlays are sized, then the caption, poster image
     * and title are set. Called by setTVHomeData for the initial binding and by
     * onQueryPlaybillListSuccess to refresh slots 0 to 2 in place.
     */
    private void bindPost(RelativeLayout postLayout, ChannelPlaybill channelPlaybill, int position) {
        // Null or program-less entries are skipped, so the slot keeps whatever it showed before,
        // or its layout defaults.
        if (channelPlaybill == null || CollectionUtil.isEmpty(channelPlaybill.getPlaybillLiteList())) {
            return;
        }
        List<PlaybillLite> programList = channelPlaybill.getPlaybillLiteList();
        // Only the first program in the channel's list is shown.
        PlaybillLite playbillLite = programList.get(0);
        ChannelDetail channelDetail = channelPlaybill.getChannelDetail();

        ImageViewExt poster;
        ImageViewExt shadowView;
        ImageViewExt programRateView;
        ImageViewExt playNumberIcon;
        TextViewExt publishTime;
        TextView postNameText;
        ImageView rightMark;
        // Stay 0 on phones, where the sizing block below is skipped and the XML sizes apply.
        int width = 0, height = 0;
        if (position == 0) {
            poster = (ImageViewExt) postLayout.findViewById(R.id.image_view_big_post);
            shadowView = (ImageViewExt) postLayout.findViewById(R.id.shadow_image_view);
            rightMark = (ImageViewExt) postLayout.findViewById(R.id.select_view);
            programRateView = (ImageViewExt) postLayout.findViewById(R.id.image_view_program_rate);
            publishTime = (TextViewExt) postLayout.findViewById(R.id.text_view_big_post_time);
            postNameText = (TextViewExt) postLayout.findViewById(R.id.text_view_big_post_name);
            if (DeviceInfo.isPad()) {// pad
                int bigPostWidth = getResources().getDimensionPixelSize(R.dimen.tv_home_big_post_width);
                int bigPostHeight = getResources().getDimensionPixelSize(R.dimen.tv_home_big_post_height);
                // Example: a 480×270 dimension pair gives a ratio of 1.777…, so a slot width of
                // 1320 px yields a height of (int)(1320 / 1.777…) = 742 px.
                float areaRatio = 1f * bigPostWidth / bigPostHeight;
                width = firstPostLayout.getLayoutParams().width;
                height = (int) (1f * width / areaRatio);// 固定宽度，根据比例计算高度
            }
            playNumberIcon = (ImageViewExt) postLayout.findViewById(R.id.image_view_big_play_icon);

        } else {
            poster = (ImageViewExt) postLayout.findViewById(R.id.image_view_small_post);
            shadowView = (ImageViewExt) postLayout.findViewById(R.id.shadow_image_view);
            programRateView = (ImageViewExt) postLayout.findViewById(R.id.image_view_small_program_rate);
            rightMark = (ImageViewExt) postLayout.findViewById(R.id.select_view);
            playNumberIcon = (ImageViewExt) postLayout.findViewById(R.id.image_view_small_play_icon);
            publishTime = (TextViewExt) postLayout.findViewById(R.id.text_view_small_post_time);
            postNameText = (TextViewExt) postLayout.findViewById(R.id.text_view_small_post_name);

            // Small slots copy the width and height that initViews computed for the second slot,
            // so all small posters share one size.
            if (DeviceInfo.isPad()) {
                width = secondPostLayout.getLayoutParams().width;
                height = secondPostLayout.getLayoutParams().height;
            }
        }
        // set Poster size
        if (DeviceInfo.isPad()) {
            // Poster, shadow and selection mark get the same box, so the overlays line up with the
            // image.
            poster.getLayoutParams().width = width;
            poster.getLayoutParams().height = height;
            shadowView.getLayoutParams().width = width;
            shadowView.getLayoutParams().height = height;
            rightMark.getLayoutParams().width = width;
            rightMark.getLayoutParams().height = height;
        }
        // For "-1" the caption comes from setPostInfo. Other page types hide the play icon and
        // show start time and channel name, e.g. "20:30 | News".
        if ("-1".equals(pageType)) {
            setPostInfo(programRateView, playNumberIcon, publishTime, position, playbillLite, channelDetail);
        } else {
            playNumberIcon.setVisibility(GONE);
            String time = DateCalendarUtils.formatDate(OTTFormat.convertSimpleLong(playbillLite.getStartTime()), "HH:mm");
            publishTime.setText(time + " | " + channelDetail.getName());
        }

        // A new loader is made for each bind; its callback shows the shadow overlay once the image
        // has loaded and hides it when loading fails.
        OTTGlide ottGlide = new OTTGlide();
        ottGlide.setCallback(createImageCallback(shadowView));
        if (position == 0) {
            ottGlide.display(context, poster, PlaybillLiteMining.getPoster(playbillLite), PlaybillLiteMining.getHCSSlaveAddressList(playbillLite),
                    defaultBigImage);
        } else {
            ottGlide.display(context, poster, PlaybillLiteMining.getPoster(playbillLite), PlaybillLiteMining.getHCSSlaveAddressList(playbillLite),
                    defaultSmallImage);
        }
        // Filler entries get a fixed localized title instead of their own name; on pads
        // onPostClick also refuses to open them unless they are on air.
        if (PlaybillLiteMining.isFillProgram(playbillLite)) {
            StringResolver instance = StringResolver.getInstance();
            postNameText.setText(instance.getString(OTTSDK.getApplicationContext().getResources(), R.string.fill_program_name));
        } else {
            postNameText.setText(playbillLite.getName());
        }
    }

    /**
     * Phone navigation to the channel detail screen by class name. It passes the channel id when
     * known, the program id, a fixed subject id and the recommendation labels; tvHomeSubject must
     * have been set by setTVHomeData first.
     */
    private void putChannelDetailExtras(Intent intent, ChannelPlaybill channelPlaybill, PlaybillLite playbillLite) {
        intent.setClassName(context, "com.huawei.ott.module.tv.activity.ChannelDetailActivity");
        intent.putExtra("hasBottomTab", true);
        if (channelPlaybill.getChannelDetail() != null) {
            intent.putExtra("ChannelId", channelPlaybill.getChannelDetail().getId());
        }
        intent.putExtra("ProgramId", playbillLite.getId());
        intent.putExtra("subjectId", "-1");
        intent.putExtra("recommend_id", tvHomeSubject.getRecmActionId());

        // Entrance label "Program_Happy_Next" only for page type "-2"; "-1" and every other value
        // get "Program_Whats_On".
        if ("-2".equals(pageType)) {
            intent.putExtra("recommend_entrance",
                    "Program_Happy_Next");
        } else {
            intent.putExtra("recommend_entrance",
                    "Program_Whats_On");
        }
    }

    /**
     * Entry point for data. It stores the subject and its channel list, shows noPrograms instead
     * of the wall when the list is null or empty, and otherwise binds element i to slot i.
     * noPrograms belongs to the caller and must not be null.
     */
    public void setTVHomeData(LiveTVHomeSubject tvHomeSubject, RelativeLayout noPrograms) {
        if (tvHomeSubject != null) {
            this.tvHomeSubject = tvHomeSubject;
            channelPlaybillList = tvHomeSubject.getChannelPlaybillList();
        } else {
            this.tvHomeSubject = null;
            channelPlaybillList = null;
        }
        if (CollectionUtil.isEmpty(channelPlaybillList)) {
            postWallLayout.setVisibility(INVISIBLE);
            noPrograms.setVisibility(VISIBLE);
            // On phones the view-all link and arrow are hidden when there is nothing to list; on
            // pads initPadLayout has already hidden them.
            if (!DeviceInfo.isPad()) {
                viewAllView.setVisibility(GONE);
                arrowRightImageView.setVisibility(GONE);
            }
        } else {
            postWallLayout.setVisibility(VISIBLE);
            noPrograms.setVisibility(GONE);
            boolean isShow;
            // Example: with seven phone slots and three channels, slots 0 to 2 become visible and
            // are bound, and slots 3 to 6 turn INVISIBLE so the grid keeps its shape; channels
            // beyond the slot count are ignored.
            for (int i = 0; i < postLayouts.size(); i++) {
                isShow = i < channelPlaybillList.size();
                if (!isShow) {
                    postLayouts.get(i).setVisibility(INVISIBLE);
                    continue;
                } else {
                    postLayouts.get(i).setVisibility(VISIBLE);
                }
                bindPost(postLayouts.get(i), channelPlaybillList.get(i), i);
            }
        }
    }

    /**
     * Looks up the header and slot views, sizes the slots on pads and fills postLayouts before
     * attaching click listeners, because bindClickListeners tags only the slots already in
     * postLayouts.
     */
    private void initViews() {
        categoryNameView = (TextViewExt) findViewById(R.id.text_view_tv_home_category_name);
        viewAllView = (TextViewExt) findViewById(R.id.text_view_tv_home_view_all);
        arrowRightImageView = (ImageViewExt) findViewById(R.id.image_view_arrow_right);

        postWallLayout = (RelativeLayout) findViewById(R.id.relative_layout_tv_home_post_wall);
        titleLayout = (RelativeLayout) findViewById(R.id.relative_layout_title);
        firstPostLayout = (RelativeLayout) findViewById(R.id.relative_layout_post_first);
        secondPostLayout = (RelativeLayout) findViewById(R.id.relative_layout_post_second);
        thirdPostLayout = (RelativeLayout) findViewById(R.id.relative_layout_post_third);

        // The three progress bars share one id, so each is found inside its own slot rather than
        // from the root.
        firstProgressBar = (ProgramProgressBar) firstPostLayout.findViewById(R.id.progressbar_program);
        secondProgressBar = (ProgramProgressBar) secondPostLayout.findViewById(R.id.progressbar_program);
        thirdProgressBar = (ProgramProgressBar) thirdPostLayout.findViewById(R.id.progressbar_program);

        forthPostLayout = (RelativeLayout) findViewById(R.id.relative_layout_post_forth);
        fifthPostLayout = (RelativeLayout) findViewById(R.id.relative_layout_post_fifth);
        sixthPostLayout = (RelativeLayout) findViewById(R.id.relative_layout_post_sixth);
        seventhPostLayout = (RelativeLayout) findViewById(R.id.relative_layout_post_seventh);
        if (DeviceInfo.isPad()) {
            // Example with screen width 2000, list width 600, margin 20 and padding 40: big slot
            // width = 2000 − 600 − 60 − 20 = 1320 px, and each small slot width = (1320 − 20) / 2
            // = 650 px.
            int leftListWidth = getResources().getDimensionPixelSize(R.dimen.tv_home_list_view_width);
            int postMargin = getResources().getDimensionPixelSize(R.dimen.tv_home_post_margin);
            int sectionSpace = getResources().getDimensionPixelSize(R.dimen.tv_home_padding);
            // 预估大图宽
            firstPostLayout.getLayoutParams().width = DensityUtil.getScreenWidth(getContext()) - leftListWidth - postMargin * 3 - sectionSpace/2;
            // 预估大图高
            int bigPostWidth = getResources().getDimensionPixelSize(R.dimen.tv_home_big_post_width);
            int bigPostHeight = getResources().getDimensionPixelSize(R.dimen.tv_home_big_post_height);
            // Height follows the big-post dimension ratio, so the big slot keeps that aspect at
            // any screen width.
            float areaRatio = 1f * bigPostWidth / bigPostHeight;
            firstPostLayout.getLayoutParams().height = (int) (1f * firstPostLayout.getLayoutParams().width / areaRatio);
            // 预估小图宽高
            int smallHeight = (int) ((firstPostLayout.getLayoutParams().width - postMargin) / 2 / areaRatio * 1f);
            // smallHeight divides as integers before applying the float ratio: with the numbers
            // above, 1300 / 2 = 650, then 650 / 1.777… ≈ 365.6, truncated to 365.
            secondPostLayout.getLayoutParams().width = (firstPostLayout.getLayoutParams().width - postMargin) / 2;
            secondPostLayout.getLayoutParams().height = smallHeight;
            thirdPostLayout.getLayoutParams().height = smallHeight;
            thirdPostLayout.getLayoutParams().width = (firstPostLayout.getLayoutParams().width - postMargin) / 2;
            // 预估通栏宽
            firstProgressBar.getLayoutParams().width = firstPostLayout.getLayoutParams().width;
            secondProgressBar.getLayoutParams().width = secondPostLayout.getLayoutParams().width;
            thirdProgressBar.getLayoutParams().width = thirdPostLayout.getLayoutParams().width;
            // Pad slot selection ignores the page type and always uses the first three slots.
            initPadLayout();
        } else {
            setupPostsByType();
        }
        bindClickListeners();
    }

    /**
     * Phone slot selection always takes the first three slots. "-1" adds four more and hides the
     * title bar; other page types show a happy next title with a view-all link and hide slots four
     * to seven.
     */
    private void setupPostsByType() {
        postLayouts.add(firstPostLayout);
        postLayouts.add(secondPostLayout);
        postLayouts.add(thirdPostLayout);
        if ("-1".equals(pageType)) {
            postLayouts.add(forthPostLayout);
            postLayouts.add(fifthPostLayout);
            postLayouts.add(sixthPostLayout);
            postLayouts.add(seventhPostLayout);

            titleLayout.setVisibility(GONE);
        } else {
            categoryNameView.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources() , R.string.happy_next));
            viewAllView.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources() , R.string.view_all));
            forthPostLayout.setVisibility(GONE);
            fifthPostLayout.setVisibility(GONE);
            sixthPostLayout.setVisibility(GONE);
            seventhPostLayout.setVisibility(GONE);
            titleLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Pad setup registers the TV guide image as a click target, keeps three slots, hides slots
     * four to nine and sets the header text. It then hides the guide image, the view-all link and
     * the arrow, so those links start out not shown.
     */
    private void initPadLayout() {
        tvGuideImageView = (ImageViewExt) findViewById(R.id.image_view_tv_home_tv_guide);
        tvGuideImageView.setOnClickListener(this);
        eighthPostLayout = (RelativeLayout) findViewById(R.id.relative_layout_post_eighth);
        ninthPostLayout = (RelativeLayout) findViewById(R.id.relative_layout_post_nightth);
        postLayouts.add(firstPostLayout);
        postLayouts.add(secondPostLayout);
        postLayouts.add(thirdPostLayout);
        setViewVisibility(forthPostLayout, GONE);
        setViewVisibility(fifthPostLayout, GONE);

        setViewVisibility(sixthPostLayout, GONE);
        setViewVisibility(seventhPostLayout, GONE);
        setViewVisibility(eighthPostLayout, GONE);
        setViewVisibility(ninthPostLayout, GONE);

        categoryNameView.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources() , R.string.what_is_on));
        viewAllView.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources() , R.string.tv_guide));
        tvGuideImageView.setVisibility(GONE);
        viewAllView.setVisibility(GONE);
        arrowRightImageView.setVisibility(GONE);
    }

    /**
     * Each slot's tag is its index in postLayouts; onClick reads it back as an Integer for
     * onPostClick.
     */
    private void bindClickListeners() {
        viewAllView.setOnClickListener(this);
        arrowRightImageView.setOnClickListener(this);
        for (int i = 0; i < postLayouts.size(); i++) {
            postLayouts.get(i).setTag(i);
            postLayouts.get(i).setOnClickListener(this);
        }
    }

    /**
     * Taps inside the debounce window are dropped. Header links open the TV guide for "-1" or a
     * program list otherwise, on a pad or phone screen; any other view is a slot and goes to
     * onPostClick. A header navigation is then recorded on a single-thread executor, and shutdown
     * lets the submitted task finish before the thread ends.
     */
    @Override
    public void onClick(View v) {

        final String fromPage = LiveTVHomeCategoryFragment.class.getSimpleName();
        String toPage = "";
        // 快速点击防抖动处理
        if (DealSecondClickUtil.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.image_view_arrow_right:
            case R.id.image_view_tv_home_tv_guide:
            case R.id.text_view_tv_home_view_all:
                boolean isPad = DeviceInfo.isPad();
                // The TV guide is opened on both pads and phones for this page type.
                if ("-1".equals(pageType)) {// TV guide
                    Intent intent;
                    intent = new Intent();
                    intent.setClassName(context, "com.huawei.ott.module.tv.activity.PadTVGuideActivity");
                    context.startActivity(intent);
                    DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, PadTVGuideActivity.class.getName());
                    toPage = PadTVGuideActivity.class.getSimpleName();
                } else {
                    Intent intent;
                    if (isPad) {
                        intent = new Intent();
                        intent.setClassName(context, "com.huawei.ott.module.tv.activity.PadProgramListActivity");
                        toPage = PadProgramListActivity.class.getSimpleName();
                        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, PadProgramListActivity.class.getName());
                    } else {
                        intent = new Intent();
                        intent.setClassName(context, "com.huawei.ott.module.tv.activity.ProgramListActivity");
                        toPage = ProgramListActivity.class.getSimpleName();
                        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, ProgramListActivity.class.getName());
                    }

                    // The program list receives ProgramType 2 and the same localized string as
                    // both category name and category id.
                    intent.putExtra("ProgramType", 2);
                    intent.putExtra("CATEGORY_NAME", context.getString(R.string.happy_next));
                    intent.putExtra("CATEGORY_ID", context.getString(R.string.happy_next));
                    context.startActivity(intent);
                }
                ExecutorService pool = Executors.newSingleThreadExecutor();
                final String to = toPage;
                pool.submit(new Runnable() {
                    @Override
                    public void run() {
                        SwitchPage page = new SwitchPage();
                        page.setPageFrom(fromPage);
                        page.setPageTo(to);
                        // Stay time is whole seconds since firstTime, as text; e.g. 12500 ms
                        // elapsed gives "12".
                        page.setStayTime((System.currentTimeMillis() - firstTime) / 1000 + "");
                        MsaUBD.getInstance().recordBehavior(page);
                    }
                });
                pool.shutdown();
                break;
            default:
                // Any view that is not a header link must carry the Integer tag set by
                // bindClickListeners.
                onPostClick((Integer) v.getTag());
        }
    }

    /**
     * Opens the screen for the tapped slot's first program. On pads an on-air program opens
     * channel detail, a filler program gets a toast, and any other program opens program detail;
     * phones always open channel detail. The page switch is then recorded in the background, as in
     * onClick.
     */
    private void onPostClick(int position) {
        final String fromPage = LiveTVHomeCategoryFragment.class.getSimpleName();
        String toPage = null;
        if (CollectionUtil.isEmpty(channelPlaybillList)) {
            return;
        }
        Intent intent = new Intent();
        // position comes from the slot tag and matches the index used by setTVHomeData, so the
        // list must still have that many elements.
        ChannelPlaybill channelPlaybill = channelPlaybillList.get(position);
        if (channelPlaybill == null || CollectionUtil.isEmpty(channelPlaybill.getPlaybillLiteList())) {
            DebugLog.debug("TAG", "ChannelPlaybill is null or programList is empty");
            return;
        }

        PlaybillLite playbillLite = channelPlaybill.getPlaybillLiteList().get(0);
        if (DeviceInfo.isPad()) {
            if (PlaybillTimeUtil.isOnAir(playbillLite)) {

                toPage = PadChannelDetailActivity.class.getSimpleName();
                putPadChannelExtras(intent, channelPlaybill, playbillLite);
            } else {
                // 如果是填充节目，提示
                if (PlaybillLiteMining.isFillProgram(playbillLite)) {
                    // The toast returns before startActivity, so no page switch is recorded.
                    ToastManager.showToast(StringResolver.getInstance().getString(OTTSDK
                            .getApplicationContext().getResources() , R.string.fill_program_click));
                    return;
                } else {
                    toPage = PadProgramDetailActivity.class.getSimpleName();
                    putPadProgramExtras(intent, playbillLite);
                }
            }
        } else {
            putChannelDetailExtras(intent, channelPlaybill, playbillLite);
        }
        // The target class was set on the intent by whichever put helper ran above.
        context.startActivity(intent);
        // 注意这边必须把`to`作为final
        final String to = toPage;
        ExecutorService pool = Executors.newSingleThreadExecutor();
        pool.submit(new Runnable() {
            @Override
            public void run() {
                SwitchPage page = new SwitchPage();
                page.setPageFrom(fromPage);
                page.setPageTo(to);
                page.setStayTime((System.currentTimeMillis() - firstTime) / 1000 + "");
                MsaUBD.getInstance().recordBehavior(page);
                DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, to);
            }
        });
        pool.shutdown();
    }

    /**
     * Builds the load callback for one poster; it sets the given overlay GONE on failure and
     * VISIBLE once the image is ready.
     */
    private OTTGlide.Callback createImageCallback(final ImageViewExt imageView) {
        return new OTTGlide.Callback() {
            @Override
            public boolean onException(Exception e, OTTImageSizeModel model,
                                       Target<Drawable> target, boolean isFirstResource) {
                imageView.setVisibility(GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, OTTImageSizeModel model,
                                           Target<Drawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                imageView.setVisibility(VISIBLE);
                return false;
            }
        };
    }

    /**
     * Writes the caption for page type "-1". On pads it hides the play icon, shows "channel |
     * start - end" in hours and minutes, e.g. "News | 20:00 - 21:30", and binds the progress bar
     * for slots 0 to 2. On phones it shows the play icon; slot 0 shows a play count, the localized
     * watching text and the channel name, and other slots show only the channel name.
     */
    private void setPostInfo(ImageViewExt rateView, ImageViewExt smallPlayIconView,
                             TextViewExt postTimeView, int currentIndex, PlaybillLite playbill,
                             ChannelDetail channelDetail) {
        if (DeviceInfo.isPad()) {
            smallPlayIconView.setVisibility(GONE);
            // 设置播放的时间范围
            StringBuilder sb = new StringBuilder();
            // Prefers the name from ChannelDetailTool's lookup by id and falls back to the name on
            // channelDetail when the lookup returns null.
            ChannelDetail channelDetailTemp = ChannelDetailTool.fillChannelDetail(channelDetail
                    .getId());
            StringBuilder channelName;
            if (channelDetailTemp != null) {
                channelName = sb.append(channelDetailTemp.getName());
            } else {
                channelName = sb.append(channelDetail.getName());
            }
            channelName.append(" | ");
            long startTime = OTTFormat.convertSimpleLong(playbill.getStartTime());
            channelName.append(DateCalendarUtils.formatDate(startTime, "HH:mm"));
            channelName.append(" - ");
            long endTime = OTTFormat.convertSimpleLong(playbill.getEndTime());
            channelName.append(DateCalendarUtils.formatDate(endTime, "HH:mm"));
            postTimeView.setText(channelName.toString());
            if (currentIndex == 0) {
                bindProgressBar(firstProgressBar, playbill);
            } else if (currentIndex == 1) {
                bindProgressBar(secondProgressBar, playbill);
            } else if (currentIndex == 2) {
                bindProgressBar(thirdProgressBar, playbill);
            }
        } else {
            if (currentIndex == 0) {
                smallPlayIconView.setVisibility(VISIBLE);
                long playTime = OTTFormat.convertSimpleLong(playbill.getPlayTimes());
                StringResolver instance = StringResolver.getInstance();
                Resources resources = OTTSDK.getApplicationContext().getResources();
                // The localized word for million is passed to formatCount along with the count.
                StringBuilder watching = new StringBuilder(PlaybackUtils.formatCount(playTime, instance.getString(resources, R.string.million)));
                watching.append(" ").append(instance.getString(resources, R.string.watching)).append(" | ").append(channelDetail.getName());
                postTimeView.setText(watching.toString());
            } else {
                smallPlayIconView.setVisibility(VISIBLE);
                postTimeView.setText(channelDetail.getName());
            }
        }

    }

    /**
     * Tags the bar with the program's channel id, sets its current progress from the start and end
     * times and starts its updates. For an on-air program, completion triggers a new playbill
     * query for that channel with this layout as callback. The channel-id tag is how
     * onQueryPlaybillListSuccess finds the slot to refresh.
     */
    private void bindProgressBar(ProgramProgressBar progressBar, PlaybillLite playbill) {
        progressBar.setTag(playbill.getChannelId());
        progressBar.setProgress(PlaybillTimeUtil.getProgressPercent(OTTFormat.convertSimpleLong(playbill.getStartTime()),
                OTTFormat.convertSimpleLong(playbill.getEndTime())));
        progressBar.startUpdating(OTTFormat.convertSimpleLong(playbill.getStartTime()), OTTFormat.convertSimpleLong(playbill.getEndTime()));

        // Programs not on air get no completion callback, so their slot is not refreshed
        // automatically.
        if (PlaybillTimeUtil.isOnAir(playbill)) {// onair
            final PlaybillLite lite = playbill;
            progressBar.setCallback(new ProgressCompleteListener() {

                @Override
                public void onComplete() {
                    String tag = "queryPlaybillListStcProps13";
                    ProgramRequests.queryChannelPlaybillList(lite.getChannelId(), 2, TVHomePostLayout.this, false, tag, "TVHomePostLayout");
                }
            });
        }
    }

    /**
     * Refresh path after a progress bar completes. It takes the first program of the first
     * returned channel and stops if that program is not on air. Otherwise it rebinds the slot
     * whose bar tag equals the program's channel id, checking slots 0, 1 and 2 in that order. Bars
     * never passed to bindProgressBar have a null tag and never match, and an id matching no tag
     * leaves every slot unchanged.
     */
    @Override
    public void onQueryPlaybillListSuccess(QueryPlaybillListStcPropsResponse response, QueryPlaybillListStcPropsRequest request, String tag) {
        List<ChannelPlaybill> channels = response.getChannelPlaybills();
        if (!CollectionUtil.isEmpty(channels)) {
            ChannelPlaybill channelPlaybill = channels.get(0);
            if (!CollectionUtil.isEmpty(channelPlaybill.getPlaybillLiteList())) {
                PlaybillLite playbill = channelPlaybill.getPlaybillLiteList().get(0);
                if (!PlaybillTimeUtil.isOnAir(playbill)) {
                    DebugLog.debug(TAG, "Return program is not playing(now) program, stop auto refresh.");
                    return;
                }
                if (firstProgressBar.getTag() != null && firstProgressBar.getTag().equals(playbill.getChannelId())) {
                    bindPost(postLayouts.get(0), channelPlaybill, 0);
                } else if (secondProgressBar.getTag() != null && secondProgressBar.getTag().equals(playbill.getChannelId())) {
                    bindPost(postLayouts.get(1), channelPlaybill, 1);
                } else if (thirdProgressBar.getTag() != null && thirdProgressBar.getTag().equals(playbill.getChannelId())) {
                    bindPost(postLayouts.get(2), channelPlaybill, 2);
                }
            }
        }
    }

    /**
     * A failed query leaves the slot as it was.
     */
    @Override
    public void onQueryPlaybillListFail(ErrorMessage errorMessage, QueryPlaybillListStcPropsResponse response, QueryPlaybillListStcPropsRequest request, String tag) {
        // no refresh
    }

    /**
     * An exception during the query also leaves the slot as it was.
     */
    @Override
    public void onException(String reason, Exception exception, BaseRequest request, String tag) {
        // no refresh
    }

    /**
     * No service quality report is made from this view.
     */
    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request, MsaAccessResponse<? extends BaseResponse> baseResponse) {
    }

    /**
     * Pad channel detail for an on-air program. It passes the channel id when known, a fixed
     * subject id, and the program id with recommendation labels when the channel has programs.
     * onPostClick has already checked that the list is non-empty, so those extras are always added
     * on that path.
     */
    private void putPadChannelExtras(Intent intent, ChannelPlaybill channelPlaybill,
                                     PlaybillLite playbillLite) {
        intent.putExtra("hasBottomTab", true);
        intent.setClassName(context, "com.huawei.ott.module.tv.activity.PadChannelDetailActivity");
        DebugLog.info(TAG, "[PAGE_SWITCH]", "com.huawei.ott.module.tv.activity.PadChannelDetailActivity");

        if (channelPlaybill.getChannelDetail() != null) {
            intent.putExtra("ChannelId", channelPlaybill.getChannelDetail().getId());
        }

        intent.putExtra("subjectId", "-1");
        if (!CollectionUtil.isEmpty(channelPlaybill.getPlaybillLiteList())) {
            intent.putExtra("ProgramId", playbillLite.getId());
            intent.putExtra("recommend_id", tvHomeSubject.getRecmActionId());
            if ("-2".equals(pageType)) {
                intent.putExtra("recommend_entrance",
                        "Program_Happy_Next");
            } else {
                intent.putExtra("recommend_entrance",
                        "Program_Whats_On");
            }
        }
    }

    /**
     * Pad program detail: passes the program id with its start and end times as given, a fixed
     * subject id and the recommendation labels, using the same page-type rule for the entrance as
     * the other helpers.
     */
    private void putPadProgramExtras(Intent intent, PlaybillLite playbillLite) {
        intent.setClassName(context, "com.huawei.ott.module.tv.activity.PadProgramDetailActivity");

        intent.putExtra("play_bill_id", playbillLite.getId());
        intent.putExtra("start_time", playbillLite.getStartTime());
        intent.putExtra("end_time", playbillLite.getEndTime());

        intent.putExtra("subjectId", "-1");
        if ("-2".equals(pageType)) {
            intent.putExtra("recommend_entrance",
                    "Program_Happy_Next");
        } else {
            intent.putExtra("recommend_entrance",
                    "Program_Whats_On");
        }
        intent.putExtra("recommend_id", tvHomeSubject.getRecmActionId());
    }
}
