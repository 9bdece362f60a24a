/*
 * Base adapter for settings lists whose items are string resource ids. Each id is both the row
 * title and the key that selects how the row is bound. getView inflates or reuses a row, resets
 * the toggle, badge and value text that rows share, then calls bindItemDetails when
 * alternateBinding is set or bindItem otherwise. bindItem is empty here for subclasses to fill.
 * bindItemDetails handles device name, about, language, clear cache, mobile playback and autoplay;
 * its toggles write to PlayerPreference and call notifyDataSetChanged so every row rebinds. Cache
 * size is summed from the image disk cache directory and formatted by formatFlowSize.
 */
package com.huawei.ott.settings.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.gadget.dialog.DialogFactory;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.slipbutton.SlipButton;
import com.huawei.ott.model.session.Session;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.module.setting.constant.SettingUtils;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.android.NetUtil;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import nl.tmobiletv.vinson.R;

public class SettingsAdapter extends BaseAdapter
{
    
    private static final String TAG = SettingsAdapter.class.getSimpleName();
    
    protected Activity activity;
    
    private LayoutInflater layoutInflater;
    
    /**
     * Each entry is a string resource id, used as the row title and as the binding key.
     */
    protected int[] items;
    
    /**
     * False by default, which sends rows to bindItem. Set it before the list is shown, or call
     * notifyDataSetChanged afterwards.
     */
    protected boolean alternateBinding;
    
    /**
     * Taken once in the constructor; the device name row reads its guest state from this object.
     */
    protected Session session;
    
    public SettingsAdapter(Activity activity, int[] items)
    {
        this.activity = activity;
        this.items = items;
        this.session = SessionService.getInstance().getSession();
    }
    

    public void setAlternateBinding(boolean alternateBinding)
    {
        this.alternateBinding = alternateBinding;
    }
    
    @Override
    public int getCount()
    {
        return items == null ? 0 : items.length;
    }
    
    @Override
    public Object getItem(int position)
    {
        // Returns the boxed id, or null for an out-of-range position.
        return position < 0 || position >= items.length ? null : items[position];
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        SettingsViewHolder viewHolder;
        View view;
        
        if (convertView == null)
        {
            viewHolder = new SettingsViewHolder();
            layoutInflater = activity.getLayoutInflater();
            
            view = layoutInflater.inflate(R.layout.item_settings, null);
            viewHolder.titleView = (TextViewExt)view.findViewById(R.id.item_name);
            viewHolder.valueView = (TextViewExt)view.findViewById(R.id.item_content);
            viewHolder.arrowView = (ImageViewExt)view.findViewById(R.id.item_detail);
            viewHolder.updateBadge = (ImageViewExt)view.findViewById(R.id.setting_update_image);
            viewHolder.toggle = (SlipButton)view.findViewById(R.id.play_slipbutton);
            if (!DeviceInfo.isPad())
            {
                ViewBackgrounds.getInstance().setPressedBackground(view, activity.getResources(),
                    R.color.C19, R.color.C02, true);
            }
            view.setTag(viewHolder);
        }
        else
        {
            view = convertView;
            viewHolder = (SettingsViewHolder)convertView.getTag();
        }
        // These resets happen on every bind because rows are recycled. The binders only set what
        // their row needs; for example, the about row relies on the badge already being INVISIBLE.
        viewHolder.toggle.setVisibility(View.GONE);
        // An out-of-range position falls back to the device name title and binding.
        int id = position < 0 || position >= items.length ? R.string.device_name : items[position];
        viewHolder.titleView.setText(StringResolver.getInstance().getString(activity.getResources(), id));
        viewHolder.updateBadge.setVisibility(View.INVISIBLE);
        viewHolder.valueView.setText("");
        if (alternateBinding)
        {
            bindItemDetails(viewHolder, id);
        }
        else
        {
            bindItem(viewHolder, id);
        }
        return view;
    }
    
    public String formatFlowSize(long bytes)
    {
        double initValue = 1024 * 1024; // M
        
        DecimalFormat df = new DecimalFormat("0.00"); // format to 2 decimal, 101.06
        // DOWN truncates instead of rounding. For example, 1,572,863 bytes / 1,048,576 =
        // 1.4999990..., which formats as "1.49".
        df.setRoundingMode(RoundingMode.DOWN);
        
        String unitStr = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.flow_m);
        
