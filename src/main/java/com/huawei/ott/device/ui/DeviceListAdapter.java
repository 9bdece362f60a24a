/*
 * Fills list rows with devices: each row shows the device name, or the terminal vendor when the
 * name is empty, plus an online or offline label. A caller hands over the whole list through
 * setDevices, which replaces the reference and makes the list view redraw. Rows are recycled: a
 * new row is inflated once and its two text views are cached in a holder kept in the view's tag,
 * so later binds skip the lookups.
 */
package com.huawei.ott.device.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.vsp.node.Device;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class DeviceListAdapter extends BaseAdapter
{
    /**
     * Held by reference and null until setDevices runs; getCount then reports 0, so no row is ever
     * asked for.
     */
    private List<Device> devices;
    
    private Context context;
    
    public DeviceListAdapter(Context context)
    {
        this.context = context;
    }
    
    public void setDevices(List<Device> devices)
    {
        this.devices = devices;
        // Tells the attached list view to call getCount and getView again, so the new list shows
        // at once.
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount()
    {
        return devices == null ? 0 : devices.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return null;
    }
    
    @Override
    public long getItemId(int position)
    {
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        DeviceViewHolder holder;
        View view = convertView;
        // A null convertView means no recycled row is available; otherwise its tag already holds
        // the holder made here, so the cast below relies on every row coming from this branch.
        if (view == null)
        {
            holder = new DeviceViewHolder();
            // Passing the parent with false takes the parent's layout params without attaching the
            // row, which the list view does itself.
            view = LayoutInflater.from(context).inflate(R.layout.item_device,
                    parent,
                    false);
            holder.nameView = (TextViewExt) view.findViewById(R.id.device_name);
            holder.statusView = (TextViewExt) view.findViewById(R.id.device_status);
            view.setTag(holder);
        }
        else
        {
            holder = (DeviceViewHolder) view.getTag();
        }
        if (!CollectionUtil.isEmpty(devices))
        {
            Device device = devices.get(position);
            // A null entry leaves whatever text the recycled row showed before.
            if (device != null)
            {
                // fall back to the vendor when the device has no name
                if (TextUtils.isEmpty(device.getName()))
                {
                    holder.nameView.setText(device.getTerminalVendor());
                }
                else
                {
                    holder.nameView.setText(device.getName());
                }
                
                // Only the exact string "1" counts as online; null or any other value shows
                // offline.
                if ("1".equals(device.getOnlineState()))
                {
                    holder.statusView.setText(StringResolver.getInstance().getString(context.getResources(),
                            R.string.online));
                }
                else
                {
                    holder.statusView.setText(StringResolver.getInstance().getString(context.getResources(),
                            R.string.offline));
                }
            }
        }
        return view;
    }
    
    class DeviceViewHolder
    {
        TextViewExt nameView;
        
        TextViewExt statusView;
    }
}
