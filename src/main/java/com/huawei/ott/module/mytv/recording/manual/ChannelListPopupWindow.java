/*
 * Shows a dropdown list of the channels from RecordingState's conflict-channel list under a
 * SpinnerTextView and reports which one is chosen. Construction inflates the list and loads those
 * channels. Through reset it then selects the first channel, so the spinner text is set and the
 * listener is called before the user opens anything. Each show call resizes the window to the
 * channel count and the spinner width and switches the spinner to its open background; dismissal
 * switches it back. A click stores the row index in selectedIndex, which the getters read, then
 * selects that channel and dismisses.
 */
package com.huawei.ott.module.mytv.recording.manual;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshListView;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.module.mytv.recording.RecordingState;
import com.huawei.ott.module.mytv.recording.manual.adapter.ChannelListAdapter;
import com.huawei.ott.module.mytv.recording.view.SpinnerTextView;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class ChannelListPopupWindow extends PopupWindow
    implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener
{
    private static final String TAG = ChannelListPopupWindow.class.getSimpleName();
    
    private Context context;
    
    private PullToRefreshListView pullToRefreshListView;
    
    private ListView listView;
    
    private SpinnerTextView spinnerText;
    
    /**
     * Maximum popup height in pixels; used as the initial height and whenever there are five or
     * more channels.
     */
    private int defaultHeight;
    
    /**
     * Height of one list row in pixels; adjustSize sizes short lists in multiples of it.
     */
    private int itemHeight;
    
    /**
     * Stays null when the conflict-channel list was empty at construction, because initView
     * returns before assigning it; the getters and reset check it with CollectionUtil.isEmpty
     * first.
     */
    private List<ChannelDetail> channels;
    
    private ChannelListAdapter adapter;
    
    /**
     * Index into channels that the getters read; only reset and onItemClick change it, so it stays
     * 0 until a row is clicked.
     */
    private int selectedIndex = 0;
    
    private OnChannelSelectedListener listener;
    
    public ChannelListPopupWindow(Context context, SpinnerTextView alias, OnChannelSelectedListener listener)
    {
        super(context);
        this.context = context;
        this.spinnerText = alias;
        // The listener must be assigned before initView, because initView calls reset, which
        // selects channel 0 and notifies the listener during construction.
        this.listener = listener;
        initView();
    }
    
    /**
     * 选择频道
     * 
     * @param position 位置
     */
    private void selectChannel(int position)
    {
        DebugLog.info(TAG, "position=" + position);
        // Writes the label into both the spinner and the adapter, then notifies the listener;
        // selectedIndex is not changed here. A null entry is logged and leaves the spinner,
        // adapter and listener untouched.
        ChannelDetail channelDetail = channels.get(position);
        if (null == channelDetail)
        {
            DebugLog.error(TAG, "channelDetail ==null");
            return;
        }
        // The label is the channel number, a space, then the name; for example, number 12 and name
        // News give "12 News".
        String str = channelDetail.getChannelNo() + " " + channelDetail.getName();
        spinnerText.setText(str);
        adapter.setSelectedText(str);
        if (listener != null)
        {
            listener.onChannelSelected(channelDetail, spinnerText);
        }
    }
    
