/*
 * A PIN entry dialog whose prompt text depends on a Type, for actions such as locking, buying,
 * recording or editing a profile. onCreate builds a full-screen, untitled window (pinned
 * full-width to the bottom on phones), then binds the views before styling them. Input is limited
 * to four characters, and OK is enabled only when exactly four are present. OK hides the keyboard
 * and passes the PIN and type to the listener. It then dismisses the dialog, stores the PIN in
 * private shared preferences and clears the field. Cancel notifies the listener, and the
 * forgotten-password link opens forgetUrl in a viewer activity.
 */
package com.huawei.ott.gadget.dialog;

import nl.tmobiletv.vinson.R;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.huawei.ott.dimen4.Dimen;
import com.huawei.ott.dimen4.ResourceIds;
import com.huawei.ott.dimen4.ResourceIds2;
import com.huawei.ott.dimen4.StringIds;
import com.huawei.ott.gadget.edittext.ClearEditText;
import com.huawei.ott.gadget.extview.EditTextExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

public class PasswordDialog extends Dialog implements View.OnClickListener
{

    private static final String TAG = PasswordDialog.class.getSimpleName();

    private PasswordActionListener listener;

    private TextViewExt normalGuide;

    private TextView cancelButton;

    private TextViewExt okButton;

    private Type type;

    private ClearEditText passwordInput;

    private SharedPreferences prefs;

    private Context context;

    private String forgetUrl;

    private TextViewExt forgetPasswordView;
    
    /**
     * Only changes the prompt for LOCK, TIPS_UNLOCK and TIPS_VIDEO_LOCKED. It stays false with the
     * four-argument constructor.
     */
    private boolean chromecast;

    /**
     * Picks the prompt in bindViews and is echoed back in onClickOk. CHROMECAST_LOCKED is
     * rewritten there to TIPS_VIDEO_LOCKED.
     */
    public enum Type
    {
        LOCK, BUY, BUY_AL_LA_CART, BUY_AL_LA_CART_DAY,TIPS_VIDEO_LOCKED,TIPS_UNLOCK,RECORD,DOWNLOAD,PROFILE,CANCEL_SUBSCRIBE, CHROMECAST_LOCKED
    };

    public interface PasswordActionListener
    {

        void onClickOk(String password, Type dialogType);

        void onClickCancel();
    }

    public PasswordDialog(Context context, Type type, PasswordActionListener listener, String forgetUrl)
    {
        super(context, R.style.dialog);
        this.context = context;
        this.type = type;
        this.listener = listener;
        this.forgetUrl = forgetUrl;
    }

    /**
     * this constructor supply the type param chromecast is control the chromecast set up password logic
     * @param chromecast
     */
    public PasswordDialog(Context context, Type type, boolean chromecast,PasswordActionListener listener, String forgetUrl)
    {
        super(context, R.style.dialog);
        this.context = context;
        this.type = type;
        this.listener = listener;
        this.forgetUrl = forgetUrl;
        this.chromecast = chromecast;
    }

