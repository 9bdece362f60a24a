/*
 * Builds the guide's time bar for one day page: labelled half-hour cells spanning the start and
 * end times of that page's program fragment. Times come from the activity set by setActivity,
 * otherwise from the guide fragment set by setGuideDataHolder, and one of those must also supply
 * the context before drawing. Only the page at the default position draws in setupView and
 * registers its scroll view with the timeline singleton, which then scrolls to now. Other pages
 * draw once when they first become visible. release undoes the registration and clears the views
 * once per view lifetime.
 */
package com.huawei.ott.module.tv.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.font.FontManager;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.module.base.BaseFragment;
import com.huawei.ott.module.tv.view.scrollview.ObservableHorizontalScrollView;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import nl.tmobiletv.vinson.R;

/**
 * Draws the time bar as a row of half-hour cells inside a horizontal scroll view. mode picks the
 * timeline singleton that gives the scale and owns the scroll view: 1 uses TimeLineController, 0
 * uses TvGuideTimeLine, and any other value uses TvGuideTimeLineDebug. Call setMode and
 * setPosition before setupView, because setupView reads both.
 */
public class TimeBarFragment extends BaseFragment
{
    /**
     * Context used to create every cell view; it comes from setActivity or setGuideDataHolder.
     */
    private Context context;

    private HorizontalScrollView scrollView;
    
    /**
     * First source of the page's start and end times; guideDataHolder is used only when this is
     * null.
     */
    private PadTVGuideActivity activity;
    
    /**
     * -1 means no page was assigned, and setUserVisibleHint will not draw then.
     */
    private int position = -1;
    
    /**
     * Set before drawing starts, so setUserVisibleHint draws each view at most once.
     */
    private volatile boolean drawn = false;
    
    private PadTVGuideFragment guideDataHolder;
    
    /**
     * Makes release run once per view; setupView clears it for the next view.
     */
    private boolean released = false;
    
    /**
     * True only for the page whose scroll view was handed to the timeline singleton in setupView.
     */
    private boolean attached = false;
    
    private int mode = 1;
    
    private void release()
    {
        if (released)
        {
            return;
        }
        
        released = true;
        
        guideDataHolder = null;
        activity = null;
        
        // The singleton's scroll view is cleared only by the page that set it, so releasing
        // another page leaves the active registration in place.
        if (attached && mode == 1)
        {
            TimeLineController.getInstance().setSecondaryScrollView((ObservableHorizontalScrollView) null);
        }
        else if (attached && mode == 0)
        {
            TvGuideTimeLine.getInstance().setTimeBarScrollView(null);
        }
        else if (attached)
        {
            TvGuideTimeLineDebug.getInstance().setTimeBarScrollView(null);
        }
        
        if (scrollView != null)
        {
            ((ObservableHorizontalScrollView) scrollView).setScrollViewListener(null);
            scrollView.removeAllViews();
        }
    }
    
    public void setActivity(PadTVGuideActivity activity)
    {
        this.activity = activity;
        this.context = activity;
    }
    
    public void setPosition(int position)
    {
        this.position = position;
    }
    
    public void setMode(int mode)
    {
        this.mode = mode;
    }
    
