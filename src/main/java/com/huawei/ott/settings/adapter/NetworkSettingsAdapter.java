/*
 * Fills the rows of a settings list for mobile-network playback, download location, mobile-network
 * download, the uvmos switch and skip credits by overriding bindItem, which
 * SettingsAdapter.getView calls when alternate binding is off. Each toggle row reads its stored
 * value, initialises the SlipButton with a listener, and the listener writes the new value and
 * calls notifyDataSetChanged so getView rebinds every row from storage. Turning on mobile playback
 * or mobile download opens a yes/no dialog, and true is stored only from the dialog's click
 * handler. Dismissing the dialog rebinds, so an unconfirmed toggle shows the stored value again.
 */
package com.huawei.ott.settings.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.gadget.dialog.DialogFactory;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.slipbutton.SlipButton;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.android.PathManager;
import com.huawei.ott.util.SkipHeadTailUtils;

import nl.tmobiletv.vinson.R;

public class NetworkSettingsAdapter extends SettingsAdapter implements SlipButton.OnChangeListener
{
    private static final String TAG = NetworkSettingsAdapter.class.getSimpleName();
    
    public NetworkSettingsAdapter(Activity activity, int[] items)
    {
        super(activity, items);
    }
    
    private void notifyDownloadNetworkChanged()
    {
        // -2 is returned when nothing is stored. The broadcast goes out only when the stored value
        // is exactly 0; this reads "download_network_type", not the flag the caller has just
        // written.
        int lastNetworkStatus = PlayerPreference.getInstance().getInt("download_network_type", -2);
        if (lastNetworkStatus == 0)
        {
            Intent intent = new Intent();
            intent.setAction("download.mobile.network");
            intent.putExtra("download.last.network.status", lastNetworkStatus);
            // LocalBroadcastManager delivers only to receivers registered in this app process.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
    }
    
    @Override
    protected void bindItem(final SettingsViewHolder viewHolder, int id)
    {
        // Both flags are read on every bind, even for rows that use neither of them.
        boolean playState = PlayerPreference.getInstance().getBoolean("play_mobile_network", false);
        boolean downloadState = PlayerPreference.getInstance().getBoolean("download_mobile_network", false);
        if (R.string.play_mobile_network == id)
        {
            // On phones the title width is the screen width minus 120dp. For example, a
            // 1080px-wide screen at density 3 gives 1080 - 360 = 720px.
            if (!DeviceInfo.isPad())
            {
                viewHolder.titleView.getLayoutParams().width =
                        DensityUtil.getScreenWidth(OTTSDK.getApplicationContext())
                                - DensityUtil.dip2px(OTTSDK.getApplicationContext(), 120.0F);
            }
            viewHolder.toggle.setVisibility(View.VISIBLE);
            // The adapter itself is the listener here, so a flip of this toggle runs onChanged
            // below.
            viewHolder.toggle.initialize(true, playState, this);
            viewHolder.arrowView.setVisibility(View.INVISIBLE);
            // Applies the stored state after initialize, so a recycled row shows this row's value
            // and not the previous row's.
            viewHolder.toggle.setIsChange(playState);
            viewHolder.toggle.setChecked(playState);
        }
        else if (R.string.download_location == id)
        {
            // The SD label needs both the stored preference and an SD card path. If the path is
            // null, the row shows mobile storage, but the stored preference stays true.
            if (PlayerPreference.getInstance().getBoolean("download_location_sdcard", false)
                && PathManager.getExternalSDCardPath() != null)
            {
                viewHolder.valueView.setText(StringResolver.getInstance().getString(activity.getResources(),
                    R.string.SD_storage));
            }
            else
            {
                viewHolder.valueView.setText(StringResolver.getInstance().getString(activity.getResources(),
                    R.string.mobile_storage));
            }
        }
        else if (R.string.allow_network_download == id)
        {
            viewHolder.toggle.setVisibility(View.VISIBLE);
            
            // A new listener is created on each bind and passed to initialize, replacing the
            // previous row's listener.
            viewHolder.toggle.initialize(true, downloadState, new SlipButton.OnChangeListener()
            {
                @Override
                public void onChanged(boolean checkState)
                {
                    if (checkState)
                    {
                        // Enabling waits for confirmation. Only the click handler passed here
                        // stores true; nothing is passed as the second handler.
                        Dialog dialog =
                            DialogFactory.showYesNoDialog(activity,
                                StringResolver.getInstance().getString(activity.getResources(),
                                    R.string.download_lead_traffic), new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        DebugLog.info(TAG,
                                            "[Behavior]",
                                            "which has been clicked :" + which);
                                        PlayerPreference.getInstance().putBoolean(
                                            "download_mobile_network", true);
                                        // The rows are refreshed first, then the download
                                        // broadcast is sent.
                                        notifyDataSetChanged();
                                        notifyDownloadNetworkChanged();
                                    }
                                }, null);
                        // Runs however the dialog closes. If true was never stored, the rebind
                        // puts the toggle back to its stored off state.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                        {
                            @Override
                            public void onDismiss(DialogInterface dialog)
                            {
                                notifyDataSetChanged();
                            }
                        });
                        dialog.show();
                    }
                    else
                    {
                        // Turning the setting off needs no confirmation and is stored at once.
                        PlayerPreference.getInstance().putBoolean("download_mobile_network",
                            checkState);
                        notifyDataSetChanged();
                        notifyDownloadNetworkChanged();
                    }
                }
            });
            viewHolder.arrowView.setVisibility(View.INVISIBLE);
            viewHolder.toggle.setIsChange(downloadState);
            viewHolder.toggle.setChecked(downloadState);
        }
        else if (R.string.uvmos == id)
        {
            bindUvmosSwitch(viewHolder);
        }
        else if (R.string.skip_credits == id)
        {
            // This value is stored through SkipHeadTailUtils and not read from PlayerPreference
            // like the other toggles.
            boolean isSkipHeadAndTail = SkipHeadTailUtils.isSkipHeadAndTail();
            viewHolder.toggle.setVisibility(View.VISIBLE);
            viewHolder.toggle.initialize(true, isSkipHeadAndTail, new SlipButton.OnChangeListener()
            {
                @Override
                public void onChanged(boolean checkState)
                {
                    SkipHeadTailUtils.setSkipHeadAndTail(checkState);
                    notifyDataSetChanged();
                    return;
                }
            });
            viewHolder.arrowView.setVisibility(View.INVISIBLE);
            viewHolder.toggle.setIsChange(isSkipHeadAndTail);
            viewHolder.toggle.setChecked(isSkipHeadAndTail);
        }
    }
    
    /**
     * This method is used to initialize the uvmos switch
     */
    private void bindUvmosSwitch(SettingsViewHolder holder)
    {
        // Defaults to off when nothing is stored. The listener stores each flip directly, with no
        // confirmation dialog.
        boolean isUvmosSwitch = PlayerPreference.getInstance().getBoolean("uvmos_switch", false);
        holder.toggle.setVisibility(View.VISIBLE);
        holder.toggle.initialize(true, isUvmosSwitch, new SlipButton.OnChangeListener()
        {
            @Override
            public void onChanged(boolean checkState)
            {
                PlayerPreference.getInstance().putBoolean("uvmos_switch", checkState);
                notifyDataSetChanged();
                return;
            }
        });
        holder.arrowView.setVisibility(View.INVISIBLE);
        holder.toggle.setIsChange(isUvmosSwitch);
        holder.toggle.setChecked(isUvmosSwitch);
    }
    
    @Override
    public void onChanged(boolean checkState)
    {
        // Follows the same confirm-then-store flow as the download toggle, but writes
        // "play_mobile_network" and sends no broadcast.
        if (checkState)
        {
            Dialog dialog =
                DialogFactory
                    .showYesNoDialog(activity,
                        StringResolver.getInstance().getString(activity.getResources(),
                            R.string.message_play_mobile_network), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                DebugLog.info(TAG, "[Behavior]",
                                    "which has been clicked :" + which);
                                PlayerPreference.getInstance().putBoolean(
                                    "play_mobile_network", true);
                                notifyDataSetChanged();
                            }
                        }, null);
            // Rebinding on dismiss returns the toggle to off when the user closes the dialog
            // without confirming.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    notifyDataSetChanged();
                }
            });
            dialog.show();
        }
        else
        {
            // Switching off stores false immediately, with no dialog.
            PlayerPreference.getInstance().putBoolean("play_mobile_network", checkState);
            notifyDataSetChanged();
        }
    }
}
