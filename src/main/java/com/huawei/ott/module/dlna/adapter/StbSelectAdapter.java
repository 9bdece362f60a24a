/*
 * Builds one list from two groups: set-top boxes from stbList, then cloud devices from deviceList.
 * A group gets its title row only when it has entries. Row positions are computed from getStbCount
 * and getDeviceCount rather than stored, so getView decides for each position whether it is a
 * title, an STB row or a device row. The selection is held in selectedStb and selectedDevice and
 * shown as a coloured name with a check icon. Taps on item rows go to the DeviceSelectListener.
 */
package com.huawei.ott.module.dlna.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.vsp.node.Device;
import com.huawei.ott.module.dlna.remote.DeviceSelectListener;
import com.huawei.ott.sdk.dlna.bean.OTTSTBDevice;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Lists STB devices and cloud devices, each group preceded by a title row.
 */
public class StbSelectAdapter extends BaseAdapter {


    private Context context;
    private LayoutInflater inflater;
    private List<OTTSTBDevice> stbList;
    /**
     * Attached to the check icon of every item row, STB and device alike.
     */
    private View.OnClickListener moreClickListener;
    /**
     * Matched against each STB row by MAC address. It is set only through setSelected.
     */
    private OTTSTBDevice selectedStb;
    /**
     * Receives taps on item rows. It is set through setStbSelectListener, which has to happen
     * before a row is tapped.
     */
    private DeviceSelectListener listener;
    private List<Device> deviceList;
    private Device selectedDevice;

