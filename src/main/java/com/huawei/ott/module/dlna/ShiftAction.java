/*
 * Moves playback of live TV, recorded (NPVR), on-demand and trailer content from the phone's
 * player to a set-top box. It uses either a DLNA push to a chosen STB or an XMPP message to a
 * cloud device. Each public shift method builds DLNA and, where needed, XMPP URL info from the
 * PlayView and content, then passes it to startShift. startShift reads the shared
 * DeviceSelectionState pair: with nothing selected it opens a DeviceListHelper chooser and returns
 * false; otherwise it pushes to the STB in the pair's first slot or to the cloud device in its
 * second. Choosing one kind of device clears the other slot, and each choice is cached in
 * PreferenceStore under STB_MAC and STB_CACHE_TYPE.
 */
package com.huawei.ott.module.dlna;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.PopupWindow;

import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.player.view.PlayView;
import com.huawei.ott.playbill.util.PlaybillTimeUtil;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.Device;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.module.base.main.BaseMainActivity;
import com.huawei.ott.module.dlna.bean.DeviceSelectionState;
import com.huawei.ott.module.dlna.bean.XmppUrlInfo;
import com.huawei.ott.module.dlna.util.DataUtils;
import com.huawei.ott.module.dlna.util.DeviceUtils;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.dlna.bean.OTTDLNAURLInfor;
import com.huawei.ott.sdk.dlna.bean.OTTSTBDevice;
import com.huawei.ott.sdk.dlna.engine.DLNA;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.ViewHandler;
import com.huawei.ott.sdk.xmpp.MsaXMPPSDK;
import com.huawei.ott.sdk.xmpp.XMPPCallback;
import com.huawei.ott.util.PreferenceStore;

import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * ShiftAction
 */
class ShiftAction
{
    /**
     * Turns the XMPP outcome of one push into a handler message. It keeps the target device so the
     * success toast can name it.
     */
    private class XmppReceiptCallback implements XMPPCallback
    {

        private Device device;

        public XmppReceiptCallback(Device device)
        {
            this.device = device;
        }

        @Override
        public void onDeliveryReceiptReceived(org.jivesoftware.smack.packet.Message receipt)
        {
            DebugLog.debug(TAG, "XMPPManager onDeliveryReceiptReceived");
            // when the response is received, the name of the device will be
            // displayed in a toast
            Message message = handler.obtainMessage();
            message.what = XMPP_RECEIPT_TYPE;
            // The device name travels in obj, and handleMessage casts it back to String to fill in
            // the success text.
            message.obj = device.getName();
            handler.sendMessage(message);
        }

        @Override
        public void onDeliveryReceiptTimeout(org.jivesoftware.smack.packet.Message sentMessage)
        {
            DebugLog.debug(TAG, "XMPPManager onDeliveryReceiptTimeout");
            // A timeout carries no payload, so an empty message with the timeout code is enough.
            handler.sendEmptyMessage(XMPP_RECEIPT_TIMEOUT);
        }
    }

    private final static String TAG = "ShiftAction";

    /**
     * These message codes are shared by XmppReceiptCallback and handler; they only need to differ
     * from each other inside this handler.
     */
    private static final int XMPP_RECEIPT_TYPE = 1001;

    private static final int XMPP_RECEIPT_TIMEOUT = 1002;

