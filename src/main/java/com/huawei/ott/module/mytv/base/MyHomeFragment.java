package com.huawei.ott.module.mytv.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.module.base.BaseFragment;
import com.huawei.ott.module.mytv.message.MessageInfo;
import com.huawei.ott.module.mytv.message.MessageStorage;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.util.PreferenceStore;

import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Base of the "My TV" home pages (MyTvFragment on phones, MyHomeFragment2 on pads): the layout,
 * the menu rows that both click through, the message badge, the guest check and the receiver that
 * refreshes the profile header when the profile changes.
 */
public abstract class MyHomeFragment extends BaseFragment
{
    private static final String TAG = "MyHomeFragment";

    /**
     * The menu rows shared by both layouts. A row a layout leaves out is skipped.
     */
    private static final int[] MENU_ROWS = {R.id.my_home_vip_club, R.id.my_home_downloading,
        R.id.my_home_downloaded, R.id.my_home_purchased, R.id.my_home_history,
        R.id.my_home_favorite_videos, R.id.my_home_favorite_channels, R.id.my_home_locked_channels,
        R.id.my_home_reminder, R.id.my_home_messages, R.id.my_home_cloud_recording,
        R.id.my_home_stb_recording, R.id.my_home_scheduled};

    private BroadcastReceiver profileReceiver;

    @Override
    protected int getLayoutId()
    {
        return DeviceInfo.isPad() ? R.layout.fragment_my_home_pad : R.layout.fragment_my_home;
    }

    @Override
    protected void setupView(View view)
    {
        DebugLog.info(TAG, "setupView()");
    }

    /**
     * Hands the menu rows' clicks to the page when it listens for clicks.
     */
    protected void bindViews(View view)
    {
        if (!(this instanceof View.OnClickListener))
        {
            return;
        }
        for (int id : MENU_ROWS)
        {
            View row = view.findViewById(id);
            if (row != null)
            {
                row.setOnClickListener((View.OnClickListener) this);
            }
        }
    }

    /**
     * Listens for a changed profile; each change refreshes the header through
     * refreshProfileHeader. A second call keeps the first receiver.
     */
    protected void registerProfileReceiver()
    {
        if (profileReceiver != null)
        {
            return;
        }
        profileReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                DebugLog.info(TAG, "[NOTIFICATION]_RECEIVE", "intent action = "
                    + IntentMining.getAction(intent));
                refreshProfileHeader();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huawei.ott.user.action.refresh.profile");
        filter.addAction("com.huawei.ott.login.profile.success");
        LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext())
            .registerReceiver(profileReceiver, filter);
    }

    /**
     * True while the session is a guest's, which has no profile of its own.
     */
    protected boolean isGuestSession()
    {
        return SessionService.getInstance().getSession().isGuest();
    }

    /**
     * Releases the profile receiver; safe to call more than once.
     */
    protected void unregisterProfileReceiver()
    {
        if (profileReceiver != null)
        {
            LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext())
                .unregisterReceiver(profileReceiver);
            profileReceiver = null;
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        unregisterProfileReceiver();
    }

    /**
     * Refreshes the profile header. Pages that show one override this.
     */
    public void refreshProfileHeader()
    {
    }

    /**
     * Shows the dot while a stored message is unread and message notifications are on.
     */
    protected void updateMessageBadge(View badge)
    {
        if (badge == null)
        {
            return;
        }
        boolean unread = false;
        if (PreferenceStore.isMessageNotificationOn())
        {
            List<MessageInfo> messages = MessageStorage.loadMessages();
            if (messages != null)
            {
                for (MessageInfo message : messages)
                {
                    if (!message.isRead())
                    {
                        unread = true;
                        break;
                    }
                }
            }
        }
        badge.setVisibility(unread ? View.VISIBLE : View.GONE);
    }

    protected void updateMessageIcon(View badge)
    {
        updateMessageBadge(badge);
    }
}
