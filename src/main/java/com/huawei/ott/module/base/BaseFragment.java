/*
 * Base for fragment screens that fixes the order in which a subclass's view is inflated, bound and
 * set up. It also keeps a local broadcast receiver for home page refreshes alive from view
 * creation until the fragment is destroyed. onCreateView calls onPreInflate, inflates getLayoutId,
 * binds annotated fields with ButterKnife, calls setupView and registers the receiver; onDestroy
 * unbinds and unregisters. Subclasses override onHomeRefresh to react to the refresh broadcast,
 * and use the style helpers to draw stroked, rounded backgrounds and to colour edit fields.
 */
package com.huawei.ott.module.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.huawei.ott.gadget.edittext.ClearEditText;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.service.mining.IntentMining;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import nl.tmobiletv.vinson.R;

/**
 * BaseFragment. <br>
 */
public abstract class BaseFragment extends Fragment
{

    /**
     * Set in onCreateView to the inflated layout; null before that.
     */
    private View rootView;

    /**
     * Holds the ButterKnife binding so that onDestroy can clear the bound view fields.
     */
    private Unbinder unbinder;

    private HomeRefreshReceiver homeRefreshReceiver;

    /**
     * register homepage refresh broadcast receiver
     */
    private void registerHomeRefreshReceiver()
    {
        // onCreateView can run again for the same fragment when its view is recreated. The field
        // is not cleared on unregister, so this check keeps each fragment instance to a single
        // registration.
        if (homeRefreshReceiver != null)
        {
            DebugLog.info("BaseFragment", "registerHomeRefreshReceiver|homeRefreshReceiver is not null");
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh.home.page");

        homeRefreshReceiver = new HomeRefreshReceiver();
        DebugLog.info("BaseFragment", "[Notification]", "registerHomeRefreshReceiver");
        // Registered with the local broadcast manager, so only broadcasts with the action
        // refresh.home.page sent through that manager inside this app reach the receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(homeRefreshReceiver,
            intentFilter);
    }

    /**
     * unregister homepage refresh broadcast receiver
     */
    private void unregisterHomeRefreshReceiver()
    {
        DebugLog.info("BaseFragment", "[Notification]", "unregisterHomeRefreshReceiver");
        if (homeRefreshReceiver != null)
        {
            // Called from onDestroy, not when the view is destroyed, so the receiver can fire
            // while the fragment has no view; onHomeRefresh code can check isActive first.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(homeRefreshReceiver);
        }
    }

    protected void applyBackgroundStyle(View layout)
    {
        // The background must be a GradientDrawable, such as a shape drawable, or this cast throws
        // ClassCastException; the drawable is changed in place.
        GradientDrawable drawable = (GradientDrawable) layout.getBackground();
        // The stroke width is a pixel offset taken from a dimension resource and the stroke colour
        // is wl_C19 from the colour resolver; together with the corner radius and the wl_C1 fill,
        // this gives a bordered, rounded box.
        drawable.setStroke(
            OTTSDK.getApplicationContext()
                .getResources()
                .getDimensionPixelOffset(R.dimen.phone_program_detail_desc_line_space), com.huawei.ott.gadget.extview.helpers.ColorResolver.getInstance()
                .getColor(OTTSDK.getApplicationContext().getResources(), R.color.wl_C19));
        drawable.setCornerRadius(getResources().getDimension(R.dimen.corners_width));
        drawable.setColor(com.huawei.ott.gadget.extview.helpers.ColorResolver.getInstance()
            .getColor(OTTSDK.getApplicationContext().getResources(), R.color.wl_C1));

        // Only the first child is styled, as outside text. A ViewGroup with no children returns
        // null there, which applyTextStyle ignores because null is not an EditText.
        if (layout instanceof ViewGroup)
        {
            View containView = ((ViewGroup)layout).getChildAt(0);
            applyTextStyle(containView, true);
        }
    }