    private void addPasswordWatcher()
    {
        passwordInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                // Example: "123" leaves OK disabled in the wl_C6 colour, and "1234" enables it in
                // wl_C5. The length filter keeps the text from going over four characters.
                if (!TextUtils.isEmpty(passwordInput.getText().toString())
                        && (passwordInput.getText().toString().length() == 4))
                {
                    okButton.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), ResourceIds.wl_C5));
                    okButton.setEnabled(true);
                }
                else
                {
                    okButton.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), ResourceIds.wl_C6));
                    okButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
        });
    }

    @Override
    public void onClick(View view)
    {
        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + view.toString());
        if (ResourceIds2.ok_button == view.getId())
        {
            String input = passwordInput.getText().toString();
            // Empty input does nothing and the dialog stays open.
            if (!TextUtils.isEmpty(input))
            {
                if (listener != null)
                {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden here only when a listener is set.
                    imm.hideSoftInputFromWindow(okButton.getWindowToken(), 2);

                    // The listener gets the PIN and the current type before the dialog is
                    // dismissed.
                    listener.onClickOk(input, type);
                }
                super.dismiss();
                // Overwrites any PIN stored earlier, and the field is then emptied so a reopened
                // instance starts blank.
                savePassword(input);
                passwordInput.setText("");
            }

        }
        else if (ResourceIds2.cancel_button == view.getId())
        {
            // The keyboard is hidden before the dismiss, while the input still has a window token.
            hideKeyboard();
            if (listener != null)
            {
                listener.onClickCancel();
            }
            super.dismiss();
        }
        else if (ResourceIds2.textview_forget_password == view.getId())
        {
            // The link does something only when a listener is set and forgetUrl is non-empty, and
            // the dialog stays open.
            if (listener != null)
            {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(okButton.getWindowToken(), 2);
                String action = Intent.ACTION_VIEW;
                if (!TextUtils.isEmpty(forgetUrl))
                {
                    Intent intent = new Intent();
                    intent.setAction(action);
                    intent.setData(Uri.parse(forgetUrl));
                    context.startActivity(intent);
                    DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, action);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        DebugLog.info(TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        // requestWindowFeature must be called before setContentView, so this order cannot change.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        // Tapping outside cancels the dialog without going through onClick, so onClickCancel is
        // not called.
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_pin);

        // On phones the window spans the full width at the bottom. Pads keep the size set by the
        // layout and style.
        if (!DeviceInfo.isPad())
        {
            getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.BOTTOM);
        }

        // bindViews must run first because applyStyles uses okButton and cancelButton, which it
        // assigns.
        bindViews();
        applyStyles();
        // The keyboard shows as soon as the dialog appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void applyStyles()
    {
        // Same view as passwordInput, looked up by the same id. setFilters replaces the filter set
        // in bindViews with the same four-character limit.
        EditTextExt textedittext = (EditTextExt) findViewById(ResourceIds2.edit_text);
        textedittext.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
        textedittext.setFocusable(true);
        textedittext.setFocusableInTouchMode(true);
        textedittext.requestFocus();
        // The layout must give this field a GradientDrawable background, or the cast throws.
        GradientDrawable bgShape = (GradientDrawable) textedittext.getBackground();
        bgShape.setColor(ColorResolver.getInstance().getColor(context.getResources(), ResourceIds.C13));
        bgShape.setCornerRadius(context.getResources().getDimension(Dimen.dialog_pin_shape_radius));
        bgShape.setStroke(
                context.getResources().getDimensionPixelOffset(Dimen.dialog_pin_shape_stroke_width),
                ColorResolver.getInstance().getColor(context.getResources(), ResourceIds.wl_C2));

        cancelButton.setBackgroundColor(ColorResolver.getInstance().getColor(context.getResources(), ResourceIds.wl_C3));
        cancelButton.setTextColor(ViewBackgrounds.getInstance().createColorStateList(context.getResources(), ResourceIds.wl_C5,
                ResourceIds.wl_C5));
        okButton.setBackgroundColor(ColorResolver.getInstance().getColor(context.getResources(), ResourceIds.wl_C3));
        okButton.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), ResourceIds.wl_C6));
        // OK starts disabled, and only the text watcher enables it.
        okButton.setEnabled(false);
    }

    private void bindViews()
    {
        normalGuide = (TextViewExt) findViewById(ResourceIds2.nomal_guide);
        okButton = (TextViewExt) findViewById(ResourceIds2.ok_button);
        cancelButton = (TextView) findViewById(ResourceIds2.cancel_button);
        forgetPasswordView = (TextViewExt) findViewById(ResourceIds2.textview_forget_password);
        passwordInput = (ClearEditText) findViewById(ResourceIds2.edit_text);
        passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
        passwordInput.setTextColor(ColorResolver.getInstance().getColor(getContext().getResources(), ResourceIds.C21));
        // Stops the keyboard from taking the whole screen in landscape, so the dialog stays
        // visible.
        passwordInput.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);

        addPasswordWatcher();
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);

        // INVISIBLE rather than GONE keeps the link's space in the layout when there is no URL.
        if (TextUtils.isEmpty(forgetUrl))
        {
            forgetPasswordView.setVisibility(View.INVISIBLE);
        }
        else
        {
            forgetPasswordView.setVisibility(View.VISIBLE);
        }

        switch (type)
        {
        case RECORD:
            normalGuide.setText(StringResolver.getInstance().getString(getContext().getResources(), StringIds.input_password_to_record));
            break;
        case BUY_AL_LA_CART:
            normalGuide.setMaxLines(8);
            normalGuide.setText(StringResolver.getInstance().getString(getContext().getResources(), StringIds.purchase_product_dialog_msg));
            break;
        case BUY_AL_LA_CART_DAY:
            normalGuide.setMaxLines(8);
            normalGuide.setText(StringResolver.getInstance().getString(getContext().getResources(), StringIds.purchase_day_product_dialog_msg));
            break;
        case TIPS_VIDEO_LOCKED:
        case TIPS_UNLOCK:
        case LOCK:
            // chromecast uses its own password prompt
            if (chromecast){
                normalGuide.setText(StringResolver.getInstance().getString(getContext().getResources(), StringIds.chromecast_enter_password));
                // This break skips the generic prompt below, so chromecast dialogs show only the
                // chromecast text.
                break;
            }
            normalGuide.setText(StringResolver.getInstance().getString(getContext().getResources(), StringIds.prompt_input_password));
            break;
        case BUY:
            normalGuide.setText(StringResolver.getInstance().getString(getContext().getResources(), StringIds.input_password_to_subscribe));
            break;
        case DOWNLOAD:
            normalGuide.setText(StringResolver.getInstance().getString(getContext().getResources(), StringIds.input_password_to_download));
            break;
        case PROFILE:
            normalGuide.setText(StringResolver.getInstance().getString(getContext().getResources(), StringIds.enter_password_to_edit));
            break;
        case CANCEL_SUBSCRIBE:
            normalGuide.setText(StringResolver.getInstance().getString(getContext().getResources(), StringIds.input_password_to_unsubscribe));
            break;
        case CHROMECAST_LOCKED:
            normalGuide.setText(StringResolver.getInstance().getString(getContext().getResources(), StringIds.chromecast_enter_password));
            // The type is rewritten while binding, during onCreate. onClickOk therefore reports
            // TIPS_VIDEO_LOCKED for this dialog.
            type = Type.TIPS_VIDEO_LOCKED;
            break;
        default:
            normalGuide.setVisibility(View.GONE);
            break;
        }

    }

    /**
     * Stores the PIN under key "pwd" in the private "ProfiesPwd" preferences. commit writes
     * synchronously on the calling thread, and its result is ignored.
     */
    public void savePassword(String password)
    {
        prefs = context.getSharedPreferences("ProfiesPwd", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("pwd", password);
        editor.commit();
    }

    private void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
        {
            // The hide is skipped when no input method is active.
            if (imm.isActive())
            {
                imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
            }
        }
    }
}
