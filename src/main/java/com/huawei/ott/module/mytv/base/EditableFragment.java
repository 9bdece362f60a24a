package com.huawei.ott.module.mytv.base;

/**
 * A My TV page with an edit mode that its host can ask about and leave.
 */
public interface EditableFragment
{
    void exitEdit();

    boolean isEditing();

    /** The page is shown or hidden by its host; pages that care override these. */
    default void onPageShow()
    {
    }

    default void onPageHide()
    {
    }
}
