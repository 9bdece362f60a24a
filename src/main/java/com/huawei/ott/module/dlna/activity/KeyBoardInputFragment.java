/*
 * Fragment form of the remote keyboard: text typed into the edit box is mirrored to the remote
 * side through ShiftManager. Each added character is sent as itself and each removed one as
 * "0x006A". beforeTextChanged saves the trimmed text in inputBuffer, and afterTextChanged compares
 * the new trimmed text with it to choose what to send. The soft keyboard is shown on resume or
 * when the fragment is unhidden, and hidden when it is hidden again. handleKeyCode takes key codes
 * from outside the watcher, so a delete pressed when the buffer holds nothing still sends
 * "0x006A".
 */
package com.huawei.ott.module.dlna.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;

import com.huawei.ott.gadget.edittext.ClearEditText;
import com.huawei.ott.module.base.BaseFragment;
import com.huawei.ott.module.dlna.ShiftManager;
import com.huawei.ott.sdk.log.DebugLog;

import nl.tmobiletv.vinson.R;

public class KeyBoardInputFragment extends BaseFragment {

    private static final String TAG = KeyBoardInputFragment.class.getSimpleName();

    @BindView(R.id.edit_remoter)
    ClearEditText remoterEditTextExt;

    /**
     * Set by the delayed show and cleared by a hide. onResume and onHiddenChanged show the
     * keyboard when this is null or reports no view active for input.
     */
    InputMethodManager inputMethodManager;// 软键盘管理类

    /**
     * Trimmed text from just before the latest edit, written in beforeTextChanged. It is null
     * after the text has been cut to empty.
     */
    StringBuffer inputBuffer;

    @Override
    protected void setupView(View view) {
        DebugLog.info(TAG, "onSetupView()");
    }

    // 处理键盘回退
    public void handleKeyCode(int keyCode) {
        DebugLog.debug(TAG, "code:" + keyCode);
        // TextUtils.isEmpty counts a null buffer as empty. With no character left for the watcher
        // to delete, the delete key is sent here instead.
        if (TextUtils.isEmpty(inputBuffer) && keyCode == KeyEvent.KEYCODE_DEL) {
            ShiftManager.getInstance().sendRemoteKeyOptions("0x006A", false, false);
        }
    }

    public void hideSoftKeyboard() {
        View view = getActivity().getWindow().peekDecorView();
        // With no decor view or window token there is no window to hide the keyboard from, so
        // nothing happens and inputMethodManager keeps its value.
        if (view != null && view.getWindowToken() != null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            inputMethodManager = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_keyboard_input;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        remoterEditTextExt.addTextChangedListener(textWatcher);
        remoterEditTextExt.requestFocus();
        remoterEditTextExt.setShowClearIcon(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        DebugLog.debug(TAG, "hidden=" + hidden);
        if (!hidden) {
            if (inputMethodManager == null || !inputMethodManager.isActive()) {
                showSoftKeyboard();
            }
        } else {
            // Clearing the manager after hiding makes the next unhide show the keyboard again.
            hideSoftKeyboard();
            inputMethodManager = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.debug(TAG, "onResume");
        // Shows the keyboard only when no show is recorded or the recorded manager reports no view
        // active for input.
        if (inputMethodManager == null || !inputMethodManager.isActive()) {
            showSoftKeyboard();
        }
    }

    public void showSoftKeyboard() {
        DebugLog.debug(TAG, "openSoftBoard");
        // Shows the keyboard after 600 ms, posted on the edit text so it runs on the UI thread.
        // A fragment removed or hidden by then shows none: onResume and onHiddenChanged post again.
        remoterEditTextExt.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isActive() || isHidden()) {
                    return;
                }
                inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(remoterEditTextExt, 0);
            }
        }, 600);
    }

    /**
     * Registered in onActivityCreated. Each edit calls beforeTextChanged and then
     * afterTextChanged, so inputBuffer holds the text from just before the edit being handled.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            DebugLog.debug(TAG, "start=" + start, "after=" + after, "count=" + count);
            inputBuffer = new StringBuffer();
            inputBuffer.append(s.toString().trim());
        }

        @Override
        public void afterTextChanged(Editable s) {
            DebugLog.debug(TAG, "afterTextChanged");
            String input = s.toString().trim();
            if (!TextUtils.isEmpty(input)) {
                // The box only adds and deletes at the end, so any edit but a cut at the end deletes
                // back to the first changed character and sends the rest one by one: "abd" becoming
                // "abcd" in one edit sends a delete, then "c" and "d".
                if (TextUtils.isEmpty(inputBuffer) || !inputBuffer.toString().startsWith(input)) {
                    if (input.length() > 0) {
                        int start = 0;
                        // start counts the leading characters both strings share. For old "hello"
                        // and new "help", start is 3, so two deletes remove "lo" and then "p" is
                        // sent. Because input is not a prefix of the buffer, a mismatch is found
                        // before start passes input's end, which keeps input.charAt in range.
                        while (!TextUtils.isEmpty(inputBuffer) && start < inputBuffer.length() && inputBuffer.charAt(start) == input.charAt(start)) {
                            start++;
                        }
                        for (int i = start; i < (inputBuffer == null ? 0 : inputBuffer.length()); i++) {
                            ShiftManager.getInstance().sendRemoteKeyOptions("0x006A", false, false);
                        }
                        for (int i = start; i < input.length(); i++) {
                            // Characters are sent with the second argument true, unlike the
                            // "0x006A" deletes, which pass false.
                            ShiftManager.getInstance().sendRemoteKeyOptions("" + input.charAt(i), true, false);
                        }
                    }
                } else if (input.length() < inputBuffer.length()) {
                    for (int i = input.length(); i < inputBuffer.length(); i++) {
                        ShiftManager.getInstance().sendRemoteKeyOptions("0x006A", false, false);
                    }
                    if (input.length() == 0) {
                        inputBuffer = null;
                    }
                }
            } else {
                // The trimmed text is empty, so one delete goes out for each character the old
                // trimmed text had. Clearing "ab" sends two.
                if (input.length() < inputBuffer.length()) {
                    for (int i = input.length(); i < inputBuffer.length(); i++) {
                        ShiftManager.getInstance().sendRemoteKeyOptions("0x006A", false, false);
                    }
                    if (input.length() == 0) {
                        inputBuffer = null;
                    }
                }
                // Whitespace-only text is cleared once its deletes are sent: the setText call runs
                // this watcher again, which replaces inputBuffer.
                if (!TextUtils.isEmpty(s)) {
                    remoterEditTextExt.setText("");
                }
            }
        }
    };
}
