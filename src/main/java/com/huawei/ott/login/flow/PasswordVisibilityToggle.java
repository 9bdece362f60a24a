/*
 * Holds one EditText and, as a touch listener on some view, sets one input type while that view is
 * pressed and another when the touch ends or is cancelled.
 */
package com.huawei.ott.login.flow;

import android.text.Editable;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.huawei.ott.sdk.log.DebugLog;

/**
 * Pressing the view switches the field's input type and releasing or cancelling switches it back; other actions
 * keep the current type.
 */
public class PasswordVisibilityToggle implements View.OnTouchListener {

    private static final String TAG = PasswordVisibilityToggle.class.getSimpleName();

    private EditText editText;

    public PasswordVisibilityToggle(EditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        DebugLog.info(TAG, "event.getAction()=" + event.getAction());
        switch (event.getAction()) {

        case MotionEvent.ACTION_DOWN:
            editText.setInputType(0x91);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            editText.setInputType(0x81);
            break;
        default:
            break;
        }
        Editable editable = editText.getText();
        // The cursor is moved to the end on every action, not only after a type change; editText
        // must be non-null.
        Selection.setSelection(editable, editable.length());
        // Returning true consumes every touch, so the view's own touch handling, click listeners
        // included, never runs.
        return true;
    }
}
