/*
 * Feeds a RecyclerView with channel rows, each showing a poster, a channel name, the current
 * programme name (or a placeholder text) and an HD badge. In edit mode each row shows a selection
 * circle; a tap then toggles the row in selectedChannels and reports the new state through
 * SelectionListener.onSelectionChanged. Outside edit mode a tap reports onChannelClick. A row's
 * delete text always reports that single row for deletion. setChannels must run before binding or
 * selectAll, and a listener must be set before edit-mode taps happen.
 */
package com.huawei.ott.module.mytv.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.vsp.node.Channel;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.service.mining.ChannelDetailMining;
import com.huawei.ott.service.mining.ChannelMining;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder> {
    /**
     * Rows to show, set by setChannels. getItemCount treats null as no rows, but selectAll and the
     * edit-mode tap read this list directly, so it must be set before they run.
     */
    private List<CommonContent> channels;
    private Context context;
    /**
     * When true, rows show the selection circle and taps toggle selection instead of reporting a
     * channel click. setEditMode requests no redraw, so callers refresh the rows themselves.
     */
    private boolean editMode;
    private LayoutInflater inflater;
    /**
     * noneSelected and allDeselected record the last bulk selection change. selectAll
     * clears both, clearSelection sets only noneSelected, and clearSelectedChannels sets only
     * allDeselected.
     */
    private boolean noneSelected = true;

    /**
     * onSelectionChanged gets (hasSelection, allSelected) after each edit-mode tap.
     * onChannelsDeleted gets a one-item list from a row's delete text.
     */
    public interface SelectionListener {
        void onChannelClick(CommonContent commonContent);

        void onChannelsDeleted(List<CommonContent> list);

        void onSelectionChanged(boolean hasSelection, boolean allSelected);
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout deleteStateLayout;
        ImageView deleteStateIcon;
        TextView deleteText;
        TextView contentName;
        View frontLayout;
        ImageView posterImage;
        public TextViewExt secondLine;
        ImageView hdIcon;

        /**
         * Starts the icon in the unchecked look (normal circle, no image), which matches what
         * onBindViewHolder draws for unselected content.
         */
        public ChannelViewHolder(View itemView) {
            super(itemView);
            this.deleteStateLayout = (RelativeLayout) itemView.findViewById(R.id.layout_delete_state);
            this.deleteStateIcon = (ImageView) itemView.findViewById(R.id.imageview_delete_state);
            this.frontLayout = itemView.findViewById(R.id.front_layout);
            this.posterImage = (ImageView) itemView.findViewById(R.id.imageview_poster);
            this.hdIcon = (ImageView) itemView.findViewById(R.id.imageview_hd_icon);
            this.contentName = (TextView) itemView.findViewById(R.id.textview_content_name);
            this.deleteText = (TextView) itemView.findViewById(R.id.mytv_text_item_delete);
            this.deleteStateIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            this.deleteStateIcon.setBackgroundResource(R.drawable.bg_circle_normal);
            this.deleteStateIcon.setImageDrawable(null);
            this.secondLine = (TextViewExt) itemView.findViewById(R.id.textview_second_line);
        }
    }

    private boolean allDeselected;
    /**
     * The selected rows in tap order. Binding, taps, selectAll and both clear methods all read or
     * change this one list, and getSelectedChannels hands it out directly.
     */
    private List<CommonContent> selectedChannels = new ArrayList<>();
    private SelectionListener selectionListener;

    public ChannelAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both count as zero rows.
        return CollectionUtil.isEmpty(this.channels) ? 0 : this.channels.size();
    }

    /**
     * Looks up the detail by the channel's id and takes the poster URL, the slave address list and
     * the display name from it. A null channel instead gets the ic_wl_tv_guide drawable and a
     * cleared name, so a recycled row shows nothing from its earlier channel.
     */
    private void bindChannelInfo(Channel channel, ChannelViewHolder channelViewHolder) {
        if (channel != null) {
            ChannelDetail channelDetail = ChannelDetailTool.fillChannelDetail(channel.getId());
            new OTTGlide().display(this.context, channelViewHolder.posterImage, ChannelDetailMining.getChannelPictureURL(channelDetail), ChannelDetailMining.getHCSSlaveAddressList(channelDetail), R.drawable.ic_wl_tv_guide);
            String channelName = ChannelDetailMining.getChannelDetailName(channelDetail);
            if (TextUtils.isEmpty(ChannelMining.getPlaybillLiteName(channel))) {
                StringResolver.getInstance().getString(this.context.getResources(), R.string.fill_program_name);
            }
            channelViewHolder.contentName.setText(channelName);
        } else {
            channelViewHolder.posterImage.setImageResource(R.drawable.ic_wl_tv_guide);
            channelViewHolder.contentName.setText(null);
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Empties the selection and redraws every row, so each check mark turns off. The listener is
     * not called.
     */
    public void clearSelection() {
        this.selectedChannels.clear();
        this.noneSelected = true;
        notifyDataSetChanged();
    }

    /**
     * Copies every row into the selection and redraws, so all rows draw checked. The listener is
     * not told, and channels must not be null here.
     */
    public void selectAll() {
        this.selectedChannels.clear();
        this.selectedChannels.addAll(this.channels);
        this.noneSelected = false;
        this.allDeselected = false;
        notifyDataSetChanged();
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ChannelViewHolder(this.inflater.inflate(R.layout.item_my_common_channel_swipe, viewGroup, false));
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder channelViewHolder, int position) {
        // content and holder are final so the click listeners below can reach this bind's row.
        // Each bind sets new listeners, replacing the ones from the holder's earlier row.
        final CommonContent content = this.channels.get(position);
        final ChannelViewHolder holder = channelViewHolder;
        Channel channel = ContentUtil.getChannel(content);
        bindChannelInfo(channel, channelViewHolder);
        bindHdIcon(channel, channelViewHolder);
        String playbillLiteName = ChannelMining.getPlaybillLiteName(channel);
        // With no playbill name, the fill_program_name text is shown, so the second line is never
        // left blank.
        String secondLineText = TextUtils.isEmpty(playbillLiteName)
                ? StringResolver.getInstance().getString(this.context.getResources(), R.string.fill_program_name)
                : playbillLiteName;
        channelViewHolder.secondLine.setText(secondLineText);
        if (this.editMode) {
            channelViewHolder.deleteStateLayout.setVisibility(View.VISIBLE);
        } else {
            channelViewHolder.deleteStateLayout.setVisibility(View.GONE);
        }
        // The check state on bind comes from selectedChannels. After selectAll every row draws
        // checked, and after either clear every row draws unchecked. Single taps update the row
        // in place.
        if (!this.selectedChannels.contains(content)) {
            channelViewHolder.deleteStateIcon.setBackgroundResource(R.drawable.bg_circle_normal);
            channelViewHolder.deleteStateIcon.setImageDrawable(null);
            channelViewHolder.deleteStateIcon.setSelected(false);
        } else {
            channelViewHolder.deleteStateIcon.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(this.context.getResources(), R.drawable.ic_wl_checkmark_black));
            channelViewHolder.deleteStateIcon.setBackgroundResource(R.drawable.bg_circle_selected);
            channelViewHolder.deleteStateIcon.setSelected(true);
        }
        ColorResolver.getInstance().getColor(this.context.getResources(), R.color.C12);
        channelViewHolder.frontLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's own selected flag decides the toggle, not the list. A row drawn
                // checked is removed from the selection, and an unchecked row is added.
                if (ChannelAdapter.this.editMode) {
                    if (holder.deleteStateIcon.isSelected()) {
                        holder.deleteStateIcon.setBackgroundResource(R.drawable.bg_circle_normal);
                        holder.deleteStateIcon.setImageDrawable(null);
                        holder.deleteStateIcon.setSelected(false);
                        ChannelAdapter.this.selectedChannels.remove(content);
                    } else {
                        holder.deleteStateIcon.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(ChannelAdapter.this.context.getResources(), R.drawable.ic_wl_checkmark_black));
                        holder.deleteStateIcon.setBackgroundResource(R.drawable.bg_circle_selected);
                        holder.deleteStateIcon.setSelected(true);
                        ChannelAdapter.this.selectedChannels.add(content);
                    }
                    // Reports the new state. With 3 rows, selecting all 3 gives (true, true),
                    // dropping one gives (true, false), and dropping the rest gives (false,
                    // false). The listener is called here without a null check.
                    if (CollectionUtil.isEmpty(ChannelAdapter.this.selectedChannels) && ChannelAdapter.this.selectedChannels.size() == 0) {
                        ChannelAdapter.this.selectionListener.onSelectionChanged(false, false);
                    } else if (ChannelAdapter.this.selectedChannels.size() == ChannelAdapter.this.channels.size() && ChannelAdapter.this.selectedChannels.containsAll(ChannelAdapter.this.channels)) {
                        ChannelAdapter.this.selectionListener.onSelectionChanged(true, true);
                    } else {
                        ChannelAdapter.this.selectionListener.onSelectionChanged(true, false);
                    }
                } else if (ChannelAdapter.this.selectionListener != null) {
                    ChannelAdapter.this.selectionListener.onChannelClick(content);
                }
            }
        });
        channelViewHolder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a new list holding only this row, not the current selection.
                if (ChannelAdapter.this.selectionListener != null) {
                    List<CommonContent> contents = new ArrayList<>();
                    contents.add(content);
                    ChannelAdapter.this.selectionListener.onChannelsDeleted(contents);
                }
            }
        });
    }

    /**
     * Unlike clearSelection, this requests no redraw, so rows on screen keep their drawn check
     * marks until they are rebound.
     */
    public void clearSelectedChannels() {
        this.allDeselected = true;
        this.selectedChannels.clear();
    }

    public void setChannels(List<CommonContent> channels) {
        this.channels = channels;
    }

    private void bindHdIcon(Channel channel, ChannelViewHolder channelViewHolder) {
        // The HD badge takes no space at all when the channel does not report HD support.
        if (ChannelMining.getIsSupportDefinitionHD(channel)) {
            channelViewHolder.hdIcon.setVisibility(View.VISIBLE);
        } else {
            channelViewHolder.hdIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the live list, so a caller that changes it also changes the selection used by
     * binding and taps.
     */
    public List<CommonContent> getSelectedChannels() {
        return this.selectedChannels;
    }
}
