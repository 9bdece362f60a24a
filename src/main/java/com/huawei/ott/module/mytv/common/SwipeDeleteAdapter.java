/*
 * Base for My TV list adapters whose rows can be checked, swiped to show a delete action, grouped
 * into sections and reordered by dragging. It holds the CommonContent list, the selection and the
 * sort key. A click on a row's front layout or delete text becomes an ItemActionListener call with
 * the position read from the view's tag. Subclasses inflate rows and call bindHolderViews to find
 * shared views, then use tintIcon, updateDividers and bindVodName while binding. The reorder
 * callbacks move items in place and refresh the list.
 */
package com.huawei.ott.module.mytv.common;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.gridview.ReorderableGridAdapter;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.service.mining.VODMining;

import java.util.List;

import nl.tmobiletv.vinson.R;

public abstract class SwipeDeleteAdapter extends CheckableItemAdapter implements
        ReorderableGridAdapter, View.OnClickListener {

    private final String TAG = SwipeDeleteAdapter.class.getSimpleName();

    /**
     * Holds every view a row may use; fields that a layout or device type does not set stay null,
     * such as the dividers and check box on tablets.
     */
    public static class SwipeItemViewHolder extends CheckableItemAdapter.ItemViewHolder {
        public TextViewExt contentName;
        public TextViewExt deleteText;
        public TextViewExt secondLine;
        public RelativeLayoutExt posterLayout;
        public ImageViewExt badge;
        public ImageViewExt poster;
        public ImageViewExt hdIcon;
        public View frontLayout;
        public ImageViewExt dividerLine;

        public TextViewExt subtitle;
        public ProgressBar progressBar;
        public ImageViewExt intervalDivider;
        public TextViewExt extraLabel;
        public RelativeLayoutExt extraLayout;
        public TextViewExt extraText;
        public RelativeLayoutExt ribbon;
        public View extraView;
        public View divider2;
        public View spareView;
    }

    /**
     * setItems stores the caller's list and getItems returns that same reference, so the reorder
     * callbacks change the caller's list too.
     */
    protected List<CommonContent> items;
    protected List<Integer> selectedPositions;
    protected String sortKey;
    protected ItemActionListener actionListener;

    public interface ItemActionListener {
        void onItemAction(boolean hasDelete, int position);
    }

    public void setSelectedPositions(List<Integer> selectedPositions) {
        this.selectedPositions = selectedPositions;
    }

    public List<CommonContent> getItems() {
        return items;
    }

    public void setItems(List<CommonContent> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // When CollectionUtil reports the list empty, no rows are shown.
        return CollectionUtil.isEmpty(items) ? 0 : items.size();

    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an item's id changes whenever it moves.
        return i;
    }

    @Override
    public void onClick(View v) {
        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + v.toString());

        // The tag must be the Integer position set during binding; a view without one fails this
        // cast.
        int position = (Integer) v.getTag();
        DebugLog.debug(TAG, "Favorite item delete onClick.position:" + position);
        switch (v.getId()) {
            case R.id.mytv_text_item_delete:
                // true means the delete text was tapped, and false below means the row's front
                // layout was tapped.
                actionListener.onItemAction(true, position);
                break;
            case R.id.front_layout:
                actionListener.onItemAction(false, position);
                break;
            default:
                break;

        }
    }

    @Override
    public void setEditState(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public void onSectionChanged(int oldPosition, int newPosition) {
        // remove(Object) takes out the first equal element, then the item is inserted at
        // newPosition in the shortened list.
        CommonContent content = items.get(oldPosition);
        items.remove(content);
        items.add(newPosition, content);
        notifyDataSetChanged();
    }

    @Override
    public void onSectionRemoved(int oldPosition, int newPosition) {
        CommonContent content = items.get(oldPosition);
        // The order of add and remove keeps the indexes right. Moving forward inserts after the
        // target first, so oldPosition is untouched. Moving backward inserts first, which shifts
        // the old copy to oldPosition + 1. For example, moving index 1 to 3 in [A,B,C,D,E] gives
        // [A,B,C,D,B,E], then [A,C,D,B,E]. Equal positions change nothing but still refresh the
        // list.
        if (oldPosition < newPosition) {
            items.add(newPosition + 1, content);
            items.remove(oldPosition);
        } else if (oldPosition > newPosition) {
            items.add(newPosition, content);
            items.remove(oldPosition + 1);
        }
        notifyDataSetChanged();
    }

    protected void tintIcon(View view, int in_edit_color) {
        // Tinting applies only on tablets.
        if (!DeviceInfo.isPad())
            return;
        Drawable icon;
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            icon = imageView.getDrawable();
        } else {
            icon = view.getBackground();
        }
        // Clearing the filter first stops a recycled view from keeping the edit tint after edit
        // mode ends.
        icon.clearColorFilter();

        if (editMode) {
            icon.setColorFilter(in_edit_color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    protected void bindHolderViews(SwipeItemViewHolder holder, View convertView) {
        holder.frontLayout = convertView.findViewById(R.id.front_layout);
        holder.posterLayout = (RelativeLayoutExt) convertView.findViewById(R.id.layout_poster);
        holder.poster = (ImageViewExt) convertView.findViewById(R.id.imageview_poster);
        holder.contentName = (TextViewExt) convertView.findViewById(R.id.textview_content_name);
        holder.layout = (RelativeLayoutExt) convertView.findViewById(R.id.layout_delete_state);
        holder.icon = (ImageViewExt) convertView.findViewById(R.id.imageview_delete_state);
        holder.deleteText = (TextViewExt) convertView.findViewById(R.id.mytv_text_item_delete);
        // Tablet rows stop here, leaving dividerLine, intervalDivider and checkBox null;
        // updateDividers returns early on tablets to match.
        if (DeviceInfo.isPad())
            return;

        holder.dividerLine = (ImageViewExt) convertView.findViewById(R.id.divide_line);
        holder.intervalDivider = (ImageViewExt) convertView.findViewById(R.id.interval_divide_line);
        holder.checkBox = (ImageViewExt) convertView.findViewById(R.id.image_edit);
    }


    protected void updateDividers(int position, SwipeItemViewHolder holder) {
        if (DeviceInfo.isPad()) {
            return;
        }
        MyCommonTools.setDownloadLeftMargin(holder.posterLayout, editMode);
        // Selected rows, and rows with a visible progress bar, show no divider at all.
        if (!items.get(position).isSelected()
                && !(holder.progressBar != null && holder.progressBar.getVisibility() == View.VISIBLE)) {
            // The last row gets the full divider line; every other row gets the inset interval
            // divider.
            if (position == items.size() - 1) {
                holder.intervalDivider.setVisibility(View.GONE);
                holder.dividerLine.setVisibility(View.VISIBLE);
            } else {
                MyCommonTools.setDownloadLeftMargin(holder.intervalDivider, editMode);
                holder.intervalDivider.setVisibility(View.VISIBLE);
                holder.dividerLine.setVisibility(View.GONE);
            }
        } else {
            holder.intervalDivider.setVisibility(View.GONE);
            holder.dividerLine.setVisibility(View.GONE);
        }
    }

    protected boolean isHighDefinition(VOD vod) {
        // A definition value of "1" counts as high definition.
        return "1".equals(VODMining.getDefinition(vod));
    }

    /** The sections of a grouped list: how many, the rows in one, and a section's header view. */
    public abstract int getSectionCount();

    public abstract int getSectionItemCount(int section);

    public abstract View getSectionView(int position, View convertView, ViewGroup parent);

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }


    protected void bindVodName(VOD vod, TextViewExt nameText) {
        // On phones an HD VOD gets the logo drawable at the end of its name, and the name wraps
        // its content so the logo sits just after the text.
        if(VodDetailUtil.isHdVod(vod) && !DeviceInfo.isPad()){
            Drawable drawable2 =  ViewBackgrounds.getInstance().getDrawable2(context.getResources(), R.drawable.vr_vrlogo_and);
            drawable2.setBounds(context.getResources().getDimensionPixelSize(R.dimen.vr_logo_name_left), 0, context.getResources().getDimensionPixelSize(R.dimen.vr_logo_name_right), context.getResources().getDimensionPixelSize(R.dimen.vr_height));
            ViewGroup.LayoutParams layoutParams = nameText.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            nameText.setCompoundDrawables(null, null, drawable2, null);
            nameText.setLayoutParams(layoutParams);
            nameText.setPadding(0, 0, context.getResources().getDimensionPixelSize(R.dimen.vr_logo_name_left), 0);
        }else{
            // Clears the drawable and padding so a recycled view does not keep the logo from an
            // earlier HD item.
            nameText.setCompoundDrawables(null, null, null, null);
            nameText.setPadding(0, 0, 0, 0);
        }
        nameText.setText(vod.getName());
    }
}
