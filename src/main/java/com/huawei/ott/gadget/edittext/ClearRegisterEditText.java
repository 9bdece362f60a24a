/*
 * A text field that shows a clear icon in its right compound-drawable slot only while it is
 * focused and not empty, and empties the field when a release lands on the icon. Focus and text
 * changes both go through setClearIconVisible. It records the requested state in m_State and swaps
 * the right drawable between mClearDrawable and a transparent placeholder. onTouchEvent decides
 * from m_State alone. The default icon depends on DeviceInfo.isPad(), and an optional
 * FocusChangeCallback hears each focus change after the icon is updated.
 */
package com.huawei.ott.gadget.edittext;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.ott.dimen4.Dimen;
import com.huawei.ott.gadget.extview.EditTextExt;
import com.huawei.ott.gadget.extview.helpers.AttributeApplier;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

public class ClearRegisterEditText  extends EditTextExt implements View.OnFocusChangeListener, TextWatcher {

    public interface FocusChangeCallback
    {
        void onFocusChanged(View v, boolean hasFocus);
    }

    private Drawable mClearDrawable;

    private boolean hasFocus;

    private FocusChangeCallback callBack;

    private boolean m_State;

    public ClearRegisterEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    private Context ctx;

    public ClearRegisterEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ctx = context;
        init(context);
    }
    
    private void init(Context context) {
        // A right drawable set in the layout is used as is; otherwise a device-dependent default
        // is loaded below.
        mClearDrawable = getCompoundDrawables()[2];

        if (!isInEditMode()) {
            if (mClearDrawable == null) {
            	if(DeviceInfo.isPad()){
                	mClearDrawable = ViewBackgrounds.getInstance().getDrawable2(context.getResources(), R.drawable.close_32);
            	}else{
            		mClearDrawable = ViewBackgrounds.getInstance().getDrawable2(context.getResources(), R.drawable.delete_24);
            	}

                int key = (int) getResources().getDimension(Dimen.close_icon_width);
                // Both default resources must resolve to a BitmapDrawable for this cast; the
                // bitmap is then rescaled to a close_icon_width square.
                Bitmap bitmap = ((BitmapDrawable) mClearDrawable).getBitmap();
                bitmap = AttributeApplier.scaleBitmap(bitmap, key, key);
                mClearDrawable = new BitmapDrawable(context.getResources(), bitmap);
            }
            // setCompoundDrawables draws with existing bounds, so they must be set before the icon
            // is shown.
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        int height = (int) getResources().getDimension(Dimen.edittext_default_height);
        this.setHeight(height);
        // Starts hidden; the icon first appears on focus with text, or on typing while focused.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }


    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        // On focus the icon appears only if the field already holds text; every focus loss hides
        // it.
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        }
        else {
            setClearIconVisible(false);
        }
        if (callBack != null) callBack.onFocusChanged(v, hasFocus);
    }

    private void setClearIconVisible(boolean visible) {
        m_State = visible;

        // The placeholder is a transparent bitmap scaled to the close_icon_width square, so the
        // right slot keeps its space while the icon is hidden.
        Bitmap bitmap = ((BitmapDrawable) ViewBackgrounds.getInstance().getDrawable2(ctx.getResources(), R.drawable.transparent_and)).getBitmap();
        int key = (int) getResources().getDimension(Dimen.close_icon_width);
        bitmap = AttributeApplier.scaleBitmap(bitmap, key, key);
        Drawable right = new BitmapDrawable(ctx.getResources(),bitmap);
        right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
        
        // The icon is shown whenever requested, so m_State tells whether mClearDrawable is in the
        // right slot, which onTouchEvent relies on.
        if (visible) {
            right = mClearDrawable;
        }

        // A padding already set, for example from the layout, is kept; only a zero padding gets
        // the space_between_text_icon gap.
        if(getCompoundDrawablePadding() == 0) {
            setCompoundDrawablePadding((int) getResources().getDimension(Dimen.space_between_text_icon));
        }
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public void onTextChanged(CharSequence s, int start, int count, int after) {
        if (hasFocus) {
            // While unfocused, text changes such as a programmatic setText leave the icon as it
            // is.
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
                // For example, width 400, icon 32 and extra hot area 16 accept a release at any x
                // strictly between 352 and 400.
                boolean touchable = event.getX() > (getWidth() - mClearDrawable.getIntrinsicWidth() - (int) getResources().getDimension(Dimen.edittext_extra_hot_area)) && (event.getX() < getWidth());
                // m_State is false while the placeholder is shown, so releases over it do not
                // clear the text.
                if (touchable & m_State) {
                    this.setText("");
                }
            }
        }

        return super.onTouchEvent(event);
    }
}
