/*
 * Renders content rows grouped under section titles; subclasses supply the row view, the row
 * content and each entry's title. In bindSection, entries marked selected are drawn as title rows
 * and the others as swipeable content rows. A content row's check marker follows the list's
 * checked state. Section sizes come from selectedPositions by section index: getSectionItemCount
 * reads one entry, and getSectionView sums the earlier entries to find a section's first item.
 * configurePinnedHeader keeps the shown title in the header's tag and rewrites the text only when
 * it changes.
 */
package com.huawei.ott.module.mytv.common;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.pinnedheaderlist.ItemMenuView;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import nl.tmobiletv.vinson.R;

/**
 * 显示分组的列表
 */

public abstract class GroupedContentAdapter extends SwipeDeleteAdapter
{
    protected boolean editMode2;

    public abstract View createItemView(int position, View convertView, ViewGroup parent);

    @Override
    protected boolean isSectionHeader(int position)
    {
        // Reads the following item, so the last position is never reported as a header. Position
        // 0 is never reported as a header either.
        boolean isSectionHeader = false;
        if (position > 0 && position < items.size() - 1)
        {
            boolean isTheSameSection = isSameSection(items.get(position), items.get(position + 1));
            /**
             * If two items don't belong to the same section, then the top of this child item will be section header.
             */
            if (!isTheSameSection)
            {
                isSectionHeader = true;
            }
        }
        return isSectionHeader;
    }

    @Override
    public int getSectionItemCount(int section)
    {
        // Each entry of selectedPositions is read as the item count of the section at that index.
        return selectedPositions.get(section);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View item = createItemView(position, convertView, parent);
        if (DeviceInfo.isPad())
        {
            return item;
        }
        ItemMenuView menuView = ((ItemMenuView) item);

        /**
         * 设置item被选中时的状态
         */
        CommonContent commonContent = items.get(position);
        boolean selected = commonContent.isSelected();
        // On phones the row's selected flag is attached to the menu view as a Boolean tag,
        // alongside its focus manager.
        menuView.setTag(R.id.ItemMenuViewTag, Boolean.valueOf(selected));
        menuView.setFocusManager((ItemMenuView.FocusManager) parent);
        return menuView;
    }

    @Override
    public void configurePinnedHeader(View header, int position)
    {
        TextViewExt sectionCaptionView = (TextViewExt) header.findViewById(R.id.textview_title_name);

        // The tag holds the title last written to this header. The text is set only at position 0
        // or when the item's title differs, so repeated scroll steps within one section leave it
        // alone.
        String tempTitle = (String) header.getTag();
        String title = getSectionTitle(items.get(position));
        boolean isSameSection = TextUtils.equals(title, tempTitle);
        if (position == 0 || !isSameSection)
        {
            sectionCaptionView.setText(title);
            header.setTag(title);
        }
    }

    @Override
    public int getSectionCount()
    {
        // Zero when CollectionUtil reports selectedPositions empty, otherwise one section per
        // entry.
        return CollectionUtil.isEmpty(selectedPositions) ? 0 : selectedPositions.size();
    }

    protected void bindItem(int position, SwipeItemViewHolder holder, ViewGroup parent)
    {
        CommonContent commonContent = items.get(position);
        // Both views are shown again because a recycled holder may have been hidden by bindSection
        // when it last showed a title row.
        holder.frontLayout.setVisibility(View.VISIBLE);
        holder.extraView.setVisibility(View.VISIBLE);

        bindContentView(commonContent, position, holder);
        // parent must be an AbsListView; the marker follows its checked state at this position.
        updateCheckState(((AbsListView) parent).isItemChecked(position), holder);
        // Both click targets are tagged with the position as an Integer and use this adapter as
        // their click listener.
        holder.deleteText.setTag(Integer.valueOf(position));
        holder.frontLayout.setTag(Integer.valueOf(position));
        holder.frontLayout.setOnClickListener(this);
        holder.deleteText.setOnClickListener(this);
        int color = ColorResolver.getInstance().getColor(context.getResources(), R.color.C19);
        tintIcon(holder.poster, color);
    }

    protected abstract void bindContentView(CommonContent commonContent, int position, SwipeItemViewHolder holder);

    protected void bindSection(int position, SwipeItemViewHolder holder, ViewGroup parent)
    {
        CommonContent commonContent = items.get(position);
        // A selected entry becomes a title row: the front and back views are hidden and only the
        // extra layout with the section title stays. Other entries bind as normal rows and hide
        // the title layout.
        if (commonContent.isSelected())
        {
            String tempTitle = getSectionTitle(commonContent);
            holder.extraText.setText(tempTitle);
            holder.frontLayout.setVisibility(View.GONE);
            holder.extraView.setVisibility(View.GONE);
            holder.extraLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            bindItem(position, holder, parent);
            holder.extraLayout.setVisibility(View.GONE);
        }
    }

    public boolean isSameSection(CommonContent p1, CommonContent p2)
    {
        String sectionTitle1 = getSectionTitle(p1);
        String sectionTitle2 = getSectionTitle(p2);
        return TextUtils.equals(sectionTitle1, sectionTitle2);
    }

    protected abstract String getSectionTitle(CommonContent commonContent);

    @Override
    public View getSectionView(int position, View convertView, ViewGroup parent)
    {
        SectionHeaderHolder holder;
        View rowView;
        if (convertView == null)
        {
            holder = new SectionHeaderHolder();
            rowView = LayoutInflater.from(context).inflate(R.layout.item_my_float_slide, parent, false);
            holder.divider = rowView.findViewById(R.id.devide_line);
            holder.titleText = (TextViewExt) rowView.findViewById(R.id.textview_title_name);
            rowView.setTag(holder);
        }
        else
        {
            holder = (SectionHeaderHolder) convertView.getTag();
            rowView = convertView;
        }
        // Summing the sizes of all earlier sections gives the index of this section's first item.
        // For example, with sizes 3, 2, 4, section 2 starts at 3 + 2 = 5.
        int counterPosition = 0;
        for (int i = 0; i < position; i++)
        {
            if (position > 0)
            {
                counterPosition += this.selectedPositions.get(i);
            }
        }

        if (0 == position)
        {
            holder.divider.setVisibility(View.GONE);
        }
        else
        {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // If the summed index runs past the end of items, the recycled title text is left as it
        // was.
        if (items.size() > counterPosition)
        {
            String title = getSectionTitle(items.get(counterPosition));
            holder.titleText.setText(title);
        }
        return rowView;
    }

    class SectionHeaderHolder
    {
        public View divider;

        public TextViewExt titleText;
    }

    public void setEditMode(boolean isEditMode)
    {
        editMode2 = isEditMode;
    }

    @Override
    protected void bindHolderViews(SwipeItemViewHolder holder, View rowView)
    {
        super.bindHolderViews(holder, rowView);
        // The title views are looked up only on phones; on tablets extraLayout and extraText are
        // not set here.
        if (!DeviceInfo.isPad())
        {
            holder.extraLayout = (RelativeLayoutExt) rowView.findViewById(R.id.layout_title_name);
            holder.extraText = (TextViewExt) rowView.findViewById(R.id.textview_title_name);
        }

        holder.extraView = rowView.findViewById(R.id.back_layout);
        holder.secondLine = (TextViewExt) rowView.findViewById(R.id.textview_second_line);
        holder.extraLabel = (TextViewExt) rowView.findViewById(R.id.textview_third_line);

    }

}