    public void drawTimeCells()
    {
        drawn = true;
        
        // The layout must give the scroll view a LinearLayout as its first child.
        LinearLayout contentView = (LinearLayout) scrollView.getChildAt(0);
        if (contentView.getChildCount() > 0)
        {
            // Existing cells are removed first, so redrawing does not duplicate them.
            contentView.removeAllViews();
        }
        // 每格代表半小时
        int programCellWidth = 0;
        if (mode == 1)
        {
            programCellWidth = 0;
            if (TimeLineController.getInstance().getMsPerPixel() != 0)
            {
                // Cell width in pixels is half an hour divided by the scale; for example, 6000 ms
                // per pixel gives 300 px. A zero scale leaves the width at 0 instead of dividing
                // by zero.
                programCellWidth = 1800000 / TimeLineController.getInstance().getMsPerPixel();
            }
        }
        else if (mode == 0)
        {
            programCellWidth = 0;
            if (TvGuideTimeLine.getInstance().getMsPerPixel() != 0)
            {
                programCellWidth = 1800000 / TvGuideTimeLine.getInstance().getMsPerPixel();
            }
        }
        else
        {
            programCellWidth = 0;
            if (TvGuideTimeLineDebug.getInstance().getMsPerPixel() != 0)
            {
                programCellWidth = 1800000 / TvGuideTimeLineDebug.getInstance().getMsPerPixel();
            }
        }
        FrameLayout tmpView = null;
        TextViewExt textView = null;
        ImageView imageView = null;
        FrameLayout.LayoutParams layoutParams = null;
        long start = 0;
        long end = 0;
        
        // 获取时间柱起止时间
        if (null != activity)
        {
            start = activity.getProgramFragment(position).getStartTime();
            end = activity.getProgramFragment(position).getEndTime();
        }
        else if (null != guideDataHolder)
        {
            start = guideDataHolder.getProgramFragment(position).getStartTime();
            end = guideDataHolder.getProgramFragment(position).getEndTime();
        }
        
        int angleLineHeight = 0;
        LayoutInflater.from(OTTSDK.getApplicationContext());
        // The divider height uses the pad dimension on tablets and the angle-width dimension on
        // phones.
        angleLineHeight = OTTSDK.getApplicationContext().getResources()
                .getDimensionPixelSize(DeviceInfo.isPad() ? R.dimen.tvguide_time_bar_line_height
                        : R.dimen.tvguide_current_time_line_angle_width);
        
        Resources resource = OTTSDK.getApplicationContext().getResources();
        
        // One cell per half hour from start while before end; a 3-hour span gives 6 cells. A
        // trailing partial interval still gets a full-width cell.
        for (long index = start; index < end; index += 1800000L)
        {
            tmpView = new FrameLayout(context);
            textView = new TextViewExt(context);
            
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            textView.setSingleLine();
            textView.setTextAppearance(context, DeviceInfo.isPad() ? R.style.T221 : R.style.T24);
            textView.setTextColor(ColorResolver.getInstance().getColor(resource, R.color.wl_C2));
            FontManager.getInstance().applyDefault(textView, context);
            
            // 设置cell宽度，避免占满整个屏幕
            layoutParams = new FrameLayout.LayoutParams(programCellWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            tmpView.setLayoutParams(layoutParams);
            
            // Each cell is labelled with its own start time using the "D10" format.
            textView.setText(DateFormatter.getInstance().formatDate("D10", index));
            tmpView.addView(textView);
            
            // 添加时间柱分割竖线
            imageView = new ImageViewExt(context);
            
            layoutParams = new FrameLayout.LayoutParams(1, angleLineHeight);
            // The divider sits on the cell's right edge, so it marks where the next half hour
            // begins.
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            
            imageView.setBackgroundColor(OTTSDK.getApplicationContext()
                    .getResources()
                    .getColor(DeviceInfo.isPad() ? R.color.C06 : R.color.C28));
            imageView.setLayoutParams(layoutParams);
            
            // 手机上隐藏顶部分割线，平板上顶部和底部都绘制
            if (!DeviceInfo.isPad())
            {
                imageView.setVisibility(View.INVISIBLE);
            }
            tmpView.addView(imageView);
            
            // 添加时间柱分割竖线
            imageView = new ImageViewExt(context);
            
            // The bottom divider is added on both phone and tablet.
            layoutParams = new FrameLayout.LayoutParams(1, angleLineHeight);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            imageView.setBackgroundColor(OTTSDK.getApplicationContext()
                    .getResources()
                    .getColor(DeviceInfo.isPad() ? R.color.C06 : R.color.C28));
            imageView.setLayoutParams(layoutParams);
            tmpView.addView(imageView);
            
            int fromX = 0;
            int endX = 0;
            
            if (mode == 1)
            {
                if (TimeLineController.getInstance().getMsPerPixel() == 0)
                {
                    fromX = 0;
                    endX = 0;
                }
                else
                {
                    // Offsets of this cell relative to start; with 6000 ms per pixel, the second
                    // cell spans 300 to 600.
                    fromX = Double
                            .valueOf((index - start) / TimeLineController.getInstance().getMsPerPixel())
                            .intValue();
                    endX = Double
                            .valueOf((index + 1800000L - start)
                                    / TimeLineController.getInstance().getMsPerPixel())
                            .intValue();
                }
            }
            else if (mode == 0)
            {
                if (TvGuideTimeLine.getInstance().getMsPerPixel() == 0)
                {
                    fromX = 0;
                    endX = 0;
                }
                else
                {
                    fromX = Double
                            .valueOf((index - start) / TvGuideTimeLine.getInstance().getMsPerPixel())
                            .intValue();
                    endX = Double
                            .valueOf((index + 1800000L - start)
                                    / TvGuideTimeLine.getInstance().getMsPerPixel())
                            .intValue();
                }
            }
            else
            {
                if (TvGuideTimeLineDebug.getInstance().getMsPerPixel() == 0)
                {
                    fromX = 0;
                    endX = 0;
                }
                else
                {
                    fromX = Double
                            .valueOf((index - start) / TvGuideTimeLineDebug.getInstance().getMsPerPixel())
                            .intValue();
                    endX = Double
                            .valueOf((index + 1800000L - start)
                                    / TvGuideTimeLineDebug.getInstance().getMsPerPixel())
                            .intValue();
                }
            }
            // The cells are placed side by side by the LinearLayout at programCellWidth; this call
            // passes the current cell's span to the container itself.
            contentView.layout(fromX, 0, endX, 0);
            contentView.addView(tmpView);
            
        }
        
    }
    
    @Override
    public void onDestroyView()
    {
        // Released before super, while the scroll view and singleton registration are still in
        // place.
        release();
        super.onDestroyView();
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        
        // When the activity is finishing, references are dropped at pause instead of waiting for
        // onDestroyView.
        if (getActivity() != null && getActivity().isFinishing())
        {
            release();
        }
    }
    
    public ObservableHorizontalScrollView getScrollView()
    {
        // The layout's scroll view must be an ObservableHorizontalScrollView for this cast to
        // succeed.
        return (ObservableHorizontalScrollView) scrollView;
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Pages other than the default draw lazily on first show, and only once the view exists
        // and a position is set.
        if (isVisibleToUser && !drawn && scrollView != null && -1 != position)
        {
            drawTimeCells();
        }
    }
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_tv_guide_fragment_timebar;
    }
    
