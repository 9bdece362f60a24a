/*
 * Builds a keypad as a grid whose cells come from two parallel lists, one of key code strings and
 * one of icon resources, matched by index. The constructors inflate nothing; initialize inflates
 * the layout, creates the adapter with the completion callback and hands it both lists.
 */
package com.huawei.ott.module.dlna.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.huawei.ott.module.dlna.adapter.NumericPadAdapter;
import com.huawei.ott.module.dlna.callback.CompletionCallback;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class NumericLayout extends LinearLayout
{

    private GridView gridView;

    private NumericPadAdapter adapter;

    private List<String> keyCodes;

    private List<Integer> iconIds;

    public NumericLayout(Context context)
    {
        super(context);
    }

    public NumericLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Must run before the grid is used, since gridView and adapter stay null until then. Each call
     * inflates the layout into this view again and makes a new adapter.
     */
    public void initialize(Context context, CompletionCallback completionCallback)
    {
        LayoutInflater.from(context).inflate(R.layout.fragment_numeric, this);

        gridView = (GridView) findViewById(R.id.gridview_numeric);
        adapter = new NumericPadAdapter(context, completionCallback);

        populateDefaults();
        adapter.setData(keyCodes, iconIds);
        gridView.setAdapter(adapter);
    }

    /**
     * Fills each list only while it is null, so a later initialize reuses the same lists. Both
     * lists hold twelve entries in matching order.
     */
    private void populateDefaults()
    {
        if (keyCodes == null)
        {
            keyCodes = new ArrayList<String>();
            keyCodes.add("0x0031");
            keyCodes.add("0x0032");
            keyCodes.add("0x0033");
            keyCodes.add("0x0034");
            keyCodes.add("0x0035");
            keyCodes.add("0x0036");
            keyCodes.add("0x0037");
            keyCodes.add("0x0038");
            keyCodes.add("0x0039");
            // The tenth key is the plain string control rather than a code in the form the other
            // entries use.
            keyCodes.add("control");
            keyCodes.add("0x0030");
            keyCodes.add("0x006A");
        }
        if (iconIds == null)
        {
            // Icon i pairs with key code i, so the two lists must keep the same length and order.
            iconIds = new ArrayList<Integer>();
            iconIds.add(R.drawable.remote_number_1);
            iconIds.add(R.drawable.remote_number_2);
            iconIds.add(R.drawable.remote_number_3);
            iconIds.add(R.drawable.remote_number_4);
            iconIds.add(R.drawable.remote_number_5);
            iconIds.add(R.drawable.remote_number_6);
            iconIds.add(R.drawable.remote_number_7);
            iconIds.add(R.drawable.remote_number_8);
            iconIds.add(R.drawable.remote_number_9);
            iconIds.add(R.drawable.remote_number_2);
            iconIds.add(R.drawable.remote_number_0);
            iconIds.add(R.drawable.remote_number_2);
        }
    }

}
