package com.huawei.ott.gadget.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.huawei.ott.gadget.extview.EditTextExt;

/**
 * An edit text without the copy, cut, paste and select menu (for passwords): long presses do not
 * select and no text action mode can start.
 */
public class NullMenuEditText extends EditTextExt
{
    public NullMenuEditText(Context context)
    {
        super(context);
        init();
    }

    public NullMenuEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public NullMenuEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        setLongClickable(false);
        setTextIsSelectable(false);
        ActionMode.Callback noMenu = new ActionMode.Callback()
        {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu)
            {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu)
            {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item)
            {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode)
            {
            }
        };
        setCustomSelectionActionModeCallback(noMenu);
        setCustomInsertionActionModeCallback(noMenu);
    }

    @Override
    public boolean onTextContextMenuItem(int id)
    {
        // Menu items that still arrive (from a keyboard shortcut) do nothing.
        return true;
    }
}