    private void initView()
    {
        // Inflated without a parent, so the popup's size comes from setWidth and setHeight below,
        // not from the layout root.
        View satelliteVu = LayoutInflater.from(context).inflate(R.layout.record_pop_pulltorefreshlist, null);
        pullToRefreshListView = (PullToRefreshListView)satelliteVu.findViewById(R.id.record_pop_pulltorefreshlistview);
        listView = pullToRefreshListView.getRefreshableView();
        listView.setDivider(ViewBackgrounds.getInstance().getColorDrawable(context.getResources(), R.color.wl_C4));
        listView.setDividerHeight(DensityUtil.dip2px(context,0.5f));
        setContentView(satelliteVu);
        defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.record_pop_default_height);
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.spinner_list_item_height);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(defaultHeight);
        
        // Focusable so the list can take key focus and the back key dismisses the popup.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // With no channels the popup stays empty: no adapter, click listener or dismiss listener
        // is set, and channels stays null.
        if (CollectionUtil.isEmpty(RecordingState.getInstance().getConflictChannels()))
        {
            DebugLog.debug(TAG, "support pvr channel list empty");
            return;
        }
        channels = RecordingState.getInstance().getConflictChannels();
        adapter = new ChannelListAdapter(context, channels);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Pull-to-refresh is switched off, so the wrapper works only as a plain scrolling list.
        pullToRefreshListView.setPullRefreshEnabled(false);
        reset();
        setOnDismissListener(this);
        
    }
    
    /**
     * Called before every show. With fewer than five channels the height is that many rows plus
     * half a row: a 48 px row and 3 channels give 48*3 + 48/2 = 168. Five or more channels use
     * defaultHeight, and an empty list keeps the current height. When a spinner exists the width
     * follows its current width; the list footer is always set to one row height.
     */
    private void adjustSize()
    {
        if (spinnerText != null)
        {
            
            if (!CollectionUtil.isEmpty(channels))
            {
                if (channels.size() < 5)
                {
                    setHeight(itemHeight * channels.size() + itemHeight / 2);
                }
                else
                {
                    setHeight(defaultHeight);
                }
            }
            setWidth(spinnerText.getWidth());
        }
        pullToRefreshListView.setFootViewHeight(context.getResources().getDimensionPixelSize(
            R.dimen.spinner_list_item_height));
    }
    
    /**
     * 获取当前选择的频道
     * 
     * @return 选中的频道
     */
    public ChannelDetail getSelectedChannel()
    {
        // Returns null when there are no channels or when the entry at selectedIndex is null.
        if (!CollectionUtil.isEmpty(channels))
        {
            if (null != channels.get(selectedIndex))
            {
                return channels.get(selectedIndex);
            }
        }
        return null;
    }
    
    /**
     * 获取当前选择的频道名字
     * 
     * @return 选中的频道名字
     */
    public String getSelectedChannelName()
    {
        // Same lookup as getSelectedChannel, but returns only the channel name.
        if (!CollectionUtil.isEmpty(channels))
        {
            if (null != channels.get(selectedIndex))
            {
                return channels.get(selectedIndex).getName();
            }
        }
        return null;
    }
    
    /**
     * 重置指针位置
     */
    public void reset()
    {
        // The index is reset before selecting, so the getters agree with the channel shown; when
        // channels exist, every call notifies the listener again.
        selectedIndex = 0;
        if (!CollectionUtil.isEmpty(channels))
        {
            selectChannel(0);
        }
        if (listView != null)
        {
            // Scrolls the list back to the first row.
            listView.setSelection(0);
        }
    }
    
    /**
     * 恢复下拉框的背景和右侧图标
     */
    @Override
    public void onDismiss()
    {
        // Restores the spinner's closed background and right-icon state that the show methods
        // changed.
        if (spinnerText != null)
        {
            spinnerText.setBackgroundResource(R.drawable.bg_spinner_normal);
            spinnerText.setRightDrawable(false);
        }
    }
    
    /**
     * when click the item to select channel
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position is stored before selecting, so later getter calls return this channel.
        selectedIndex = position;
        selectChannel(position);
        // Dismissing triggers onDismiss, which restores the spinner's closed look.
        dismiss();
    }
    
    /**
     * 修复pop显示时位置过长，而非齐平的问题 重写父类方法
     */
    @Override
    public void showAsDropDown(View anchor)
    {
        // Size is recomputed on every show, so the popup matches the spinner's current width and
        // the current channel count.
        adjustSize();
        if (spinnerText != null)
        {
            spinnerText.setBackgroundResource(R.drawable.bg_spinner_show_down);
        }
        super.showAsDropDown(anchor);
    }
    
    /**
     * 修复pop显示时位置过长，而非齐平的问题 重写父类方法
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y)
    {
        // Same sizing and background switch as showAsDropDown.
        adjustSize();
        if (spinnerText != null)
        {
            spinnerText.setBackgroundResource(R.drawable.bg_spinner_show_down);
        }
        super.showAtLocation(parent, gravity, x, y);
    }
    
    /**
     * 获取频道列表
     */
    public List<ChannelDetail> getChannels()
    {
        // Returns this popup's own list reference, not a copy; it is null when construction found
        // no channels.
        return channels;
    }
    
    /**
     * 内部接口，用来处理外部逻辑
     */
    public interface OnChannelSelectedListener
    {
        /**
         * Called after each selection, including the automatic selection of channel 0 in reset,
         * with the chosen channel and the spinner its label was written into.
         */
        void onChannelSelected(ChannelDetail channel, SpinnerTextView spinnerText);
    }
    
}
