/*
 * Provides a time picker popup for a SpinnerTextView, hosting a SelectTimeView with an hour wheel
 * and a minute wheel. The chosen hour and minute are kept as two strings. Each wheel change
 * updates one field, writes "hour:minute" into the spinner and passes both fields to the
 * TimeChangeListener. setCurrentTime and setCurrentTimeMillis seed the fields, the wheels and the
 * spinner text without notifying the listener. Showing sizes the popup to the spinner and swaps
 * its background, and dismissing restores it.
 */
package com.huawei.ott.module.mytv.recording.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.module.mytv.recording.manual.selecttimeview.LoopView;
import com.huawei.ott.module.mytv.recording.manual.selecttimeview.SelectTimeView;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

import nl.tmobiletv.vinson.R;

public class TimeSelectPopup extends PopupWindow implements SelectTimeView.OnTimeChangedListener, PopupWindow.OnDismissListener
{
    private static final String TAG = TimeSelectPopup.class.getSimpleName();

    private Context context;
    private SelectTimeView timeView;
    private SpinnerTextView spinner;

    private TimeChangeListener listener;

    /**
     * Two-character strings, taken from the time text or from the HH and mm formats. Each change
     * handler reads the other field as it was last stored.
     */
    private String hour;
    private String minute;

    private LoopView hourLoop;

    private LoopView minuteLoop;
    
    public TimeSelectPopup(Context context, SpinnerTextView spinner)
    {
        super(context);
        this.context = context;
        this.spinner = spinner;
        initView();
    }

    /**
     * Combines the new hour with the stored minute. For example, hour "08" with a stored minute of
     * "30" gives "08:30" in the spinner.
     */
    @Override
    public void onHourChanged(String hour)
    {
        this.hour = hour;
        String time = this.hour + ":" + minute;
        spinner.setText(time);
        if (null != listener)
        {
            listener.onTimeSelected(this.hour, this.minute);
        }

    }

    /**
     * Expects at least four characters, hour then minute. For example, "0930" gives hour "09" and
     * minute "30", and puts 9 and 30 on the wheels through OTTFormat.convertInt. A shorter string
     * leaves the stored fields as they were and applies them again.
     */
    public void setCurrentTime(String timeStr)
    {
        if (timeStr.length() >= 4)
        {
            hour = timeStr.substring(0, 2);
            minute = timeStr.substring(2, 4);
        }
        hourLoop.setInitPosition(OTTFormat.convertInt(hour));
        DebugLog.debug(TAG, "setCurrentTime: " + OTTFormat.convertInt(hour));
        minuteLoop.setInitPosition(OTTFormat.convertInt(minute));
        spinner.setText(hour + ":" + minute);
    }

    public void onDismiss()
    {
        spinner.setRightDrawable(false);
        if (null != spinner)
        {
            spinner.setBackgroundResource(R.drawable.bg_spinner_normal);
        }

    }

    /**
     * Wraps the given listener so the spinner reset always runs before it. initView passes this
     * popup here, and a later call replaces that wrapper.
     */
    public void setOnDismissListener(final OnDismissListener dismissListener)
    {
        super.setOnDismissListener(new OnDismissListener()
        {

            @Override
            public void onDismiss()
            {
                spinner.setRightDrawable(false);
                if (null != spinner)
                {
                    spinner.setBackgroundResource(R.drawable.bg_spinner_normal);
                }
                if (null != dismissListener)
                {
                    dismissListener.onDismiss();
                }

            }
        });
    }

    @Override
    public void showAsDropDown(final View anchor)
    {
        // The popup width follows the spinner's measured width and is set again on every show.
        if (spinner != null)
        {
            setWidth(spinner.getWidth());
        }
        if (null != spinner)
        {
            spinner.setBackgroundResource(R.drawable.bg_spinner_show_down);
        }
        // Without a window token on the spinner there is nothing to hide the keyboard from, so the
        // popup shows at once.
        if (spinner == null || spinner.getWindowToken() == null)
        {
            super.showAsDropDown(anchor);
            return;
        }
        else
        {

            InputMethodManager imm = (InputMethodManager) OTTApplication.getInstance().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // When the input method is active, the keyboard is hidden first and the popup appears
            // 300 ms later through PopupWindow's own method, bypassing this override.
            if (imm == null || !imm.isActive())
            {
                super.showAsDropDown(anchor);
            }
            else
            {
                imm.hideSoftInputFromWindow(spinner.getWindowToken(), 0);
                // Give the soft keyboard time to hide before the popup is shown
                spinner.postDelayed(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        TimeSelectPopup.super.showAsDropDown(anchor);
                    }
                }, 300);
            }
        }

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y)
    {
        if (spinner != null)
        {
            setWidth(spinner.getWidth());
        }

        if (null != spinner)
        {
            spinner.setBackgroundResource(R.drawable.bg_spinner_show_down);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    public void setTimeChangeListener(TimeChangeListener listener)
    {
        this.listener = listener;
    }

    /**
     * Formats the instant with the 24-hour "HH" and "mm" patterns, so 14:05 gives "14" and "05".
     * Like setCurrentTime, it updates the wheels and the spinner text but does not call the
     * listener.
     */
    public void setCurrentTimeMillis(long millis)
    {
        String hour = DateCalendarUtils.formatDate(millis, "HH");
        String min = DateCalendarUtils.formatDate(millis, "mm");
        this.hour = hour;
        this.minute = min;
        hourLoop.setInitPosition(OTTFormat.convertInt(hour));
        DebugLog.debug(TAG, "setCurrentTime: " + OTTFormat.convertInt(hour));
        minuteLoop.setInitPosition(OTTFormat.convertInt(min));
        spinner.setText(this.hour + ":" + this.minute);
    }

    public String getHour()
    {
        return hour;
    }

    public String getMinute()
    {
        return minute;
    }

    private void initView()
    {
        SelectTimeView view = new SelectTimeView(context);
        setContentView(view);
        hourLoop = (LoopView) view.findViewById(R.id.hour_list);
        minuteLoop = (LoopView) view.findViewById(R.id.minute_list);

        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(context.getResources().getDimensionPixelSize(R.dimen.topthisweek_vposter_height));
        setFocusable(true);
        Drawable background = ViewBackgrounds.getInstance().getRoundedDrawable(context.getResources(),
                                                                       R.dimen.corners_width,
                                                                       R.color.C05);
        setBackgroundDrawable(background);
        timeView = view;
        // This popup receives both wheel changes, and its own dismiss events through the next
        // call.
        view.setTimeChangeListener(this);
        setOnDismissListener(this);

    }

    /**
     * Handles the minute wheel the same way onHourChanged handles the hour wheel. It stores the
     * minute, rewrites the spinner text with the stored hour and notifies the listener.
     */
    @Override
    public void onMinuteChanged(String minute)
    {
        this.minute = minute;
        String time = this.hour + ":" + this.minute;
        spinner.setText(time);
        if (null != listener)
        {
            listener.onTimeSelected(this.hour, this.minute);
        }
    }

    public interface TimeChangeListener
    {
        void onTimeSelected(String hour, String minute);
    }

}
