/*
 * Shows a list of CommonContent entries as channel rows whose root is an ItemMenuView, and tracks
 * which rows are picked for deletion. Each bind resolves the entry's Channel, then fills the
 * poster, name, HD icon and the playbill second line, and sets the row's look for edit mode and
 * its selection mark. In edit mode a tap on the front layout adds or removes the entry in
 * selectedItems and reports through onSelectionChanged; outside edit mode it reports
 * onChannelClick. The delete text reports a one-entry list through onChannelsDeleted. setItems
 * must run before rows are bound or enterSelectionMode is called, because both read items
 * directly.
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
import com.huawei.ott.gadget.pinnedheaderlist.ItemMenuView;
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

public class MyCommonAdapter extends RecyclerView.Adapter<MyCommonAdapter.ChannelViewHolder> {
    /**
     * Stored as passed to setItems, with no copy, so the caller's later changes show up here.
     * getItemCount treats null as empty.
     */
    private List<CommonContent> items;

    private Context context;

    private LayoutInflater inflater;

    /**
     * Read on each bind and each tap. setEditMode does not notify, so rows already on screen keep
     * their old layout until they are bound again.
     */
    private boolean editMode;

    /**
     * While this or selectionLocked is true, every bound row draws an unchecked mark. When both
     * are false, a bound row draws a checked mark only if selectedItems holds its item.
     */
    private boolean selectionHidden = true;

    /**
     * Membership uses the entries' equals through contains, remove and containsAll.
     * getSelectedItems returns this same list.
     */
    private List<CommonContent> selectedItems = new ArrayList<>();

    /**
     * Set by lockSelection and cleared only by enterSelectionMode. While it is set, taps in edit
     * mode still add entries here, but bound rows draw no checked mark.
     */
    private boolean selectionLocked;

    private OnChannelActionListener listener;

    /**
     * Shared by every row, so when one row's menu takes focus the menu of a different row is
     * closed.
     */
    private ItemMenuView lastMenu;

    public interface OnChannelActionListener {
        void onChannelClick(CommonContent item);

        void onChannelsDeleted(List<CommonContent> items);

        /**
         * showSelection is false only when nothing is selected, and allSelected is true only when
         * every item is selected.
         */
        void onSelectionChanged(boolean showSelection, boolean allSelected);
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        View front_layout;
        View back_layout;
        RelativeLayout layout_delete_state;

        ImageView imageview_delete_state;
        ImageView imageview_poster;
        ImageView imageview_hd_icon;
        TextView textview_content_name;
        TextViewExt textview_second_line;
        TextView mytv_text_item_delete;
        ImageView image_edit;

        ItemMenuView rootView;

        /**
         * @param itemView
         */
        public ChannelViewHolder(View itemView) {
            super(itemView);
            layout_delete_state = (RelativeLayout) itemView.findViewById(R.id.layout_delete_state);
            imageview_delete_state = (ImageView) itemView.findViewById(R.id.imageview_delete_state);
            front_layout = itemView.findViewById(R.id.front_layout);
            imageview_poster = (ImageView) itemView.findViewById(R.id.imageview_poster);
            imageview_hd_icon = (ImageView) itemView.findViewById(R.id.imageview_hd_icon);
            textview_content_name = (TextView) itemView.findViewById(R.id.textview_content_name);
            mytv_text_item_delete = (TextView) itemView.findViewById(R.id.mytv_text_item_delete);
            // Starting background only; every bind replaces it with the normal or the selected
            // circle.
            imageview_delete_state.setBackgroundResource(R.drawable.my_checkbox_circle);
            textview_second_line = (TextViewExt) itemView.findViewById(R.id.textview_second_line);
            image_edit = (ImageView) itemView.findViewById(R.id.image_edit);
            back_layout = itemView.findViewById(R.id.back_layout);

            // The inflated row's root is cast here, so the row layout's root view must be an
            // ItemMenuView.
            rootView = (ItemMenuView) itemView;
        }
    }

    /**
     * @param context
     */
    public MyCommonAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return CollectionUtil.isEmpty(items) ? 0 : items.size();
    }

    /**
     * Bind Channel info to UI components
     *
     * @param channel
     * @param holder
     */
    private void bindChannelInfo(Channel channel, ChannelViewHolder holder) {
        // A null channel clears the poster and name left from the view holder's previous binding.
        if (channel == null) {
            holder.imageview_poster.setImageResource(R.drawable.ic_wl_tv_guide);
            holder.textview_content_name.setText(null);
            return;
        }
        // The picture URL, fallback address list and display name all come from this detail,
        // looked up by the channel id, and not from the Channel itself.
        ChannelDetail detail = ChannelDetailTool.fillChannelDetail(channel.getId());
        String url = ChannelDetailMining.getChannelPictureURL(detail);
        OTTGlide ottGlide = new OTTGlide();
        ottGlide.display(context, holder.imageview_poster, url,
                ChannelDetailMining.getHCSSlaveAddressList(detail), R.drawable.ic_wl_tv_guide);
        String nameTxt = ChannelDetailMining.getChannelDetailName(detail);
        String lite = ChannelMining.getPlaybillLiteName(channel);
        if (TextUtils.isEmpty(lite)) {
            lite = StringResolver.getInstance().getString(context.getResources(), R.string.fill_program_name);
        }
        // Only the detail name goes on the first line. onBindViewHolder fills the second line
        // separately.
        holder.textview_content_name.setText(nameTxt);
    }

    /**
     * <p/>
     * exit delete mode
     */
    public void exitSelectionMode() {
        // Clears the picks and hides every mark, but leaves editMode and selectionLocked as they
        // were.
        selectedItems.clear();
        selectionHidden = true;
        notifyDataSetChanged();
    }

    /**
     * <p/>
     * enter delete mode
     */
    public void enterSelectionMode() {
        selectedItems.clear();
        // Selection starts with every item picked. For example, three items give three entries
        // here, and each row draws checked after the rebind.
        selectedItems.addAll(items);
        selectionHidden = false;
        selectionLocked = false;
        notifyDataSetChanged();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ChannelViewHolder(inflater
                .inflate(R.layout.item_my_common_channel_swipe, parent, false));
    }

    /**
     * @param editMode the editMode to set
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBindViewHolder(final ChannelViewHolder holder, int position) {
        // position must lie within items. ContentUtil may return a null channel, which
        // bindChannelInfo handles by showing the placeholder.
        final CommonContent content = items.get(position);
        final Channel channel = ContentUtil.getChannel(content);

        bindChannelInfo(channel, holder);
        bindHdIcon(channel, holder);

        String lite = ChannelMining.getPlaybillLiteName(channel);
        // With no playbill name the second line shows the fill_program_name string instead of
        // going blank.
        if (TextUtils.isEmpty(lite)) {
            lite = StringResolver.getInstance().getString(context.getResources(), R.string.fill_program_name);
        }

        holder.textview_second_line.setText(lite);
        holder.rootView.setEdit(this.editMode);
        // The position tag is what onMenuFocused compares to tell rows apart. It is rewritten on
        // every bind because recycled rows change position.
        holder.rootView.setTag(position);
        holder.rootView.setFocusManager(new ItemMenuView.FocusManager() {
            @Override
            public void onMenuFocused(ItemMenuView menuView) {
                if (lastMenu != null) {
                    // Example: row 3's menu is open and row 5's menu gains focus, so the tags 3
                    // and 5 differ and row 3's menu is hidden. If row 3 regains focus, its menu
                    // stays open.
                    if ((int)lastMenu.getTag() != (int)menuView.getTag()) {
                        // 当前tag不相等才hide lastMenu
                        lastMenu.hideMenu();
                    }
                }
                lastMenu = menuView;
            }
        });

        // Edit mode shows the selection circle and the edit icon and removes the back layout.
        // Normal mode does the reverse.
        if (editMode) {
            holder.layout_delete_state.setVisibility(View.VISIBLE);
            holder.image_edit.setVisibility(View.VISIBLE);
            holder.back_layout.setVisibility(View.GONE);
        } else {
            holder.layout_delete_state.setVisibility(View.GONE);
            holder.image_edit.setVisibility(View.GONE);
            holder.back_layout.setVisibility(View.VISIBLE);
        }

        // Recomputed on every bind, because the click handler changes a holder's mark in place and
        // a recycled holder would otherwise keep another row's mark.
        if (selectionLocked || this.selectionHidden || !selectedItems.contains(content)) {
            holder.imageview_delete_state.setBackgroundResource(R.drawable.bg_circle_normal);
            holder.imageview_delete_state.setImageDrawable(null);
            holder.imageview_delete_state.setSelected(false);
        } else {
            holder.imageview_delete_state.setImageDrawable(ViewBackgrounds.getInstance()
                    .getDrawable2(context.getResources(), R.drawable.ic_wl_checkmark_black));
            holder.imageview_delete_state.setBackgroundResource(R.drawable.bg_circle_selected);
            holder.imageview_delete_state.setSelected(true);
        }

        ColorResolver.getInstance().getColor(context.getResources(), R.color.C12);

        // The handlers capture this bind's content and holder, and each bind replaces them, so a
        // recycled row never acts on its old entry.
        holder.front_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    // select or unselected
                    if (holder.imageview_delete_state.isSelected()) {
                        // cancel select
                        holder.imageview_delete_state.setBackgroundResource(R.drawable.bg_circle_normal);
                        holder.imageview_delete_state.setImageDrawable(null);
                        holder.imageview_delete_state.setSelected(false);
                        // The tapped row's mark and selectedItems change together. A later rebind
                        // redraws the mark from the two flags and selectedItems.
                        selectedItems.remove(content);
                    } else {
                        holder.imageview_delete_state.setImageDrawable(ViewBackgrounds.getInstance()
                                .getDrawable2(context.getResources(), R.drawable.ic_wl_checkmark_black));
                        holder.imageview_delete_state.setBackgroundResource(R.drawable.bg_circle_selected);
                        holder.imageview_delete_state.setSelected(true);
                        selectedItems.add(content);
                    }
                    // Example with three items: picking two reports (true, false), picking the
                    // third reports (true, true), and clearing all of them reports (false, false).
                    if (CollectionUtil.isEmpty(selectedItems) && selectedItems.size() == 0) {
                        // nothing selected
                        listener.onSelectionChanged(false, false);
                    } else if (selectedItems.size() == items.size()
                            && selectedItems.containsAll(items)) {
                        // all selected
                        listener.onSelectionChanged(true, true);
                    } else {
                        listener.onSelectionChanged(true, false);
                    }

                } else if (listener != null) {
                    // Outside edit mode the tap opens the entry, provided a listener is set.
                    listener.onChannelClick(content);
                }
            }
        });

        holder.mytv_text_item_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The adapter removes nothing itself. It hands one entry to the listener and
                    // leaves removal and refresh to it.
                    List<CommonContent> removedItems = new ArrayList<CommonContent>();
                    removedItems.add(content);
                    listener.onChannelsDeleted(removedItems);
                }
            }

        });
    }

    public void lockSelection() {
        // No notify is sent, so rows already drawn keep their marks until they are bound again.
        selectionLocked = true;
        selectedItems.clear();
    }

    /**
     * @param listener the listener to set
     */
    public void setListener(OnChannelActionListener listener) {
        this.listener = listener;
    }

    /**
     * @param items
     */
    public void setItems(List<CommonContent> items) {
        this.items = items;
    }

    /**
     * Bind HD icon visibility
     *
     * @param channel
     * @param holder
     */
    private void bindHdIcon(Channel channel, ChannelViewHolder holder) {
        // Only controls visibility; a recycled row's icon is reset each time, whether it is HD or
        // not.
        boolean isHd = ChannelMining.getIsSupportDefinitionHD(channel);
        if (isHd) {
            holder.imageview_hd_icon.setVisibility(View.VISIBLE);
        } else {
            holder.imageview_hd_icon.setVisibility(View.GONE);
        }
    }

    /**
     * @return the selectedItems
     */
    public List<CommonContent> getSelectedItems() {
        // Returns the adapter's own list, so changes made by the caller alter the marks drawn at
        // the next bind.
        return selectedItems;
    }
}
