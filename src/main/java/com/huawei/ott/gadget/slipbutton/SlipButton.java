package com.huawei.ott.gadget.slipbutton;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.log.DebugLog;

/**
 * <p>This class provides a toggle button. A sample code is showed below.</p>
 * <pre>
 *    SlipButton btn = (SlipButton)findViewById(R.id.btn);
 *    btn.initialize(true, false, new SlipButton.OnChangeListener(){
 *        &#064;Override
 *        public void onChanged(boolean checkState){
 *        // Process the change of the toggle state.
 *        }
 *    });
 * </pre>
 */
public class SlipButton extends ImageView implements View.OnTouchListener {
    private static final String TAG = SlipButton.class.getSimpleName();

    /**
     * <p>Boolean value. If the value is true, the button can be clicked.
     * Otherwise, the button cannot be clicked.</p>
     */
    private volatile boolean enabled = true;

    /**
     * <p>A touch control determines the button status, such as activated and
     * dis-activated.</p>
     */
    private boolean checked = false;

    /**
     * <p>X coordinate of the touched point.</p>
     */
    private float downX, upX;

    /**
     * <p>The callback to be invoked when the button status is changed,
     * such as, the button is switched from off to on.</p>
     */
    private OnChangeListener listener;

    /**
     * When false, touches still change the state and notify the listener, but the drawable is not
     * swapped.
     */
    private boolean changeEnabled = true;

    /**
     * <p>Constructor</p>
     * @param context
     */
    public SlipButton(Context context) {
        super(context);
        init();
    }

    /**
     * <p>Initialize button. Set the image of the button, which was pulled
     * forward or back, when onTouch function is implemented.</p>
     */
    private void init() {
        setScaleType(ScaleType.CENTER_INSIDE);
        updateImage();
        setOnTouchListener(this);
    }

    /**
     * <p>Set the image of a toggle button.</p>
     */
    private void updateImage() {
        // In layout-editor preview no drawable is set.
        if (!isInEditMode()) {
            if (checked) {
                setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(getResources(), R.drawable.ic_wl_active_gradient_toggle));
            } else {
                setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(getResources(), R.drawable.ic_wl_inactive_toggle));
            }
        }

    }

    /**
     * <p>Execute the callback function to notify the changed status of a
     * toggle button.</p>
     */
    private void notifyListener() {
        if (listener != null) {
            DebugLog.debug(TAG, "triggerListener(), value: " + checked);
            listener.onChanged(checked);
        }
    }

    /**
     * <p>Initialize the button.</p>
     * @param isEnable
     * @param isOpen
     * @param listener
     */
    public void initialize(boolean isEnable, boolean isOpen, OnChangeListener listener) {
        DebugLog.debug(TAG, "initialize(), isEnable: " + isEnable, " isOpen: " + isOpen);
        this.enabled = isEnable;
        this.checked = isOpen;
        this.listener = listener;
        init();
    }

    /**
     * <p>This function is used to get the status of a toggle button,
     * that is image shift status.</p>
     * @return The status of a toggle button.
     */
    public boolean getValue() {
        return checked;
    }

    /**
     * While enabled, every event is consumed. When disabled, returning false leaves the event to
     * other handlers. The flag is cleared during handling and restored before returning.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // If the button is disabled, return false.
        if (!enabled) {
            return false;
        }

        enabled = false;
        DebugLog.debug(TAG, "event.getAction(): " + event.getAction());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                boolean newChecked;
                // Only a drag to the right by more than half the width sets an explicit value,
                // which is always true. Any other release toggles. Example: width 100, down 10, up
                // 70 gives a difference of 60, which is more than 50, so the result is true. Down
                // 70, up 10 gives -60, so the state toggles.
                if (upX - downX > Float.valueOf(getWidth()) / 2) {
                    newChecked = upX > downX;
                } else {
                    newChecked = !checked;
                }
                // This means newChecked differs from checked. The listener fires only on a real
                // change, so a right drag while already checked does nothing.
                if (checked == !newChecked) {
                    checked = newChecked;
                    // Accessibility text mirrors the state as "true" or "false".
                    setContentDescription(String.valueOf(checked));
                    if (changeEnabled) {
                        updateImage();
                    }
                    notifyListener();
                }
                break;
            default:
                break;
        }

        enabled = true;
        return true;
    }

    /**
     * Redraws without notifying the listener. The redraw also ignores changeEnabled.
     */
    public void setChecked(boolean isChecked) {
        this.checked = isChecked;
        init();
    }

    public void setIsChange(boolean changeEnabled) {
        this.changeEnabled =changeEnabled;
    }

    public interface OnChangeListener {
        void onChanged(boolean checkState);
    }

    /**
     * <p>This function is used to create a toggle button.</p>
     * @param context It provides information about global environment
     * role, that is running the application in activity or service.
     * @param attrs Attribute value set for the button.
     */
    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public boolean isChecked() {
        return checked;
    }
}