    public void setGuideDataHolder(PadTVGuideFragment guideDataHolder)
    {
        this.guideDataHolder = guideDataHolder;
        // The context is taken from the guide fragment's activity at the time of the call.
        this.context = guideDataHolder.getActivity();
    }
    
    @Override
    protected void setupView(View view)
    {
        // Both flags are reset because a recreated view has no cells and no registration yet.
        released = false;
        drawn = false;
        
        scrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
        
        ((ObservableHorizontalScrollView) scrollView).setPosition(position);
        // The default page is the record-window day count, or TimeLineController's position in
        // mode 1; if that count is 7, only position 7 draws and attaches here.
        int defaultPos = PlaybackUtils.getRecordWindowDays();
        if (mode == 1)
        {
            defaultPos = TimeLineController.getInstance().getPosition();
        }
        
        attached = position == defaultPos;
        if (position == defaultPos)
        {
            drawTimeCells();
            
            if (mode == 1)
            {
                TimeLineController.getInstance()
                        .setSecondaryScrollView((ObservableHorizontalScrollView) scrollView);
                // Drawing comes before registering, so the scroll to the current time happens on a
                // view that already has its cells.
                TimeLineController.getInstance().scrollToCurrentTime();
            }
            else if (mode == 0)
            {
                TvGuideTimeLine.getInstance().setTimeBarScrollView((ObservableHorizontalScrollView) scrollView);
                TvGuideTimeLine.getInstance().scrollToNow();
            }
            else
            {
                TvGuideTimeLineDebug.getInstance()
                        .setTimeBarScrollView((ObservableHorizontalScrollView) scrollView);
                TvGuideTimeLineDebug.getInstance().scrollToNow();
            }
        }
    }
}
