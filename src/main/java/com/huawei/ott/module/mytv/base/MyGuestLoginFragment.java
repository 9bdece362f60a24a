/*
 * Shows the guest log-in layout and, when its one button is tapped, starts the pad log-in dialog
 * activity by class name with the LoginType extra set to NotAutoLogin.
 */
package com.huawei.ott.module.mytv.base;

import android.content.Intent;
import android.view.View;

import com.huawei.ott.module.base.BaseFragment;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;

import nl.tmobiletv.vinson.R;

/**
 * The pad My TV page of a guest session: a log-in prompt whose button opens the log-in dialog.
 */
public class MyGuestLoginFragment extends BaseFragment implements View.OnClickListener
{
    private static final String TAG = MyGuestLoginFragment.class.getSimpleName();

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_my_guest_login;
    }

    @Override
    protected void setupView(View rootView)
    {
        // The fragment itself is the listener, so onClick below serves only this one button and
        // never checks the view's id.
        rootView.findViewById(R.id.my_guest_login_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG,
            "com.huawei.ott.module.login.activity.PadLoginDialogActivity");
        Intent intent = new Intent();
        // The activity is named by a string here and in the log call above, so renaming or moving
        // it means changing both strings.
        intent.setClassName(OTTSDK.getApplicationContext(),
            "com.huawei.ott.module.login.activity.PadLoginDialogActivity");
        intent.putExtra("LoginType", "NotAutoLogin");
        startActivity(intent);
    }
}
