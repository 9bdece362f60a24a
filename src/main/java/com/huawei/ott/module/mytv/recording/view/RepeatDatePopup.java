/*
 * A drop-down that lets the user tick repeat days of the week, indexed 0 for Sunday through 6 for
 * Saturday, and writes the chosen day names back into its SpinnerTextView when it closes.
 * checkedDays holds the state: setSelectedDays seeds it and attaches the list adapter and click
 * handling, onItemClick toggles entries while keeping at least one day ticked, and onDismiss turns
 * it into the spinner text and notifies the listener. The show methods give the spinner its open
 * look and width, and onDismiss restores the closed look and the down arrow.
 */
package com.huawei.ott.module.mytv.recording.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.module.mytv.recording.manual.adapter.RepeatDateAdapter;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class RepeatDatePopup extends PopupWindow implements OnDismissListener, OnItemClickListener {
    private static final String TAG = RepeatDatePopup.class.getSimpleName();
    private Context       context;
    private ListView      listView;
    private List<String>  dayNames;
    /**
     * Maps day index to ticked flag; initView puts all seven keys as false, and the same map is
     * handed to the adapter and returned by getSelectedDays.
     */
    private HashMap<Integer, Boolean> checkedDays;
    private View                   anchorView;
    private SpinnerTextView        spinner;
    private OnDaysChangedListener  listener;

    public RepeatDatePopup(Context context, SpinnerTextView spinner) {
        super(context);
        this.context = context;
        this.spinner = spinner;
        initView();
    }

    /**
     * Counts true values only, so the result is the number of ticked days, not the map size.
     */
    private int countCheckedDays() {
        int count = 0;
        for (boolean value : checkedDays.values()) {
            if (value) {
                ++count;
            }
        }
        return count;
    }

    private void initView() {

        View view = LayoutInflater.from(context).inflate(R.layout.repeat_date_checkbox, null);
        listView = (ListView) view.findViewById(R.id.repeat_listview);
        listView.setDivider(ViewBackgrounds.getInstance().getColorDrawable(context.getResources(), R.color.wl_C4));
        listView.setDividerHeight(DensityUtil.dip2px(context, 0.5F));
        dayNames = new ArrayList<String>();
        dayNames.add(StringResolver.getInstance().getString(context.getResources(), R.string.week_sun));
        dayNames.add(StringResolver.getInstance().getString(context.getResources(), R.string.week_mon));
        dayNames.add(StringResolver.getInstance().getString(context.getResources(), R.string.week_tues));
        dayNames.add(StringResolver.getInstance().getString(context.getResources(), R.string.week_wed));
        dayNames.add(StringResolver.getInstance().getString(context.getResources(), R.string.week_thur));
        dayNames.add(StringResolver.getInstance().getString(context.getResources(), R.string.week_fri));
        dayNames.add(StringResolver.getInstance().getString(context.getResources(), R.string.week_sat));

        // Filled for each name so every day index has a value before any lookup unboxes it.
        checkedDays = new HashMap<Integer, Boolean>();
        for (int i = 0; i < dayNames.size(); ++i) {
            checkedDays.put(i, false);
        }
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(context.getResources().getDimensionPixelSize(R.dimen.record_pop_default_height));
        setFocusable(true);
        setBackgroundDrawable(ViewBackgrounds.getInstance().getRoundedDrawable(context.getResources(),
                R.dimen.corners_width, R.color.C05));
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss() {
        DebugLog.info(TAG, "onDismiss==" + checkedDays.size());
        StringBuilder selectedDays = new StringBuilder();
        // HashMap order is not defined, so the keys are copied and sorted to list days from Sunday
        // onward; for example, ticked keys 3 and 1 give the names of days 1 and 3, each followed
        // by a space.
        Integer [] integerKeys = new Integer[checkedDays.size()];
        checkedDays.keySet().toArray(integerKeys);

        List<Integer> resultSet = new ArrayList<Integer>();
        Collections.addAll(resultSet, integerKeys);
        Collections.sort(resultSet);

        int count = 0;
        for (int i = 0; i < checkedDays.size(); ++i) {
            if (checkedDays.get(resultSet.get(i))) {
                int k = resultSet.get(i);
                DebugLog.info(TAG, "onDismiss k==" + k);
                selectedDays.append(dayNames.get(k)).append(" ");
                ++count;
            }
        }
        // With all seven ticked, the single all-dates string replaces the list of names.
        if(null != spinner && count == 7) {
            spinner.setText(StringResolver.getInstance().getString(context.getResources(), R.string.all_date));
        } else if (null != spinner) {
            spinner.setText(selectedDays);
        }

        if (null != spinner) {
            spinner.setRightDrawable(false);
        }
        // The listener is called after the spinner text is updated, so it can read the new text or
        // getSelectedDays.
        if (null != listener) {
            listener.onChanged();
        }
        if (null != spinner) {
            spinner.setBackgroundResource(R.drawable.bg_spinner_normal);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageViewExt checkbox = (ImageViewExt) view.findViewById(R.id.week_checkview);
        TextViewExt textview = (TextViewExt) view.findViewById(R.id.week_textview);

        DebugLog.info(TAG, "checked position==" + position);
        // At least one day has to stay checked
        if (countCheckedDays() <= 1 && checkbox.getVisibility() == View.VISIBLE) {
            return;
        } else {
            checkbox.setVisibility(checkbox.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            textview.setEnabled(checkbox.getVisibility() == View.VISIBLE ? true : false);
            if (checkbox.getVisibility() == View.VISIBLE){
                textview.setBackgroundResource(R.color.wl_C3);
            }else {
                textview.setBackgroundResource(R.color.wl_C1);
            }
            // The list position is used directly as the day index, so the adapter's row order has
            // to match dayNames.
            checkedDays.put(position, checkbox.getVisibility() == View.VISIBLE ? true : false);
        }
    }

    @Override
    public void showAsDropDown(final View v) {
        if (null != spinner) {
            spinner.setBackgroundResource(R.drawable.bg_spinner_show_down);
        }
        if (null != spinner) {
            setWidth(spinner.getWidth());
        }

        // The delayed path needs the spinner attached to a window and an anchor set through
        // setAnchorView; otherwise the popup opens at once.
        if (null != spinner && null != spinner.getWindowToken() && null != anchorView) {
            InputMethodManager imm = (InputMethodManager) OTTApplication.getInstance().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (null != imm && imm.isActive()) {
                // Hide the soft keyboard first, then show the popup once it is gone
                imm.hideSoftInputFromWindow(spinner.getWindowToken(), 0);
                // v is final so the runnable can show the popup 300 ms later through the
                // superclass method, skipping this override's checks.
                spinner.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        RepeatDatePopup.super.showAsDropDown(v);
                    }
                }, 300);
            } else {
                super.showAsDropDown(v);
            }
        } else {
            super.showAsDropDown(v);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (null != spinner) {
            setWidth(spinner.getWidth());
        }
        if (null != spinner) {
            spinner.setBackgroundResource(R.drawable.bg_spinner_show_down);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    public interface OnDaysChangedListener {
        void onChanged();
    }

    public void setListener(OnDaysChangedListener listener) {
        this.listener = listener;
    }

    /**
     * An empty list ticks all seven days; otherwise each string is parsed as a day index, with
     * values of 7 or more folded to 0, so 7 and 0 both mean Sunday. Entries are only set true,
     * never cleared.
     */
    public void setSelectedDays(List<String> selectedDays) {
        int count = dayNames.size();
        if (!CollectionUtil.isEmpty(selectedDays)) {
            count = selectedDays.size();
        }

        for (int i = 0; i < count; ++i) {
            int k = CollectionUtil.isEmpty(selectedDays) ? i : OTTFormat.convertInt(selectedDays.get(i));
            if (k >= 7) {
                k = 0;
            }
            checkedDays.put(k, true);
        }

        // Clicks are handled only after this call attaches the listener, so it must run before the
        // popup is used; each call builds a new adapter over the same map.
        RepeatDateAdapter listAdapter = new RepeatDateAdapter(context, dayNames, checkedDays);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * Returns the live map, so later ticks and any changes by the caller are shared with the
     * popup.
     */
    public HashMap<Integer, Boolean> getSelectedDays() {
        return checkedDays;
    }
}
