/*
 * Shows a full-size drop-down list of date strings under an anchor view and reports the row the
 * user picks. The caller passes in the arrow icon and the label that the popup drives. Opening
 * switches the arrow to the up image, closing through dismiss switches it back, and selectDate
 * writes the chosen date into the label. A row click notifies OnDateSelectedListener and closes
 * the popup only when that row differs from the adapter's current selection. release drops the
 * listener and the arrow view when the popup is torn down.
 */
package com.huawei.ott.module.tv.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.huawei.ott.tvguide.adapter.DateAdapter;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.OTTSDK;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class DatePopupWindow extends PopupWindow implements AdapterView.OnItemClickListener{

    private OnDateSelectedListener listener;
    private DateAdapter dateAdapter;
    private ListView dateList;
    private ImageViewExt arrowView;
    private TextViewExt dateText;

    public DatePopupWindow(Context context, OnDateSelectedListener listener, List<String> dateList, ImageViewExt arrowView, TextViewExt dateText) {

        super(context);

        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_tvguide_date, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.listener = listener;

        this.arrowView = arrowView;
        this.dateText = dateText;

        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(android.R.style.Animation_Dialog);
        // A non-null, empty background drawable is set because PopupWindow needs a background to
        // handle outside touches on older platform versions.
        setBackgroundDrawable(new BitmapDrawable(OTTSDK.getApplicationContext().getResources(),(Bitmap) null));

        this.dateList = (ListView) contentView.findViewById(R.id.listView_dates);
        this.dateAdapter = new DateAdapter(context, dateList);
        this.dateList.setAdapter(this.dateAdapter);
        this.dateList.setOnItemClickListener(this);
        // The popup fills the screen, so a click on the popup_dates view closes it, while a click
        // on a list row goes to onItemClick.
        contentView.findViewById(R.id.popup_dates).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePopupWindow.this.dismiss();
            }
        });
    }

    /**
     * Marks pos in the adapter and copies that item's text into the label. It neither calls the
     * listener nor dismisses the popup. pos must be a valid adapter index.
     */
    public void selectDate(int pos) {
        dateAdapter.setSelectedPosition(pos);
        dateAdapter.notifyDataSetChanged();
        dateText.setText(dateAdapter.getItem(pos));
    }

    /**
     * Closing through this method, as the tap handler and onItemClick do, puts the arrow back to
     * the down image. release skips this step.
     */
    @Override
    public void dismiss() {
        /**
         * set close UI.
         */
        arrowView.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable(OTTSDK.getApplicationContext().getResources(),R.drawable.ic_wl_arrow_down_short));
        super.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Tapping the row that is already selected returns early, so the popup stays open and the
        // listener is not called again.
        if(position == dateAdapter.getSelectedPosition())
            return;

        dateAdapter.setSelectedPosition(position);
        dateAdapter.notifyDataSetChanged();

        if(listener != null) {
            listener.onDateSelected(position, dateAdapter.getItem(position));
        }
        // Closing after the listener has been notified also resets the arrow icon.
        dismiss();
    }

    @Override
    public void showAsDropDown(View anchor) {
        /**
         * set open UI.
         */
        arrowView.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable(OTTSDK.getApplicationContext().getResources(),R.drawable.angleup_bar_and));
        // On API 24 and above, the height is set to the space between the bottom of the anchor's
        // visible rectangle and the bottom of the display. For example, a 1920 px display with the
        // anchor ending at 300 gives 1620. Below API 24 the MATCH_PARENT height set in the
        // constructor is kept.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect anchorRect = new Rect();
            anchor.getGlobalVisibleRect(anchorRect);
            int popupHeight =  anchor.getResources().getDisplayMetrics().heightPixels -
                    anchorRect.bottom;
            setHeight(popupHeight);
        }
        super.showAsDropDown(anchor);
    }

    /**
     * Calls the superclass dismiss so the arrow override is skipped. It then clears the listener
     * and arrow references and unhooks the background drawable's callback.
     */
    public void release() {
        super.dismiss();
        this.listener = null;
        this.arrowView = null;
        Drawable bg = getBackground();
        if(bg != null) {
            bg.setCallback(null);
        }
    }

    public interface OnDateSelectedListener {
        void onDateSelected(int position, String date);
    }
}
