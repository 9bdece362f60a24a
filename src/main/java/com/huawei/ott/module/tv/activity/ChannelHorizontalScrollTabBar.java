/*
 * Horizontal strip of channel logos taken from ChannelDetailTool's TV guide channel list.
 * setCurrChannelId must come before setChannelData for the current channel to be marked.
 * setChannelData then inflates one index-tagged item per channel, underlines the current one and
 * schedules a scroll to it. Item taps are turned back into positions and passed to
 * OnChannelItemClickListener, while setchannelSelection moves the underline. Every scroll goes
 * through a delayed Handler message guarded by needsScroll, so only the first scroll after a reset
 * moves the bar; the arrows jump to the first or last item.
 */
package com.huawei.ott.module.tv.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.service.mining.ChannelDetailMining;

import nl.tmobiletv.vinson.R;

/**
 * 可横向滚动的电视频道条
 */
public class ChannelHorizontalScrollTabBar extends LinearLayout implements android.view.View.OnClickListener {
    private static final String TAG = ChannelHorizontalScrollTabBar.class.getSimpleName();
    /**
     * 上下文
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * 横向可滚动视图
     */
    private HorizontalScrollView scrollView;
    /**
     * Holds only the item most recently inflated by setChannelData; tabViews keeps all of them.
     */
    private RelativeLayoutExt channelItemView;
    private LinearLayout itemsLayout;
    private RelativeLayoutExt horRelativeLayout;
    /**
     * 左右方向指示箭头
     */
    private ImageViewExt leftArrow;
    private ImageViewExt rightArrow;

    /**
     * 左右阴影图标
     */
    private ImageViewExt leftShadow;
    private ImageViewExt rightShadow;

    /**
     * 频道数量
     */
    private int channelCount;

    /**
     * 当前选中ITEM的Position
     */
    private int selectedPosition = -1;

    private OnChannelItemClickListener onChannelItemClickListener;
    /**
     * Only the first scroll handled after a reset takes effect. setChannelData, setTagTrue and
     * the arrow clicks reset it.
     */
    private boolean needsScroll = true;

    /**
     * Compared with each channel id in setChannelData, so it has to be set before that call for
     * any item to be underlined.
     */
    private String currentChannelId;

    /**
     * Lets the next scheduled scroll move the bar, for example before calling setchannelSelection.
     */
    public void setTagTrue() {
        needsScroll = true;
    }

    /**
     * One item view per channel, indexed by position. It is built by setChannelData and read by
     * the arrow listeners, setchannelSelection and the scroll handler, which all need it to exist.
     */
    private View[] tabViews;

