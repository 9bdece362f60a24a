/*
 * Turns the swipe-delete adapter into a flat list with no sections: section count and section
 * sizes return zero, there is no header view, and no position is a header. Subclasses build each
 * row in createItemView. On tablets getView returns that row unchanged. On phones it treats the
 * row as an ItemMenuView and gives it the parent list as its focus manager.
 */
package com.huawei.ott.module.mytv.common;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.ott.gadget.pinnedheaderlist.ItemMenuView;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

public abstract class AbstractMenuItemAdapter extends SwipeDeleteAdapter
{

    public abstract View createItemView(int position, View convertView, ViewGroup parent);

    @Override
    public int getSectionCount()
    {
        return 0;
    }

    @Override
    public int getSectionItemCount(int section)
    {
        return 0;
    }

    @Override
    public View getSectionView(int position, View convertView, ViewGroup parent)
    {
        return null;
    }

    @Override
    public void configurePinnedHeader(View header, int position)
    {
    }

    @Override
    protected boolean isSectionHeader(int position)
    {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View menu = createItemView(position, convertView, parent);
        if (DeviceInfo.isPad())
        {
            return menu;
        }
        // On phones the row must be an ItemMenuView and the parent must implement
        // ItemMenuView.FocusManager, or these casts throw ClassCastException.
        ItemMenuView menuView = ((ItemMenuView) menu);
        menuView.setFocusManager((ItemMenuView.FocusManager) parent);
        return menuView;
    }

}
