package com.huawei.ott.module.dlna.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.huawei.ott.gadget.edittext.ClearEditText;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.module.dlna.ShiftManager;
import com.huawei.ott.sdk.log.DebugLog;

import nl.tmobiletv.vinson.R;

/**
 * Full-screen text entry that mirrors typing to the remote side through ShiftManager. Each added
 * character is sent as it appears, and each removed character sends "0x006A"; an edit before the
 * end deletes back to it and sends the rest again.
 */
public class KeyBoardInputActivity extends BaseActivity {

    private static final String TAG = KeyBoardInputActivity.class.getSimpleName();

    @BindView(R.id.edit_remoter)
    ClearEditText remoterEditTextExt;
    @BindView(R.id.imageview_cancel)
    ImageViewExt cancelImageView;

    private InputMethodManager inputMethodManager;// 软键盘管理类
    private StringBuffer inputBuffer;

    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideSoftBoard();
            // Result code 111 is set on both cancel and back, so the caller sees the same result
            // either way.
            setResult(111);
            finish();
        }
    };

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Keeps the trimmed text from before each edit. afterTextChanged compares lengths against
        // it to tell typing from deleting.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            inputBuffer = new StringBuffer();
            inputBuffer.append(s.toString().trim());
        }

        @Override
        public void afterTextChanged(Editable s) {
            String input = s.toString().trim();
            if (!TextUtils.isEmpty(input)) {
                // The box only adds and deletes at the end, so any edit but a cut at the end deletes
                // back to the first changed character and sends the rest one by one: turning "xc"
                // into "xabc" in one edit sends a delete, then "a", "b" and "c".
                if (TextUtils.isEmpty(inputBuffer) || !inputBuffer.toString().startsWith(input)) {
                    if (input.length() > 0) {
                        int start = 0;
                        while (!TextUtils.isEmpty(inputBuffer) && start < inputBuffer.length() && inputBuffer.charAt(start) == input.charAt(start)) {
                            start++;
                        }
                        for (int i = start; i < (inputBuffer == null ? 0 : inputBuffer.length()); i++) {
                            ShiftManager.getInstance().sendRemoteKeyOptions("0x006A", false, false);
                        }
                        for (int i = start; i < input.length(); i++) {
                            ShiftManager.getInstance().sendRemoteKeyOptions("" + input.charAt(i), true, false);
                        }
                    }
                } else if (input.length() < inputBuffer.length()) {
                    // One "0x006A" is sent per removed character.
                    for (int i = input.length(); i < inputBuffer.length(); i++) {
                        ShiftManager.getInstance().sendRemoteKeyOptions("0x006A", false, false);
                    }
                    if (input.length() == 0) {
                        inputBuffer = null;
                    }
                }
            } else {
                if (input.length() < inputBuffer.length()) {
                    for (int i = input.length(); i < inputBuffer.length(); i++) {
                        ShiftManager.getInstance().sendRemoteKeyOptions("0x006A", false, false);
                    }
                    if (input.length() == 0) {
                        inputBuffer = null;
                    }
                }
                // Text that is not empty but trims to empty (whitespace only) is cleared once its
                // deletes are sent. The setText call runs this watcher again, which replaces
                // inputBuffer.
                if (!TextUtils.isEmpty(s)) {
                    remoterEditTextExt.setText("");
                }
            }
        }
    };

    public void hideSoftBoard() {
        View view = getWindow().peekDecorView();
        if (view != null && view.getWindowToken() != null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // The reference is dropped after hiding, so onResume sees null and opens the keyboard
            // again.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            inputMethodManager = null;
        }
    }

    public void openSoftBoard() {
        DebugLog.debug(TAG, "openSoftBoard");
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onBackPressed() {
        setResult(111);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Touches outside the window do not close it; only cancel or back finish the screen.
        setFinishOnTouchOutside(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_input);
        ButterKnife.bind(this);
        getWindow().getAttributes().gravity = Gravity.TOP;
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        cancelImageView.setOnClickListener(cancelClickListener);
        remoterEditTextExt.addTextChangedListener(textWatcher);
        remoterEditTextExt.requestFocus();
        remoterEditTextExt.setShowClearIcon(false);
        setNeedShowDlnaFloatView(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DebugLog.debug(TAG, "code:" + keyCode);
        // Deleting from an empty field changes no text, so the watcher never fires. The key press
        // sends "0x006A" itself, and default handling still follows.
        if (TextUtils.isEmpty(inputBuffer) && keyCode == KeyEvent.KEYCODE_DEL) {
            ShiftManager.getInstance().sendRemoteKeyOptions("0x006A", false, false);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.debug(TAG, "onResume");
        // toggleSoftInput flips the current state. It is called only when no manager is held or
        // the manager reports inactive, so a keyboard already in use is not hidden.
        if (inputMethodManager == null || !inputMethodManager.isActive()) {
            openSoftBoard();
        }
    }
}
