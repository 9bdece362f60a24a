package com.huawei.ott.gadget.extview;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import com.huawei.ott.ui.TypefaceUtil;
import com.huawei.ott.gadget.extview.helpers.AttributeApplier;

/**
 * Enhanced TextView that loads a custom typeface from the type_face XML attribute
 * and notifies a listener when its enabled state changes.
 *
 * @apiNote
 * <ul>
 *   <li>Custom font support through {@link com.huawei.ott.ui.TypefaceUtil}.</li>
 *   <li>Resource-based text attribute application via {@link AttributeApplier}.</li>
 *   <li>Posts callbacks through a main looper handler on API 24 and above.</li>
 * </ul>
 */
public class TextViewExt extends TextView {

    private Typeface typeface;
    private EnableListener enableListener;
    /**
     * Bound to the main thread and used by post on API 24 and above.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public TextViewExt(Context context) {
        super(context);
    }

    /**
     * Only this constructor reads type_face and the shared text attributes. The other two keep the
     * default typeface.
     */
    public TextViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface(context, attrs);
        applyAttributes(attrs);
    }

    public TextViewExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Loads and applies a custom typeface if defined in XML.
     */
    private void initTypeface(Context context, AttributeSet attrs) {
        // Skipped in layout previews.
        if (isInEditMode()) {
            return;
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TextViewExt);
        // Null when type_face is not set in XML.
        final String tfValue = ta.getString(R.styleable.TextViewExt_type_face);
        typeface = TypefaceUtil.loadTypeface(context, tfValue);
        setTypeface(typeface);
        // Recycled only after the value has been read; ta must not be used after this.
        ta.recycle();

        getPaint().setAntiAlias(true);
    }

    @Override
    public boolean post(Runnable action) {
        // From API 24, runnables go straight to the main looper rather than the view's queue. They
        // therefore run even while the view is detached, and removeCallbacks on this view does not
        // remove them.
        if(Build.VERSION.SDK_INT >= 24) {
            mainHandler.post(action);
            return true;
        }else {
            return super.post(action);
        }
    }

    /**
     * Applies common text-related attributes using shared helper.
     */
    private void applyAttributes(AttributeSet attrs) {
        AttributeApplier.applyTextAttributes(this, attrs);
    }

    public interface EnableListener {
        void onEnabledChanged(boolean enabled);
    }

    public void setEnableListener(EnableListener enableListener) {
        this.enableListener = enableListener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (null != enableListener) {
            // Fires on every call, even when the enabled state does not change.
            enableListener.onEnabledChanged(enabled);
        }
    }

    /**
     * Applies text appearance and the typeface named after the appearance resource.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        // The appearance resource's entry name is used as the font name: a style named caption
        // looks up the font caption.
        String id = getResources().getResourceEntryName(resId);
        Typeface tempTypeface = TypefaceUtil.loadTypeface(context, id);
        // When no font matches, the typeface from the text appearance stays.
        if (null != tempTypeface) {
            setTypeface(tempTypeface);
        }
        getPaint().setAntiAlias(true);
    }
}
