/*
 * Shows the user id as a floating mark over the player's view. Setting changes land in the shared
 * para and style objects and are repainted by refreashParam. updateFingerPrint is called on every
 * tick and compares uptime with shownAt and hiddenAt to show the popup at a random spot or dismiss
 * it. Nothing shows before start is called.
 */
package com.huawei.playerinterface.fingerprint;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.dmpbase.DmpLog;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.playerinterface.popupwindow.HAMessageStyle;

import java.util.Random;

/**
 * The fingerprint drawn over the video: the user id, shown for the set duration (seconds) at a
 * random place, then hidden for the set interval (seconds), while enabled.
 */
public class HAFingerPrint {
    private static final String TAG = "HAFingerPrint";
    private final View parentView;
    private final HAMessageStyle style;
    private final FingerPrintPara para;
    private final TextView textView;
    private final PopupWindow window;
    private final Random random = new Random();
    private boolean running;
    /**
     * Uptime in ms of the last show and of the last timeout. Both start at 0, so once started, the
     * first eligible tick shows the mark at once.
     */
    private long shownAt;
    private long hiddenAt;

    public HAFingerPrint(Context context, View parentView, HAMessageStyle style, FingerPrintPara para) {
        this.parentView = parentView;
        this.style = style;
        this.para = para;
        this.textView = new TextView(context);
        this.window = new PopupWindow(textView, style.getWidth(), style.getHeight());
    }

    /** Applies the current style and text to the view. */
    public void refreashParam() {
        textView.setText(para.getFingerPrintUserID());
        textView.setTextSize(style.getSTYLE_FONTSIZE());
        try {
            textView.setTextColor(Color.parseColor(style.getSTYLE_FONTCOLOR()));
            int bk = Color.parseColor(style.getSTYLE_BKCOLOR());
            // The opacity is clamped to 0..100 and scaled to a byte, e.g. 50 gives 50 * 255 / 100
            // = 127. That byte then replaces the top (alpha) byte of the parsed background colour.
            int alpha = Math.max(0, Math.min(100, style.getSTYLE_OPACITY())) * 255 / 100;
            textView.setBackgroundColor((bk & 0x00FFFFFF) | (alpha << 24));
        } catch (IllegalArgumentException e) {
            // Color.parseColor rejects colour strings it cannot read. When only the background is
            // bad, the font colour has already been applied.
            DmpLog.w(TAG, "bad colour in style");
        }
    }

    public void setFingerPrintsetProperties(HASetParam type, Object value) {
        // The value's class must equal the setting's declared class exactly, so an int duration is
        // accepted as Integer while a Float or Long one is silently ignored.
        if (value == null || !value.getClass().equals(type.getValueType())) {
            return;
        }
        switch (type) {
            case FINGER_PRINT:
                para.setFingerPrintEnable((Integer) value);
                break;
            case FINGER_PRINT_INTERVAL:
                para.setFingerPrintInterval((Integer) value);
                break;
            case FINGER_PRINT_DURATION:
                // FINGER_PRINT_DURATION is declared Integer, so it is turned into a Float through
                // its text, e.g. 5 becomes 5.0 seconds.
                para.setFingerPrintDuration(Float.valueOf(value.toString()));
                break;
            case FINGER_PRINT_CONTENT:
                para.setFingerPrintUserID((String) value);
                break;
            case FINGER_PRINT_OPACITY:
                style.setSTYLE_OPACITY((Integer) value);
                break;
            case FINGER_PRINT_FONTSIZE:
                style.setSTYLE_FONTSIZE((Integer) value);
                break;
            case FINGER_PRINT_BKCOLOR:
                style.setSTYLE_BKCOLOR((String) value);
                break;
            case FINGER_PRINT_FONTCOLOR:
                style.setSTYLE_FONTCOLOR((String) value);
                break;
            default:
                return;
        }
        refreashParam();
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
        hide();
    }

    /** Called on each display tick: shows or hides the mark as its timing says. */
    public void updateFingerPrint() {
        // A popup needs the parent's window token, which is present only while the view is
        // attached. A stopped mark, or a disabled one (enable other than 1), is hidden.
        if (!running || para.getFingerPrintEnable() != 1 || parentView.getWindowToken() == null) {
            hide();
            return;
        }
        long now = SystemClock.uptimeMillis();
        // Example with duration 5 and interval 10: shown at t, dismissed on the first tick at or
        // after t + 5000 ms, and shown again on the first tick at or after t + 15000 ms.
        if (window.isShowing()) {
            if (now - shownAt >= (long) (para.getFingerPrintDuration() * 1000)) {
                hide();
                hiddenAt = now;
            }
        } else if (now - hiddenAt >= para.getFingerPrintInterval() * 1000L) {
            // Places the mark in the top-left quarter, with x random in [0, width / 2). Math.max
            // keeps the bound at least 1 so nextInt never gets 0; e.g. width 1 gives x = 0.
            int x = parentView.getWidth() > 0 ? random.nextInt(Math.max(1, parentView.getWidth() / 2)) : 0;
            int y = parentView.getHeight() > 0 ? random.nextInt(Math.max(1, parentView.getHeight() / 2)) : 0;
            window.showAtLocation(parentView, Gravity.TOP | Gravity.START, x, y);
            shownAt = now;
        }
    }

    /** The parent view moved or resized: the mark is placed afresh on the next tick. */
    public void onParentViewChange() {
        hide();
    }

    private void hide() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }
}
