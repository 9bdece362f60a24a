/*
 * Shows a message or a caller's view with up to two buttons in a dialog whose layout, colors and
 * window placement are set in onCreate. The nested Builder copies the message, button texts,
 * listeners, custom view and width into a new dialog. onCreate inflates the layout and colors it.
 * It then places the window centered on a pad and full width at the bottom elsewhere, and wires
 * the buttons. Button taps go through one shared click listener that calls the matching
 * DialogInterface listener and then dismisses. setTouchableOutside works only before onCreate
 * runs, while adjustContentLayout and setButtonPadding need the views that onCreate inflates.
 */
package com.huawei.ott.gadget.dialog;

import nl.tmobiletv.vinson.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.ott.dimen4.Dimen;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

public class CustomDialog extends Dialog {
    private static final String TAG = CustomDialog.class.getSimpleName();
    /**
     * Layout resource for setContentView; 0 selects dialog_custom.
     */
    private int layoutResId;
    private Context context;
    private CharSequence message;
    private String positiveText;
    private String negativeText;
    private View contentView;
    /**
     * Called by buttonClickListener with BUTTON_POSITIVE or BUTTON_NEGATIVE; either may be null,
     * and the dialog is dismissed all the same.
     */
    private DialogInterface.OnClickListener positiveListener, negativeListener;
    /**
     * Root of the inflated layout, assigned in onCreate; null until then, so methods that use it
     * must run after creation.
     */
    private LinearLayoutExt dialogContent;
    private OnBackPressedListener backPressedListener;
    /**
     * Called at the end of onCreate, when the views are first built, not on every later show.
     */
    private OnShowListener showListener;

    /**
     * When true, onCreate shows only the positive button through showSingleButton instead of
     * setupButtons.
     */
    private boolean singleButton = false;

    private boolean backKeyEnabled = true;

    public CustomDialog(Context context, int theme, int layoutResId) {
        super(context, theme);
        this.context = context;
        this.layoutResId = layoutResId;
    }

    /**
     * Looks up message, both buttons and dialog_content by id, so a custom layout must contain all
     * of them, or a lookup returns null and the call fails. Each button's text color list is built
     * from wl_C2 passed twice.
     */
    private void applyThemeColors() {
        dialogContent.setBackgroundColor(ColorResolver.getInstance().getColor(this.context.getResources(), R.color.wl_C3));
        ((TextView) findViewById(R.id.message)).setTextColor(ColorResolver.getInstance().getColor(this.context.getResources(), R.color.wl_C2));
        findViewById(R.id.negativeButton).setBackgroundColor(ColorResolver.getInstance().getColor(this.context.getResources(), R.color.wl_C3));
        ((TextView) findViewById(R.id.negativeButton)).setTextColor(ViewBackgrounds.getInstance().createColorStateList(this.context.getResources(), R.color.wl_C2, R.color.wl_C2));
        findViewById(R.id.positiveButton).setBackgroundColor(ColorResolver.getInstance().getColor(this.context.getResources(), R.color.wl_C3));
        ((TextView) findViewById(R.id.positiveButton)).setTextColor(ViewBackgrounds.getInstance().createColorStateList(this.context.getResources(), R.color.wl_C2, R.color.wl_C2));
    }