    protected void applySecondaryBackgroundStyle(View layout)
    {
        // Same shape as applyBackgroundStyle but with stroke colour wl_C2, and child text is left
        // untouched.
        GradientDrawable drawable = (GradientDrawable) layout.getBackground();
        drawable.setStroke(
            OTTSDK.getApplicationContext()
                .getResources()
                .getDimensionPixelOffset(R.dimen.phone_program_detail_desc_line_space), com.huawei.ott.gadget.extview.helpers.ColorResolver.getInstance()
                .getColor(OTTSDK.getApplicationContext().getResources(), R.color.wl_C2));
        drawable.setCornerRadius(getResources().getDimension(R.dimen.corners_width));
        drawable.setColor(com.huawei.ott.gadget.extview.helpers.ColorResolver.getInstance()
            .getColor(OTTSDK.getApplicationContext().getResources(), R.color.wl_C1));
    }

    public View getRootView()
    {
        return rootView;
    }

    protected void hideSoftInput()
    {
        // Needs an attached activity, because getActivity returns null once the fragment is
        // detached. Using the decor view's window token closes the keyboard whichever field holds
        // focus.
        InputMethodManager inputMethodManager =
            (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),
            0);
    }

    protected boolean isActive()
    {
        // True only when all five conditions hold: attached to an activity, added, not detached,
        // not being removed, and with a view created. Late callbacks can use this before touching
        // views.
        boolean active =
            !isRemoving() && getActivity() != null && !isDetached() && isAdded() && getView() != null;
        return active;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        DebugLog.info("BaseFragment", "[Device_Config_Changed]");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        DebugLog.info("BaseFragment", "[APP_CONTEXT]", "onCreate()",
            "Implement Class is " + getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        DebugLog.info("BaseFragment",
            "[APP_CONTEXT]",
            "onCreateView()",
            "Implement Class is " + getClass().getName());
        // Order matters here: the hook runs before inflation, the layout is inflated without
        // attaching it to container because the fragment manager adds the returned view, binding
        // follows, and setupView runs with the bound fields ready.
        onPreInflate();
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        setupView(rootView);
        registerHomeRefreshReceiver();
        return rootView;
    }

    @Override
    public void onDestroy()
    {
        // Unbinding sets the bound view fields back to null, so subclasses must not use them after
        // this call.
        super.onDestroy();
        if (unbinder != null)
        {
            unbinder.unbind();
        }
        unregisterHomeRefreshReceiver();
        DebugLog.info("BaseFragment", "[APP_CONTEXT]", "onDestroy()",
            "Implement Class is " + getClass().getName());
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        DebugLog.info("BaseFragment", "[APP_CONTEXT]", "onHiddenChanged()",
            "Implement Class is " + getClass().getName());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        DebugLog.info("BaseFragment", "[APP_CONTEXT]", "onResume()",
            "Implement Class is " + getClass().getName());
    }

    /**
     * Empty hook that subclasses override to react when a host reports a change of visibility.
     */
    public void setVisibleToUser(boolean isVisibleToUser)
    {
    }

    @Override
    public void startActivity(Intent intent)
    {
        super.startActivity(intent);
    }

    protected abstract int getLayoutId();

    /**
     * Empty by default; runs on the main thread once for each refresh broadcast received while the
     * receiver is registered.
     */
    protected void onHomeRefresh()
    {
    }

    /**
     * Runs before the layout is inflated, for setup that the inflation depends on.
     */
    protected void onPreInflate()
    {
    }

    protected abstract void setupView(View rootView);

    /**
     * home page refresh broadcast receiver.
     */
    private class HomeRefreshReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = IntentMining.getAction(intent);
            DebugLog.info("BaseFragment", "[NOTIFICATION]_RECEIVE", "intent action = " + action);
            // The action is compared with the same string the intent filter uses, so only refresh
            // broadcasts call the hook.
            if ("refresh.home.page".equals(action))
            {
                onHomeRefresh();
            }
        }
    }

    protected void applyTextStyle(View v, boolean outside)
    {
        // Only EditText views change: the text colour is wl_C5 when outside is true and wl_C2
        // otherwise, and a ClearEditText also gets its clear icon set from the same flag. Any
        // other view, including null, is left as it is.
        if (v instanceof EditText)
        {
            EditText text = ((EditText)v);
            text.setTextColor(getResources().getColor(outside ? R.color.wl_C5 : R.color.wl_C2));
            if (v instanceof ClearEditText)
            {
                ((ClearEditText)v).setClearDrawable(outside);
            }
        }
    }
}