    /*
     * Handler, handles the XMPP delivery receipt and timeout messages
     */
    public ViewHandler handler = new ViewHandler(Looper.getMainLooper())
    {
        // Runs on the main looper, so toasts are shown from the main thread whatever thread sent
        // the message; unknown codes are ignored.
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case XMPP_RECEIPT_TYPE:
                    String deviceName = (String) msg.obj;
                    // The success string resource is formatted with the device name taken from the
                    // message.
                    ToastManager.showToast(StringResolver
                            .getInstance()
                            .getString(OTTSDK.getApplicationContext().getResources(),
                                    R.string.successfully_to_shifting,
                                    deviceName));
                    break;

                case XMPP_RECEIPT_TIMEOUT:
                    ToastManager.showToast(StringResolver
                            .getInstance()
                            .getString(OTTSDK.getApplicationContext().getResources(),
                                    R.string.network_busy_no_retroaction));
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Holds the chooser opened by startShift; both dismiss listeners set it back to null, so it is
     * non-null only while a chooser is showing.
     */
    protected DeviceListHelper popup;

    /*
     * Shift TV
     */
    public boolean shiftLiveTv(Activity activity, PlayView playView,
            ChannelDetail channelDetail, PlaybillLite playbillLite,
            boolean isPlaying, int type)
    {
        // type does two jobs: it is mapped to the media type here, and below it decides how the
        // playbill id is added to the channel id.
        int mediaType = DataUtils.mapPlayType(type);
        DebugLog.debug(TAG, "doShiftTv--->mediaType" + mediaType);

        String contentId = DataUtils.appendPlaybillId(type,
                channelDetail.getId(),
                playbillLite);
        DebugLog.debug(TAG, "doShiftTv--->contentId" + contentId);

        // Oversea builds never allow cloud shift; elsewhere it is allowed only when the programme
        // is not past.
        boolean hasCloudShift = false;
        if (!DeviceUtils.isOversea())
        {
            hasCloudShift = !PlaybillTimeUtil.isPast(playbillLite);
        }

        // Live TV, NPVR and VOD pass 1 in this argument, while trailers pass 0.
        OTTDLNAURLInfor dlnaUrlInfo = DlnaModule.getInstance()
                .buildDlnaUrlInfo(contentId,
                        mediaType,
                        1,
                        playView.getPlayByTime(),
                        playView.getStanderURL());
        // For example, channel "News" with programme "Evening" gives "News,Evening"; a null or
        // empty programme name leaves just "News".
        String name = channelDetail.getName()
                + (TextUtils.isEmpty(playbillLite.getName()) ? ""
                        : "," + playbillLite.getName());
        XmppUrlInfo xmppUrlInfo = DlnaModule.getInstance()
                .buildXmppUrlInfo(contentId,
                        name,
                        mediaType,
                        1,
                        playView.getPlayByTime(),
                        playView.getStanderURL());

        // The cloud path is allowed only when hasCloudShift was set above; otherwise a selected
        // cloud device gets the not-supported toast.
        return startShift(activity,
                dlnaUrlInfo,
                xmppUrlInfo,
                isPlaying,
                playView,
                hasCloudShift);
    }

    /*
     * Shift NPVR
     */
    public boolean shiftNpvr(Activity activity, PlayView playView,
            boolean isPlaying, String contentId)
    {
        // NPVR runs the block check before anything else, so the toast appears even with no device
        // selected. The other shift methods only check it once a device is already chosen.
        if (isShiftBlocked(playView))
        {
            ToastManager.showToast(StringResolver
                    .getInstance()
                    .getString(OTTSDK.getApplicationContext().getResources(),
                            R.string.play_before_swipe));
            return false;
        }
        int mediaType = DataUtils.mapPlayType(playView.getPlayType());
        DebugLog.debug(TAG, "doShiftNPVR--->mediaType" + mediaType);
        DebugLog.debug(TAG, "doShiftNPVR--->contentId" + contentId);

        OTTDLNAURLInfor dlnaUrlInfo = DlnaModule.getInstance()
                .buildDlnaUrlInfo(contentId,
                        mediaType,
                        1,
                        playView.getPlayByTime(),
                        playView.getStanderURL());
        // No XMPP info is built and hasCloudShift is false. If a cloud device is selected,
        // pushViaXmpp therefore shows the not-supported toast instead of sending.
        return startShift(activity,
                dlnaUrlInfo,
                null,
                isPlaying,
                playView,
                false);
    }

    /*
     * Play On Demand
     */
    public boolean shiftVod(Activity activity, PlayView playView,
            VODDetail vodDetail, int productState, boolean isPlaying)
    {
        // The VOD content id comes from the play key built from the detail and product state;
        // trailers use the index id instead.
        String contentId = DataUtils.buildPlayKey(vodDetail, productState);
        DebugLog.debug(TAG, "doShiftVod--->contentId" + contentId);

        int playType = DataUtils.mapPlayType(playView.getPlayType());
        OTTDLNAURLInfor dlnaUrlInfo = DlnaModule.getInstance()
                .buildDlnaUrlInfo(contentId,
                        playType,
                        1,
                        playView.getPlayByTime(),
                        playView.getStanderURL());
        XmppUrlInfo xmppUrlInfo = DlnaModule.getInstance()
                .buildXmppUrlInfo(contentId,
                        vodDetail.getName(),
                        playType,
                        1,
                        playView.getPlayByTime(),
                        playView.getStanderURL());
        DebugLog.debug(TAG, "ShiftAction:" + playView.getPlayByTime());
        // VOD always allows cloud shift.
        return startShift(activity,
                dlnaUrlInfo,
                xmppUrlInfo,
                isPlaying,
                playView,
                true);
    }

    /*
     * Play Trailer
     */
    public boolean shiftVodTrailers(Activity activity, PlayView playView,
            VODDetail vodDetail, int productState, boolean isPlaying)
    {
        // Uses the index id rather than the play key that shiftVod uses for the same detail and
        // product state.
        String contentId = DataUtils.buildIndexId(vodDetail, productState);
        DebugLog.debug(TAG, "doShiftVodTrailers--->contentId:" + contentId);
        int playType = DataUtils.mapPlayType(playView.getPlayType());
        OTTDLNAURLInfor dlnaUrlInfo = DlnaModule.getInstance()
                .buildDlnaUrlInfo(contentId,
                        playType,
                        0,
                        playView.getPlayByTime(),
                        playView.getStanderURL());
        XmppUrlInfo xmppUrlInfo = DlnaModule.getInstance()
                .buildXmppUrlInfo(contentId,
                        vodDetail.getName(),
                        playType,
                        0,
                        playView.getPlayByTime(),
                        playView.getStanderURL());
        return startShift(activity,
                dlnaUrlInfo,
                xmppUrlInfo,
                isPlaying,
                playView,
                true);
    }

    /**
     * Does nothing unless an STB is in the pair's first slot. It opens the remote page first, then
     * pushes 300 ms later through a Handler bound to the calling thread's looper, so the caller
     * must be on a looper thread.
     */
    private void pushToStb(final OTTDLNAURLInfor dlnaUrlInfo, final Activity activity)
    {
        if (DeviceSelectionState.getInstance().getSelectedPair().first != null)
        {
            // Stamps the selected STB's id onto the info just before it is pushed.
            dlnaUrlInfo.setDeviceId(DeviceSelectionState.getInstance()
                    .getSelectedPair().first.getDeviceId());
            DebugLog.debug(TAG, "[DLNA]", "push");
            DlnaModule.getInstance().openRemoterPage(activity, true);

            new Handler().postDelayed(new Runnable() {
                public void run()
                {
                    DLNA.getInstance().push(dlnaUrlInfo);
                }
            }, 300);
        }
    }

    /**
     * Entry point for a cloud device picked outside startShift. After the block check it always
     * treats cloud shift as allowed.
     */
    public void shiftViaXmpp(Activity activity, XmppUrlInfo info, Device device,
            PlayView playView)
    {
        if (isShiftBlocked(playView))
        {
            ToastManager.showToast(StringResolver
                    .getInstance()
                    .getString(OTTSDK.getApplicationContext().getResources(),
                            R.string.play_before_swipe));
            return;
        }
        pushViaXmpp(activity, info, device, true);
    }

    /*
     * switch TV via Cloud Shift
     */
    private void pushViaXmpp(Activity activity, XmppUrlInfo info, Device device,
            boolean hasCloudShift)
    {
        // Even when cloud shift is not allowed and only the toast is shown, the device is still
        // stored as the selection and the remote page still opens.
        if (hasCloudShift)
        {
            MsaXMPPSDK.pushMessage(device.getDeviceToken(), DlnaModule
                    .getInstance().buildPayload(info));
            // The callback holds this device so the receipt toast can name it.
            MsaXMPPSDK.setXMPPCallback(new XmppReceiptCallback(device));
        } else
        {
            ToastManager.showToast(StringResolver
                    .getInstance()
                    .getString(activity.getResources(), R.string.shift_not_support));
        }

        // Cache type 1002 marks a cloud device, with its token stored as STB_MAC. selectStb writes
        // 1001 with a MAC, and startShift writes 0 with an empty string when nothing is selected.
        PreferenceStore.getInstance().putInt(
                "STB_CACHE_TYPE",
                1002);
        PreferenceStore.getInstance().putString(
                "STB_MAC",
                device.getDeviceToken());
        // Making the cloud device the selection clears the STB slot, so only one slot is set at a
        // time.
        DeviceSelectionState.getInstance().getSelectedPair().second = device;
        DeviceSelectionState.getInstance().getSelectedPair().first = null;
        DlnaModule.getInstance().openRemoterPage(activity, true);
    }

    /*
     * Show PopupWindow or List Dialog and Push
     */
    private boolean startShift(final Activity activity,
            OTTDLNAURLInfor dlnaUrlInfo,
            XmppUrlInfo xmppUrlInfo,
            boolean isPlaying,
            final PlayView playView, boolean hasCloudShift)
    {

        // With no selection, the cached device is reset and a chooser opens. The shift itself does
        // not happen here, and false is returned.
        if (DeviceSelectionState.getInstance().getSelectedPair()
                .isEmpty())
        {
            // show popup setup the state
            PreferenceStore.getInstance().putString(
                    "STB_MAC",
                    "");
            PreferenceStore.getInstance().putInt(
                    "STB_CACHE_TYPE",
                    0);
            // Whether cloud shift is allowed is passed to DeviceUtils.isDlnaAvailable, and the
            // result configures the chooser.
            boolean hasAccessToken = DeviceUtils.isDlnaAvailable(hasCloudShift);
            popup = new DeviceListHelper(activity, playView, hasAccessToken, isPlaying);
            popup.setDlnaUrlInfo(dlnaUrlInfo);
            popup.setXmppUrlInfo(xmppUrlInfo);
            popup.show();
            // The play view's sensor stays off while the chooser is open and is turned back on by
            // whichever dismiss listener fires.
            playView.setSensorEnable(false);
            // When not playing the chooser is a dialog, and while playing it is a popup window, so
            // the listener must go on the matching one.
            if (!isPlaying)
            {
            	
                popup.getDialog().setOnDismissListener(
                        new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog)
                            {
                                playView.setSensorEnable(true);
                                // Clearing the field on dismiss lets the next startShift create a
                                // fresh chooser.
                                popup = null;
                            }
                        });
            }
            else
            {
                popup.getPopupWindow().setOnDismissListener(
                        new PopupWindow.OnDismissListener()

                        {
                            @Override
                            public void onDismiss()
                            {
                                
                                playView.setSensorEnable(true);
                                popup = null;
                            }
                        });
            }

            return false;
        }
        // A shift is blocked when the standard remoter is in use and the play view has no standard
        // URL; the toast asks the user to play first.
        if (isShiftBlocked(playView))
        {
                ToastManager.showToast(StringResolver
                    .getInstance()
                    .getString(OTTSDK.getApplicationContext().getResources(),
                            R.string.play_before_swipe));
            return false;
        }
        // if the STB is not empty, Push begins
        if (DeviceSelectionState.getInstance().getSelectedPair().first != null)
        {
            // A selected STB takes priority over a cloud device.
            pushToStb(dlnaUrlInfo, activity);
        }
        // else if the cloud shift task is not empty, Switch via the Cloud Shift
        else if (DeviceSelectionState.getInstance().getSelectedPair().second != null)
        {
            DebugLog.debug(TAG, "hasCloudShift:" + hasCloudShift);
            // The cloud device is read from the shared pair rather than passed in, so it is
            // whatever was selected last.
            pushViaXmpp(activity, xmppUrlInfo, DeviceSelectionState.getInstance()
                    .getSelectedPair().second, hasCloudShift);
        }
        // Returns true once past the chooser and block checks, whichever slot was used.
        return true;
    }

    /*
     * Select Device
     */
    public void selectStb(OTTSTBDevice device)
    {
        // Selecting an STB clears the cloud device, gives the DLNA engine the target id and MAC,
        // and caches the MAC with type 1001.
        DeviceSelectionState.getInstance().getSelectedPair().first = device;
        DeviceSelectionState.getInstance().getSelectedPair().second = null;
        DLNA.getInstance().setDeviceId(device.getDeviceId(),
                device.getMacAddress());
        PreferenceStore.getInstance().putString(
                "STB_MAC",
                device.getMacAddress());
        PreferenceStore.getInstance().putInt(
                "STB_CACHE_TYPE",
                1001);
        // With two or more devices, the chosen one is moved to the front of the service's list,
        // matched by MAC; a single device needs no reordering.
        if (BaseMainActivity.getDlnaService() != null
                && BaseMainActivity.getDlnaService().getDevices().size() > 1)
        {
            List<OTTSTBDevice> list = BaseMainActivity.getDlnaService().getDevices();
            // move the selected device to the top of the list
            for (OTTSTBDevice d : list)
            {
                if (device.getMacAddress()
                        .equals(d.getMacAddress()))
                {
                    // Removing and reinserting during the for-each works only because break leaves
                    // the loop straight after, before the iterator advances again.
                    list.remove(d);
                    list.add(0, d);
                    break;
                }
            }
        }
    }

    /**
     * True when the standard remoter is in use and the play view's standard URL is null or empty.
     */
    private boolean isShiftBlocked(PlayView playView)
    {
        return DlnaModule.getInstance().isStandardRemoter()
                && TextUtils.isEmpty(playView
                        .getStanderURL());
    }

    /**
     * Used when an STB is picked directly: block check first, then select and push. Returns false
     * only when blocked.
     */
    public boolean shiftToStb(Activity activity, OTTDLNAURLInfor dlnaUrlInfor,
            OTTSTBDevice device, PlayView playView)
    {
        if (isShiftBlocked(playView))
        {
            ToastManager.showToast(StringResolver
                    .getInstance()
                    .getString(OTTSDK.getApplicationContext().getResources(),
                            R.string.play_before_swipe));
            return false;
        }
        selectStb(device);
        pushToStb(dlnaUrlInfor, activity);
        return true;

    }
}