    @Override
    public void onBackPressed() {
        if (!backKeyEnabled) {
            return;
        }
        // The listener runs before super.onBackPressed, so the dialog is still showing when it is
        // notified.
        if (this.backPressedListener != null) {
            this.backPressedListener.onDialogBackPressed();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.info(TAG, "CustomDialog onCreate()");
        super.onCreate(savedInstanceState);
        // setContentView must come before any findViewById below; a layoutResId of 0, as create()
        // passes, keeps the default layout.
        if (this.layoutResId == 0) {
            setContentView(R.layout.dialog_custom);
        } else {
            setContentView(this.layoutResId);
        }
        this.dialogContent = (LinearLayoutExt) findViewById(R.id.dialog_content);
        this.setFocusableCompat(this.dialogContent);
        applyThemeColors();
        Window window = getWindow();
        // Pad: centered and wrap_content; phone: full width at the bottom
        if (DeviceInfo.isPad()) {
            DebugLog.info(TAG, "PAD,CustomDialog onCreate");
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        } else {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }

        // Read here rather than at construction, so it replaces the false set by Builder.create.
        // The field defaults to true, so outside taps cancel unless setTouchableOutside(false) was
        // called before the first show.
        setCanceledOnTouchOutside(touchableOutside);

        if (singleButton) {
            showSingleButton();
        } else {
            setupButtons(0);
        }
        if (this.showListener != null) {
            this.showListener.onShow();
        }
    }

    /**
     * Needs the views from onCreate, so call it after the dialog has been created. The left
     * padding applies at once; the height fix waits for the first global layout, when content has
     * a measured height.
     */
    public void adjustContentLayout() {
        int paddingLeftRight = this.context.getResources().getDimensionPixelSize(Dimen.s48_width);
        final View content = findViewById(R.id.content);
        content.setPadding(paddingLeftRight, 0, 0, 0);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Removed first so the height fix runs once, even though setting layout params
                // below starts another layout pass.
                content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                DebugLog.info(TAG, "getHeight: " + content.getHeight());
                int h1 = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(Dimen.dialog_divider_width);
                int h2 = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(Dimen.dialog_ok_cancel_layout);
                // Example: content measured at 700 px, dialog_max_height 500 px, divider 2 px and
                // button row 96 px give content capped at 500 and dialog_content at 500 + 2 + 96 =
                // 598 px; content of 300 px is not capped and gives 398 px.
                int h = content.getHeight();
                if (h > OTTSDK.getApplicationContext().getResources().getDimension(Dimen.dialog_max_height)) {
                    h = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(Dimen.dialog_max_height);
                    ViewGroup.LayoutParams lp = content.getLayoutParams();
                    lp.height = h;
                    content.setLayoutParams(lp);
                }
                ViewGroup.LayoutParams lp = CustomDialog.this.dialogContent.getLayoutParams();
                lp.height = h + h1 + h2;
                CustomDialog.this.dialogContent.setLayoutParams(lp);
            }
        });
    }

    /**
     * Adds bottom padding to the button row only; needs the views from onCreate.
     */
    public void setButtonPadding() {
        int paddingBottom = this.context.getResources().getDimensionPixelSize(Dimen.b5_button_padding_bottom);
        findViewById(R.id.dialog_button_layout).setPadding(0, 0, 0, paddingBottom);
    }

    /**
     * Focus settings apply only on API 26 and up, where setDefaultFocusHighlightEnabled exists; on
     * older devices nothing is changed.
     */
    private void setFocusableCompat(final View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.setDefaultFocusHighlightEnabled(false);
        }
    }

    private boolean touchableOutside = true;

    /**
     * Only stored; it takes effect when onCreate reads it, so call it before the dialog is first
     * shown.
     */
    public void setTouchableOutside(boolean isTouchable) {
        DebugLog.info(TAG, "setTouchableOutside , isTouchable = " + isTouchable);
        touchableOutside = isTouchable;
    }

    /**
     * On this path a positive tap only dismisses; positiveListener is not called. The message is
     * set only when non-null, so null keeps the layout's own text.
     */
    public void showSingleButton() {
        findViewById(R.id.negativeButton).setVisibility(View.GONE);
        findViewById(R.id.between_btn_line).setVisibility(View.GONE);

        TextViewExt positiveButton = (TextViewExt) findViewById(R.id.positiveButton);
        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.info(TAG, "[Behavior]", "view.getId()=" + v.toString());
                CustomDialog.this.dismiss();
            }
        });

        if (this.message != null) {
            ((TextViewExt) findViewById(R.id.message)).setText(this.message);
        }
    }

    /**
     * A button with null text is hidden together with the divider between the buttons, so a dialog
     * with only negative text shows one button and one with neither shows none. The remaining
     * buttons get their text and the shared buttonClickListener.
     */
    public void setupButtons(int height) {
        if (this.negativeText != null) {
            TextViewExt negativeButton = (TextViewExt) findViewById(R.id.negativeButton);
            negativeButton.setText(this.negativeText);
            negativeButton.setOnClickListener(this.buttonClickListener);
        } else {
            findViewById(R.id.negativeButton).setVisibility(View.GONE);
            findViewById(R.id.between_btn_line).setVisibility(View.GONE);
        }

        if (this.positiveText != null) {
            TextViewExt positiveButton = (TextViewExt) findViewById(R.id.positiveButton);
            positiveButton.setText(this.positiveText);
            positiveButton.setOnClickListener(this.buttonClickListener);
        } else {
            findViewById(R.id.positiveButton).setVisibility(View.GONE);
            findViewById(R.id.between_btn_line).setVisibility(View.GONE);
        }

        // The view with id content must be a ScrollView in the layout for this cast.
        final ScrollView scrollView = (ScrollView) findViewById(R.id.content);

        //only for PAD
        if (DeviceInfo.isPad()) {
            // The listener stays attached while the height is below dialog_max_height and removes
            // itself the first time it reaches it, pinning the height there; example: a 500 px
            // maximum and a 620 px layout set the height to 500 px.
            scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    DebugLog.info(TAG, "onLayoutChange,height = " + (bottom - top));
                    int height = bottom - top;
                    if (height >= context.getResources().getDimension(Dimen.dialog_max_height)) {
                        scrollView.removeOnLayoutChangeListener(this);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                        params.height = (int) context.getResources().getDimension(Dimen.dialog_max_height);
                        scrollView.setLayoutParams(params);
                    }
                }
            });
        }

        if (this.message != null) {
            ((TextViewExt) findViewById(R.id.message)).setText(this.message);
        }

        // A custom view replaces whatever the ScrollView holds; its width is 284 dp converted to
        // pixels for this screen, and its height wraps.
        if (this.contentView != null) {
            scrollView.removeAllViews();
            scrollView.addView(this.contentView, new ViewGroup.LayoutParams(DensityUtil.dip2px(getContext(), 284), ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // 0, the Builder's default, keeps the layout's own width; otherwise the width is written
        // into the existing params object.
        if (this.contentWidth != 0) {
            ViewGroup.LayoutParams contentLayoutParams = dialogContent.getLayoutParams();
            contentLayoutParams.width = contentWidth;
        }
    }

    private int contentWidth;

    /**
     * With false the back key does nothing, the listener included: only the buttons answer.
     */
    public void setBackKeyEnabled(boolean enabled) {
        this.backKeyEnabled = enabled;
    }

    public void setBackPressedListener(OnBackPressedListener listener) {
        this.backPressedListener = listener;
    }

    /**
     * Collects settings and copies them into a new CustomDialog in create; the dialog is returned
     * without being shown.
     */
    public static class Builder {
        private boolean singleButton = false;

    private boolean backKeyEnabled = true;
        private final Context context;
        private CharSequence message;
        private String positiveText;
        private String negativeText;
        private View customView;
        private int contentWidth;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCustomView(View view) {
            this.customView = view;
            return this;
        }

        public Builder setContentWidth(int width) {
            this.contentWidth = width;
            return this;
        }

        /**
         * Resolves the text at once with the builder's context resources, while the button setters
         * use the application context's resources.
         */
        public Builder setMessage(int resWinId) {
            this.message = StringResolver.getInstance().getString(this.context.getResources(), resWinId);
            DebugLog.info(TAG, "[Dialog]", "Dialog message is :" + this.message);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            DebugLog.info(TAG, "[Dialog]", "Dialog message is :" + message);
            return this;
        }

        /**
         * A String argument picks this overload over the CharSequence one; both store the value
         * the same way.
         */
        public Builder setMessage(String dialogMess) {
            this.message = dialogMess;
            DebugLog.info(TAG, "[Dialog]", "Dialog message is :" + dialogMess);
            return this;
        }

        /**
         * The label is resolved once, here; a non-null text is what makes setupButtons show this
         * button.
         */
        public Builder setPositiveButton(int resWinId,
                                         DialogInterface.OnClickListener listener) {
            this.positiveText = StringResolver.getInstance().getString(OTTSDK.getApplicationContext()
                    .getResources(), resWinId);
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int resWinId,
                                         DialogInterface.OnClickListener listener) {
            this.negativeText = StringResolver.getInstance().getString(OTTSDK.getApplicationContext()
                    .getResources(), resWinId);
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create(){
            // Passes 0 as theme, which becomes layout id 0 and so the default dialog_custom
            // layout.
            return create(0 ,0);
        }

        public CustomDialog create(int theme) {
            return create(0, theme);
        }

        /**
         * The style argument is not read. theme is handed on as the layout resource id, so 0 keeps
         * dialog_custom. The window style is always R.style.dialog.
         */
        public CustomDialog create(int style, int theme) {
            CustomDialog dialog = new CustomDialog(this.context,
                    R.style.dialog, theme);

            dialog.message = this.message;
            dialog.positiveText = this.positiveText;
            dialog.negativeText = this.negativeText;
            dialog.contentView = this.customView;
            dialog.contentWidth = this.contentWidth;
            dialog.positiveListener = this.positiveListener;
            dialog.negativeListener = this.negativeListener;
            dialog.singleButton = this.singleButton;
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }

    /**
     * Shared by both buttons: it tells them apart by view id, calls the matching listener if set,
     * then always dismisses, so a listener need not dismiss the dialog itself.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DebugLog.info(TAG, "[Behavior]", "view.getId()=" + v.toString());
            if (R.id.negativeButton == v.getId()) {
                if (negativeListener != null) {
                    negativeListener.onClick(CustomDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
            } else if (R.id.positiveButton == v.getId()) {
                if (positiveListener != null) {
                    positiveListener.onClick(CustomDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
            CustomDialog.this.dismiss();
        }
    };

    public interface OnShowListener {
        void onShow();
    }

    /**
     * Notified before the default back handling cancels the dialog.
     */
    public interface OnBackPressedListener {
        void onDialogBackPressed();
    }

}
