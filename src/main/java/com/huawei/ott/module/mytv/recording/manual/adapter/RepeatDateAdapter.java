/*
 * Lists the weekday rows of a repeating recording, reading each row's checked state from a map
 * shared with the caller.
 */
package com.huawei.ott.module.mytv.recording.manual.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;

import java.util.List;
import java.util.Map;

import nl.tmobiletv.vinson.R;

/**
 * The weekdays of a repeating recording. A checked day (key = index into the day names in the
 * popup's live map) shows its check mark and the C3 background, as RepeatDatePopup toggles them.
 */
public class RepeatDateAdapter extends BaseAdapter
{
    private final Context context;

    private final List<String> dayNames;

    /**
     * Held by reference, not copied, so toggles in the caller's map show on the next redraw once
     * the adapter is notified.
     */
    private final Map<Integer, Boolean> checkedDays;

    public RepeatDateAdapter(Context context, List<String> dayNames, Map<Integer, Boolean> checkedDays)
    {
        this.context = context;
        this.dayNames = dayNames;
        this.checkedDays = checkedDays;
    }

    @Override
    public int getCount()
    {
        // The row count follows the names; map keys outside that range are ignored.
        return dayNames == null ? 0 : dayNames.size();
    }

    @Override
    public Object getItem(int position)
    {
        return dayNames.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if (view == null)
        {
            view = LayoutInflater.from(context).inflate(R.layout.item_repeat_date, parent, false);
        }
        TextViewExt textview = (TextViewExt) view.findViewById(R.id.week_textview);
        ImageViewExt checkbox = (ImageViewExt) view.findViewById(R.id.week_checkview);
        // A missing key or a null value counts as unchecked.
        Boolean value = checkedDays.get(position);
        boolean checked = value != null && value;
        textview.setText(dayNames.get(position));
        textview.setEnabled(checked);
        textview.setBackgroundResource(checked ? R.color.wl_C3 : R.color.wl_C1);
        // INVISIBLE keeps the check mark's space, so checked and unchecked rows line up.
        checkbox.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