    /**
     * Left arrow: resets needsScroll so the jump to the first item happens even after an earlier
     * scroll.
     */
    View.OnClickListener firstTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            needsScroll = true;
            scheduleScroll(0);
        }
    };

    /**
     * Right arrow: does the same for the last item, index tabViews.length - 1.
     */
    View.OnClickListener lastTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            needsScroll = true;
            scheduleScroll(tabViews.length -1);
        }
    };

    public ChannelHorizontalScrollTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.horizontalscrolltabbar, this);
        findViewById(R.id.scroll_indicator).setBackgroundColor(
                ColorResolver.getInstance().getColor(context.getResources(), R.color.C15));
        scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
        itemsLayout = (LinearLayout) findViewById(R.id.items_layout);
        horRelativeLayout = (RelativeLayoutExt) findViewById(R.id.hor_relative_layout);
        leftArrow = (ImageViewExt) findViewById(R.id.imageview_left);
        rightArrow = (ImageViewExt) findViewById(R.id.imageview_right);
        leftShadow = (ImageViewExt) findViewById(R.id.imageview_left_shadow);
        rightShadow = (ImageViewExt) findViewById(R.id.imageview_right_shadow);

        // Arrows and shadows start hidden and can be shown with
        // setImageViewleftAndRightVisible(View.VISIBLE).
        setImageViewleftAndRightVisible(View.GONE);

        leftArrow.setOnClickListener(firstTabClickListener);
        rightArrow.setOnClickListener(lastTabClickListener);

        DensityUtil.getScreenWidth(context);
    }

    @Override
    public void onClick(View view) {
        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + view.toString());
        // position stays 0 when the tag does not parse; the tags set by setChannelData are Integer
        // indexes, so they do parse.
        int position = 0;
        try {
            position = Integer.parseInt(view.getTag().toString());
        } catch (NumberFormatException e) {
            DebugLog.error(TAG, e);
        }
        if (onChannelItemClickListener != null) {
            // The third argument is this bar's own view id, not the item's.
            onChannelItemClickListener.onChannelItemClick(view, position, this.getId());
        }
    }

    /**
     * 更新电视频道引导条上的频道
     */
    public void setChannelData() {

        // channelCount also bounds the search in getCurrentChannelPosition.
        channelCount = ChannelDetailTool.getInstance().getTVGuideLeftAllChannelList().size();

        horRelativeLayout.setBackgroundColor(
                ColorResolver.getInstance().getColor(getResources(), R.color.C04));

        // Drops any scroll still queued for the previous items, whose positions may not fit the
        // new tabViews array.
        scrollHandler.removeMessages(1);
        tabViews = new RelativeLayoutExt[channelCount];
        itemsLayout.removeAllViews();
        // Reset so that the scroll to the current channel below takes effect and the selection
        // starts empty.
        needsScroll = true;
        selectedPosition = -1;

        ChannelDetail chanelDetail;
        for (int channelIndex = 0; channelIndex < channelCount; channelIndex++) {
            chanelDetail = ChannelDetailTool.getInstance()
                    .getTVGuideLeftAllChannelList().get(channelIndex).getChannelDetail();


            channelItemView = (RelativeLayoutExt) inflater
                    .inflate(R.layout.horizontalscrolltabbar_item_ch, null);
            ImageView imageView = (ImageView) channelItemView.findViewById(R.id.image_ch);
            OTTGlide glide = new OTTGlide();
            glide.display(context, imageView, ChannelDetailMining.getChannelPictureURL(chanelDetail),
                    ChannelDetailMining.getHCSSlaveAddressList(chanelDetail), R.drawable.ic_wl_tv_guide);
            // The item whose id equals currentChannelId gets the underline and a scheduled scroll;
            // if none matches, selectedPosition stays -1.
            if(chanelDetail.getId().equals(this.currentChannelId)) {
                selectedPosition = channelIndex;
                setChannelItemSelected(channelItemView,true);
                scheduleScroll(channelIndex);
            } else {
                setChannelItemSelected(channelItemView,false);
            }
            // onClick parses this index tag back into the position.
            channelItemView.setTag(Integer.valueOf(channelIndex));
            channelItemView.setOnClickListener(this);
            tabViews[channelIndex] = channelItemView;
            itemsLayout.addView(channelItemView);
            int leftMargin = 0;
            int rightMargin = 0;

            // The first item uses new_week_first_margin_left on the left. Later items use
            // new_week_margin_left, and the last one also gets the first-item value as its right
            // margin. A single channel takes the first branch, so it has no right margin.
            if (0 == channelIndex) {
                leftMargin = getResources().getDimensionPixelOffset(R.dimen.new_week_first_margin_left);
            } else {
                leftMargin = getResources().getDimensionPixelOffset(R.dimen.new_week_margin_left);
                if (channelIndex == channelCount-1) {
                    rightMargin = getResources().getDimensionPixelOffset(R.dimen.new_week_first_margin_left);
                }
            }
            // The item was inflated without a parent, so its LinearLayout params come from
            // addView; this step must follow addView.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) channelItemView
                    .getLayoutParams();
            layoutParams.setMargins(leftMargin, 0, rightMargin, 0);
            channelItemView.setLayoutParams(layoutParams);

        }
    }

    /**
     * 设置当前频道ID
     */
    public void setCurrChannelId(String currentChannelId) {
        // Also stored in PlayerPreference, which getCurrentChannelPosition reads instead of this
        // field.
        PlayerPreference.getInstance().putString("currentChannelId", currentChannelId);
        this.currentChannelId = currentChannelId;
    }

    /**
     * 设置箭头图标的隐藏/显示
     *
     * @param visible
     *         0,显示;visible为非0，隐藏
     */
    public void setImageViewleftAndRightVisible(int visible) {
        leftArrow.setVisibility(visible);
        rightArrow.setVisibility(visible);
        leftShadow.setVisibility(visible);
        rightShadow.setVisibility(visible);
    }

    public interface OnChannelItemClickListener {
        void onChannelItemClick(View view, int position, long id);
    }

    public void setOnChannelItemClickListener(OnChannelItemClickListener onChannelItemClickListener) {
        this.onChannelItemClickListener = onChannelItemClickListener;
    }

    /**
     * 选择频道ITEM
     */
    public void setchannelSelection(int position) {
        DebugLog.debug(TAG, "current position is " + selectedPosition, " new position is " + position);

        // Re-selecting the current position does nothing. position must be a valid index into
        // tabViews, and a previous value of -1 means there is no old underline to clear.
        if (selectedPosition != position) {

            ImageViewExt bottomLine = (ImageViewExt) tabViews[position].findViewById(R.id.bottom_line_ch);
            bottomLine.setVisibility(View.VISIBLE);
            if (selectedPosition != -1) {
                bottomLine = (ImageViewExt) tabViews[selectedPosition].findViewById(R.id.bottom_line_ch);
                bottomLine.setVisibility(View.INVISIBLE);
            }
            selectedPosition = position;
            // This scroll only moves the bar if needsScroll was reset since the last scroll, for
            // example by setTagTrue.
            scheduleScroll(selectedPosition);
        }
    }

    /**
     * 选中频道ITEM
     *
     * @param focus
     *         true ,表示选中；false，取消选中
     */
    public void setChannelItemSelected(View channelItemView, boolean focus) {
        View channel = channelItemView.findViewById(R.id.bottom_line_ch);
        if (focus) {
            channel.setVisibility(View.VISIBLE);
        } else {
            channel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the index whose channel id equals the one saved by setCurrChannelId, or -1 if none
     * matches or no channels were counted. An unset preference is compared as an empty string.
     */
    public int getCurrentChannelPosition() {
        for(int channelIndex =0; channelIndex<channelCount; channelIndex++) {
            ChannelDetail chanelDetail = ChannelDetailTool.getInstance()
                    .getTVGuideLeftAllChannelList().get(channelIndex).getChannelDetail();
            if(chanelDetail.getId().equals(PlayerPreference.getInstance().getString("currentChannelId", ""))) {
                return channelIndex;
            }
        }
        return -1;
    }

    /**
     * 滚动电视频道引导条到当前频道ITEM
     */
    private void scheduleScroll(int position) {
        // The what value 1 matches the code that setChannelData removes. The position travels in
        // arg1, and the message is handled 50 ms later, so item positions are read then rather
        // than at scheduling time.
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = position;
        scrollHandler.sendMessageDelayed(message,50);
    }

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that constructs
     * this view.
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int position = msg.arg1;
            View selectedView = tabViews[position];
            // Worked example: an item with left 300 and measured width 100 gives scrollPos 250,
            // and the bar scrolls to x 260.
            int scrollPos = selectedView.getLeft() - (selectedView.getMeasuredWidth() / 2);

            // Only the first message after a reset scrolls; later ones are handled and ignored
            // until needsScroll is set again.
            if (needsScroll) {
                scrollView.scrollTo(scrollPos+10, 0);
                needsScroll = false;
            }
        }
    };

}