        // Negative sizes show "0.00". The comma replacement turns a locale's decimal comma into a
        // dot, for example "1,49" into "1.49".
        return df.format(bytes < 0 ? 0.0 : bytes / initValue).replace(",", ".") + unitStr;
    }
    
    public class SettingsViewHolder
    {
        TextViewExt titleView;
        
        TextViewExt valueView;
        
        ImageViewExt arrowView;
        
        ImageViewExt updateBadge;
        
        SlipButton toggle;
    }
    
    protected void bindItemDetails(final SettingsViewHolder viewHolder, int id)
    {
        // Both flags are read on every bind, whichever row is being bound.
        boolean playState =
            PlayerPreference.getInstance().getBoolean("play_mobile_network", false);
        boolean autoPlay =
            PlayerPreference.getInstance().getBoolean("auto_play", false);
        
        if (R.string.device_name == id)
        {
            DebugLog.info(TAG, "getDeviceName:" + OTTAnonymize.name(SettingUtils.getDeviceName()));
            viewHolder.valueView.setText(SettingUtils.getDeviceName());
            // Between guests and signed-in users only the arrow differs; it is hidden for guests.
            if (session.isGuest())
            {
                viewHolder.valueView.setTextColor(ColorResolver.getInstance().getColor(activity.getResources(),
                    R.color.wl_C5));
                viewHolder.arrowView.setVisibility(View.INVISIBLE);
            }
            else
            {
                viewHolder.valueView.setTextColor(ColorResolver.getInstance().getColor(activity.getResources(),
                    R.color.wl_C5));
                viewHolder.arrowView.setVisibility(View.VISIBLE);
            }
        }
        else if (R.string.about == id)
        {
            
            // The badge shows only while isUpgradeBadgeShown() is true. Otherwise it stays INVISIBLE
            // from the reset in getView.
            viewHolder.arrowView.setVisibility(View.VISIBLE);
            boolean isShowUpdate = OTTApplication.getInstance().isUpgradeBadgeShown();
            DebugLog.info(TAG, "isShowUpdate:" + isShowUpdate);
            if (isShowUpdate)
            {
                // reddot show, show updateBadge
                viewHolder.updateBadge.setVisibility(View.VISIBLE);
            }
        }
        else if (R.string.language == id)
        {
            // The language row's arrow is hidden while the network is reported abnormal.
            if (NetUtil.isNetworkAbnormal())
            {
                viewHolder.valueView.setTextColor(ColorResolver.getInstance().getColor(activity.getResources(),
                    R.color.wl_C5));
                viewHolder.arrowView.setVisibility(View.INVISIBLE);
            }
            else
            {
                viewHolder.valueView.setTextColor(ColorResolver.getInstance().getColor(activity.getResources(),
                    R.color.wl_C5));
                viewHolder.arrowView.setVisibility(View.VISIBLE);
            }
            viewHolder.valueView.setText(SettingUtils.getCurrentLanguage());
        }
        else if (R.string.clear_cache == id)
        {
            // The cache directory is walked again each time this row is bound, so the size
            // reflects the current disk state.
            String cacheSize = getCacheSize(activity);
            DebugLog.info(TAG, "cacheSize:" + cacheSize);
            viewHolder.valueView.setText(cacheSize);
            viewHolder.arrowView.setVisibility(View.INVISIBLE);
            viewHolder.valueView.setTextColor(ColorResolver.getInstance().getColor(activity.getResources(),
                R.color.wl_C5));
        }
        else if (R.string.play_mobile_network == id)
        {
            viewHolder.toggle.setVisibility(View.VISIBLE);
            // Enabling asks for confirmation, and the click handler alone stores true. The dismiss
            // handler rebinds, so an unconfirmed toggle returns to off.
            viewHolder.toggle.initialize(true, playState, new SlipButton.OnChangeListener()
            {
                @Override
                public void onChanged(boolean checkState)
                {
                    if (checkState)
                    {
                        Dialog dialog =
                            DialogFactory
                                .showYesNoDialog(activity,
                                    StringResolver
                                        .getInstance()
                                        .getString(activity.getResources(),
                                            R.string.message_play_mobile_network),
                                    new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            DebugLog.info(TAG,
                                                "[Behavior]",
                                                "which has been clicked :" + which);
                                            PlayerPreference.getInstance().putBoolean(
                                                "play_mobile_network", true);
                                            notifyDataSetChanged();
                                        }
                                    }, null);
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
                        PlayerPreference.getInstance().putBoolean("play_mobile_network",
                            checkState);
                        notifyDataSetChanged();
                    }
                }
            });
            
            viewHolder.arrowView.setVisibility(View.INVISIBLE);
            viewHolder.toggle.setIsChange(playState);
            viewHolder.toggle.setChecked(playState);
        }
        else if (R.string.autoplay == id)
        {
            viewHolder.toggle.setVisibility(View.VISIBLE);
            viewHolder.toggle.initialize(true, autoPlay, new SlipButton.OnChangeListener()
            {
                @Override
                public void onChanged(boolean checkState)
                {
                    // Both branches store the new state and refresh, so the row shows the stored
                    // value again.
                    if (checkState)
                    {
                        PlayerPreference.getInstance().putBoolean("auto_play",
                            true);
                        notifyDataSetChanged();
                    }
                    else
                    {
                        PlayerPreference.getInstance().putBoolean("auto_play",
                            false);
                        notifyDataSetChanged();
                    }
                }
            });
            viewHolder.arrowView.setVisibility(View.INVISIBLE);
            viewHolder.toggle.setIsChange(autoPlay);
            viewHolder.toggle.setChecked(autoPlay);
        }
    }
    
    /**
     * Does nothing here, so with alternateBinding off, rows get only the title and the resets from
     * getView unless a subclass overrides this.
     */
    protected void bindItem(SettingsViewHolder holder, int id)
    {
    }
    
    /**
     * Measures the "image_manager_disk_cache" folder under the app cache directory. Any exception
     * gives an empty string, so the row shows no value.
     */
    public String getCacheSize(Context context)
    {
        try
        {
            long cacheSize = 0;
            File dir =
                new File(context.getCacheDir() + "/image_manager_disk_cache");
            cacheSize = directorySize(dir);
            return formatFlowSize(cacheSize);
        }
        catch (Exception e)
        {
            DebugLog.info(TAG, e.getMessage());
            return "";
        }
    }
    
    /**
     * Recurses into subdirectories. listFiles returns null for a missing path or a non-directory,
     * which counts as 0. An exception part way through returns the total summed so far.
     */
    private long directorySize(File dir)
        throws Exception
    {
        File[] files = dir.listFiles();
        if (files == null)
        {
            return 0;
        }
        long size = 0;
        try
        {
            for (File f : files)
            {
                size += f.isDirectory() ? directorySize(f) : f.length();
            }
        }
        catch (Exception e)
        {
            DebugLog.info(TAG, e.getMessage());
        }
        return size;
    }
}
