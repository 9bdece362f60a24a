/*
 * Shows a suspended-session screen whose second text line ends in a tappable forgot-password link,
 * and whose only way out is a login button. onCreate binds the views and builds the link text from
 * the session's terminal configuration, falling back to a built-in address. It then sets the
 * orientation and, on tablets or landscape phones, applies side margins through setContentMargins.
 * The login button clears the suspend flag and the player views, starts the tablet or phone login
 * screen with logout and session-timeout extras, and finishes this screen.
 */
package com.huawei.ott.module.login.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.composite.player.view.VideoPlayViewManager;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.standardview.B5Button;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.service.mining.IntentMining;

import nl.tmobiletv.vinson.R;

public class SuspendActivity extends BaseActivity
{
    private static final String logTag = SuspendActivity.class.getName();

    private View dividerLine;

    private TextViewExt firstContentView;

    private TextViewExt secondContentView;

    private B5Button loginButton;

    /**
     * Uses one value as both the left and right margin of the divider and the two text views; the
     * casts require each parent to be a LinearLayout. It edits the existing params objects without
     * requesting a layout, so it relies on being called from onCreate, before the first layout
     * pass.
     */
    private void setContentMargins(int leftMargin)
    {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)dividerLine.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        layoutParams.rightMargin = leftMargin;

        layoutParams = (LinearLayout.LayoutParams)firstContentView.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        layoutParams.rightMargin = leftMargin;

        layoutParams = (LinearLayout.LayoutParams)secondContentView.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        layoutParams.rightMargin = leftMargin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suspend);

        firstContentView = (TextViewExt)findViewById(R.id.tv_first_content);
        secondContentView = (TextViewExt)findViewById(R.id.tv_second_content);
        loginButton = (B5Button)findViewById(R.id.button_login);
        dividerLine = findViewById(R.id.v_line);

        // The URL is held in a one-element array rather than a plain String because the click span
        // below rewrites it, and a local captured by an anonymous class cannot be reassigned.
        final String[] forgotPasswordUrl = {SessionService.getInstance().getSession()
                .getTerminalConfigurationValue("forgot_password_url")};
        if (TextUtils.isEmpty(forgotPasswordUrl[0]))
        {
            forgotPasswordUrl[0] = "odido.nl/tv-inloggegevens";
        }
        // This is the length of the URL alone, used to find the URL at the end of the formatted
        // text.
        int contentCount = forgotPasswordUrl[0].length();

        String content = getString(R.string.suspend_content_third);
        SpannableString spannableString = new SpannableString(String.format(content, forgotPasswordUrl[0]));
        int spanTextTotalLength = spannableString.length();
        // The span covers the last contentCount characters, so it marks the URL only when the
        // format string places it at the very end. For example, a 40-character result ending in a
        // 24-character URL gives a span from 16 to 40.
        int spanStart = spanTextTotalLength - contentCount;
        int spanEnd = spanTextTotalLength;
        int spanDefaultFlag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#479ccb")), spanStart, spanEnd,
                spanDefaultFlag);
        ClickableSpan span = new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
                if (!forgotPasswordUrl[0].startsWith("http://") && !forgotPasswordUrl[0].startsWith("https://"))
                {
                    forgotPasswordUrl[0] = "https://" + forgotPasswordUrl[0];
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(forgotPasswordUrl[0]);
                intent.setData(uri);
                try
                {
                    startActivity(intent);
                }
                catch (ActivityNotFoundException activityNotFoundException)
                {
                    // If no activity can handle the view intent, the error is only logged and the
                    // screen stays as it is.
                    DebugLog.error(logTag, activityNotFoundException);
                }
            }

            // Draws the link in the same color as the foreground span and removes the underline
            // that ClickableSpan draws by default.
            @Override
            public void updateDrawState(TextPaint ds)
            {
                ds.setColor(Color.parseColor("#479ccb"));
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(span, spanStart, spanEnd, spanDefaultFlag);
        secondContentView.setText(spannableString);
        // Without LinkMovementMethod, the text view would not pass touches to the ClickableSpan.
        secondContentView.setMovementMethod(LinkMovementMethod.getInstance());

        // Tablets are forced to landscape. Phones take the orientation passed by the caller, which
        // defaults to portrait when the extra is absent.
        if (DeviceInfo.isPad())
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // 如果是平板，设置左右margin值
            setContentMargins(getResources().getDimensionPixelSize(R.dimen.pkg_item_layout_height));
        }
        else
        {
            int orientaion = IntentMining.getIntExtra(getIntent(), "FROM_CLASS_ORIENTATION",
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setRequestedOrientation(orientaion);
            if (orientaion == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            {
                // 如果orientaion是横屏，设置左右margin值，并设置登录按钮的上边距
                setContentMargins(getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_pull_height));
                // Only the landscape phone layout also moves the login button down; the cast
                // requires its parent to be a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)loginButton.getLayoutParams();
                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.splash_will_margin_bottom);
            }
        }

        loginButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Resets the application's suspend-shown flag and removes every view held by the
                // player manager before navigating away.
                OTTApplication.getInstance().setSuspendShown(false);
                VideoPlayViewManager.getInstance().removeAllViews();

                // 设置页面跳转参数
                Intent intent = new Intent();

                DebugLog.info(logTag, "switch to LoginActivity");
                if (DeviceInfo.isPad())
                {
                    DebugLog.info(logTag, "[PAGE_SWITCH]", logTag, "com.huawei.ott.module.login.activity.PadLoginDialogActivity");
                    intent.setClassName(SuspendActivity.this, "com.huawei.ott.module.login.activity.PadLoginDialogActivity");
                }
                else
                {
                    DebugLog.info(logTag, "[PAGE_SWITCH]", logTag, "com.huawei.ott.module.login.activity.LoginActivity");
                    intent.setClassName(SuspendActivity.this, "com.huawei.ott.module.login.activity.LoginActivity");
                }
                // 从停机界面点新登录返回到LoginActivity显示的页面为注销页面
                intent.putExtra("LoginType", "Logout");

                // 表示登录是因为session timeout
                intent.putExtra("isSessionTimeout", true);

                // CLEAR_TOP closes the activities above an existing instance of the login screen
                // in its task. Together with finish(), this leaves no way back to this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                SuspendActivity.this.finish();
            }
        });
    }

    /**
     * The back key is swallowed, so the login button is the only way off this screen.
     */
    @Override
    public void onBackPressed()
    {
    }
}
