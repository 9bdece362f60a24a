/*
 * Binds swipeable channel rows in a list, each with a delete or unlock action behind it.
 * createItemView inflates a row or reuses one through a holder stored as the view's tag.
 * bindChannelRow then fills in the channel poster, name, current programme, HD badge, check state,
 * tint and dividers. Each row's front layout and action text carry their position as a tag and
 * send clicks to the inherited onClick, which reports them to the ItemActionListener. setEditMode
 * switches the action text between unlock and delete, and the change shows on the next bind.
 */
package com.huawei.ott.module.mytv.common;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.vsp.node.Channel;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.service.mining.ChannelDetailMining;
import com.huawei.ott.service.mining.ChannelMining;

import nl.tmobiletv.vinson.R;

public class ChannelSwipeAdapter extends AbstractMenuItemAdapter {

    /**
     * context and actionListener are inherited fields that binding and clicks rely on, so they are
     * set here before any row is created.
     */
    public ChannelSwipeAdapter(Context context, ItemActionListener actionListener) {
        this.context = context;
        this.actionListener = actionListener;
    }

    private void bindChannelRow(int position, ViewGroup parent, SwipeItemViewHolder holder) {
        // ContentUtil takes the Channel out of the wrapped item; it may be null, and
        // bindChannelInfo returns early in that case.
        Channel data = ContentUtil.getChannel(items.get(position));
        bindChannelInfo(data, holder);
        bindHdIcon(data, holder);
        // The parent must be an AbsListView, because the list's checked state for this position
        // drives the row's check indicator.
        updateCheckState(((AbsListView) parent).isItemChecked(position), holder);
        int color = ColorResolver.getInstance().getColor(context.getResources(), R.color.C12);
        tintIcon(holder.posterLayout, color);

        // onClick reads this position tag back, so it has to be reset on every bind of a recycled
        // row.
        holder.frontLayout.setTag(position);
        holder.frontLayout.setOnClickListener(this);
        holder.deleteText.setTag(position);
        // selectionDisabled is set by setEditMode; true labels the action unlock and false labels
        // it delete.
        if (selectionDisabled) {
            StringResolver instance = StringResolver.getInstance();
            Resources resources = context.getResources();
            holder.deleteText.setText(instance.getString(resources, R.string.unlock));
        } else {
            StringResolver instance = StringResolver.getInstance();
            Resources resources = context.getResources();
            holder.deleteText.setText(instance.getString(resources, R.string.btn_delete));
        }

        holder.deleteText.setOnClickListener(this);
        updateDividers(position, holder);
    }

    public void setEditMode(boolean mode) {
        selectionDisabled = mode;
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        SwipeItemViewHolder holder;
        if (convertView == null) {
            holder = new SwipeItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_common_channel_swipe, parent, false);
            bindHolderViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (SwipeItemViewHolder) convertView.getTag();
        }

        // While a StickyGridHeadersGridView is measuring, the row is returned unbound.
        if (MyCommonTools.isStickyGrid(parent))
            return convertView;
        bindChannelRow(position, parent, holder);
        return convertView;
    }

    private void bindChannelInfo(Channel data, SwipeItemViewHolder holder) {
        if (data == null)
            return;
        // Details are looked up by channel id, and the icon falls back to the TV guide drawable if
        // no picture loads.
        ChannelDetail channelDetail = ChannelDetailTool.fillChannelDetail(data.getId());

        new OTTGlide().display(context, holder.poster, ChannelDetailMining.getChannelPictureURL(channelDetail),
                ChannelDetailMining.getHCSSlaveAddressList(channelDetail), R.drawable.ic_wl_tv_guide);

        String name = ChannelDetailMining.getChannelDetailName(channelDetail);
        String playbillName = ChannelMining.getPlaybillLiteName(data);
        // When the channel has no current programme name, a placeholder string is shown so the
        // second line is never blank.
        if (TextUtils.isEmpty(playbillName)) {
            StringResolver instance = StringResolver.getInstance();
            Resources resources = context.getResources();
            playbillName = instance.getString(resources, R.string.fill_program_name);
        }
        holder.contentName.setText(name);
        holder.secondLine.setText(playbillName);
    }

    private void bindHdIcon(Channel data, SwipeItemViewHolder holder) {
        if (ChannelMining.getIsSupportDefinitionHD(data)) {
            holder.hdIcon.setVisibility(View.VISIBLE);
        } else {
            holder.hdIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindHolderViews(SwipeItemViewHolder holder, View convertView) {
        // The base class finds the shared views; this adds the second text line and the HD icon
        // used by channel rows.
        super.bindHolderViews(holder, convertView);
        holder.secondLine = (TextViewExt) convertView.findViewById(R.id.textview_second_line);
        holder.hdIcon = (ImageViewExt) convertView.findViewById(R.id.imageview_hd_icon);
    }
}
