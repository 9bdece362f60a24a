package com.huawei.ott.gadget.gridview;

/**
 * An adapter whose items the user can move while the grid is in edit mode.
 */
public interface ReorderableGridAdapter {
    void setEditState(boolean editMode);

    /**
     * The dragged item moved from one position to another.
     */
    void onSectionChanged(int oldPosition, int newPosition);

    /**
     * The dragged item passed over another position on its way.
     */
    void onSectionRemoved(int oldPosition, int newPosition);
}
