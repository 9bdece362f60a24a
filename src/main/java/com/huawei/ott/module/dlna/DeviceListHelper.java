/*
 * Builds the device chooser as a vertical layout. It holds a list of DLNA boxes and, only when
 * hasAccessToken is true, a second list of cloud devices. It then shows as a popup under playView
 * when isPlaying, else as an AlertDialog. The URL infos are read from the fields at the moment a
 * row is tapped, so the setters only have to run before the user picks. A tap first dismisses the
 * chooser, then hands the matching request and device to DlnaManager.
 */
package com.huawei.ott.module.dlna;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.huawei.ott.composite.player.view.PlayView;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.vsp.node.Device;
import com.huawei.ott.module.dlna.adapter.DeviceListAdapter;
import com.huawei.ott.module.dlna.adapter.StbNameAdapter;
import com.huawei.ott.module.dlna.bean.XmppUrlInfo;
import com.huawei.ott.sdk.dlna.bean.OTTDLNAURLInfor;
import com.huawei.ott.sdk.dlna.bean.OTTSTBDevice;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * The device chooser of a shift: the set-top boxes found by DLNA and, when the subscriber may
 * use cloud shift, the cloud devices. Picking a box pushes the content to it over DLNA; picking a
 * cloud device sends it over XMPP. Over a playing player it is a popup window on the player,
 * otherwise a dialog.
 */
class DeviceListHelper
{
    private final Activity activity;

    private final PlayView playView;

    private final boolean hasAccessToken;

    private final boolean isPlaying;

    /**
     * Passed as it stands to shiftToStb, null included, when a box row is tapped.
     */
    private OTTDLNAURLInfor dlnaUrlInfo;

    private XmppUrlInfo xmppUrlInfo;

    /**
     * Set only by show() when isPlaying is false; popupWindow is set only when it is true, so one
     * of the two getters returns null after a first show().
     */
    private Dialog dialog;

    private PopupWindow popupWindow;

    DeviceListHelper(Activity activity, PlayView playView, boolean hasAccessToken,
            boolean isPlaying)
    {
        this.activity = activity;
        this.playView = playView;
        this.hasAccessToken = hasAccessToken;
        this.isPlaying = isPlaying;
    }

    void setDlnaUrlInfo(OTTDLNAURLInfor dlnaUrlInfo)
    {
        this.dlnaUrlInfo = dlnaUrlInfo;
    }

    void setXmppUrlInfo(XmppUrlInfo xmppUrlInfo)
    {
        this.xmppUrlInfo = xmppUrlInfo;
    }

    Dialog getDialog()
    {
        return dialog;
    }

    PopupWindow getPopupWindow()
    {
        return popupWindow;
    }

    void show()
    {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);

        // A private copy: the adapter and the click handler index the same list, so a box that
        // DlnaManager adds or removes later cannot move a position onto another box.
        final List<OTTSTBDevice> stbs = new ArrayList<>(DlnaManager.getInstance().getDevices());
        StbNameAdapter stbAdapter = new StbNameAdapter(activity);
        stbAdapter.setItems(stbs);
        ListView stbList = new ListView(activity);
        stbList.setAdapter(stbAdapter);
        stbList.setOnItemClickListener((parent, view, position, id) -> {
            // dismiss() checks both windows, so the same call closes the popup or the dialog,
            // whichever this show() made.
            dismiss();
            DlnaManager.getInstance().shiftToStb(activity, dlnaUrlInfo, stbs.get(position), playView);
        });
        content.addView(stbList, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (hasAccessToken)
        {
            // Copied for the same reason as the box list; a tap on row 2 always sends to
            // clouds.get(2), whatever ShiftManager holds by then.
            final List<Device> clouds = new ArrayList<>(ShiftManager.getInstance().getDevices());
            DeviceListAdapter cloudAdapter = new DeviceListAdapter(activity);
            cloudAdapter.setItems(clouds);
            ListView cloudList = new ListView(activity);
            cloudList.setAdapter(cloudAdapter);
            cloudList.setOnItemClickListener((parent, view, position, id) -> {
                dismiss();
                DlnaManager.getInstance().shiftViaXmpp(activity, xmppUrlInfo, clouds.get(position),
                        playView);
            });
            content.addView(cloudList, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        String title = StringResolver.getInstance().getString(activity.getResources(),
                R.string.choose_device);
        if (isPlaying)
        {
            // The fourth argument makes the popup focusable; with the background drawable and
            // outside touches set below, a touch outside the popup dismisses it.
            popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xCC000000));
            popupWindow.setOutsideTouchable(true);
            // Placed just below the player view's bottom edge.
            popupWindow.showAsDropDown(playView);
        }
        else
        {
            dialog = new AlertDialog.Builder(activity).setTitle(title).setView(content).create();
            dialog.show();
        }
    }

    void dismiss()
    {
        // The null and isShowing checks let this run before show(), twice in a row, or when only
        // one of the two windows was ever made.
        if (popupWindow != null && popupWindow.isShowing())
        {
            popupWindow.dismiss();
        }
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }
}
