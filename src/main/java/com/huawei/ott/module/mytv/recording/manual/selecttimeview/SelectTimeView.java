/*
 * Builds a horizontal picker from two LoopView wheels, hours and minutes, with a ':' label between
 * them. It forwards each wheel's settled value to one OnTimeChangedListener. The view itself
 * listens to both wheels and tells them apart by reference.
 */
package com.huawei.ott.module.mytv.recording.manual.selecttimeview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Hour (00-23) and minute (00-59) wheels side by side. Each settled wheel reports its two-digit
 * value to the OnTimeChangedListener.
 */
public class SelectTimeView extends LinearLayout implements LoopView.OnItemSelectedListener
{
    public interface OnTimeChangedListener
    {
        void onHourChanged(String hour);

        void onMinuteChanged(String minute);
    }

    private final LoopView hourLoop;

    private final LoopView minuteLoop;

    private OnTimeChangedListener listener;

    public SelectTimeView(Context context)
    {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Added in this order, so the hour wheel is on the left, the separator in the middle and
        // the minute wheel on the right.
        hourLoop = addWheel(context, R.id.hour_list, 24);
        TextView separator = new TextView(context);
        separator.setText(":");
        addView(separator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        minuteLoop = addWheel(context, R.id.minute_list, 60);
    }

    private LoopView addWheel(Context context, int id, int count)
    {
        List<String> values = new ArrayList<String>();
        for (int i = 0; i < count; i++)
        {
            // Zero-padded to two digits, so 7 becomes "07" and each index equals its numeric
            // value.
            values.add(String.format("%02d", i));
        }
        LoopView wheel = new LoopView(context);
        wheel.setId(id);
        wheel.setItems(values);
        wheel.setListener(this);
        // Width 0 with weight 1 gives both wheels an equal share of the width left after the
        // separator.
        addView(wheel, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return wheel;
    }

    public void setTimeChangeListener(OnTimeChangedListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onItemSelected(LoopView view, int index, String item)
    {
        // With no listener set, a selection is dropped, not kept for later.
        if (listener == null)
        {
            return;
        }
        if (view == hourLoop)
        {
            listener.onHourChanged(item);
        }
        else if (view == minuteLoop)
        {
            listener.onMinuteChanged(item);
        }
    }
}
