package com.huawei.ott.gadget.pinnedheaderlist;

import android.view.View;
import android.widget.BaseAdapter;

import com.huawei.ott.dimen4.ResourceIds;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

public abstract class PinnedHeaderAdapter extends BaseAdapter {
    /**
     * Return value of the {@link #getPinnedState(int)} method to indicate that
     * the boundary between the current section and the previous one should be
     * displayed as a progressive transition between fixed View and the
     * instance of the regular item View.
     */
    public static final int PINNED_PROGRESSIVE_VIEW = 2;

    /**
     * Return value of the {@link #getPinnedState(int)} method to indicate that
     * the current section should be displayed as a normal, non-progressive
     * item View.
     */
    public static final int PINNED_STATIC_VIEW = 1;

    /**
     * Return value of the {@link #getPinnedState(int)} method to indicate that
     * the current section should be hidden and pinned View should not be
     * displayed on the screen just yet.
     */
    public static final int PINNED_HIDDEN_VIEW = 0;

    /**
     * Return the current pinned state based on the list top item.
     *
     * @param position Current list top item position.
     * @return The pinned state. One of the {@link #PINNED_PROGRESSIVE_VIEW},
     * {@link #PINNED_STATIC_VIEW} and {@link #PINNED_HIDDEN_VIEW} constants
     * defined by this class.
     */
    public int getPinnedState(int position) {
        // An empty adapter or a negative position, such as an invalid first visible position,
        // hides the header.
        if (getCount() == 0 || position < 0) {
            return PINNED_HIDDEN_VIEW;
        }

        if (isSectionHeader(position)) {
            return PINNED_PROGRESSIVE_VIEW;
        }

        return PINNED_STATIC_VIEW;
    }

    @Override
    public Object getItem(int position) {
        // Items are their own positions, so getItem and getItemId carry no data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected abstract boolean isSectionHeader(int position);

    public void onSectionChanged(int from, int to) {
    }

    public void onSectionRemoved(int from, int to) {
    }

    /**
     * This method is similar to {@link android.widget.BaseAdapter#getView},
     * but will only be called for section headers.
     *
     * @param v         The pinned header view to be configured.
     * @param position  The row position for which the pinned View shall be
     *                  configured.
     */
    public abstract void configurePinnedHeader(View v, int position);

    protected void applyRowBackground(int position, LinearLayoutExt lp, int spacerPosition) {
        // On pads no row background is set here.
        if (!DeviceInfo.isPad()) {
            // When the spacer row is at an odd position, rows from it onward shift parity by one.
            // For example, with the spacer at 3, row 4 counts as 5 and gets the odd-row
            // background.
            if (position >= spacerPosition && spacerPosition % 2 != 0) {
                position = position + 1;
            }

            if (position % 2 == 0) {
                ViewBackgrounds.getInstance().setPressedBackground(lp, OTTSDK.getApplicationContext().getResources(), ResourceIds.C19, ResourceIds.C04, true);
            } else {
                ViewBackgrounds.getInstance().setPressedBackground(lp, OTTSDK.getApplicationContext().getResources(), ResourceIds.C19, ResourceIds.C02, true);
            }
        }
    }
}
