/*
 * A text field that shows a clear icon in its right compound-drawable slot while it is focused and
 * holds text, and empties itself when a release lands on that icon. Focus changes and text edits
 * both go through setClearIconVisible. That method records the requested state in m_State and
 * swaps the right drawable between mClearDrawable and a transparent placeholder. onTouchEvent
 * reads that state and the current right drawable to decide whether to clear. The text watcher is
 * re-registered on attach and removed on detach.
 */
package com.huawei.ott.gadget.edittext;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.ott.dimen4.Dimen;
import com.huawei.ott.gadget.extview.EditTextExt;
import com.huawei.ott.gadget.extview.helpers.AttributeApplier;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;

public class ClearEditText extends EditTextExt implements View.OnFocusChangeListener, TextWatcher {

    public interface FocusChangeCallback
    {
        void onFocusChanged(View v, boolean hasFocus);
    }

    private Drawable mClearDrawable;

    /**
     * Last focus state seen by onFocusChange; onTextChanged only updates the icon while this is
     * true.
     */
    private boolean hasFocus;

    private FocusChangeCallback callBack;

    /**
     * Set to whatever setClearIconVisible was last asked for, even when showClearIcon stops the
     * icon from being drawn.
     */
    private boolean m_State;

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    private Context ctx;

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ctx = context;
        init(context);
    }

    /**
     * Below API 21 the resource is decoded directly. From 21 on it is loaded as a Drawable and
     * drawn onto an ARGB_8888 bitmap of its intrinsic size, so resources BitmapFactory cannot
     * decode, such as vector drawables, still yield a bitmap.
     */
    private static Bitmap loadBitmap(Resources resources, int id) {
        if (Build.VERSION.SDK_INT < 21) {
            return BitmapFactory.decodeResource(resources, id);
        }

        Drawable drawable = resources.getDrawable(id);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private void init(Context context) {
        // Index 2 is the right drawable, so an icon set in the layout takes precedence over the
        // default loaded below.
        mClearDrawable = getCompoundDrawables()[2];

        if (!isInEditMode()) {
            if (mClearDrawable == null) {
                // The default icon is scaled to a square with close_icon_width on each side.
                int key = (int) getResources().getDimension(Dimen.close_icon_width);
                Bitmap bitmap = loadBitmap(getResources(), R.drawable.ic_wl_remove);
                bitmap = AttributeApplier.scaleBitmap(bitmap, key, key);
                mClearDrawable = new BitmapDrawable(context.getResources(),bitmap);
            }
            // Bounds are required because setCompoundDrawables, unlike its WithIntrinsicBounds
            // variant, draws with the bounds the drawable already has.
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        int height = (int) getResources().getDimension(Dimen.edittext_default_height);
        this.setHeight(height);
        // Starts hidden; the icon first appears when the field gains focus with text, or when text
        // is typed while focused.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        }
        else {
            setClearIconVisible(false);
        }
        if (callBack != null) callBack.onFocusChanged(v, hasFocus);
    }

    public void setClearDrawable(boolean isHide) {
        setClearIconVisible(!isHide);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps a single registration, since init already added this
        // watcher and TextView would otherwise call it twice per edit.
        removeTextChangedListener(this);
        addTextChangedListener(this);
    }

    protected void onDetachedFromWindow() {
        removeTextChangedListener(this);
        super.onDetachedFromWindow();
    };

    private void setClearIconVisible(boolean visible) {
        m_State = visible;

        // The placeholder is a transparent bitmap scaled to the same close_icon_width square as
        // the default icon, so the right slot keeps its space while the icon is hidden.
        Bitmap bitmap = ((BitmapDrawable) ViewBackgrounds.getInstance().getDrawable2(ctx.getResources(), R.drawable.transparent_and)).getBitmap();
        int key = (int) getResources().getDimension(Dimen.close_icon_width);
        bitmap = AttributeApplier.scaleBitmap(bitmap, key, key);
        Drawable right = new BitmapDrawable(ctx.getResources(),bitmap);
        right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
        
        // The icon shows only when requested and not turned off by setShowClearIcon, which is why
        // onTouchEvent also compares the actual right drawable.
        if (visible & showClearIcon) {
            right = mClearDrawable;
        }

        // A padding already set, for example from the layout, is kept; only a zero padding gets
        // the default gap.
        if(getCompoundDrawablePadding() == 0) {
            setCompoundDrawablePadding((int) getResources().getDimension(Dimen.default_space_between_text_icon));
        }
        // Left, top and bottom drawables are passed back unchanged, so only the right slot
        // changes.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public void onTextChanged(CharSequence s, int start, int count, int after) {
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    public void setCallBack(FocusChangeCallback callBack) {
        this.callBack = callBack;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The hot area runs from the icon's left edge, widened by edittext_extra_hot_area,
                // to the view's right edge. For example, width 400, icon 32 and extra 16 accept x
                // strictly between 352 and 400.
                boolean touchable = event.getX() > (getWidth() - mClearDrawable.getIntrinsicWidth() - (int) getResources().getDimension(Dimen.edittext_extra_hot_area)) && (event.getX() < getWidth());
                // Comparing with mClearDrawable stops a tap on the transparent placeholder from
                // clearing the text.
                if (touchable & m_State & getCompoundDrawables()[2] == mClearDrawable) {
                    this.setText("");
                }
            }
        }

        // Super runs in every case, so normal cursor and selection handling still happens after
        // clearing.
        return super.onTouchEvent(event);
    }

    private boolean showClearIcon = true;

    /**
     * Takes effect at the next focus or text change, because the current right drawable is not
     * refreshed here.
     */
    public void setShowClearIcon(boolean show) {
        showClearIcon = show;
    }
}