    public StbSelectAdapter(Context context, List<OTTSTBDevice> stbList, List<Device> deviceList, View.OnClickListener moreClickListener) {
        this.context = context;
        this.stbList = stbList;
        this.deviceList = deviceList;
        this.moreClickListener = moreClickListener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * position is the list row. STB rows start at 1 because row 0 is the STB title, so the list
     * index is position - 1.
     */
    private void bindStbItem(final int position, SelectViewHolder selectViewHolder) {
        final OTTSTBDevice item = stbList.get(position - 1);
        if (item != null) {
            String name = item.getDeviceName();
            selectViewHolder.nameView.setText(TextUtils.isEmpty(name) ? "null" : name);
            // The highlight needs a non-empty MAC on the selection, so a selection with an empty
            // MAC matches no row.
            if (selectedStb != null && !TextUtils.isEmpty(selectedStb.getMacAddress()) && selectedStb.getMacAddress().equals(item.getMacAddress())) {
                selectViewHolder.nameView.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.C23));
                selectViewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                selectViewHolder.nameView.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.C21));
                selectViewHolder.checkIcon.setVisibility(View.GONE);
            }
            selectViewHolder.itemWrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onStbSelected(item);

                }
            });
        }
    }

    // group size plus one title row, or 0 when the group is empty
    private int getDeviceCount() {
        return CollectionUtil.isEmpty(deviceList) ? 0 : deviceList.size() + 1;
    }

    /**
     * The STB group follows the same counting rule: two boxes give 3 rows and none give 0. With no
     * boxes, the cloud title falls at position 0.
     */
    private int getStbCount() {
        return CollectionUtil.isEmpty(stbList) ? 0 : stbList.size() + 1;
    }

    public OTTSTBDevice getSelectedStb() {
        return selectedStb;
    }

    @Override
    public int getCount() {
        // For example, 2 STBs and 3 devices give 3 + 4 = 7 rows: 0 is the STB title, 1-2 are STBs,
        // 3 is the cloud title and 4-6 are devices.
        return getDeviceCount() + getStbCount();
    }

    @Override
    public Object getItem(int position) {
        // Always null; getView looks rows up by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectViewHolder selectViewHolder;
        // Every row kind shares one layout, so a recycled view can hold any kind of row. Each
        // branch below resets the visibility of the parts it uses.
        if (convertView == null) {
            selectViewHolder = new SelectViewHolder();
            convertView = inflater.inflate(R.layout.item_dlna_select_stb, parent, false);
            selectViewHolder.nameView = (TextViewExt) convertView.findViewById(R.id.textView_deviceName);
            selectViewHolder.checkIcon = (ImageViewExt) convertView.findViewById(R.id.imageview_contact);
            selectViewHolder.dividerView = (ImageViewExt) convertView.findViewById(R.id.title_divider);
            selectViewHolder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            selectViewHolder.itemWrap = (RelativeLayout) convertView.findViewById(R.id.layout_item_wrap);
            convertView.setTag(selectViewHolder);
        } else {
            selectViewHolder = (SelectViewHolder) convertView.getTag();
        }

        // Title rows sit at position 0 and at position getStbCount(); when there are no STBs, both
        // are 0.
        if (position == getStbCount() || position == 0) {
            selectViewHolder.itemWrap.setVisibility(View.GONE);
            selectViewHolder.titleView.setVisibility(View.VISIBLE);
            if (getStbCount() != 0 && position == 0) {
                selectViewHolder.titleView.setText(StringResolver.getInstance().getString(context.getResources(), R.string.dlna_stb));
                selectViewHolder.dividerView.setVisibility(View.GONE);
            } else {
                selectViewHolder.titleView.setText(StringResolver.getInstance().getString(context.getResources(), R.string.shift_cloud_stb));
                // The divider separates the cloud title from the STB rows above it, so it is
                // hidden when the cloud title is the first row.
                if (position == 0) {
                    selectViewHolder.dividerView.setVisibility(View.GONE);
                } else {
                    selectViewHolder.dividerView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            selectViewHolder.itemWrap.setVisibility(View.VISIBLE);
            selectViewHolder.titleView.setVisibility(View.GONE);
            selectViewHolder.dividerView.setVisibility(View.GONE);
            selectViewHolder.checkIcon.setOnClickListener(moreClickListener);
            // Positions past the cloud title belong to the device group and earlier ones to the
            // STB group. With 3 STB rows, position 5 maps to device index 5 - 3 - 1 = 1.
            if (getStbCount() == 0 || position >= getStbCount()) {
                if (getDeviceCount() == 0 || position <= getStbCount()) {
                } else {
                    bindDeviceItem(position, selectViewHolder);
                }
            } else {
                bindStbItem(position, selectViewHolder);
            }
        }


        return convertView;
    }

    public void setStbSelectListener(DeviceSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Neither setSelected nor setData refreshes the list; the change shows only after
     * notifyDataSetChanged.
     */
    public void setSelected(OTTSTBDevice stb, Device device) {
        this.selectedStb = stb;
        this.selectedDevice = device;
    }

    private static class SelectViewHolder {
        private TextViewExt nameView;
        private ImageViewExt checkIcon;
        private ImageViewExt dividerView;
        private TextView titleView;
        private RelativeLayout itemWrap;
    }

    public void setData(List<OTTSTBDevice> stbList, List<Device> deviceList) {
        this.stbList = stbList;
        this.deviceList = deviceList;
    }

    private void bindDeviceItem(final int position, SelectViewHolder selectViewHolder) {
        // Device rows start one past the cloud title at getStbCount(), hence the extra minus one.
        final Device item = deviceList.get(position - getStbCount() - 1);
        if (item != null) {
            String name = item.getName();
            selectViewHolder.nameView.setText(TextUtils.isEmpty(name) ? "null" : name);
            // Cloud devices are matched by physical device id, and an empty id on the selection
            // matches nothing.
            if (selectedDevice != null && !TextUtils.isEmpty(selectedDevice.getPhysicalDeviceId()) && selectedDevice.getPhysicalDeviceId().equals(item.getPhysicalDeviceId())) {
                selectViewHolder.nameView.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.C23));
                selectViewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                selectViewHolder.nameView.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.C21));
                selectViewHolder.checkIcon.setVisibility(View.GONE);
            }
            selectViewHolder.itemWrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onDeviceSelected(item);

                }
            });
        }
    }

    public Device getSelectedDevice() {
        return selectedDevice;
    }
}
