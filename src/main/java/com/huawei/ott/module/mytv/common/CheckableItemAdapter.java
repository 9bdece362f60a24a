/*
 * Holds the edit-mode flag for a pinned-header list adapter and draws each row's selection marker
 * from it. setEditState stores the flag and asks the list to rebind, so rows go through
 * updateCheckState again. In edit mode that shows a circle background, with a checkmark when the
 * row is checked. Outside edit mode it hides the marker views. ItemViewHolder carries the three
 * views that method touches.
 */
package com.huawei.ott.module.mytv.common;

import android.content.Context;
import android.view.View;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.pinnedheaderlist.PinnedHeaderAdapter;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import nl.tmobiletv.vinson.R;

/**
 * 管理编辑状态的adapter
 */

public abstract class CheckableItemAdapter extends PinnedHeaderAdapter
{
    
    private static final String TAG = CheckableItemAdapter.class.getSimpleName();

    protected Context context;

    /**
     * When true, the phone checkbox stays hidden in edit mode, even though the icon and its layout
     * are still shown.
     */
    protected boolean selectionDisabled = false;

    protected boolean editMode = false;

    /**
     * Expects item.icon and item.layout to be non-null; checkBox may be null and is touched only
     * on phones. In edit mode checked is unboxed, so it must not be null.
     */
    protected void updateCheckState(Boolean checked, ItemViewHolder item)
    {
        int id;
        int backgroundId;
        if (editMode)
        {
            if (checked)
            {
                id = R.drawable.ic_wl_checkmark_black;
                backgroundId = R.drawable.bg_circle_selected;
            }
            else
            {
                // Zero stands for the unchecked case: no checkmark drawable is loaded and the icon
                // image is cleared below.
                id = 0;
                backgroundId = R.drawable.bg_circle_normal;
            }
            if (!DeviceInfo.isPad() && null != item.checkBox && !selectionDisabled)
            {
                item.checkBox.setVisibility(View.VISIBLE);
            }
            if (id == 0)
            {
                item.icon.setImageDrawable(null);
            }
            else
            {
                item.icon.setImageDrawable(ViewBackgrounds.getInstance().getDrawable(context.getResources(), id));
            }
            item.icon.setBackground(ViewBackgrounds.getInstance().getDrawable(context.getResources(), backgroundId));
            
            item.layout.setVisibility(View.VISIBLE);
            item.icon.setVisibility(View.VISIBLE);
        }
        else
        {
            // Leaving edit mode hides the phone checkbox whatever selectionDisabled says, unlike
            // the edit-mode branch above.
            if (!DeviceInfo.isPad() && null != item.checkBox)
            {
                item.checkBox.setVisibility(View.GONE);
            }
            item.layout.setVisibility(View.GONE);
            item.icon.setVisibility(View.GONE);
        }
    }

    public void setEditState(boolean state)
    {
        DebugLog.debug(TAG, "setEditState");
        editMode = state;
        // The rebind is what applies the new flag; without it, rows already drawn keep their old
        // marker state.
        notifyDataSetChanged();
    }

    public static class ItemViewHolder
    {

        public ImageViewExt icon;

        public ImageViewExt checkBox;

        public RelativeLayoutExt layout;

    }

}
