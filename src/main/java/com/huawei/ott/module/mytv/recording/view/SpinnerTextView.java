/*
 * A spinner-like label that shows a small arrow as its right compound drawable and opens an
 * attached PopupWindow when clicked. onClick measures the space below the view against a height
 * threshold and either drops the popup down or places it above, then flips the arrow up; the popup
 * side flips it back, as RepeatDatePopup's onDismiss does. setExtendable switches between an
 * enabled look with the arrow and a disabled look with a transparent placeholder of the same icon
 * size.
 */
package com.huawei.ott.module.mytv.recording.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.huawei.ott.font.FontManager;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.AttributeApplier;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.log.DebugLog;

import nl.tmobiletv.vinson.R;

public class SpinnerTextView extends TextViewExt implements View.OnClickListener{
    private Drawable           arrowDrawable;
    private PopupWindow        popupWindow;
    private boolean onPlay;
    private Drawable placeholderDrawable;
    public SpinnerTextView(Context context) {
        super(context);
        initView();
    }

    public SpinnerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SpinnerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Before Lollipop the resource is decoded directly; from Lollipop on, the drawable is drawn at
     * its intrinsic size into a new ARGB_8888 bitmap, which works for drawable types BitmapFactory
     * cannot decode.
     */
    private static Bitmap drawableToBitmap(Resources resources, int resourcesId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return BitmapFactory.decodeResource(resources, resourcesId);
        } else {
            Drawable drawable = resources.getDrawable(resourcesId);
            Bitmap bitmap = Bitmap
                    .createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

    private void initView() {
        // Index 2 is the right drawable; one set in layout XML is kept, otherwise a scaled down
        // arrow is built.
        arrowDrawable = getCompoundDrawables()[2];
        if (null == arrowDrawable) {
            int iconSize = (int) getResources().getDimension(R.dimen.my_record_arrow_icon_size);
            Bitmap arrowBitmap = drawableToBitmap(getResources(), R.drawable.ic_wl_arrow_down_short);
            arrowBitmap = AttributeApplier.scaleBitmap(arrowBitmap, iconSize, iconSize);
            arrowDrawable = new BitmapDrawable(getContext().getResources(), arrowBitmap);
        }
        // setCompoundDrawables shows nothing without bounds, so they are set to the intrinsic size
        // here.
        arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicHeight());

        // Applies the default gap only when layout attributes left none.
        if (0 == getCompoundDrawablePadding()) {
            setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.record_spinner_margin_between_text_icon));
        }
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], arrowDrawable,
                getCompoundDrawables()[3]);
        setBackgroundResource(R.drawable.bg_spinner_normal);
        setTextColor(ColorResolver.getInstance().getColor(getResources(), R.color.wl_C5));
        setIncludeFontPadding(false);
        FontManager.getInstance().applyMetadata(this, getContext());
        initPlaceholder();

        int w = getResources().getDimensionPixelSize(R.dimen.my_record_arrow_padding_right);
        int h = getResources().getDimensionPixelSize(R.dimen.record_textview_paddingtop);

        setGravity(Gravity.CENTER_VERTICAL);
        // Left and right padding come from the arrow padding dimension and bottom from the
        // top-padding one, while top is 0.
        setPadding(w, 0, w, h);
    }

    @Override
    public void onClick(View v) {
        // The tag may hold another view, whose focus is cleared before the popup opens.
        View focusedView = (View) v.getTag();
        if (null != focusedView) {
            focusedView.clearFocus();
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        // Nothing happens without a popup or while it is already showing.
        if (null != popupWindow && !popupWindow.isShowing()) {
            DebugLog.info("SpinnerTextView", "location[1]=" + location[1]);
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            int height = wm.getDefaultDisplay().getHeight();
            // The threshold uses the on-play dimension when setPopupWindow was given onPlay true.
            int popupHeight = onPlay?getResources().getDimensionPixelOffset(R.dimen.add_program_record_button_on_play_height):
                    getResources().getDimensionPixelOffset(R.dimen.add_program_record_button_height);
            // Show the popup above the spinner when there is not enough room below it
            int realHeight = height - location[1] - getHeight() - popupWindow.getHeight();
            // Example: screen 1920, view top 1500, view height 100 and popup height 400 give 1920
            // - 1500 - 100 - 400 = -80, which is below any positive threshold, so the popup is
            // placed at y = 1100, just above the view.
            if (realHeight < popupHeight) {
                popupWindow.showAtLocation(this, 0, location[0],
                        location[1] - popupWindow.getHeight());
            } else {
                popupWindow.showAsDropDown(this);
            }
            // The arrow turns up while the popup is open; the down arrow comes back only when the
            // popup side calls setRightDrawable(false).
            setRightDrawable(true);
        }
    }

    public void setExtendable(boolean clickable) {
        setEnabled(clickable);
        if (clickable) {
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], arrowDrawable,
                    getCompoundDrawables()[3]);
            setBackgroundResource(R.drawable.bg_spinner_normal);
            setTextColor(ColorResolver.getInstance().getColor(getResources(),R.color.wl_C5));
        } else {
            // The placeholder is transparent and the same size as the generated arrow, so the text
            // keeps its position.
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], placeholderDrawable,
                    getCompoundDrawables()[3]);
            setBackgroundResource(R.drawable.bg_spinner_unable);
            setTextColor(ColorResolver.getInstance().getColor(getResources(),R.color.wl_C5));
        }
    }

    /**
     * Both setters register this view as its own click listener, so clicks do nothing until one of
     * them is called.
     */
    public void setPopupWindow(PopupWindow popup) {
        this.popupWindow = popup;
        setOnClickListener(this);
    }

    public void setPopupWindow(PopupWindow popup,boolean onPlay) {
        this.popupWindow = popup;
        this.onPlay = onPlay;
        setOnClickListener(this);
    }

    /**
     * Builds a fresh bitmap on every call from the up or down arrow resource, replacing any arrow
     * set in XML.
     */
    public void setRightDrawable(boolean showingPopup) {
        int iconSize = (int) getResources().getDimension(R.dimen.my_record_arrow_icon_size);
        Bitmap arrowBitmap = drawableToBitmap(getResources(),
                showingPopup ? R.drawable.ic_wl_arrow_up_short : R.drawable.ic_wl_arrow_down_short);
        arrowBitmap = AttributeApplier.scaleBitmap(arrowBitmap, iconSize, iconSize);
        arrowDrawable = new BitmapDrawable(getContext().getResources(), arrowBitmap);
        arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicHeight());
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], arrowDrawable,
                getCompoundDrawables()[3]);
    }

    private void initPlaceholder(){
        placeholderDrawable = ViewBackgrounds.getInstance().getDrawable2(
                getContext().getResources(), R.drawable.transparent_and);
        // The cast requires transparent_and to resolve to a BitmapDrawable.
        Bitmap scaleBitmap = ((BitmapDrawable) placeholderDrawable).getBitmap();
        final int iconSize = getResources().getDimensionPixelSize(R.dimen.my_record_arrow_icon_size);
        scaleBitmap = AttributeApplier.scaleBitmap(scaleBitmap, iconSize, iconSize);
        placeholderDrawable = new BitmapDrawable(getContext().getResources(), scaleBitmap);
        placeholderDrawable.setBounds(0, 0, placeholderDrawable.getIntrinsicWidth(), placeholderDrawable.getIntrinsicHeight());
    }
}
